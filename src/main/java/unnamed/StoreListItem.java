/*
 * One row of the user's store list, filled by Gson from the id, storePhoto and storeName keys and
 * shown through the adapter's ModeType.STORE mode. createView inflates the row layout,
 * StoreItemHolder finds and sizes its views, and bindView fills them from the holder stored under
 * R.id.view_tag_viewholder. Tapping a row opens StoreManageFragment2 for that store id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreListItem extends ListItem implements View.OnClickListener {



    public StoreListItem() {
        super(ModeType.STORE);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.storelist, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new StoreItemHolder();
    }

    @Expose
    @SerializedName("id")
    private long storeId;
    @Expose
    @SerializedName("storePhoto")
    private String storePhoto;
    @Expose
    @SerializedName("storeName")
    private String storeName;

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {

        StoreItemHolder holder = (StoreItemHolder) convertView.getTag(R.id.view_tag_viewholder);


        // A blank name clears the text, while the photo is always reloaded.
        if (!FormatUtils.isBlank(storeName)) {
            holder.storeNameView.setText(storeName);
        } else {
            holder.storeNameView.setText("");
        }
        holder.storeImage.loadImageUrl(false,storePhoto);

        // The item itself is set as the listener on every bind, so a recycled view opens the store
        // bound to it most recently.
        convertView.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        BaseFragmentActivity.startFragment(view.getContext(),StoreManageFragment2.class,StoreManageFragment2.newArguments(storeId));

    }


    public static class StoreItemHolder extends ViewHolder {
        CircleImageView storeImage;

        CommonTextView storeNameView;

        @Override
        public void findViewById(View view) {

            storeImage = view.<CircleImageView>findViewById(R.id.store_image);
            storeNameView =view.<CommonTextView>findViewById(R.id.store_name);


            ViewGroup.LayoutParams layoutParams = storeImage.getLayoutParams();
            // Makes the image square at 142 scaled to the screen. This is set once when the holder
            // finds its views, not on each bind.
            layoutParams.height = layoutParams.width =DisplayUtils.scaleToScreen(view.getContext(),142);
            storeImage.setLayoutParams(layoutParams);
        }
    }

}
