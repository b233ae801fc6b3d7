/*
 * Shows one cart item on the confirm-order page as a row with cover image, name, specification,
 * price and quantity. createView inflates base_middle_order, and createViewHolder makes the
 * GoodsViewHolder that caches the child views and sizes the cover once. bindView fills the row
 * from the CartItem given at construction. ConfirmOrderFragment reads cart item ids back through
 * getOrderItem when the order is submitted.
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
import com.galmerio.android.confirm.ConfirmOrderResult;

public class GoodsItem extends ListItem {
    /**
     * Its cart item id goes into the comma-joined cartIds sent by ConfirmOrderFragment.addOrder.
     */
    private ConfirmOrderResult.CartItem orderItem;

    protected GoodsItem() {
        super(ModeType.GOODS);
    }

    public GoodsItem(ConfirmOrderResult.CartItem orderItem) {
        super(ModeType.GOODS);
        this.orderItem = orderItem;
    }

    /**
     * 创建视图,这里返回的应该是一个子项视图
     */
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.base_middle_order, container, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new GoodsViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        GoodsViewHolder holder = (GoodsViewHolder) convertView.getTag(R.id.view_tag_viewholder);
        // The photo string and "," go through FormatUtils.firstSplitPart, so only one image is
        // loaded for the cover.
        holder.coverView.loadImageUrl(false, FormatUtils.firstSplitPart(orderItem.getGoodsPhoto(),","));
        holder.titleView.setText(orderItem.getGoodsName());
        // The specification is passed through UnicodeUtils.decodeUnicode before it is shown.
        holder.specificationsView.setText(UnicodeUtils.decodeUnicode(orderItem.getSpecification()));
        holder.amountView.setText("￥" + FormatUtils.doubleFenToYuan(orderItem.getNowPrice()));
        // The quantity gets an "X" prefix, so a count of 3 shows as "X3".
        holder.numberView.setText("X" + orderItem.getCount());
        // Unlike AddressItem, which tags its AddressInfo, this row is tagged with the GoodsItem
        // itself.
        convertView.setTag(R.id.view_tag, this);
    }

    public ConfirmOrderResult.CartItem getOrderItem() {
        return orderItem;
    }

    static class GoodsViewHolder extends ViewHolder {
        private CommonImageView coverView;
        private CommonTextView titleView, specificationsView, amountView, numberView;

        private GoodsViewHolder() {}

        @Override
        public void findViewById(View convertView) {
            coverView = convertView.findViewById(R.id.order_drawable);
            titleView = convertView.findViewById(R.id.order_title);
            specificationsView = convertView.findViewById(R.id.order_specifications);
            amountView = convertView.findViewById(R.id.order_amount);
            numberView = convertView.findViewById(R.id.order_number);

            // The cover becomes a square whose side is 252 scaled by DisplayUtils.scaleToScreen
            // for this screen; it is set once per holder, not on every bind.
            int pd = DisplayUtils.scaleToScreen(convertView.getContext(), 252);
            ViewGroup.LayoutParams params2 = coverView.getLayoutParams();
            params2.height = pd;
            params2.width = pd;
            coverView.setLayoutParams(params2);
        }
    }
}
