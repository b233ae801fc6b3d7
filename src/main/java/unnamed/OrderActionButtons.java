/*
 * Builds the row of action buttons under an order in a mode-based list. createView inflates
 * order_base_button. bindView reads the OrderButtonsHolder stored on the row under
 * R.id.view_tag_viewholder, hides all four button groups and then shows the one that matches the
 * order's state. The buttons in the shown group get the order as a tag and the shared click
 * listener. Call setClickListener before binding, because bindView passes clickListener on as it
 * is, and a null one leaves those buttons with no handler.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.storeorder.OrderDataResult;

public class OrderActionButtons extends ListItem {
    /**
     * Every shown button gets this same listener, so each button stores the order under its own
     * tag key, from view_tag2 to view_tag6.
     */
    private View.OnClickListener clickListener;

    OrderDataResult.Order order;

    protected OrderActionButtons(OrderDataResult.Order order) {
        super(ModeType.ORDER_STATE);
        this.order = order;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Leaves order null, but bindView reads order.getState(), so order must be assigned before the
     * row is bound.
     */
    public OrderActionButtons() {
        super(ModeType.ORDER_STATE);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new OrderButtonsHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        OrderButtonsHolder holder = (OrderButtonsHolder) view.getTag(R.id.view_tag_viewholder);
        // All four groups are hidden first so that a recycled row never keeps the buttons of the
        // order it showed before. A state other than 2, 3, 9, 10 or 11 leaves the row with no
        // buttons.
        holder.orderSend.setVisibility(View.GONE);
        holder.orderReceive.setVisibility(View.GONE);
        holder.modelEvaluate.setVisibility(View.GONE);
        holder.orderBack.setVisibility(View.GONE);
        switch (order.getState()) {
            // Only the send group is shown, and the order goes on payButton under view_tag2.
            case 2:
                holder.orderSend.setVisibility(View.VISIBLE);
                holder.payButton.setTag(R.id.view_tag2, order);
                holder.payButton.setOnClickListener(clickListener);
                break;
            case 3:
                holder.orderReceive.setVisibility(View.VISIBLE);
                holder.lookLogisticsReceive.setTag(com.android.base.R.id.view_tag3, order);
                holder.lookLogisticsReceive.setOnClickListener(clickListener);
                break;
            // State 9 shows two buttons in one group, and each carries the order under its own key
            // so the one listener can reach the order from either of them.
            case 9:
                holder.modelEvaluate.setVisibility(View.VISIBLE);
                holder.lookLogisticsEvaluate.setTag(com.android.base.R.id.view_tag4, order);
                holder.evaluateButton.setTag(com.android.base.R.id.view_tag5, order);
                holder.lookLogisticsEvaluate.setOnClickListener(clickListener);
                holder.evaluateButton.setOnClickListener(clickListener);
                break;
            // States 10 and 11 fall through to the same return-money group.
            case 10:
            case 11:
                holder.orderBack.setVisibility(View.VISIBLE);
                holder.orderBackMoney.setTag(com.android.base.R.id.view_tag6, order);
                holder.orderBackMoney.setOnClickListener(clickListener);
                break;
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.order_base_button, parent, false);
    }

    /**
     * Holds the views that findViewById looks up once: the four RelativeLayout groups that
     * bindView toggles and the five buttons inside them.
     */
    static class OrderButtonsHolder extends ViewHolder {

        private RelativeLayout orderSend;
        private RelativeLayout orderReceive;
        private RelativeLayout modelEvaluate;
        private RelativeLayout orderBack;
        private Button payButton;
        private Button lookLogisticsReceive;
        private CommonTextView lookLogisticsEvaluate;
        private Button evaluateButton;
        private Button orderBackMoney;

        private OrderButtonsHolder() {
        }

        @Override
        public void findViewById(View view) {

            orderSend = (RelativeLayout) view.findViewById(R.id.order_send);
            orderReceive = (RelativeLayout) view.findViewById(R.id.order_recive);
            modelEvaluate = (RelativeLayout) view.findViewById(R.id.model_evaluate);
            orderBack = (RelativeLayout) view.findViewById(R.id.order_back);

            payButton = (Button) view.findViewById(R.id.pay_button);
            //付款
            int buttonWidth = DisplayUtils.scaleToScreen(view.getContext(), 228);
            int buttonHeight = DisplayUtils.scaleToScreen(view.getContext(), 85);
            // Width and height come from DisplayUtils.scaleToScreen applied to 228 and 85. The pay
            // button's own LayoutParams object is changed in place, and that same object is then
            // given to the other four buttons, so all five share one size and a later change to it
            // reaches them all.
            ViewGroup.LayoutParams layoutParams = payButton.getLayoutParams();
            layoutParams.width = buttonWidth;
            layoutParams.height = buttonHeight;
            //查看物流待收货
            lookLogisticsReceive = (Button) view.findViewById(R.id.look_logistics_receive);
            lookLogisticsReceive.setLayoutParams(layoutParams);

            //待评论查看物流
            lookLogisticsEvaluate = (CommonTextView) view.findViewById(R.id.look_logistics_evaluate);
            lookLogisticsEvaluate.setLayoutParams(layoutParams);
            //待评论订单评价
            evaluateButton = (Button) view.findViewById(R.id.evaluate_button);
            evaluateButton.setLayoutParams(layoutParams);
            //退货申请
            orderBackMoney = (Button) view.findViewById(R.id.order_back_money);
            orderBackMoney.setLayoutParams(layoutParams);
        }
    }
}
