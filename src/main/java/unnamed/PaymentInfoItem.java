/*
 * Renders the order information row. It always shows the order number and creation time, and shows
 * the payment channel and payment time only when the order carries them. bindView maps the numeric
 * payment type to a Chinese label by comparing it with the PayChannelType codes. PaymentViewHolder
 * caches the six views that bindView writes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.orderdetail.OrderDetailResult;
import com.galmerio.android.pay.PayChannelType;

public class PaymentInfoItem extends ListItem {
    //订单编号等信息
    OrderDetailResult.OrderInfo orderInfo;

    protected PaymentInfoItem() {
        super(ModeType.MESSAGE);
    }

    public PaymentInfoItem(OrderDetailResult.OrderInfo orderBean) {
        super(ModeType.MESSAGE);
        orderInfo = orderBean;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.order_detail_no, viewGroup, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View view) {
        PaymentViewHolder holder = (PaymentViewHolder) view.getTag(R.id.view_tag_viewholder);
        // Appending an empty string turns the numeric order id into the displayed text.
        holder.placeNoView.setText(orderInfo.getOrderId()+"");
        holder.placeTimeView.setText(TimeFormatUtils.formatDateTime(orderInfo.getCreateTime()));
        // Both optional rows are hidden first, so a recycled view never keeps rows from an earlier
        // order.
        holder.typeLayout.setVisibility(View.GONE);
        holder.timeLayout.setVisibility(View.GONE);
        // With a payment type of 0 or below, neither the channel row nor the time row is shown,
        // even when a payment time exists.
        if(orderInfo.getPaymentType()>0){
            holder.typeLayout.setVisibility(View.VISIBLE);
            // Codes are checked in order against online, cash on delivery, WeChat, Alipay,
            // UnionPay and balance. A positive code that matches none of them shows the row with
            // whatever text the label already holds.
            if (orderInfo.getPaymentType()==(PayChannelType.ONLINE.getCode())){
                holder.payTypeView.setText("在线支付");
            }else if (orderInfo.getPaymentType()==(PayChannelType.ONDELIVERY.getCode())){
                holder.payTypeView.setText("货到付款");
            }else if (orderInfo.getPaymentType()==(PayChannelType.WX.getCode())){
                holder.payTypeView.setText("微信");
            }else if (orderInfo.getPaymentType()==(PayChannelType.ALI.getCode())){
                holder.payTypeView.setText("支付宝");
            }else if (orderInfo.getPaymentType()==(PayChannelType.YINLAN.getCode())){
                holder.payTypeView.setText("银联");
            }else if (orderInfo.getPaymentType()==(PayChannelType.BALANCE.getCode())){
                holder.payTypeView.setText("余额");
            }
            long paymentTime = orderInfo.getPaymentTime();
            // The time row needs both a positive type and a positive time. For example, an online
            // payment with time 0 shows only the channel row.
            if(paymentTime>0){
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.payTimeView.setText(TimeFormatUtils.formatDateTime(paymentTime));
            }
        }
    }

    @Override
    public ViewHolder createViewHolder() {
        return new PaymentViewHolder();
    }

    static class PaymentViewHolder extends ViewHolder {

        LinearLayout typeLayout,timeLayout;
        CommonTextView placeNoView;
        CommonTextView placeTimeView;
        CommonTextView payTypeView;
        CommonTextView payTimeView;

        private PaymentViewHolder() {}

        @Override
        public void findViewById(View view) {
            typeLayout=(LinearLayout)view.findViewById(R.id.order_payment_type);
            timeLayout=(LinearLayout)view.findViewById(R.id.order_payment_time);
            placeNoView=(CommonTextView) view.findViewById(R.id.order_detaio_no_place_no);
            placeTimeView=(CommonTextView)view.findViewById(R.id.order_detaio_no_place_time);
            payTypeView=(CommonTextView)view.findViewById(R.id.order_detaio_no_pay_type);
            payTimeView=(CommonTextView)view.findViewById(R.id.order_detaio_no_pay_time);
        }
    }
}
