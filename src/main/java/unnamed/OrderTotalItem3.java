/*
 * List row that shows a store's order price, freight and amount paid. Each value is converted from
 * fen to yuan by FormatUtils.doubleFenToYuan and shown after "￥". bindView reads the
 * OrderTotalHolder from the view's tag, and that holder's findViewById looks up the three text
 * views once.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.orderdetail.OrderDetailResult;

public class OrderTotalItem3 extends ListItem {
    OrderDetailResult.StoreInfo storeBean;
    /**
     * This constructor leaves storeBean unset; the public constructor supplies the store whose
     * amounts are shown.
     */
    protected OrderTotalItem3() {
        super(ModeType.ORDER_TOTAL);
    }

    public OrderTotalItem3(OrderDetailResult.StoreInfo storeBean) {
        super(ModeType.ORDER_TOTAL);
        this.storeBean=storeBean;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.order_detail_all, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        OrderTotalHolder holder= (OrderTotalHolder) view.getTag(R.id.view_tag_viewholder);
       // Amounts are in fen, so 1500 fen shows as 15 yuan after "￥".
       holder.totalText.setText("￥"+ FormatUtils.doubleFenToYuan(storeBean.getOrderPrice()));
        // The "+" prefix marks the freight as added on top of the order price.
        holder.freightText.setText("+￥"+FormatUtils.doubleFenToYuan(storeBean.getPostTee()));
        // The payment amount is shown separately from the price and freight rather than summed
        // here.
        holder.actualText.setText("￥"+FormatUtils.doubleFenToYuan(storeBean.getPayment()));
    }

    @Override
    public ViewHolder createViewHolder() {
        return new OrderTotalHolder();
    }

    static class OrderTotalHolder extends ViewHolder{

        CommonTextView totalText;
        CommonTextView freightText;
        CommonTextView actualText;

        private OrderTotalHolder() {}

        @Override
        public void findViewById(View view) {
            totalText= (CommonTextView) view.findViewById(R.id.confirm_order_total_total_all);
            freightText=(CommonTextView) view.findViewById(R.id.confirm_order_total_freight);
            actualText=(CommonTextView) view.findViewById(R.id.confirm_order_total_actual);
        }
    }
}
