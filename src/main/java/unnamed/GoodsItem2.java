/*
 * Models one goods entry from a store list. Gson fills its fields from JSON, and as a list item it
 * inflates a row, binds image, name, price, sales count and rating into a GoodsViewHolder, and
 * opens the goods editor with its id on click. editMode and checked are set by the owning list
 * screen. bindView reads them to show or hide the row's checkbox and restore its state, and it
 * tags the checkbox with this item so checkbox callbacks can find it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoodsItem2 extends ListItem implements View.OnClickListener {
    //商品ID
    @SerializedName("id")
    @Expose
    private long goodsId;
    //价格///
    @Expose
    @SerializedName("nowpriceShow")
    private long nowPrice;
    //图片///
    @Expose
    @SerializedName("goodsPhpto")
    String picture;
    //商品名///
    @Expose
    @SerializedName("goodsName")
    String goodsName;
    //折扣///
    @Expose
    @SerializedName("disprice")
    Float discountPrice;
    //月销售量///
    @Expose
    @SerializedName("sellCount")
    int sellCount;

    public GoodsItem2() {
        super(ModeType.GOODS);
    }

    /**
     * Set from outside by the list screen; bindView turns them into checkbox visibility and state.
     */
    boolean editMode = false;
    boolean checked = false;
    CompoundButton.OnCheckedChangeListener checkListener;

    protected GoodsItem2 setCheckListener(CompoundButton.OnCheckedChangeListener checkListener) {
        this.checkListener = checkListener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.store_manage_base, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new GoodsViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        final GoodsViewHolder gvh = (GoodsViewHolder) convertView.getTag(R.id.view_tag_viewholder);
        // picture may hold several comma-separated entries; only the first is loaded.
        gvh.image.loadImageUrl(false, FormatUtils.firstSplitPart(picture, ","));
        gvh.titleText.setText(goodsName);
        // nowPrice is formatted through FormatUtils.doubleFenToYuan and prefixed with a currency
        // sign.
        gvh.amountText.setText("￥" + FormatUtils.doubleFenToYuan(nowPrice));
        gvh.numberText.setText("月销售" + sellCount );
        // discountPrice feeds both the rating bar and the score text.
        gvh.ratingBar.setRating(discountPrice);
        gvh.scoreText.setText(String.valueOf(discountPrice));
        if (editMode) {
            gvh.checkBox.setVisibility(View.VISIBLE);
            gvh.checkBox.setTag(R.id.view_tag2, this);
            // The listener is detached before setChecked so that restoring this item's saved state
            // on a reused row does not fire onCheckedChanged and rewrite checked flags; it is
            // reattached afterwards for real taps.
            gvh.checkBox.setOnCheckedChangeListener(null);
            gvh.checkBox.setChecked(checked);
            gvh.checkBox.setOnCheckedChangeListener(checkListener);
        } else {
            // Outside edit mode the tag is still refreshed and the listener cleared, so a hidden
            // checkbox on a reused row points at this item and reports nothing.
            gvh.checkBox.setTag(R.id.view_tag2, this);
            gvh.checkBox.setOnCheckedChangeListener(null);
            gvh.checkBox.setVisibility(View.GONE);
        }
        convertView.setTag(R.id.view_tag1, this);
        convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BaseFragmentActivity.startFragment(v.getContext(), GoodsEditFragment.class, GoodsEditFragment.goodsArgs(goodsId));
    }

    public long getGoodsId() {
        return goodsId;
    }

    public static class GoodsViewHolder extends ViewHolder {
        private CheckBox checkBox;
        private CommonImageView image;
        private CommonTextView titleText;
        private CommonTextView amountText;
        private CommonTextView scoreText;
        private CommonTextView numberText;
        private RatingBar ratingBar;

        public CheckBox getCheckBox() {
            return checkBox;
        }

        /**
         * Uses the same detach, set, reattach order as bindView, for callers that change a visible
         * row's checkbox without firing the listener.
         */
        public void setCheckedSilently(CompoundButton.OnCheckedChangeListener listener, boolean checked) {
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(checked);
            this.checkBox.setOnCheckedChangeListener(listener);
        }

        @Override
        public void findViewById(View root) {
            checkBox = (CheckBox) root.findViewById(R.id.store_check_box);
            image = (CommonImageView) root.findViewById(R.id.manage_drawable);
            titleText = (CommonTextView) root.findViewById(R.id.manage_title);
            scoreText = (CommonTextView) root.findViewById(R.id.manage_score);
            ratingBar = (RatingBar) root.findViewById(R.id.manage_ratingbar);
            amountText = (CommonTextView) root.findViewById(R.id.manage_amount);
            numberText = (CommonTextView) root.findViewById(R.id.manage_number);
            // The image is made square, with width and height both set to
            // DisplayUtils.scaleToScreen of 252.
            int widthHeight = DisplayUtils.scaleToScreen(root.getContext(), 252);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = widthHeight;
            params.width = widthHeight;
            image.setLayoutParams(params);
        }
    }
}
