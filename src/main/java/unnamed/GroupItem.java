/*
 * Container form item that groups child models. By default every child must pass validation, which
 * is delegated to ContainerModel. setWarning can switch to a rule where any one passing child is
 * enough, with its own toast message.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galmerio.android.R;

import java.util.HashMap;
import java.util.List;

public class GroupItem extends ContainerModel {

	private boolean requireAll = true;
	private String warning;

	public GroupItem() {
		super(null, null);
	}

	public GroupItem(List<? extends LayoutModel> itemList) {
		super(null, itemList);
	}

	public GroupItem setWarning(String message, boolean requireAll) {
		this.warning = message;
		this.requireAll = requireAll;
		return this;
	}

	@Override
	public View createAndBindView(Resources resources, LayoutInflater inflater,
			ViewGroup root, ViewOptions viewOptions) {
		// Falls back to the compound_image layout when no container layout was set, which is
		// marked by a negative id.
		if (mContainerViewId < 0)
			mContainerViewId = R.layout.compound_image;
		return super.createAndBindView(resources, inflater, root, viewOptions);
	}

	@Override
	public boolean isValid(Context context) {
		// Children are checked in order and the loop stops at the first valid one, so later
		// children are not validated. Earlier failing children may still show their own toasts.
		if (!requireAll) {
			// one valid item is enough
			for (LayoutModel item : mModelList) {
				if (item.isValid(context))
					return true;
			}
			ToastUtils.showToast(context, warning, Toast.LENGTH_LONG);
			return false;
		}
		return super.isValid(context);
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> params) {
		return super.obtainParam(params);
	}
}
