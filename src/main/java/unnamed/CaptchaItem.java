/*
 * Builds a two-part form block: a phone input, then a numeric code input with a CaptchaView that
 * reads its number from the phone item. createAndBindView must run before isValid or obtainParam,
 * because both look up the code field inside panel. Validation checks the phone first and then
 * rejects a blank code with a toast. obtainParam writes the trimmed code under "vertifyCode", and
 * also writes the phone value when mergeParams is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.galmerio.android.R;
import com.galmerio.android.captcha.CaptchaType;
import com.galmerio.android.captcha.CaptchaView;

import java.util.HashMap;

public class CaptchaItem extends LayoutModel {

	/**
	 * Inflated code panel; it stays null until createAndBindView runs.
	 */
	protected View panel;
	PhoneInputItem phoneItem;
	/**
	 * When true, obtainParam also adds the phone item's parameter to the same map.
	 */
	boolean mergeParams = false;
	CaptchaType captchaType;

	public CaptchaItem(CaptchaType type, String paramName, String hint,
			String text, boolean mergeParams) {
		this.captchaType = type;
		this.mergeParams = mergeParams;
		phoneItem = new PhoneInputItem(paramName, hint, text)
				.setIconRes(R.drawable.ic_login_phone);
	}

	public CaptchaItem(CaptchaType type, String paramName, String hint,
			boolean mergeParams) {
		this.captchaType = type;
		this.mergeParams = mergeParams;
		phoneItem = new PhoneInputItem(paramName, hint).setIconRes(
				R.drawable.ic_login_phone);
	}

	public CaptchaItem(CaptchaType type, String hint, boolean mergeParams) {
		this.captchaType = type;
		this.mergeParams = mergeParams;
		phoneItem = new PhoneInputItem(hint, R.drawable.ic_login_phone);
	}

	@Override
	public View createAndBindView(Resources resources, LayoutInflater inflater,
			ViewGroup root, ViewOptions viewOptions) {
		// The phone input is added to root first, with null options, so it sits above the code
		// row; the dividers are inflated straight into root around the panel.
		phoneItem.createAndBindView(resources, inflater, root, null);
		inflater.inflate(R.layout.common_h_line, root, true);
		panel = inflater.inflate(R.layout.captcha_view_panel, root, false);
		EditText input = (EditText) panel
				.findViewById(com.android.base.R.id.input);
		input.setHint(root.getResources().getString(R.string.captcha_hint));
		// Caps the code at 6 characters; the filter cuts off any longer paste.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_login_code,
				0, 0, 0);
		input.setCompoundDrawablePadding(resources
				.getDimensionPixelSize(R.dimen.common_tv_left_magin));
		CaptchaView captchaView = ((CaptchaView) panel.findViewById(R.id.tv_send));
		// The send button takes the phone number from phoneItem, together with the given captcha
		// type.
		captchaView.setInputSource(phoneItem, captchaType);
		root.addView(panel);
		inflater.inflate(R.layout.common_h_line, root, true);
		// Returns root rather than the panel, because several views were added to it.
		return root;
	}

	@Override
	public boolean isValid(Context context) {
		// The phone is checked first, so a bad number stops validation before the code field is
		// read.
		if (!phoneItem.isValid(context))
			return false;
		EditText input = (EditText) panel
				.findViewById(com.android.base.R.id.input);
		boolean fail = FormatUtils.isBlank(input.getEditableText().toString());
		if (fail) {
			ToastUtils.showToast(context,
					panel.getResources()
							.getString(R.string.warn_captcha_null),
					Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> params) {
		// The phone value is merged only on request; otherwise the caller gets just the code.
		if (mergeParams)
			phoneItem.obtainParam(params);
		EditText input = (EditText) panel
				.findViewById(com.android.base.R.id.input);
		params.put("vertifyCode", input.getEditableText().toString().trim());
		return params;
	}
}
