/*
 * A display-only form row that shows a fixed failure label above a reason text. Because it always
 * validates and returns the parameter map unchanged, it never affects form submission.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

import java.util.HashMap;

public class AuditFailedItem extends LayoutModel {

    /**
     * 原因
     */
    private String reason;

    public AuditFailedItem(String reason) {
        this.reason = reason;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions options) {
        // With attachToRoot set to true, inflate returns the container, not the new layout, so the
        // lookups below search the whole container and return the first matching ids in it.
        View v = inflater.inflate(R.layout.being_audited, container, true);

        CommonTextView text = (CommonTextView) v.findViewById(R.id.text_being_audited);
        text.setText("审核失败：");

        CommonTextView content = (CommonTextView) v.findViewById(R.id.text_return_audited);
        content.setText(reason);

        return v;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        return map;
    }
}
