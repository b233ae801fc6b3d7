/*
 * A layout item that shows an audit status panel. It fills in the audit message when the type's
 * code is positive and the return reason when that is not blank. It always passes validation and
 * adds no request parameters.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.personal_data.RzztType;

import java.util.HashMap;

public class AuditStatusItem extends LayoutModel {

    private RzztType auditType;
    private String returnReason;

    public AuditStatusItem(RzztType auditType, String returnReason 	) {
        super();
        this.auditType = auditType;
        this.returnReason = returnReason;
    }

	@Override
	public boolean isValid(Context ctx) {
		return true;
	}
	
	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater,
                                  ViewGroup container, ViewOptions options) {
		// With attachToRoot true, the layout is added to container and inflate returns container
		// itself, so the lookups below search the whole container and the caller receives the
		// container.
		View panel = inflater.inflate(R.layout.being_audited, container, true);
		
		if(auditType != null && auditType.getCode() > 0){
			CommonTextView text = (CommonTextView) panel.findViewById(R.id.text_being_audited);
			text.setText(auditType.getMessage());
		}
		
		if (!FormatUtils.isBlank(returnReason)) {
			CommonTextView text=(CommonTextView) panel.findViewById(R.id.text_return_audited);
			text.setText(returnReason);
		}
		return panel;
	}
	
	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> params) {
		return params;
    }

}
