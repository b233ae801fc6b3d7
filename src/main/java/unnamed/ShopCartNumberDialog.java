/*
 * A dialog for editing one cart item's quantity. setGoodsInfo must come before onCreateView so
 * that the field starts with the given quantity. The add and reduce buttons change the number in
 * the text field, and the confirm button posts a CartCountEvent with the goods id and the parsed
 * quantity to the default EventBus before dismissing.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import org.greenrobot.eventbus.EventBus;

public class ShopCartNumberDialog extends BottomDialogFragment implements View.OnClickListener {

	/**
	 * 输入框
	 */
	EditText quantityInput;

	/**
	 * Starting value for the field and the fallback used when submit cannot parse the text.
	 */
	int quantity;
	long goodsId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_cart_number, container, false);
		CommonTextView commonTextView = (CommonTextView) view.findViewById(R.id.btn);
		commonTextView.setOnClickListener(this);
		commonTextView.setText("确定");
		commonTextView.setBackgroundColor(getResources().getColor(com.android.base.R.color.common_btn));
		quantityInput = (EditText) view.findViewById(R.id.goods_detail_number);
		quantityInput.setFilters(new InputFilter[]{new DecimalInputFilter()});
		quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		quantityInput.setText(String.valueOf(quantity));
		//加
		((CommonImageView) view.findViewById(R.id.goods_detail_add)).setOnClickListener(this);
		//减
		((CommonImageView) view.findViewById(R.id.goods_detail_reduce)).setOnClickListener(this);
		getDialog().setCanceledOnTouchOutside(true);
		return view;
	}

	public void setGoodsInfo(long goodsId, int quantity) {
		this.goodsId = goodsId;
		this.quantity = quantity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.goods_detail_add:
			// Parsing falls back to 0, so an empty or non-numeric field becomes 1 after add.
			int i = parseQuantity(0);
			i++;
			quantityInput.setText(String.valueOf(i));
			break;
		case R.id.goods_detail_reduce:
			int j = parseQuantity(0);
			j--;
			// Reduce never writes a value below 1: from "1", j becomes 0 and the text is left
			// unchanged.
			if (j > 0) {
				quantityInput.setText(String.valueOf(j));
			}
			break;
		case R.id.btn:
			submit();
			break;
		}
	}

	private void submit() {
		// Unlike the buttons, submit falls back to the quantity from setGoodsInfo, so an
		// unparseable field submits the starting count.
		int i = parseQuantity(quantity);
		EventBus.getDefault().post(new CartCountEvent(goodsId, i));
		delayDismiss();
	}

	private int parseQuantity(int fallback) {
		try {
			// Empty text, non-digits or a value outside the int range throw NumberFormatException,
			// which yields the fallback.
			return Integer.valueOf(quantityInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	@Override
	protected int isViewAlignDirection() {
		return Gravity.CENTER;
	}
}
