/*
 * Shows a titled on/off switch with an optional grey subtitle; the item never blocks submission
 * and sends "1" or "0" under paramName. The start state comes from checkedValue, which is read
 * only when the view is built. obtainParam reads the switch, so createAndBindView must have run
 * first.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.galmerio.android.R;

import java.util.HashMap;

/**
 * Labelled switch; submits "1" when checked and "0" otherwise.
 */
public class SwitchItem2 extends LayoutModel {

    private String paramName;
    private String title;
    private String subtitle;
    /**
     * 0 by default, so the switch starts unchecked.
     */
    private int checkedValue = 0;
    Switch toggle;

    public SwitchItem2(String paramName, String title) {
        this.paramName = paramName;
        this.title = title;
    }

    public SwitchItem2 setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * A non-zero value makes the switch start checked.
     *
     * @param checkedValue
     * @return
     */
    public SwitchItem2 setCheckedValue(int checkedValue) {
        this.checkedValue = checkedValue;
        return this;
    }

    @Override
    public boolean isValid(Context context) {
        // Either state is acceptable, so this item never blocks the form.
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        boolean isChecked = toggle.isChecked();
        map.put(paramName, isChecked ? "1" : "0");
        return map;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        View view;
        view = inflater.inflate(R.layout.one_key_load_unload, parent, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.label_text);
        // A blank title keeps the layout's own label text.
        if (!FormatUtils.isBlank(this.title)) {
            tvTitle.setText(this.title);
        }
        tvTitle.setTextSize(12);
        TextView tvTitle2 = (TextView) view.findViewById(R.id.label_text2);
        // A blank subtitle hides its view; otherwise it is shown in #aeaeae.
        if (FormatUtils.isBlank(this.subtitle)) {
            tvTitle2.setVisibility(View.GONE);
        } else {
            tvTitle2.setVisibility(View.VISIBLE);
            tvTitle2.setText(this.subtitle);
            tvTitle2.setTextColor(Color.parseColor("#aeaeae"));
        }
        toggle = (Switch) view.findViewById(R.id.iv_switch);
        // Calling setCheckedValue after the view is built has no effect on the switch.
        toggle.setChecked(checkedValue != 0 ? true : false);

        parent.addView(view);
        return view;
    }
}
