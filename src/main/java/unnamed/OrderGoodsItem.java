/*
 * List row for one purchased goods line inside an order. The row inflates base_middle_order, and
 * GoodsViewHolder caches its child views and squares the image. bindView then fills photo, name,
 * decoded specification, price and quantity from the OrderGoods. It also wires the row click to
 * the listener given by the owning list and tags the view with this item, so a click can be traced
 * back to orderItem.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.storeorder.OrderDataResult;

public class OrderGoodsItem extends ListItem {

    /**
     * Source data for the row; the no-argument constructor leaves it null, and bindView reads it
     * without a check, so it must be set before binding.
     */
    OrderDataResult.OrderGoods orderItem;

    /**
     * Click target for the whole row; StoreOrderListFragment passes itself here.
     */
    View.OnClickListener itemClickListener;

    public OrderGoodsItem() {
        super(ModeType.GOODS);
    }

    public OrderGoodsItem(OrderDataResult.OrderGoods orderItem) {
        super(ModeType.GOODS);
        this.orderItem = orderItem;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.base_middle_order, parent, false);
        return view;
    }

    @Override
    public ViewHolder createViewHolder() {
        // Supplies the holder that bindView later reads back from the view under
        // view_tag_viewholder.
        return new GoodsViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // bindView depends on a GoodsViewHolder already being stored on the view under this key,
        // after createViewHolder and findViewById have run.
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) view.getTag(R.id.view_tag_viewholder);
        // The photo string and "," go to firstSplitPart, and only its result is loaded.
        goodsViewHolder.image.loadImageUrl(false, FormatUtils.firstSplitPart(this.orderItem.getGoodsPhoto(), ","));
        goodsViewHolder.title.setText(this.orderItem.getGoodsName());
        String textSpe = UnicodeUtils.decodeUnicode(this.orderItem.getSpecification());
        // Concatenating with "" turns a null decoded value into the text "null" instead of
        // throwing.
        goodsViewHolder.specifications.setText("" + textSpe);
        // The integer price is widened to double for doubleFenToYuan and prefixed with "￥".
        goodsViewHolder.amount.setText("￥" + FormatUtils.doubleFenToYuan((double) this.orderItem.getGoodsPrice()));
        // Quantity is shown as "X" plus the count, e.g. 3 becomes "X3".
        goodsViewHolder.number.setText("X" + this.orderItem.getOrderCount());
        goodsViewHolder.allLayout.setOnClickListener(this.itemClickListener);
        // StoreOrderListFragment's order_all handler reads an OrderGoodsItem from the clicked view
        // under this same view_tag key.
        view.setTag(R.id.view_tag, this);
    }

    @Override
    public View createAndBindView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = super.createAndBindView(context, inflater, parent);

        return view;
    }

    /**
     * Caches the row's child views so binding does not look them up again.
     */
    public static class GoodsViewHolder extends ViewHolder {
        private CommonImageView image;
        private CommonTextView title;
        private CommonTextView specifications;
        private CommonTextView amount;
        private CommonTextView number;
        private LinearLayout allLayout;

        @Override
        public void findViewById(View itemView) {
            this.image = (CommonImageView) itemView.findViewById(R.id.order_drawable);
            this.title = (CommonTextView) itemView.findViewById(R.id.order_title);
            this.specifications = (CommonTextView) itemView.findViewById(R.id.order_specifications);
            this.amount = (CommonTextView) itemView.findViewById(R.id.order_amount);
            this.number = (CommonTextView) itemView.findViewById(R.id.order_number);
            this.allLayout = (LinearLayout) itemView.findViewById(R.id.order_all);
            // The image is made square, with both sides set to scaleToScreen of 252.
            int width = DisplayUtils.scaleToScreen(itemView.getContext(), 252);
            ViewGroup.LayoutParams params = this.image.getLayoutParams();
            params.height = width;
            params.width = width;
            this.image.setLayoutParams(params);
        }
    }
}
