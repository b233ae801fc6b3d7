/*
 * Renders one purchased product row of the order detail list from an OrderDetailResult.GoodsItem.
 * createView inflates the row, and GoodsViewHolder looks up the image and text views and makes the
 * image square. bindView fills them with the photo, name, decoded specification, price and
 * quantity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.orderdetail.OrderDetailResult;

public class GoodsItem3 extends ListItem {
    /**
     * Left null by the no-argument constructor, and bindView reads it without a check, so only the
     * public constructor yields an item that can be bound.
     */
    OrderDetailResult.GoodsItem goods;

    protected GoodsItem3() {
        super(ModeType.GOODS);
    }

    public GoodsItem3(OrderDetailResult.GoodsItem goodsItem) {
        super(ModeType.GOODS);
        goods = goodsItem;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.base_middle_order, viewGroup, false);
    }


    @Override
    public ViewHolder createViewHolder() {
        return new GoodsViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View view) {
        GoodsViewHolder holder = (GoodsViewHolder) view.getTag(R.id.view_tag_viewholder);
        // Only the part that FormatUtils.firstSplitPart returns from the comma-separated photo
        // field is loaded as the image URL.
        String image = FormatUtils.firstSplitPart(goods.getGoodsPhoto(), ",");
        holder.imageView.loadImageUrl(false, image);
        holder.titleView.setText(goods.getGoodsName());
        holder.specsView.setText(UnicodeUtils.decodeUnicode(goods.getSpecification()));
        // The integer price is widened to double for FormatUtils.doubleFenToYuan and prefixed with
        // the yuan sign. The quantity line reads "X3" for an order count of 3.
        holder.amountView.setText("￥"+FormatUtils.doubleFenToYuan((double) goods.getGoodsPrice()));
        holder.numberView.setText("X"+goods.getOrderCount());
        // Stores this item on the row under view_tag, so code that holds only the view can get
        // back to its goods data.
        view.setTag(R.id.view_tag,this);
    }

    static class GoodsViewHolder extends ViewHolder {
        private CommonImageView imageView;
        private CommonTextView titleView;
        private CommonTextView specsView;
        private CommonTextView amountView;
        private CommonTextView numberView;

        private GoodsViewHolder() {}

        @Override
        public void findViewById(View view) {
            imageView = (CommonImageView) view.findViewById(R.id.order_drawable);
            titleView = (CommonTextView) view.findViewById(R.id.order_title);
            specsView = (CommonTextView) view.findViewById(R.id.order_specifications);
            amountView = (CommonTextView) view.findViewById(R.id.order_amount);
            numberView = (CommonTextView) view.findViewById(R.id.order_number);
            // Width and height both take the scaled 252 value, so the product image stays square.
            int w = DisplayUtils.scaleToScreen(view.getContext(), 252);
            android.view.ViewGroup.LayoutParams lps = imageView.getLayoutParams();
            lps.height = w;
            lps.width = w;
            imageView.setLayoutParams(lps);
        }
    }
}
