/*
 * A supplier list row that Gson fills from the supplier list response. bindView shows the name and
 * loads the photo into a circular image. The holder makes that image square once, when the view is
 * first set up. bindView also registers this item as the row's click listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupplierItem extends ListItem implements View.OnClickListener{

    @Expose
    @SerializedName("supplierName")
    private String supplierName;

    @Expose
    @SerializedName("supplierPhoto")
    private String supplierPhoto;

    public SupplierItem() {
        // Uses the same ModeType.STORE as StoreHeaderView.
        super(ModeType.STORE);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.storelist, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new SupplierHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        SupplierHolder holder = (SupplierHolder) view.getTag(R.id.view_tag_viewholder);

        // Blank name or photo clears the view so a recycled row shows nothing stale.
        if (!FormatUtils.isBlank(supplierName)) {
            holder.storeName.setText(supplierName);
        } else {
            holder.storeName.setText("");
        }

        if (!FormatUtils.isBlank(supplierPhoto)) {
            holder.storeImage.loadImageUrl(false, supplierPhoto);
        } else {
            holder.storeImage.setImageDrawable(null);
        }
        view.setOnClickListener(this);
    }

    public static class SupplierHolder extends ViewHolder {
        CircleImageView storeImage;
        CommonTextView storeName;

        @Override
        public void findViewById(View view) {
            storeImage = (CircleImageView) view.findViewById(R.id.store_image);
            storeName = (CommonTextView) view.findViewById(R.id.store_name);
            // Width and height both take the scaled value of 142, which keeps the circle image
            // square, and setLayoutParams applies the change.
            ViewGroup.LayoutParams layoutParams = storeImage.getLayoutParams();
            int imageWidth = DisplayUtils.scaleToScreen(view.getContext(), 142);
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
            storeImage.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
