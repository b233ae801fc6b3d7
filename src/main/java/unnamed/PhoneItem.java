/*
 * Renders a read-only row with a label and a value, hides the row's arrow icon, and adds a divider
 * after it. It sets no click listener and always reports itself valid. Its obtainParam adds
 * nothing, so its value is never part of the submitted parameters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerio.android.R;

import java.util.HashMap;

public class PhoneItem extends LayoutModel  {

    protected String label;
    protected String value = null;

    String key;

    protected Activity activity;
    public PhoneItem(String key, Activity activity, String label, String value) {
        this.activity = activity;
        this.label = label;
        this.value = value;
        this.key = key;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions parentOptions) {
        View item = inflater.inflate(R.layout.common_tv_list, parent, false);

        TextView tvLabel = (TextView) item.findViewById(R.id.label_text);
        tvLabel.setText(label);

        // A null or blank value leaves the info text as the layout provides it; otherwise a
        // trailing space is added to the shown value.
        if (value != null && !FormatUtils.isBlank(value)) {
            TextView tvInfo = (TextView) item.findViewById(R.id.info_text);
            tvInfo.setText(value + " ");
        }

        ImageView icon = (ImageView) item.findViewById(R.id.enter);
        icon.setVisibility(View.GONE);

        item.setTag(R.id.view_tag1, this);
        ViewIdUtils.setViewId(item);

        parent.addView(item);
        inflater.inflate(R.layout.common_h_line, parent, true);

        // Returns the parent, which now holds the row and its divider.
        return parent;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        return param;
    }
}
