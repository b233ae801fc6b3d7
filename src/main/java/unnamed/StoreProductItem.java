/*
 * Gson-mapped product from the store goods list that also renders itself as a list row. createView
 * inflates the row, ViewHolder caches its subviews and sizes the image and avatar, and bindView
 * fills in price, sales and rating. bindView also stores the item itself as a tag on the row and
 * on the avatar, so a shared click listener can recover it. StoreProductFragment uses the special
 * flag to decide whether to wrap the item in TopGoodsItem.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreProductItem extends ListItem {
    @SerializedName("id")
    @Expose
    private long goodsId;
    @SerializedName("goodsName")
    @Expose
    private String goodsName;
    /**
     * The JSON key is spelled as it stands; bindView shows only the part before the first comma.
     */
    @SerializedName("goodsPhpto")
    @Expose
    private String goodsPhoto;
    @SerializedName("goodsDesc")
    @Expose
    private String goodsDesc;
    /**
     * Shown only after passing through FormatUtils.fenToYuan, with a "￥" prefix.
     */
    @SerializedName("nowpriceShow")
    @Expose
    private long nowPrice;
    /**
     * Drives both the rating bar and the score text, so a level of 4 shows as "4.0".
     */
    @SerializedName("goodsLevel")
    @Expose
    private int goodsLevel;
    /**
     * The value 1 puts the item among the top items in StoreProductFragment.
     */
    @SerializedName("isSpecial")
    @Expose
    private int special;
    @SerializedName("sellCount")
    @Expose
    private int sellCount;


    public static class ViewHolder extends ListItem.ViewHolder {
        RelativeLayout container;
        CommonImageView image;
        TextView nameText;
        TextView priceText;
        TextView numberText;
        RatingBar ratingBar;
        TextView scoreText;
        CircleImageView shopAvatar;

        /**
         * The casts require these layout types in store_product_item; the image is made 228 design
         * units square and the avatar 85.
         */
        @Override
        public void findViewById(View main) {
            container = (RelativeLayout) main.findViewById(R.id.store_product_item);
            image = (CommonImageView) main.findViewById(com.android.base.R.id.image);
            nameText = (TextView) main.findViewById(R.id.user_name);
            priceText = (TextView) main.findViewById(R.id.price);
            numberText = (TextView) main.findViewById(R.id.number);
            ratingBar = (RatingBar) main.findViewById(R.id.manage_ratingbar);
            scoreText = (TextView) main.findViewById(R.id.ping_fen);
            shopAvatar = (CircleImageView) main.findViewById(R.id.shop);

            //对齐
            int width = DisplayUtils.scaleToScreen(main.getContext(), 228);
            LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) image.getLayoutParams();
            params0.height = width;
            params0.width = width;
            image.setLayoutParams(params0);

            width = DisplayUtils.scaleToScreen(main.getContext(), 85);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopAvatar.getLayoutParams();
            params.height = width;
            params.width = width;
            shopAvatar.setLayoutParams(params);
        }
    }

    /**
     * Stays null unless setClickListener is called; StoreProductFragment sets it only on items
     * that are not special.
     */
    private View.OnClickListener clickListener;

    public StoreProductItem setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public StoreProductItem() {
        // Gson can build instances through this no-argument constructor; every item uses the
        // Contact mode.
        super(ModeType.Contact);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View main = inflater.inflate(R.layout.store_product_item, parent, false);
        return main;
    }

    @Override
    public ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View main) {
        // Expects the holder to be stored on the view under view_tag_viewholder.
        ViewHolder holder = (ViewHolder) main.getTag(R.id.view_tag_viewholder);
        String imageUrl = FormatUtils.firstSplitPart(goodsPhoto, ",");
        holder.image.loadImageUrl(false, imageUrl);
        holder.nameText.setText(goodsName);
        holder.priceText.setText("￥" + FormatUtils.fenToYuan(nowPrice));
        holder.numberText.setText("月销售 " + sellCount);
        holder.ratingBar.setRating(goodsLevel);
        holder.scoreText.setText(String.valueOf(goodsLevel) + ".0");

        // Recycled rows get their tag replaced with the current item before the listener is
        // reattached, so a click always refers to the item bound last.
        holder.shopAvatar.setOnClickListener(null);
        holder.shopAvatar.setTag(R.id.view_tag, this);
        holder.shopAvatar.setOnClickListener(clickListener);

        holder.container.setOnClickListener(null);
        holder.container.setTag(R.id.view_tag2, this);
        holder.container.setOnClickListener(clickListener);
    }

    public long getId() {
        return goodsId;
    }

    public String getDesc() {
        return goodsDesc;
    }

    public long getNowPrice() {
        return nowPrice;
    }

    public String getName() {
        return goodsName;
    }

    /**
     * Returns the raw int flag; callers compare it with 1.
     */
    public int isSpecial() {
        return special;
    }
}
