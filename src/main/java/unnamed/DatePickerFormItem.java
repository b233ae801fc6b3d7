/*
 * Provides a form row that shows a label and a date value, opens a time picker on tap and writes
 * the chosen text back into the row. createAndBindView must run before isValid or obtainParam,
 * because it creates valueView, which both of them read. obtainParam converts the shown text to
 * milliseconds and stores it under key.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerio.android.R;

import java.util.Calendar;
import java.util.HashMap;

public class DatePickerFormItem extends LayoutModel implements View.OnClickListener {

    protected Activity activity;
    protected String defaultValue = null;
    protected String label;
    protected TextView valueView;
    String key;
    private String hint;

    private boolean showDivider = false;

    public DatePickerFormItem(String key, Activity activity, String label, String defaultValue) {
        this.label = label;
        this.activity=activity;
        this.defaultValue = defaultValue;
        this.key = key;
    }


    /**
     * Unlike the four-argument constructor, this one starts with no default value, and it also
     * sets the hint and whether a divider is added.
     */
    public DatePickerFormItem(String key, Activity activity, String label, String hint, boolean isShowBottomLine) {
        this(key, activity, label, null);
        this.showDivider = isShowBottomLine;
        this.hint = hint;
    }


    /**
     * Passed to TimeSelectorDialog.setSelectType each time the picker opens; setPickerMode changes
     * it for later openings and returns this for chaining.
     */
    private int pickerMode = 2;


    public DatePickerFormItem setPickerMode(int mode) {
        this.pickerMode = mode;
        return this;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.DONUT)
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        final View view = inflater.inflate(R.layout.common_tv_list, parent, false);
        TextView label = (TextView) view.findViewById(R.id.label_text);
        label.setText(this.label);
        label.setTextSize(12);
        valueView = (TextView) view.findViewById(R.id.info_text);
        if (!FormatUtils.isBlank(hint)) valueView.setHint(hint);
        if (!FormatUtils.isBlank(defaultValue)) {
            // Only the part before the first space is shown, so a value with a time after a space
            // displays its date part alone.
            valueView.setText(defaultValue.split(" ")[0]);
        }
        valueView.setTextSize(12);
        // The item stores itself on its row under view_tag1, so code holding only the view can get
        // back to this model.
        view.setTag(R.id.view_tag1, this);
        ViewIdUtils.setViewId(view);

        // When a divider is requested, the line layout is attached to parent before the row itself
        // is added.
        if (showDivider) {
            inflater.inflate(R.layout.common_h_line, parent, true);
        }
        parent.addView(view);
        view.setOnClickListener(this);
        // The parent container is returned, not the row.
        return parent;
    }

    @Override
    public void onClick(View v) {
        showPicker();
    }

    private void showPicker() {
        // The dialog opens on the time its static fields hold, which its callers set: now.
        Calendar now = Calendar.getInstance();
        TimeSelectorDialog.year = now.get(Calendar.YEAR);
        TimeSelectorDialog.month = now.get(Calendar.MONTH);
        TimeSelectorDialog.day = now.get(Calendar.DAY_OF_MONTH);
        TimeSelectorDialog.hour = now.get(Calendar.HOUR_OF_DAY);
        TimeSelectorDialog.minute = now.get(Calendar.MINUTE);
        final TimeSelectorDialog dialog = new TimeSelectorDialog(activity);
        dialog.setTitle("选择时间:");
        dialog.setSelectType(pickerMode);
        dialog.setEmptyButtonVisible(false);
        dialog.setStartYear(2018);
        dialog.setOnTimeSelectListener(new OnTimeSelectListener(){

            @Override
            public void onTimeSelected(String date ,int year, int month, int dayOfMonth, int hour, int minute, int selectType) {
                // The picked date string replaces the text. A cleared selection (the one-argument
                // call) is ignored.
                valueView.setText(date);
            }

            @Override
            public void onTimeSelected(String date) {

            }
        });
        dialog.show();
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // Whatever text the row shows, picked or default, is parsed; with nothing picked and no
        // default, the empty string goes to DateUtil.parseDateToMillis.
        final long longValue = DateUtil.parseDateToMillis(valueView.getText().toString().trim());
        params.put(key, String.valueOf(longValue));
        return params;
    }

    @Override
    public boolean isValid(Context context) {
        // Blank means neither a default nor a picked date is shown, so the user gets a toast and
        // validation fails.
        if (FormatUtils.isBlank(valueView.getText().toString())) {
            ToastUtils.showToast(context, "请选择日期", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
}
