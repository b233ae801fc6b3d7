/*
 * Tappable row that opens a SelectDialog of name/value options built from two parallel arrays. The
 * chosen option replaces the default value both on screen and in the request. isValid passes when
 * there is either a selection or a non-blank default, and obtainParam prefers the selected
 * option's value over the default.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerio.android.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SelectItem extends TitledItem implements View.OnClickListener,
		SelectDialog.Listener<SelectOption> {

	private String value = null;
	private SelectOption[] options;
	private SelectOption selected = null;
	Activity activity;
	TextView infoView;
	private String dialogTitle = null;
	private boolean changed;

	public SelectItem(Activity activity, String title, String paramName,
			String defaultValue, String[] names, String[] values) {
		super(paramName, title);
		this.changed = false;
		this.value = defaultValue;
		this.activity = activity;
		// names and values must both be non-null and of equal length; otherwise construction
		// throws a RuntimeException.
		boolean fail = names == null || values == null || names.length < 0
				|| values.length < 0 || names.length != values.length;
		if (fail)
			throw new RuntimeException("  error ");
		options = new SelectOption[names.length];
		int i = 0;
		// i is incremented before values is read, hence i - 1. For names {"A","B"} and values
		// {"1","2"}, the options become (A,1) and (B,2).
		for (String name : names) {
			options[i++] = new SelectOption(name, values[i - 1]);
		}
	}

	@Override
	public View createAndBindView(Resources resources, LayoutInflater inflater,
			ViewGroup root, ViewOptions viewOptions) {
		View itemView = inflater.inflate(R.layout.common_tv_list, root, false);
		((TextView) itemView.findViewById(R.id.label_text)).setText(title);
		infoView = (TextView) itemView.findViewById(R.id.info_text);
		if (!FormatUtils.isBlank(value)) {
			infoView.setText(value.equals("1") ? "" : "");
		}
		itemView.setOnClickListener(this);
		root.addView(itemView);
		inflater.inflate(R.layout.common_h_line, root, true);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView
				.getLayoutParams();
		// Negative topMargin or bottomMargin values are clamped to 0.
		params.topMargin = topMargin < 0 ? 0 : topMargin;
		params.bottomMargin = bottomMargin < 0 ? 0 : bottomMargin;
		return itemView;
	}

	@Override
	public boolean isValid(Context context) {
		// Either a dialog selection or a non-blank default passes; the title is used as the toast
		// message.
		if (selected == null && FormatUtils.isBlank(value)) {
			ToastUtils.showToast(context, "" + title, Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> params) {
		// A selection takes precedence over the default value.
		if (selected != null) {
			params.put(paramKey, selected.value);
			return params;
		}
		if (!FormatUtils.isBlank(value))
			params.put(paramKey, value);
		return params;
	}

	@Override
	public void onClick(View v) {
		showDialog();
	}

	public void showDialog() {
		// Arrays.asList wraps the option array, so each dialog shows the same options in the same
		// order.
		List<SelectOption> list = Arrays.asList(options);
		SelectDialog<SelectOption> dialog = new SelectDialog<SelectOption>();
		dialog.setOptions(this, list);
		if (!FormatUtils.isBlank(dialogTitle))
			dialog.setTitle(dialogTitle);
		// Needs the Activity's fragment manager, so the item must hold a live Activity.
		dialog.show(activity.getFragmentManager(), "");
	}

	@Override
	public void onOptionSelected(SelectOption option) {
		// Shows the chosen name and stores the option for obtainParam; the default value is kept
		// but is no longer sent.
		infoView.setText(option.getName());
		selected = option;
	}
}
