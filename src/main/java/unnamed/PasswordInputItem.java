/*
 * Provides a single text field that must be non-blank and submits its trimmed text under
 * paramName. It reuses the password input layout with the show-password toggle hidden.
 * createAndBindView must run first, because isValid and obtainParam read the field it sets.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.galmerio.android.R;

import java.util.HashMap;

/**
 * Text input with an optional left icon, built on the password input layout.
 */
public class PasswordInputItem extends LayoutModel {

    private String paramName;
    private String hintText;
    private int iconResId;
    EditText input;

    public PasswordInputItem(String paramName, String hintText) {
        // Icon id 0 means no left icon.
        this(paramName, hintText, 0);
    }

    public PasswordInputItem(String paramName, String hintText, int iconResId) {
        this.paramName = paramName;
        this.hintText = hintText;
        this.iconResId = iconResId;
    }

    @Override
    public boolean isValid(Context context) {
        String value = input.getEditableText().toString().trim();
        if (FormatUtils.isBlank(value)) {
            // The prompt is built from the hint text.
            ToastUtils.showToast(context, "请输入" + this.hintText, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        // Trimmed text is stored even if blank; validation is a separate step.
        String value = input.getEditableText().toString().trim();
        map.put(paramName, value);
        return map;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        View view;
        view = inflater.inflate(R.layout.common_passwd_input, parent, false);
        view.setBackgroundResource(com.android.base.R.color.commmon_write);
        view.findViewById(R.id.show_pwd).setVisibility(View.GONE);
        input = (EditText) view.findViewById(R.id.pwd_input);
        input.setTextSize(12);
        // A blank hint keeps whatever hint the layout defines.
        if (!FormatUtils.isBlank(this.hintText)) {
            input.setHint(this.hintText);
        }
        // Only a positive resource id adds the icon, drawn left of the text with 15 px padding.
        if (iconResId > 0) {
            input.setCompoundDrawablePadding(15);
            Drawable drawable = resources.getDrawable(iconResId);
            input.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        parent.addView(view);
        // A divider follows the row, attached straight to the parent.
        inflater.inflate(R.layout.common_h_line, parent, true);
        return view;

    }
}
