/*
 * List row holding the action buttons for one order, showing one of three panels according to the
 * order's delivery state. Construction copies the state, the order id and two phone numbers out of
 * the order. bindView hides every panel, then reveals and wires the one that matches the state.
 * Buttons carry the order id or a phone number as view tags and share the listener given through
 * setClickListener; OrderListFragment, as that listener, reads those tags back.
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
import com.galmerio.android.driverorder.DriverOrderResult;

public class OrderButtonItem extends ListItem {
	/**
	 * Copied at construction, so these keep the values the order had at that time.
	 */
	public long orderId;
	public String consignorName;
	public String consignorPhone;
	DriverOrderResult.DriverOrderItem orderInfo;
	
	/**
	 * Must be set before bindView runs; while it is null the buttons get a null listener and
	 * clicks do nothing.
	 */
	private View.OnClickListener clickListener;
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	private int buttonType;

	protected OrderButtonItem(DriverOrderResult.DriverOrderItem orderInfo) {
		super(ModeType.ORDER);
		this.orderInfo = orderInfo;
		buttonType = orderInfo.getDeliveryState();
		orderId = orderInfo.getOrderId();
		consignorName = orderInfo.getReceiverMobile();
		consignorPhone = orderInfo.getSenderMobile();
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, ViewGroup group) {
		return inflater.inflate(R.layout.base_orderbutton, group, false);
	}

	@Override
	public ViewHolder createViewHolder() {
		return new ButtonViewHolder();
	}

	@Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		final ButtonViewHolder buttonViewHolder = (ButtonViewHolder) view.getTag(R.id.view_tag_viewholder);
		// Hiding all three panels first means that binding a view previously bound for another
		// state cannot leave the earlier panel visible.
		buttonViewHolder.robbingLayout.setVisibility(View.GONE);
		buttonViewHolder.phoneLayout.setVisibility(View.GONE);
		buttonViewHolder.finishedLayout.setVisibility(View.GONE);
		// States other than 1, 2 and 3 leave every panel hidden.
		switch (buttonType) {
		case 1:
			buttonViewHolder.robbingLayout.setVisibility(View.VISIBLE);
			// The whole robbing panel is tagged and clickable, and its listener reads the order id
			// back from view_tag1.
			buttonViewHolder.robbingLayout.setTag(R.id.view_tag1, orderId);
			buttonViewHolder.robbingLayout.setOnClickListener(clickListener);
			break;
		case 2:
			buttonViewHolder.phoneLayout.setVisibility(View.VISIBLE);
			// Finish and call carry the order id and the sender phone under view_tag2 and
			// view_tag3, the keys OrderListFragment.onClick reads when finishing and dialling.
			buttonViewHolder.finishButton.setTag(R.id.view_tag2, orderId);
			buttonViewHolder.consignorButton.setTag(com.android.base.R.id.view_tag3, consignorPhone);
			buttonViewHolder.navigateButton.setTag(com.android.base.R.id.view_tag4);
			
			buttonViewHolder.finishButton.setOnClickListener(clickListener);
			buttonViewHolder.consignorButton.setOnClickListener(clickListener);
			buttonViewHolder.navigateButton.setOnClickListener(clickListener);
			
			
			break;
		case 3:
			buttonViewHolder.finishedLayout.setVisibility(View.VISIBLE);
			break;
		}

	}

	public static class ButtonViewHolder extends ListItem.ViewHolder {
		private CommonTextView robbingButton;
		private LinearLayout consignorButton;
		private LinearLayout finishButton;
		private LinearLayout navigateButton;
		private LinearLayout robbingLayout;
		private LinearLayout phoneLayout;
		private LinearLayout finishedLayout;

		@Override
		public void findViewById(View view) {
			robbingLayout = (LinearLayout) view.findViewById(R.id.model_robbing);
			phoneLayout = (LinearLayout) view.findViewById(R.id.model_phone);
			finishedLayout = (LinearLayout) view.findViewById(R.id.model_orderfinish);
			robbingButton = (CommonTextView) view.findViewById(R.id.button_robbing);
			consignorButton = (LinearLayout) view.findViewById(R.id.button_consignor);
			finishButton = (LinearLayout) view.findViewById(R.id.button_finish);
			navigateButton = (LinearLayout) view.findViewById(R.id.button_daohang);
		}
	}

}
