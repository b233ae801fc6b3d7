/*
 * A dialog offering two account-binding choices. Each button opens its binding screen through
 * BaseFragmentActivity.start and then closes the dialog with delayDismiss.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;

/**
 * 绑定账户
 */
public class BindAccountDialog extends BottomDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bind_accout_dialog, container, false);

        v.findViewById(R.id.bind_ali_accout).setOnClickListener(this);
        v.findViewById(R.id.bind_wx_accout).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and do nothing.
        switch (v.getId()) {
            case R.id.bind_ali_accout:
                BaseFragmentActivity.start(getActivity(), BindAliPayFragment.class);
                delayDismiss();
                break;
            case R.id.bind_wx_accout:
                BaseFragmentActivity.start(getActivity(), BindWxFragment.class);
                delayDismiss();
                break;
        }
    }

    @Override
    protected int setHeight() {
        // MATCH_PARENT is handed to the base class's height hook, so the dialog takes full height.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
