/*
 * A centered, full-height confirmation dialog that shows a title, an account value and a tip, and
 * hides each one that is blank. Callers fill these through configure before showing it. The
 * confirm and cancel buttons forward to the BindConfirmListener and then dismiss. The three texts
 * survive recreation through onSaveInstanceState and onCreate, while the listener is recovered
 * from the target fragment.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

/**
 * 绑定账户确认对话框
 */

public class BindConfirmDialog extends BottomDialogFragment implements View.OnClickListener {

    /**
     * 对话框的标题
     */
    String title;
    /**
     * 账户的值
     */
    String accountValue;

    /**
     * 对应的提示信息
     */
    String tip;
    /**
     * Can be null after recreation if no target fragment was set; clicks then only dismiss the
     * dialog.
     */
    BindConfirmListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bind_accout_tishi_dialog, container, false);

        // Each of the three texts follows the same rule: shown with its value when non-blank per
        // FormatUtils.isBlank, otherwise GONE.
        CommonTextView tv = (CommonTextView) view.findViewById(R.id.account_title);
        if (!FormatUtils.isBlank(title)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
        } else {
            tv.setVisibility(View.GONE);
        }

        CommonTextView accountTv = (CommonTextView) view.findViewById(R.id.acount);
        if (!FormatUtils.isBlank(accountValue)) {
            accountTv.setVisibility(View.VISIBLE);
            accountTv.setText(accountValue);
        } else {
            accountTv.setVisibility(View.GONE);
        }

        CommonTextView tipsTv = (CommonTextView) view.findViewById(R.id.account_tishi);
        if (!FormatUtils.isBlank(tip)) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(tip);
        } else {
            tipsTv.setVisibility(View.GONE);
        }

        view.findViewById(R.id.bind_commit).setOnClickListener(this);
        view.findViewById(R.id.bind_cancel).setOnClickListener(this);

        return view;
    }

    /**
     * Call this before the dialog is shown. onCreateView reads these fields, and any that are
     * blank hide their text view. A screen that listens is kept as the target, so a recreated
     * dialog finds it again.
     */
    public void configure(String title, String accountValue, String tip, BindConfirmListener listener) {
        this.title = title;
        this.accountValue = accountValue;
        this.tip = tip;
        this.listener = listener;
        if (listener instanceof Fragment) setTargetFragment((Fragment) listener, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance keeps the values from configure; only a recreated one restores them
        // from the bundle.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            accountValue = savedInstanceState.getString("accountValue");
            tip = savedInstanceState.getString("tip");
            // Null when no target was set; a target that does not implement the interface would
            // throw ClassCastException.
            listener = (BindConfirmListener) getTargetFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The listener is not stored here, since it is an object; onCreate recovers it from the
        // target fragment instead.
        outState.putString("title", title);
        outState.putString("accountValue", accountValue);
        outState.putString("tip", tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_commit:
                if (listener != null) {
                    // Passes the account text the dialog was configured with, which is the text
                    // the user saw.
                    listener.onConfirm(accountValue);
                }
                delayDismiss();
                break;
            case R.id.bind_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                delayDismiss();
                break;
        }
    }

    @Override
    protected int isViewAlignDirection() {
        // Gravity.CENTER goes to the base class's alignment hook in place of a bottom position.
        return Gravity.CENTER;
    }

    @Override
    protected int setHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Implemented by the screen that opens the dialog: onConfirm receives the shown account
     * string, and onCancel is called for the cancel button.
     */
    public interface BindConfirmListener {

        void onConfirm(String accountValue);

        void onCancel();
    }
}
