/*
 * Phone-number field that also acts as the number source for CaptchaView. createAndBindView
 * inflates the input, sets the optional left icon, the hint (falling back to the mobile_hint
 * string) and any preset text. It also stores the EditText that getPhone, isValid and obtainParam
 * later read. Validation goes to an SmsValidator created on first use, and obtainParam writes the
 * trimmed number under paramKey, which defaults to "phone".
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.base.R;
import com.galmerio.android.captcha.CaptchaView;

import java.util.HashMap;

public class PhoneInputItem extends LayoutModel implements
		View.OnAttachStateChangeListener, CaptchaView.CaptchaPhoneSource {

	String hint = null;
	String text = null;
	protected EditText input;
	/**
	 * Default key; the two-string and three-string constructors replace it.
	 */
	String paramKey = "phone";
	SmsValidator validator;
	/**
	 * Left drawable id; a value of 0 or less means no icon.
	 */
	int iconRes;

	public PhoneInputItem() {
		super();
		this.hint = null;
	}

	public PhoneInputItem(String hint) {
		super();
		this.hint = hint;
	}

	public PhoneInputItem(String hint, int iconRes) {
		super();
		this.hint = hint;
		this.iconRes = iconRes;
	}

	/**
	 * The key comes first, then the hint; a (String, int) call picks the icon constructor instead.
	 */
	public PhoneInputItem(String keyName, String hint) {
		super();
		this.hint = hint;
		this.paramKey = keyName;
	}

	public PhoneInputItem(String paramName, String hint, String text) {
		super();
		this.hint = hint;
		this.text = text;
		this.paramKey = paramName;
	}

	public PhoneInputItem setIconRes(int iconRes) {
		this.iconRes = iconRes;
		return this;
	}

	@Override
	public boolean isValid(Context context) {
		// The validator is created lazily and reused by later checks.
		if (validator == null)
			validator = new SmsValidator();
		return validator.validate(context, null, new String[] { getPhone() });
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> params) {
		params.put(paramKey, getPhone());
		return params;
	}

	@Override
	public View createAndBindView(Resources resources, LayoutInflater inflater,
			ViewGroup root, ViewOptions viewOptions) {
		input = (EditText) inflater.inflate(R.layout.common_input, root, false);
		if (iconRes > 0)
			input.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		input.setCompoundDrawablePadding(resources
				.getDimensionPixelSize(com.galmerio.android.R.dimen.common_tv_left_magin));
		ViewIdUtils.setViewId(input);
		input.setHint(FormatUtils.isBlank(hint) ? input.getResources()
				.getString(com.galmerio.android.R.string.mobile_hint) : hint);
		if (!FormatUtils.isBlank(text))
			input.setText(text);
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		root.addView(input);
		return input;
	}

	@Override
	public String getPhone() {
		// The number is trimmed, so surrounding spaces reach neither the validator nor the
		// request. Calling this before createAndBindView throws, because input is still null.
		return input.getEditableText().toString().trim();
	}

	@Override
	public void onViewAttachedToWindow(View v) {
	}

	@Override
	public void onViewDetachedFromWindow(View v) {

	}

}
