/*
 * Dialog that offers two payout choices; tapping either row opens CashWithdrawFragment through
 * BaseFragmentActivity, and both choices lead to the same screen with no argument telling them
 * apart.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;

public class ChooseCashModeFragment extends android.app.DialogFragment implements View.OnClickListener {

    View contentView;

    RelativeLayout zhifubaoPayView;
    RelativeLayout weixinPayView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both rows take this dialog as their click listener, so onClick tells them apart by view
        // id.
        contentView = inflater.inflate(R.layout.choose_cash_mode, container, false);

        weixinPayView = (RelativeLayout) contentView.findViewById(R.id.weixin_pay);
        weixinPayView.setOnClickListener(this);

        zhifubaoPayView = (RelativeLayout) contentView.findViewById(R.id.zhifubao_pay);
        zhifubaoPayView.setOnClickListener(this);

        return contentView;

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.zhifubao_pay :

                BaseFragmentActivity.startFragment(getActivity(), CashWithdrawFragment.class);

                break;

            case R.id.weixin_pay :

                BaseFragmentActivity.startFragment(getActivity(), CashWithdrawFragment.class);

                break;


            // Ids other than the two rows fall through to here and do nothing.
            default:
                break;

        }

    }

}
