/*
 * Bottom dialog that asks for an amount and passes the trimmed text to an OnMoneyInputListener. A
 * blank entry shows a toast and keeps the dialog open. A filled entry is passed on and the dialog
 * is dismissed, but only if a listener has been set.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

public class PayMoneyDialog extends BottomDialogFragment implements View.OnClickListener{

    EditText moneyInput;
    OnMoneyInputListener moneyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_pay_money, container, false);
        view.findViewById(R.id.btn).setOnClickListener(this);
        ((CommonTextView) view.findViewById(R.id.btn)).setText("确定");
        moneyInput = (EditText) view.findViewById(R.id.input_money);
        // The decimal keyboard and DecimalInputFilter limit what can be typed; the value still
        // reaches the listener as text.
        moneyInput.setFilters(new InputFilter[]{new DecimalInputFilter()});
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Tapping outside closes the dialog without sending anything.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn){
            String money = moneyInput.getText().toString().trim();
            if (FormatUtils.isBlank(money)){
                ToastUtils.showToast(getActivity(), "请输入金额", Toast.LENGTH_LONG);
            }else {
                // With no listener set, the tap neither sends the value nor dismisses the dialog.
                if (moneyListener!=null){
                    moneyListener.onMoneyEntered(money);
                    dismiss();
                }
            }
        }
    }

    public void setMoneyListener(OnMoneyInputListener moneyListener) {
        this.moneyListener = moneyListener;
    }

    public interface  OnMoneyInputListener{
        void onMoneyEntered(String money);
    }
}
