/*
 * Single text-field form item. createAndBindView inflates the EditText and configures it from the
 * chained setters, and isValid and obtainParam then read that stored field, so both need the view
 * to exist. Empty input is rejected with the hint as the toast. Numeric input is also checked by
 * an SmsValidator that is created on first use.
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

public class EditTextItem extends LayoutModel {

	private String paramName;
	private String hint;
	private String text;
	private EditText input;
	/**
	 * When true, the field uses the phone input type and validation goes through SmsValidator.
	 */
	private boolean numeric = false;
	private int textSize = 12;
	private boolean showDivider = true;
	private boolean singleLine = true;
	/**
	 * Horizontal padding in raw pixels, applied to both the left and right sides.
	 */
	private int padding = 43;
	SmsValidator validator;

	public EditTextItem(String paramName, String hint) {
		super();
		this.paramName = paramName;
		this.hint = hint;
	}

	public EditTextItem(String paramName, String text, String hint) {
		super();
		this.paramName = paramName;
		this.text = text;
		this.hint = hint;
	}

	public EditTextItem setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
		return this;
	}

	public EditTextItem setDivider(boolean showDivider) {
		this.showDivider = showDivider;
		return this;
	}

	public EditTextItem setNumeric(boolean numeric) {
		this.numeric = numeric;
		return this;
	}

	public EditTextItem setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	@Override
	public View createAndBindView(Resources resources, LayoutInflater inflater,
			ViewGroup root, ViewOptions viewOptions) {
		input = (EditText) inflater.inflate(R.layout.common_edit, root, false);
		if (!FormatUtils.isBlank(hint))
			input.setHint(hint);
		if (!FormatUtils.isBlank(text))
			input.setText(text);
		if (numeric)
			input.setInputType(InputType.TYPE_CLASS_PHONE);
		input.setTextSize(textSize);
		input.setSingleLine(singleLine);
		// Multi-line fields are capped at three visible lines.
		if (!singleLine)
			input.setMaxLines(3);

		input.setPadding(padding, 0, padding, 0);
		// The divider is added to root before the field, so it sits above it.
		if (showDivider)
			inflater.inflate(R.layout.common_h_line, root, true);
		root.addView(input);
		return input;
	}

	@Override
	public boolean isValid(Context context) {
		String message = input.getText().toString().trim();
		if (TextUtils.isEmpty(message)) {
			// The hint doubles as the message for an empty field.
			ToastUtils.showToast(context, "" + hint, Toast.LENGTH_LONG);
			return false;
		} else if (numeric) {
			// The validator is created lazily and reused by later checks.
			if (validator == null)
				validator = new SmsValidator();
			return validator.validate(context, null, new String[] { message });
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> params) {
		String msg = input.getText().toString().trim();
		// Blank input leaves the map untouched instead of sending an empty value.
		if (!FormatUtils.isBlank(msg)) {
			params.put(paramName, msg);
		}
		return params;
	}

	public String getText() {
		return input.getText().toString().trim();
	}
}
