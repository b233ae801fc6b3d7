/*
 * Gson-mapped store record that draws itself as a row. It inflates store_dimension, loads
 * storePhoto into a circular image sized by scaleToScreen of 142, sets the name and adds the row
 * to the parent. A tap on one_layout opens EditStoreFragment for this record's storeId.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.store.StoreTustedStoreState;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreItem2 extends LayoutModel implements View.OnClickListener {


    @SerializedName("tustedStore")
    @Expose
    private StoreTustedStoreState tustedStore;
    /**
     * The JSON key "id" fills storeId, which the click handler passes to EditStoreFragment.
     */
    @SerializedName("id")
    @Expose
    private long storeId;
    @SerializedName("storeName")
    @Expose
    private String storeName;
    @SerializedName("storePhoto")
    @Expose
    private String storePhoto;

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        View view = inflater.inflate(R.layout.store_dimension, parent, false);
        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.store_image);
        imageView.loadImageUrl(false, storePhoto);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Width and height get the same scaled value, so the photo stays square.
        params.width = params.height = DisplayUtils.scaleToScreen(parent.getContext(), 142);
        CommonTextView name = (CommonTextView) view.findViewById(R.id.store_name);
        name.setText(storeName);
        view.findViewById(R.id.one_layout).setOnClickListener(this);
        // The row is attached to the parent here, so a caller that added the returned view again
        // would hit Android's error for a child that already has a parent.
        parent.addView(view);

        // The row height is set on the layout params the view has after being added to the parent.
        view.getLayoutParams().height = DisplayUtils.scaleToScreen(parent.getContext(), 228);
        return view;
    }

    public long getStoreId() {
        return storeId;
    }

    @Override
    public void onClick(View v) {
        // Only one_layout is registered with this listener, and it is the only id acted on.
        if (v.getId() == R.id.one_layout) {
            BaseFragmentActivity.startFragment(v.getContext(), EditStoreFragment.class, EditStoreFragment.newInstance(storeId));
        }
    }

    public StoreTustedStoreState getTustedStore() {
        return tustedStore;
    }
}
