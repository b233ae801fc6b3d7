/*
 * Describes a configurable text field. Chainable setters set validation, initial text and divider
 * before createAndBindView inflates edit_orderinfo, applies them and adds the view. isValid
 * rejects empty text and, when needValidate is on, passes the text to an SmsValidator. obtainParam
 * stores the raw text under key. editText is assigned only in createAndBindView, so isValid and
 * obtainParam need that call first.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.galmerio.android.R;

import java.util.HashMap;

public class InputItem extends LayoutModel {

    private String key;
    private String hint;
    private String text;
    private EditText editText;
    /**
     * When true, it both switches the field to phone input and routes isValid through
     * SmsValidator.
     */
    private boolean needValidate = false;
    /**
     * Passed to setTextSize(float), which reads the value as scaled pixels, so the text is 12sp.
     */
    private int textSize = 12;
    private boolean focusable = true;
    private boolean showDivider = false;
    private boolean singleLine = false;

    SmsValidator validator;

    public InputItem(String key, String hint){
        this.key = key;
        this.hint = hint;
    }

    /**
     * The setters return this so they chain, as in new InputItem(k,
     * h).setValidate(true).setDivider(true).
     */
    public InputItem setValidate(boolean needValidate){
        this.needValidate = needValidate;
        return this;
    }

    public InputItem setText(String str){
        this.text = str;
        return this;
    }

    public InputItem setDivider(boolean show){
        this.showDivider = show;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        View view = inflater.inflate(R.layout.edit_orderinfo, parent, false);
        editText = (EditText) view.findViewById(R.id.edit_info);
        // Blank hint or text are skipped, which leaves the layout's own values in place.
        if (!FormatUtils.isBlank(hint)) {
            editText.setHint(hint);
        }
        if (!FormatUtils.isBlank(text)){
            editText.setText(text);
        }

        editText.setFocusable(focusable);
        editText.setTextSize(textSize);
        editText.setSingleLine(singleLine);

        if (focusable && !singleLine){
            editText.setMinHeight(100);
        }else {
            editText.setMinHeight(100);
        }
        if (needValidate) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        // The same offset is used on the left and right, and bottom padding is forced to 0.
        int leftRightPadding = res.getDimensionPixelOffset(R.dimen.setting_address_input_left_right);
        int topPadding = res.getDimensionPixelOffset(R.dimen.setting_address_input_top);
        editText.setPadding(leftRightPadding, topPadding, leftRightPadding, 0);
        parent.addView(view);
        if (showDivider){
            // With attachToRoot true, inflate adds the line to parent after the field and returns
            // parent itself, not the line.
            View dv = inflater.inflate(R.layout.common_h_line, parent, true);
        }
        return view;
    }

    @Override
    public boolean isValid(Context context) {
        // Not trimmed, so a value of only spaces passes this emptiness check and is sent as is.
        String text = editText.getEditableText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(context, "", Toast.LENGTH_LONG);
            return false;
        }
        if (needValidate) {
            // The validator is created lazily on the first check that needs it, then reused.
            if (validator == null) {
                validator = new SmsValidator();
            }
            return validator.validate(context, null, new String[]{text});
        } else {
            return true;
        }
    }


    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> holder) {
        String text = editText.getEditableText().toString();
        holder.put(key, text);
        return holder;
    }
}
