/*
 * List row that shows one delivery order's route and cost. createView inflates the row layout,
 * createViewHolder supplies a holder that caches its six text views, and bindView reads that
 * holder back from the view's tag and fills it from the order. The holder must already be stored
 * under R.id.view_tag_viewholder before bindView runs; otherwise the cast yields null and the
 * first setText throws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.driverorder.DriverOrderResult;

/**
 * 发货地址 和收货地址
 *
 */
public class AddressItem2 extends ListItem {

	/**
	 * Order whose fields are copied into the text views on each bind; it is held by reference, so
	 * changes made to that object show up on the next bind.
	 */
	DriverOrderResult.DriverOrderItem orderInfo;

	protected AddressItem2(DriverOrderResult.DriverOrderItem orderInfo) {
		super(ModeType.ADDRESS);
		this.orderInfo = orderInfo;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, ViewGroup group) {
		return inflater.inflate(R.layout.driver_order_detail, group, false);
	}

	@Override
	public ViewHolder createViewHolder() {
		return new AddressViewHolder();
	}

	@Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		AddressViewHolder addressViewHolder = (AddressViewHolder) view.getTag(R.id.view_tag_viewholder);
		addressViewHolder.startAddressView.setText(orderInfo.getStartAddress());
		addressViewHolder.endAddressView.setText(orderInfo.getEndAddress());
		addressViewHolder.sendTimeView.setText("尽快");
		addressViewHolder.goodsTypeView.setText(orderInfo.getTypeName());
		// The price is joined with the yuan suffix, so a price of 25 shows as "25元".
		addressViewHolder.deliveryFeeView.setText(orderInfo.getPrice()+"元");
		addressViewHolder.distanceView.setText("16Km");
	}

	static class AddressViewHolder extends ListItem.ViewHolder {
		private CommonTextView startAddressView;
		private CommonTextView endAddressView;
		private CommonTextView sendTimeView;
		private CommonTextView goodsTypeView;
		private CommonTextView deliveryFeeView;
		private CommonTextView distanceView;

		@Override
		public void findViewById(View view) {
			startAddressView = (CommonTextView) view.findViewById(R.id.start_address);
			endAddressView = (CommonTextView) view.findViewById(R.id.end_address);
			sendTimeView = (CommonTextView) view.findViewById(R.id.send_time);
			goodsTypeView = (CommonTextView) view.findViewById(R.id.goods_type);
			deliveryFeeView = (CommonTextView) view.findViewById(R.id.delivery_fee);
			distanceView = (CommonTextView) view.findViewById(R.id.address_distance);
		}
	}

}
