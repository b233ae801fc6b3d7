/*
 * Models one push-order cart row, deserialized by Gson, and binds it into a ModeAdapter list row
 * through pushOrderShopCarHolder. bindView fills in the title, the decoded specification, the
 * price and the count hint. It then routes the minus, plus and number clicks either to an outside
 * listener given by setonClick, with the item stored in each control's tag, or to the item's own
 * onClick, which posts PushOrderShopCarNumberEvent or opens the number dialog. It also tags the
 * row view with the item so that a caller can find the on-screen row for a cart id.
 */
package com.hyphenate.easeui.pushorder;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.R;

import unnamed.FormatUtils;
import unnamed.ListItem;
import unnamed.UnicodeUtils;
import org.greenrobot.eventbus.EventBus;

public class PushOrderShopCarItem extends ListItem implements View.OnClickListener, ShopCartNumberDialogFragment.ShopNumberLister{
    /**购物车id*/
    @Expose
    @SerializedName("id")
    private long itemId;
    /**商品成交数量*/
    @Expose
    @SerializedName("count")
    private long sellCount;
    /**商品名称*/
    @Expose
    @SerializedName("goodsName")
    private String goodsName;
    /**商品规格*/
    @Expose
    @SerializedName("specification")
    private String specification;
    /**商品实时价格*/
    @Expose
    @SerializedName("nowprice")
    private long goodsNowprice;
    /**店铺名称*/
    @Expose
    @SerializedName("storeName")
    private String storeName;

    @Expose
    @SerializedName("storePhoto")
    private String storePhoto;//店铺图片 头像
    /**
     * When set before binding, clicks go to this listener and the controls carry this item in
     * their tags; the dialog sets it on every row.
     */
    public void setonClick(View.OnClickListener mOnClickListener){
        this.mOnClickListener = mOnClickListener;
    }

    protected PushOrderShopCarItem(ModeType t) {
        super(t);
    }

    /**
     * Rows built without a type default to ModeType.GOODS; Gson can call this no-argument
     * constructor through reflection.
     */
    protected PushOrderShopCarItem() {
        super(ModeType.GOODS);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.push_order_shop_car_item, parent, false);
        return view;
    }
    View.OnClickListener mOnClickListener;
    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // Expects the holder that createViewHolder produced to be stored under
        // view_tag_viewholder; the cast would fail for any other tag.
        Object object = view.getTag(R.id.view_tag_viewholder);
        pushOrderShopCarHolder item = (pushOrderShopCarHolder) object;
        item.push_order_title.setText(goodsName);
        item.push_order_guige.setText(UnicodeUtils.decodeUnicode(specification));
        item.push_order_dialog_price.setText("￥"+ FormatUtils.doubleFenToYuan((double)goodsNowprice));
        // The count is shown as a hint, so the field's text stays empty until the holder's
        // setCount writes real text.
        item.push_order_dialog_number.setHint(String.valueOf(sellCount));
        if(mOnClickListener != null){
            item.reduceGoodsNum.setOnClickListener(null);
            // Each control gets the item under its own tag key, because one shared listener must
            // work out which row was clicked.
            item.reduceGoodsNum.setTag(R.id.view_tag3,this);
            item.reduceGoodsNum.setOnClickListener(mOnClickListener);

            item.increaseGoodsNum.setOnClickListener(null);
            item.increaseGoodsNum.setTag(R.id.view_tag4,this);
            item.increaseGoodsNum.setOnClickListener(mOnClickListener);

            item.push_order_dialog_number.setOnClickListener(null);
            item.push_order_dialog_number.setTag(R.id.view_tag5,this);
            item.push_order_dialog_number.setOnClickListener(mOnClickListener);
        }else {
            // Without an outside listener the item handles its own clicks in onClick.
            item.reduceGoodsNum.setOnClickListener(this);
            item.increaseGoodsNum.setOnClickListener(this);
            item.push_order_dialog_number.setOnClickListener(this);
        }
        // successChangeNumber reads this tag to match a visible row to a cart id.
        view.setTag(R.id.view_tag,this);
    }

    @Override
    public ListItem.ViewHolder createViewHolder() {
        return new pushOrderShopCarHolder();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.push_order_dialog_reduce){
            // The row's own minus does nothing below 1, e.g. a count of 1 gives 0 and returns
            // without any message.
            long count = sellCount-1;
            if(count <= 0){
                return;
            }
            // Posts the item id with the new count; sellCount itself is not changed here.
            EventBus.getDefault().post(new PushOrderShopCarNumberEvent(itemId,count));//当前个数与UI显示个数的同步
        }else if(id == R.id.push_order_dialog_add){
            long count = sellCount+1;
            EventBus.getDefault().post(new PushOrderShopCarNumberEvent(itemId,count));
        }else if(id == R.id.push_order_dialog_number){
            // Opens the number dialog with this item as its listener, so the commit arrives in
            // this item's onCommit.
            ShopCartNumberDialogFragment fragment = new ShopCartNumberDialogFragment();
            fragment.setMessage(itemId, sellCount, this);
            fragment.show(((Activity)view.getContext()).getFragmentManager(), "goods_number");
        }
    }


    public static class pushOrderShopCarHolder extends ListItem.ViewHolder {

        CommonTextView push_order_title;
        CommonTextView push_order_guige;
        CommonTextView push_order_dialog_price;
        CommonTextView push_order_dialog_number;
        CommonImageView reduceGoodsNum;
        CommonImageView increaseGoodsNum;

        @Override
        public void findViewById(View view) {
            push_order_title = (CommonTextView) view.findViewById(R.id.push_order_title);
            push_order_guige = (CommonTextView) view.findViewById(R.id.push_order_guige);
            push_order_dialog_price = (CommonTextView) view.findViewById(R.id.push_order_dialog_price);
            push_order_dialog_number = (CommonTextView) view.findViewById(R.id.push_order_dialog_number);
            reduceGoodsNum = (CommonImageView) view.findViewById(R.id.push_order_dialog_reduce);
            increaseGoodsNum = (CommonImageView) view.findViewById(R.id.push_order_dialog_add);
        }

        /**
         * Writes the count as real text, replacing the hint that bindView set, and limits the
         * field to numeric input.
         */
        public void setCount(long count) {
            push_order_dialog_number.setText(String.valueOf(count));
            push_order_dialog_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    @Override
    public void onCommit(long id, String number) {

    }

    /**
     * Changes only the model; visible text changes through the holder's setCount.
     */
    public void setCount(long count) {
        sellCount = count;

    }

    public long getId() {
        return itemId;
    }

    public String getStorePhoto(){
        return storePhoto;
    }



    public String getStoreName() {
        return storeName;
    }
    public long getSellCount() {
        return sellCount;
    }

}
