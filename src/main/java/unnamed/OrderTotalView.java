/*
 * Fills a list row with an order's payment total and item count. bindView takes the
 * OrderTotalHolder stored under R.id.view_tag_viewholder and passes the payment and postage
 * through FormatUtils.doubleFenToYuan. It then tags the row with this item under R.id.view_tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.storeorder.OrderDataResult;

public class OrderTotalView extends ListItem {

    OrderDataResult.Order order;

    /**
     * Leaves order null, and bindView dereferences it, so order has to be set before binding.
     */
    protected OrderTotalView() {
        super(ModeType.ORDER_TOTAL);
    }

    protected OrderTotalView(OrderDataResult.Order order) {
        super(ModeType.ORDER_TOTAL);
        this.order = order;
    }

    @Override
    public ViewHolder createViewHolder() {
        return new OrderTotalHolder();
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.base_order_total, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        OrderTotalHolder holder = (OrderTotalHolder) view.getTag(R.id.view_tag_viewholder);

        // A postage of 0 still takes this branch and appends the postage note. Only a negative
        // postage shows the payment alone, and in that case it has a leading ￥ sign.
        if (order.getPostTee() >= 0) {
            holder.storeAmount.setText(FormatUtils.doubleFenToYuan((double) order.getPayment()) + "(含运费￥ " + FormatUtils.doubleFenToYuan((double) order.getPostTee()) + ")");
        } else {
            holder.storeAmount.setText("￥" + FormatUtils.doubleFenToYuan((double) order.getPayment()));
        }

        // Appending an empty string turns the count into text; setText given a bare int would look
        // it up as a string resource id.
        holder.storeNumber.setText(order.getOrderCount() + "");

        // Lets code that holds the row view get back to this item.
        view.setTag(R.id.view_tag, this);
    }

    static class OrderTotalHolder extends ViewHolder {
        private CommonTextView storeNumber;
        private CommonTextView storeAmount;

        private OrderTotalHolder() {
        }

        @Override
        public void findViewById(View view) {
            storeNumber = (CommonTextView) view.findViewById(R.id.store_number);
            storeAmount = (CommonTextView) view.findViewById(R.id.store_amount);
        }
    }
}
