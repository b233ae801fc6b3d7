/*
 * Shows a product flagged special as a highlighted row with its name, price and description. The
 * wrapped StoreProductItem is stored as a tag on the container and on the avatar, under the same
 * keys StoreProductItem uses. This lets StoreProductFragment.onClick treat both row types the same
 * way.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CircleImageView;
import com.galmerio.android.R;

public class TopGoodsItem extends ListItem {

    public static class ViewHolder extends ListItem.ViewHolder {
        LinearLayout container;
        TextView nameText;
        TextView priceText;
        TextView connectText;
        CircleImageView shopAvatar;

        @Override
        public void findViewById(View main) {
            // Uses the same id as the ordinary row, but here the container is a LinearLayout.
            container = (LinearLayout) main.findViewById(R.id.store_product_item);
            nameText = (TextView) main.findViewById(R.id.name);
            // In this layout the price goes into name_text, recolored to a fixed pink.
            priceText = (TextView) main.findViewById(R.id.name_text);
            priceText.setTextColor(Color.parseColor("#FF4081"));
            connectText = (TextView) main.findViewById(R.id.connect_text);
            shopAvatar = (CircleImageView) main.findViewById(R.id.shop);

            // The avatar is 85 design units square, the same size as in StoreProductItem; the
            // params are changed in place.
            int width = DisplayUtils.scaleToScreen(main.getContext(), 85);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopAvatar.getLayoutParams();
            params.height = width;
            params.width = width;
        }
    }


    /**
     * bindView reads this without a check, so only the two-argument constructor gives a bindable
     * item.
     */
    private StoreProductItem goods;

    private View.OnClickListener clickListener;


    protected TopGoodsItem() {
        super(ModeType.GOODS);
    }

    protected TopGoodsItem(StoreProductItem goodsInfo, View.OnClickListener listener) {
        super(ModeType.GOODS);
        this.goods = goodsInfo;
        this.clickListener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.store_product_top_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View main) {
        ViewHolder holder = (ViewHolder) main.getTag(R.id.view_tag_viewholder);
        holder.nameText.setText(goods.getName());
        holder.priceText.setText("￥" + FormatUtils.fenToYuan(goods.getNowPrice()));
        holder.connectText.setText(goods.getDesc());

        holder.shopAvatar.setOnClickListener(null);
        // The tag holds the wrapped goods, not this wrapper, so the StoreProductItem casts in
        // StoreProductFragment.onClick succeed.
        holder.shopAvatar.setTag(R.id.view_tag, goods);
        holder.shopAvatar.setOnClickListener(clickListener);

        holder.container.setOnClickListener(null);
        holder.container.setTag(R.id.view_tag2, goods);
        holder.container.setOnClickListener(clickListener);
    }
}
