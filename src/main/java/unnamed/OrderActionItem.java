/*
 * Builds the row of action buttons under each order in the order list and picks the button group
 * from the order's state. createView inflates a layout holding four button groups, and the holder
 * finds those groups. bindView hides all four, shows the one for states 1 to 4, gives its two
 * buttons one height and tags each button with this item. The owning fragment is the click
 * listener; it reads the item back from the button's tag key and acts on that order, and any other
 * state leaves the row with no visible group.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

public class OrderActionItem extends ListItem {


    /**
     * Order whose state and ids drive the buttons; it is set only by the one-argument constructor,
     * so bindView needs an item built that way.
     */
    OrderListResponse.OrderSummary orderInfo;

    /**
     * Listener attached to each shown button at bind time; OrderListFragment2 passes itself, and
     * it must be set before the row is bound to take effect.
     */
    private View.OnClickListener clickListener;

	protected OrderActionItem(OrderListResponse.OrderSummary orderInfo) {
		super(ModeType.ORDER_STATE);
		this.orderInfo = orderInfo;
	}

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OrderActionItem() {
        super(ModeType.ORDER_STATE);
    }

    @Override
	public ViewHolder createViewHolder() {
		return new ButtonViewHolder();
	}

    public OrderListResponse.OrderSummary getOrderInfo() {
        return orderInfo;
    }

    @Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		ButtonViewHolder holder = (ButtonViewHolder) view.getTag(R.id.view_tag_viewholder);
        // All four groups are hidden first because a reused row view may still show the group of
        // the order it was last bound to; the switch then reveals at most one.
        holder.unpayLayout.setVisibility(View.GONE);
        holder.sendLayout.setVisibility(View.GONE);
        holder.receiveLayout.setVisibility(View.GONE);
        holder.evaluateLayout.setVisibility(View.GONE);

        switch (orderInfo.getState()) {
            case 1: {
                // 待付款
                holder.unpayLayout.setVisibility(View.VISIBLE);
                // Buttons are looked up on each bind and cached in the holder; only the pair for
                // the current state is assigned, so the other button fields may stay null.
                holder.unpayButton = (CommonTextView) view.findViewById(R.id.cancel_button_unpay);
                holder.payButton = (Button) view.findViewById(R.id.pay_button);
                // Both buttons get the same height, DisplayUtils.scaleToScreen applied to 102, so
                // the pair shares one height.
                int scallH = DisplayUtils.scaleToScreen(view.getContext(), 102);
                ViewGroup.LayoutParams unpayLp = holder.unpayButton.getLayoutParams();
                ViewGroup.LayoutParams payLp = holder.payButton.getLayoutParams();
                unpayLp.height = scallH;
                payLp.height = scallH;
                holder.unpayButton.setLayoutParams(unpayLp);
                holder.payButton.setLayoutParams(payLp);

                // Each button carries this item under its own tag key. OrderListFragment2.onClick
                // reads the same key for the same button id, so a key and its id must change
                // together.
                holder.payButton.setTag(R.id.view_tag1, this);
                holder.unpayButton.setTag(R.id.view_tag2, this);
                holder.unpayButton.setOnClickListener(clickListener);
                holder.payButton.setOnClickListener(clickListener);


                break;
            }
            case 2: {
                // 待发货
                holder.sendLayout.setVisibility(View.VISIBLE);
                holder.sendButton = (CommonTextView) view.findViewById(R.id.cancel_button_send);
                holder.remindButton = (Button) view.findViewById(R.id.remind_button);

                int scallH = DisplayUtils.scaleToScreen(view.getContext(), 102);
                ViewGroup.LayoutParams sendLp = holder.sendButton.getLayoutParams();
                ViewGroup.LayoutParams remindLp = holder.remindButton.getLayoutParams();
                sendLp.height = scallH;
                remindLp.height = scallH;
                holder.sendButton.setLayoutParams(sendLp);
                holder.remindButton.setLayoutParams(remindLp);
                // From this case on, the tag keys come from com.android.base.R rather than the
                // app's R, and onClick reads them from that same class.
                holder.sendButton.setTag(com.android.base.R.id.view_tag3, this);
                holder.remindButton.setTag(com.android.base.R.id.view_tag4, this);
                holder.sendButton.setOnClickListener(clickListener);
                holder.remindButton.setOnClickListener(clickListener);

                break;
            }
            case 3: {
                // 待收货
                holder.receiveLayout.setVisibility(View.VISIBLE);
                holder.receiveLogisticsButton = (CommonTextView) view.findViewById(R.id.look_logistics_receive);// 查看物流
                holder.confirmButton = (Button) view.findViewById(R.id.confrim_button);// 确认收货

                int scallH = DisplayUtils.scaleToScreen(view.getContext(), 102);
                ViewGroup.LayoutParams receiveLp = holder.receiveLogisticsButton.getLayoutParams();
                ViewGroup.LayoutParams confirmLp = holder.confirmButton.getLayoutParams();
                receiveLp.height = scallH;
                confirmLp.height = scallH;
                holder.receiveLogisticsButton.setLayoutParams(receiveLp);
                holder.confirmButton.setLayoutParams(confirmLp);
                holder.receiveLogisticsButton.setTag(com.android.base.R.id.view_tag5, this);
                holder.confirmButton.setTag(com.android.base.R.id.view_tag6, this);
                holder.receiveLogisticsButton.setOnClickListener(clickListener);
                holder.confirmButton.setOnClickListener(clickListener);
                break;
            }
            case 4: {
                // 待评价
                holder.evaluateLayout.setVisibility(View.VISIBLE);
                holder.evaluateLogisticsButton = (CommonTextView) view.findViewById(R.id.look_logistics_evaluate);// 查看物流
                holder.evaluateButton = (Button) view.findViewById(R.id.evaluate_button);// 评价按钮

                int scallH = DisplayUtils.scaleToScreen(view.getContext(), 102);
                ViewGroup.LayoutParams evaluateLp = holder.evaluateLogisticsButton.getLayoutParams();
                ViewGroup.LayoutParams commitLp = holder.evaluateButton.getLayoutParams();
                evaluateLp.height = scallH;
                commitLp.height = scallH;
                holder.evaluateLogisticsButton.setLayoutParams(evaluateLp);
                holder.evaluateButton.setLayoutParams(commitLp);

                holder.evaluateLogisticsButton.setTag(com.android.base.R.id.view_tag7, this);
                holder.evaluateButton.setTag(com.android.base.R.id.view_tag8, this);
                holder.evaluateLogisticsButton.setOnClickListener(clickListener);
                holder.evaluateButton.setOnClickListener(clickListener);
                break;
            }
            // States outside 1 to 4 leave every group hidden, so the row shows no buttons.
            default:
                break;
        }


	}

	@Override
	public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
		// The inflated layout holds all four groups, which ButtonViewHolder.findViewById then
		// picks out.
		View view = inflater.inflate(R.layout.base_button, parent, false);
		return view;
	}

    /**
     * Holds the four group layouts, found once per view, and the button references that bindView
     * fills in for the state being shown.
     */
    static class ButtonViewHolder extends ViewHolder {
        private CommonTextView unpayButton;// 待付款 取消订单
        private Button payButton;// 付款
        private CommonTextView sendButton;// 待发货 取消订单
        private Button remindButton; // 提醒发货
        private CommonTextView receiveLogisticsButton;// 待收货 查看物流
        private Button confirmButton;// 待收货 确认收货
        private CommonTextView evaluateLogisticsButton;// 待评价 查看物流
        private Button evaluateButton;// 待评价 评价
        private LinearLayout unpayLayout;// 待付款整个Layout
        private LinearLayout sendLayout;// 待发整个Layout
        private LinearLayout receiveLayout;// 待收货 整个Layout
        private LinearLayout evaluateLayout;// 待评价整个Layout

        private ButtonViewHolder() {

        }

        @Override
        public void findViewById(View v) {
            // Only the groups are looked up here; the buttons are found in bindView.
            unpayLayout = (LinearLayout) v.findViewById(R.id.model_unpay);
            sendLayout = (LinearLayout) v.findViewById(R.id.model_send);
            receiveLayout = (LinearLayout) v.findViewById(R.id.model_receive);
            evaluateLayout = (LinearLayout) v.findViewById(R.id.model_evaluate);
        }
    }
}
