/*
 * Shows one editable text field as a list row: a label, a single-line value cut off with an
 * ellipsis, and a divider. When the row is clickable, a tap opens an InputDialog filled in with
 * the current value, and the confirmed text replaces both value and the shown text. obtainParam
 * and isValid then read value, so the row adds key=value only when the value is not blank; a blank
 * value fails validation with a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerio.android.R;

import java.util.HashMap;

public class EditTextItem2 extends LayoutModel implements View.OnClickListener, InputDialog.OnInputListener {

    protected String title = null;

    protected String value = null;

    /**
     * Assigned in createAndBindView. onInputConfirmed writes to it, so the view must be bound
     * before any dialog result arrives.
     */
    TextView valueView;

    public String key;

    protected Activity activity;

    private boolean clickable = true;
    private boolean limitWidth = true;

    /**
     * Returns this so it can be chained onto the constructor. It must be called before
     * createAndBindView, which reads both flags.
     */
    public EditTextItem2 setOptions(boolean clickable, boolean limitWidth) {
        this.clickable = clickable;
        this.limitWidth = limitWidth;
        return this;
    }
    public EditTextItem2(String key, Activity activity, String title, String value) {
        this.activity = activity;
        this.title = title;
        this.value = value;
        this.key = key;
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions parentOptions) {
        ViewGroup group = parent;

        View item = inflater.inflate(R.layout.common_tv_list, parent, false);

        TextView label = (TextView) item.findViewById(R.id.label_text);
        label.setText(title);

        valueView = (TextView) item.findViewById(R.id.info_text);
        if (limitWidth) {
            valueView.setMaxEms(8);
        }
        valueView.setSingleLine(true);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        // A blank value leaves the layout's default text in place.
        if (!FormatUtils.isBlank(value)) {
            valueView.setText(value);
        }

        item.setTag(R.id.view_tag1, this);
        ViewIdUtils.setViewId(item);

        group.addView(item);
        inflater.inflate(R.layout.common_h_line, parent, true);

        if (clickable) {
            item.setOnClickListener(this);
        }

        return parent;
    }

    @Override
    public void onClick(View v) {
        InputDialog dialog = new InputDialog();
        // Passes the current value so the dialog opens filled in. Passes false so the back key or
        // an outside touch cannot cancel it.
        dialog.setup(title, value, this, 100, false);
        dialog.show(activity.getFragmentManager(), "input");
    }

    @Override
    public void onInputConfirmed(String inputStr) {
        value = inputStr;
        valueView.setText(value);
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        // Example: value "Alice" under key "nickname" adds nickname=Alice. A blank value adds
        // nothing and leaves any existing entry for that key as it is.
        if (!FormatUtils.isBlank(value)) {
            param.put(key, value);
        }
        return param;
    }

    @Override
    public boolean isValid(Context context) {
        if (FormatUtils.isBlank(value)) {
            ToastUtils.showToast(context, "请输入"+title, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

}
