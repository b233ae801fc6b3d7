/*
 * A list row for one store that Gson fills with an id and a name, shown with a checkbox, a name
 * label and an enter icon. createViewHolder supplies a StoreViewHolder, whose findViewById caches
 * those views and sizes the icon. bindView reads that holder from the view's view_tag_viewholder
 * tag and fills it from this item. Tapping the icon opens StoreDetailFragment for storeId, and the
 * checked state is stored on the item so that reused rows show the right state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreItem extends ListItem implements View.OnClickListener {

	@Expose
	@SerializedName(value = "id")
	private long storeId;
	
	@Expose
	@SerializedName(value = "storeName")
	private String storeName;

	/**
	 * This listener is reattached to the checkbox on each bind; if it is null, the checkbox gets
	 * no listener.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener;

	/**
	 * Written to the checkbox on every bind, so a reused row shows this item's state rather than
	 * the previous item's.
	 */
	boolean checked = false;

	public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}

	public StoreItem() {
		super(ModeType.STORE);
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.item_shopcat_store, parent, false);
	}

	@Override
	public ViewHolder createViewHolder() {
		return new StoreViewHolder();
	}
	
	@Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		// The holder must already be stored under view_tag_viewholder, or the calls below fail on
		// null.
		StoreViewHolder holder = (StoreViewHolder) view.getTag(R.id.view_tag_viewholder);
		holder.nameView.setText(storeName);
		holder.enterView.setOnClickListener(this);
		// The checkbox carries this item under both view_tag and view_tag2, so a listener given
		// only the CompoundButton can find the item.
		holder.checkBox.setTag(R.id.view_tag, this);
		// The listener is cleared before setChecked so that restoring the state on a reused row
		// does not fire it as if the user had toggled it.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(checked);
		holder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
		holder.checkBox.setTag(R.id.view_tag2, this);
		// The row root is also tagged with this item.
		view.setTag(R.id.view_tag, this);
	}

	@Override
	public void onClick(View v) {
		// Registered only on the enter icon, so tapping the rest of the row does not open the
		// store detail.
		BaseFragmentActivity.startFragment(v.getContext(), StoreDetailFragment.class, StoreDetailFragment.newInstance(storeId));
	}

	public long getStoreId() {
		return storeId;
	}

	public void setStoreId(long storeId) {
		this.storeId = storeId;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	
	public static class StoreViewHolder extends ViewHolder {

		private CheckBox checkBox;
		
		private CommonTextView nameView;

		private CommonImageView enterView;
		
		/**
		 * Uses the same clear, set and reattach order as bindView to change the check state
		 * without firing the listener.
		 */
		public void bindCheckState(CompoundButton.OnCheckedChangeListener listener, boolean checked) {
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(checked);
			checkBox.setOnCheckedChangeListener(listener);
		}

		@Override
		public void findViewById(View parentView) {
			checkBox = (CheckBox) parentView.findViewById(R.id.store_checkbox);
			
			nameView = (CommonTextView) parentView.findViewById(R.id.store_name);

			enterView = (CommonImageView) parentView.findViewById(R.id.enter);

			// The icon's parent must be a LinearLayout for this cast to succeed. The icon is
			// resized to 25 by 43 design units through DisplayUtils.scaleToScreen by changing its
			// existing layout params in place.
			LinearLayout.LayoutParams enterLayoutParams = (LinearLayout.LayoutParams) enterView.getLayoutParams();
			enterLayoutParams.width = DisplayUtils.scaleToScreen(parentView.getContext(), 25);
			enterLayoutParams.height = DisplayUtils.scaleToScreen(parentView.getContext(), 43);
		}
	}
}
