/*
 * Form row with three tappable labels (rate, change account, payment date) that share one click
 * listener; it never blocks submission and contributes no parameters.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerio.android.R;

import java.util.HashMap;

public class CashProvisionItem extends LayoutModel implements View.OnClickListener {

    private View.OnClickListener clickListener;

    @Override
    public void onClick(View view) {

    }


    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, final ViewGroup container, ViewOptions viewOptions) {

        final View view = inflater.inflate(R.layout.cash_provision, container, false);

        TextView rate = view.findViewById(R.id.rate);

        TextView changeAccount = view.findViewById(R.id.change_account);

        TextView paymentDate = view.findViewById(R.id.payment_date);

        // The same listener is set on all three labels, so a handler that must tell them apart has
        // to switch on the view id: rate, change_account or payment_date.
        rate.setOnClickListener(clickListener);

        changeAccount.setOnClickListener(clickListener);

        paymentDate.setOnClickListener(clickListener);

        // The row adds itself to the container and also returns the view; adding the returned view
        // again would fail because it already has a parent.
        container.addView(view);

        return view;

    }


    @Override
    public boolean isValid(Context context) {

        return true;

    }


    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {

        return params;

    }

}
