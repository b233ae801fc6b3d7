/*
 * Last row of the refund detail list, showing the order price, the postage and the payment. Like
 * the other rows, it inflates its layout, supplies a Holder, and binds through the holder stored
 * in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.refundorder.RefundResult;

/**
 * 订单金额汇总
 *
 */
public class RefundTotalItem extends ListItem {


    /**
     * Taken from RefundResult.getOrders() and read on every bind.
     */
    private RefundResult.OrderAmounts amounts = null;


    protected RefundTotalItem(RefundResult.OrderAmounts amounts) {
        super(ModeType.REFUND);
        this.amounts = amounts;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.order_detail_all, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new Holder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        Holder holder = (Holder) view.getTag(R.id.view_tag_viewholder);

        // Each amount is widened to double and formatted by doubleFenToYuan. The freight line
        // alone gets a leading plus sign, as "+￥" followed by the formatted value.
        holder.totalView.setText("￥" + FormatUtils.doubleFenToYuan((double) amounts.getOrderPrice()));
        holder.freightView.setText("+￥" + FormatUtils.doubleFenToYuan((double) amounts.getPostTee()));
        holder.actualView.setText("￥" + FormatUtils.doubleFenToYuan((double) amounts.getPayment()));
    }

    class Holder extends ViewHolder {

        private CommonTextView totalView;
        private CommonTextView freightView;
        private CommonTextView actualView;

        private Holder() {}

        @Override
        public void findViewById(View view) {
            totalView = (CommonTextView) view.findViewById(R.id.confirm_order_total_total_all);
            freightView = (CommonTextView) view.findViewById(R.id.confirm_order_total_freight);
            actualView = (CommonTextView) view.findViewById(R.id.confirm_order_total_actual);
        }
    }
}
