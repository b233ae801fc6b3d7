/*
 * Displays one read-only row holding the account text from a BindAliWxResult; it always reports
 * itself valid and adds nothing to the request parameters, so it only shows information in the
 * withdraw form.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerio.android.R;
import com.galmerio.android.bind.BindAliWxResult;

import java.util.HashMap;

public class AccountInfoItem extends LayoutModel {

    BindAliWxResult account;


    public AccountInfoItem(BindAliWxResult account) {
        super();
        this.account = account;
    }


    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, final ViewGroup container, ViewOptions viewOptions) {

        // Inflated with attachToRoot false and then added below, so the container's layout params
        // apply and the row is attached exactly once.
        final View view = inflater.inflate(R.layout.cash_index, container, false);

        TextView textView = view.findViewById(R.id.youxiang);

        textView.setText(account.getAccount());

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
