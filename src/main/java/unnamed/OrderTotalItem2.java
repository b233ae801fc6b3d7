/*
 * Binds one order summary to a totals row that shows its item count and payment amount.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

public class OrderTotalItem2 extends ListItem {




	/**
	 * Set only by the one-argument constructor; bindView reads it, so rows must be built with an
	 * order.
	 */
	OrderListResponse.OrderSummary orderTotal;
	protected OrderTotalItem2() {
		super(ModeType.ORDER_TOTAL);
	}
	protected OrderTotalItem2(OrderListResponse.OrderSummary orderTotal) {
		super(ModeType.ORDER_TOTAL);
		this.orderTotal = orderTotal;
	}
	@Override
	public ViewHolder createViewHolder() {
		return new TotalViewHolder();
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
		View v = inflater.inflate(R.layout.base_order_total, parent, false);
		return v;
	}

	@Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		TotalViewHolder holder = (TotalViewHolder) view.getTag(R.id.view_tag_viewholder);
		// A postage of 0 or more takes the first branch, so a postage of 0 still prints the
		// postage part. Only a negative postage gives the plain amount, and only that branch puts
		// ￥ before it.
		if (orderTotal.getPostage()>=0) {
			// 有运费时
			holder.amountView.setText(FormatUtils.doubleFenToYuan(orderTotal.getPayment())
					+ "(含运费￥ "+ FormatUtils.doubleFenToYuan(orderTotal.getPostage())+")");
		} else {
			// 无运费时
			holder.amountView.setText("￥" + FormatUtils.doubleFenToYuan(orderTotal.getPayment()));
		}

		// Appending an empty string turns the count into text for setText.
		holder.numberView.setText(orderTotal.getOrderCount() + "");

		// Stores this item on the row view under view_tag.
		view.setTag(R.id.view_tag, this);
	}

	static class TotalViewHolder extends ViewHolder {
		private CommonTextView numberView;
		private CommonTextView amountView;

		private TotalViewHolder() {

		}

		@Override
		public void findViewById(View v) {
			numberView = (CommonTextView) v.findViewById(R.id.store_number);
			amountView = (CommonTextView) v.findViewById(R.id.store_amount);
		}
	}
}
