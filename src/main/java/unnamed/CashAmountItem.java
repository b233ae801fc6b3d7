/*
 * Form row with the amount input and the withdraw button; a button click goes to whatever listener
 * setClickListener stored, and the typed amount is checked and written into the request parameters
 * under the key given at construction.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

import java.util.HashMap;

public class CashAmountItem extends LayoutModel implements View.OnClickListener {

    private String paramKey;

    CommonEditText amountInput;

    private View.OnClickListener clickListener;


    @Override
    public void onClick(View view) {

    }



    public CashAmountItem(String paramKey) {

        this.paramKey = paramKey;

    }


    /**
     * Must be called before createAndBindView, because the listener is read only when the view is
     * bound; returns this so it can be chained onto the constructor.
     */
    public CashAmountItem setClickListener(View.OnClickListener clickListener) {

        this.clickListener = clickListener;

        return this;

    }


    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, final ViewGroup container, ViewOptions viewOptions) {

        final View view = inflater.inflate(R.layout.cash_indexs, container, false);

        amountInput = ((CommonEditText) view.findViewById(R.id.pay_money));

        CommonTextView commonTextView = view.findViewById(R.id.button_tixian);

        commonTextView.setOnClickListener(clickListener);

        container.addView(view);

        return view;

    }


    /**
     * Needs createAndBindView to have run first, since amountInput is assigned there; the text is
     * trimmed before the emptiness check.
     */
    @Override
    public boolean isValid(Context context) {

        boolean isEmpty = TextUtil.isEmpty(amountInput.getText().toString().trim());

        return !isEmpty;

    }


    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {

        // With paramKey "amount" and input " 12 ", the trimmed "12" goes to TextUtil.parseNumber
        // and the string form of the result is stored under "amount", replacing any earlier value.
        params.put(paramKey, String.valueOf(TextUtil.parseNumber(amountInput.getText().toString().trim())));

        return params;

    }

}
