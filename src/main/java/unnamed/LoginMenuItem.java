/*
 * Text row that defaults to the "立即登录" label and opens LoginFragment. A non-blank customTitle
 * replaces the label and restyles the row's text view after the base class builds it.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerio.android.R;

public class LoginMenuItem extends TextItem {

    public String customTitle;
    public int rightIconRes = 0;

    public LoginMenuItem() {
        super("立即登录",LoginFragment.class);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        // The label is swapped before super.createAndBindView runs, and the restyling below runs
        // after it, because the restyling needs the inflated common_tv view.
        if (!FormatUtils.isBlank(customTitle))
            text = customTitle;
        setMarginTop(10);
        View view = super.createAndBindView(resources, inflater, parent, holder);
        if (!FormatUtils.isBlank(customTitle)) {
            TextView textView = (TextView) view.findViewById(R.id.common_tv);
            // rightIconRes 0 means no right icon; any other value is drawn at the end with 10 px
            // padding.
            if (rightIconRes != 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(rightIconRes), null);
                textView.setCompoundDrawablePadding(10);
            }
            // Background and padding are cleared and size 14 and the common_write color applied,
            // only in the custom-title form.
            textView.setBackgroundDrawable(null);
            textView.setPadding(0, 0, 0, 0);
            textView.setTextSize(14.0F);
            textView.setTextColor(resources.getColor(com.android.base.R.color.commmon_write));
        }
        return view;
    }
}
