/*
 * Represents one shopping-cart line both as a Gson-parsed record and as a list row showing the
 * goods image, name, specification, price, quantity and a selection checkbox. The quantity buttons
 * either post a CartCountEvent through EventHub with the new count or, when the owner has set a
 * click listener, pass the click to that listener with this item and the displayed count attached
 * as tags. Tapping the quantity opens a number dialog. isChecked holds the selection across binds,
 * so recycled rows show the right state.
 */
package com.galmerio.android.shoppingcart;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.CartCountEvent;
import unnamed.DisplayUtils;
import unnamed.EventHub;
import unnamed.FormatUtils;
import unnamed.ListItem;
import unnamed.ShopCartNumberDialog;
import unnamed.UnicodeUtils;

public class GoodsShopCartItem extends ListItem implements View.OnClickListener,Serializable {
    /**
     * Design-size edge length for the goods image; findViewById scales it to the screen and
     * applies it to both width and height, so the image is square.
     */
    public static final int DESIONGIMAGEWIDTHHIGHT = 228;
    /**
     * Local selection state with no JSON annotations; bindView copies it to the checkbox every
     * time the row is bound.
     */
    public boolean isChecked = false;
    @Expose
    @SerializedName("goodsId")
    private long goodsId;
    @Expose
    @SerializedName("memberId")
    private long memberId;
    @Expose
    @SerializedName("goodsName")
    private String goodsName;
    /**
     * The JSON key is goodsPhpto as spelled here; bindView passes the value to
     * FormatUtils.firstSplitPart with a comma separator before loading the image.
     */
    @Expose
    @SerializedName("goodsPhpto")
    private String goodsPhpto;
    @Expose
    @SerializedName("specification")
    private String specification;
    @Expose
    @SerializedName("nowprice")
    private long nowprice;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("specId")
    private long specId;
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("storeId")
    private long storeId;
    @Expose
    @SerializedName("storeName")
    private String storeName;

    public GoodsShopCartItem() {
        super(ModeType.GOODS);
    }

    /**
     * Both listeners come from the owner and must be set before bindView; a null mListener leaves
     * the checkbox without a handler.
     */
    CompoundButton.OnCheckedChangeListener mListener;
    View.OnClickListener mOnClickListener;
    public void setListener(CompoundButton.OnCheckedChangeListener mListener) {
        this.mListener = mListener;
    }
     public void setonClick(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_shopcat_good, parent, false);
    }



    @Override
    public ListItem.ViewHolder createViewHolder() {
        return new GoodsViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) view.getTag(R.id.view_tag_viewholder);
        viewHolder.goodsImage.loadImageUrl(false, FormatUtils.firstSplitPart(goodsPhpto, ","));
        viewHolder.goodsName.setText(goodsName);
        viewHolder.goodsSize.setText(UnicodeUtils.decodeUnicode(specification));
        // nowprice is a long widened to double for FormatUtils.doubleFenToYuan, and the result is
        // prefixed with the yuan sign.
        viewHolder.goodsPrice.setText("￥" + FormatUtils.doubleFenToYuan((double)nowprice));
        viewHolder.goodsNumber.setText(String.valueOf(count));
        viewHolder.goodsNumber.setOnClickListener(this);
        // Removing the listener before setChecked keeps a recycled row from firing the previous
        // item's listener for a change the user never made.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(isChecked);
        viewHolder.checkBox.setOnCheckedChangeListener(mListener);
        viewHolder.reduceButton.setOnClickListener(this);
        viewHolder.increaseButton.setOnClickListener(this);
        // With an owner listener, reduce and increase clicks bypass onClick: that listener
        // replaces this object on both buttons and receives the item and the count text as shown
        // at bind time, under separate tag keys.
        if( mOnClickListener!=null){
            viewHolder.reduceButton.setTag(R.id.view_tag3, GoodsShopCartItem.this);
            viewHolder.reduceButton.setTag(R.id.view_tag4,viewHolder.goodsNumber.getText().toString());
            viewHolder.reduceButton.setOnClickListener(mOnClickListener);
            viewHolder.increaseButton.setTag(R.id.view_tag5,  GoodsShopCartItem.this);
            viewHolder.increaseButton.setTag(R.id.view_tag6, viewHolder.goodsNumber.getText().toString());
            viewHolder.increaseButton.setOnClickListener(mOnClickListener);
        }
        view.setTag(R.id.view_tag, this);
        // These tags let the checkbox listener, and whoever holds the row view, get this item back
        // from the view.
        viewHolder.checkBox.setTag(R.id.view_tag2, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The view's context must be an Activity or the cast throws; the dialog receives this
            // cart line's id and current count.
            case R.id.goods_Num:
                ShopCartNumberDialog numberDialog = new ShopCartNumberDialog();
                numberDialog.setGoodsInfo(id, count);
                numberDialog.show(((Activity) v.getContext()).getFragmentManager(), "goods_number");
                break;
            case R.id.reduce_goodsNum:
                // This button never takes the count below 1: with count 3 it posts 2, and with
                // count 1 num is 0 and nothing is posted.
                int num = count - 1;
                if (num > 0) {
                    EventHub.getDefault().post(new CartCountEvent(id,num));
                }
                break;
            case R.id.increase_goods_Num:
                // No upper bound is checked here, so count 5 posts 6.
                EventHub.getDefault().post(new CartCountEvent(id,count + 1));
                break;
            default:
                break;
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public long getNowprice() {
        return nowprice;
    }

    public void setNowprice(long nowprice) {
        this.nowprice = nowprice;
    }

    public long getSpecId() {
        return specId;
    }

    public void setSpecId(long specId) {
        this.specId = specId;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public static class GoodsViewHolder extends ListItem.ViewHolder {
        private CheckBox checkBox;
        private CommonImageView goodsImage;
        TextView goodsName;
        TextView goodsSize;
        TextView goodsPrice;
        CommonImageView reduceButton;
        TextView goodsNumber;
        CommonImageView increaseButton;

        /**
         * Updates the checkbox while no listener is attached, so no listener is notified, and then
         * installs the given listener.
         */
        public void setCheckState(CompoundButton.OnCheckedChangeListener listener, boolean isChecked) {
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(isChecked);
            checkBox.setOnCheckedChangeListener(listener);
        }

        public void setGoodsNumber(int num) {
            goodsNumber.setText(String.valueOf(num));
            // Also restricts the quantity view to number input when it sets the new text.
            goodsNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        @Override
        public void findViewById(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.single_checkBox);
            goodsImage = (CommonImageView) view.findViewById(R.id.goods_image);
            goodsName = (TextView) view.findViewById(R.id.goods_name);
            goodsSize = (TextView) view.findViewById(R.id.goods_size);
            goodsPrice = (TextView) view.findViewById(R.id.goods_price);
            reduceButton = (CommonImageView) view.findViewById(R.id.reduce_goodsNum);
            goodsNumber = (TextView) view.findViewById(R.id.goods_Num);
            increaseButton = (CommonImageView) view.findViewById(R.id.increase_goods_Num);
            // The cast below requires goodsImage's parent to be a LinearLayout; its width and
            // height are both set to the scaled design size.
            int designImageWidthHeight = DisplayUtils.scaleToScreen(view.getContext(), DESIONGIMAGEWIDTHHIGHT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodsImage.getLayoutParams();
            layoutParams.height = designImageWidthHeight;
            layoutParams.width = designImageWidthHeight;
            goodsImage.setLayoutParams(layoutParams);
        }
    }

}
