/*
 * Form row around an EditText inside the edit_orderinfo layout. isValid and obtainParam read the
 * stored field, so createAndBindView must run first. The second constructor builds a row with
 * preset text, optional focus and an optional divider, and it sets no parameter name.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.galmerio.android.R;

import java.util.HashMap;

public class OrderInfoItem extends LayoutModel {

	private String paramName;
	private String hint;
	private String text;
	private EditText input;
	private int textSize = 12;
	private boolean focusable = true;
	private boolean required = true;
	private boolean showDivider = false;
	private boolean singleLine = false;

	public OrderInfoItem(String paramName, String hint) {
		super();
		this.paramName = paramName;
		this.hint = hint;
	}

	public OrderInfoItem(String text, boolean focusable, boolean showDivider) {
		super();
		this.text = text;
		this.focusable = focusable;
		this.showDivider = showDivider;
	}

	@Override
	public View createAndBindView(Resources resources, LayoutInflater inflater,
			ViewGroup root, ViewOptions viewOptions) {
		View view = inflater.inflate(R.layout.edit_orderinfo, root, false);
		input = (EditText) view.findViewById(R.id.edit_info);
		if (!FormatUtils.isBlank(hint))
			input.setHint(hint);
		if (!FormatUtils.isBlank(text))
			input.setText(text);
		input.setFocusable(focusable);
		input.setTextSize(textSize);
		input.setSingleLine(singleLine);
		// The left padding of 43 is scaled to the screen through DisplayUtils, whereas
		// EditTextItem uses a raw 43 px.
		int padding = DisplayUtils.scaleToScreen(root.getContext(), 43);
		input.setPadding(padding, 0, 0, 0);
		// The divider is added to root before the row, so it sits above it.
		if (showDivider)
			inflater.inflate(R.layout.common_h_line, root, true);
		root.addView(view);
		return view;
	}

	@Override
	public boolean isValid(Context context) {
		if (!required)
			return true;
		// The check does not trim, so a field containing only spaces passes.
		if (TextUtils.isEmpty(input.getEditableText().toString())) {
			ToastUtils.showToast(context, "", Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> params) {
		// Rows that are not required add nothing; required rows put the raw, untrimmed text under
		// paramName.
		if (!required)
			return params;
		String name = input.getEditableText().toString();
		params.put(paramName, name);
		return params;
	}
}
