/*
 * A form row that shows a title and a chosen value, and lets the user change that value by tapping
 * the row to open another screen. createAndBindView takes an ActivityLauncher from the ViewOptions
 * extra, builds the row and registers this item as its click listener. onClick starts
 * targetActivity through that launcher with request code 123. onActivityResult then reads an int
 * "id" and a string "name" from the returned "data" bundle, such as the bundle StoreTypeFragment
 * builds. createAndBindView must run before isValid or onActivityResult, because both read
 * valueView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;

import java.util.HashMap;

/**
 * 点击后打开页面进行选择，并接收返回的结果
 */

public class ActivityPickItem extends LayoutModel implements View.OnClickListener {

    /**
     * Set only from the ViewOptions extra; while it is null, a tap builds the intent but launches
     * nothing.
     */
    ActivityLauncher formPage;
    String title;
    TextView valueView;
    private String paramKey;
    /**
     * When null, taps on the row are ignored entirely.
     */
    Class<? extends BaseFragment> targetActivity;
    /**
     * 是否加顶部分割线
     */
    private boolean topLine = false;
    /**
     * 设置已经选择的id
     */
    private int selectedId = 0;
    /**
     * When positive, passed to the target screen as int "id"; zero or below sends no bundle at
     * all.
     */
    private int extraId = 0;
    /**
     * Despite the name, this is set as the TextView's text, not its hint, so a preset value counts
     * as filled in isValid.
     */
    private String hint;

    public ActivityPickItem(String paramKey, String title) {
        this.paramKey = paramKey;
        this.title = title;
    }

    public ActivityPickItem setTargetActivity(Class<? extends BaseFragment> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    public ActivityPickItem setExtraId(int id) {
        this.extraId = id;
        return this;
    }

    /**
     * Preselects a value: for example, setSelected(5, "A") makes the row show "A", lets isValid
     * pass and makes obtainParam emit "5".
     */
    public ActivityPickItem setSelected(int id, String value) {
        this.selectedId = id;
        this.hint = value;
        return this;
    }

    public ActivityPickItem setTopLine(boolean topLine) {
        this.topLine = topLine;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions options) {
        // The extra is cast unconditionally, so any other extra type throws ClassCastException
        // here.
        if (options != null && options.getExtra() != null) {
            formPage = (ActivityLauncher) options.getExtra();
        }
        // Inflated without attaching so that the optional top divider can be added to the
        // container first.
        View view = inflater.inflate(R.layout.common_layout_tv_h, container, false);

        TextView name = (TextView) view.findViewById(R.id.name_text);
        name.setText(title);
        // 重置控件样式
        name.setTextSize(12);
        name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        valueView = (TextView) view.findViewById(R.id.number_text);
        if (!FormatUtils.isBlank(hint)) {
            valueView.setText(hint);
        }

        // The container's add order fixes the visual order: top divider, then the row, then the
        // bottom divider, which is always added.
        if (topLine) {
            inflater.inflate(R.layout.common_h_line, container, true);
        }

        container.addView(view);
        inflater.inflate(R.layout.common_h_line, container, true);

        view.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean isValid(Context context) {
        String value = valueView.getText().toString().trim();
        // Passes if either a positive id exists or the shown text is non-blank, so a preset text
        // with id 0 still passes.
        if (selectedId <= 0 && FormatUtils.isBlank(value)) {
            ToastUtils.showToast(context, "请选择分类", Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        // An id of 0 or below leaves the map untouched, so no key is sent for an unpicked row.
        if (selectedId > 0) {
            map.put(paramKey, String.valueOf(selectedId));
        }
        return map;
    }

    @Override
    public void onClick(View v) {
        if (targetActivity == null) {
            return;
        }
        Bundle data = null;
        if (extraId > 0) {
            data = new Bundle();
            data.putInt("id", extraId);
        }
        // The click view's context is cast to Activity, so the row must live inside an Activity
        // context.
        Intent intent = BaseFragmentActivity.createIntent((Activity) v.getContext(), targetActivity, data);
        if (formPage != null) {
            // 123 is the request code that onActivityResult checks to recognise its own result.
            formPage.startActivityForResult(this, intent, 123);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // Returning false lets other items claim results that are not theirs.
        if (resultCode != Activity.RESULT_OK || requestCode != 123) {
            return false;
        }

        if (data != null) {

            Bundle dataBundle = data.getBundleExtra("data");
            // A missing "id" becomes 0, which obtainParam then omits, although the name is still
            // shown.
            selectedId = dataBundle.getInt("id", 0);
            String name = dataBundle.getString("name");
            valueView.setText(name);
        }

        return true;
    }
}
