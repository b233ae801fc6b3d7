/*
 * A numeric text field item: createAndBindView inflates and configures an EditText and keeps it in
 * a field, isValid checks its trimmed text, and obtainParam writes that text under paramKey. Both
 * isValid and obtainParam read the stored field, so they must only run after the view has been
 * bound.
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

import java.text.ParseException;
import java.util.HashMap;

public class EditTextItem3 extends LayoutModel {

    private String paramKey;
    private String hint;
    private String initialValue;
    private int textSize = 12;
    private boolean showDivider = true;
    private int padding = 43;
    private boolean singleLine = true;

    private EditText editText;

    public EditTextItem3(String paramKey, String initialValue, String hint) {
        super();
        this.paramKey = paramKey;
        this.initialValue = initialValue;
        this.hint = hint;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater,
                                  ViewGroup container, ViewOptions options) {
        EditText view = (EditText) inflater.inflate(R.layout.common_edit,
                container, false);
        this.editText = view;
        if (!FormatUtils.isBlank(hint)) {
            view.setHint(hint);
        }
        if (!FormatUtils.isBlank(initialValue)) {
            view.setText(initialValue);
        }
        // The input type is always numbers, whatever the hint or initial value.
        view.setInputType(InputType.TYPE_CLASS_NUMBER);
        view.setTextSize(textSize);
        view.setSingleLine(singleLine);
        // Multi-line mode is capped at three lines; with the default singleLine true this branch
        // is skipped.
        if (!singleLine) {
            view.setMaxLines(3);
        }
        view.setPadding(padding, 0, padding, 0);

        // The divider is attached to container here, before the field itself is added below, so it
        // ends up above the field.
        if (showDivider) {
            inflater.inflate(R.layout.common_h_line, container, true);
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isValid(Context ctx) {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            ToastUtils.showToast(ctx, "请输入" + hint, Toast.LENGTH_LONG);
            return false;
        }
        // The validator is created lazily on the first check and reused afterwards.
        if (validator == null) {
            validator = new ValidatorUtils();
        }
        try {
            String errorMsg = validator.validate(content);
            if (!FormatUtils.isBlank(errorMsg)) {
                ToastUtils.showToast(ctx, errorMsg, Toast.LENGTH_LONG);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        String content = editText.getText().toString().trim();
        // A blank value leaves params unchanged rather than adding an empty entry.
        if (!FormatUtils.isBlank(content)) {
            params.put(paramKey, content);
        }
        return params;
    }

    ValidatorUtils validator;
}
