/*
 * A Gson-filled model for one store that acts as its own list row. createView inflates the row
 * layout and createViewHolder supplies a StoreViewHolder that finds and sizes the child views.
 * bindView then copies the store fields into that holder and makes the item the row's click
 * listener. A tap opens the store's detail fragment with storeId. bindView reads the holder from
 * the view's R.id.view_tag_viewholder tag, so the holder must already be stored there before
 * binding.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreItem3 extends ListItem implements View.OnClickListener
{
    @SerializedName("id")
    @Expose
    private long storeId;
    @SerializedName("storeName")
    @Expose
    private String storeName;
    @SerializedName("storeTag")
    @Expose
    private String storeTag;
    @SerializedName("storePhoto")
    @Expose
    private String storePhoto;
    @SerializedName("storeAddress")
    @Expose
    private String storeAddress;
    @SerializedName("typename")
    @Expose
    private String typeName;
    /**
     * Read from the JSON key "tustedStore". bindView shows the verified icon only when this equals
     * 3 and hides it for any other value.
     */
    @SerializedName("tustedStore")
    @Expose
    private long verified;

    public StoreItem3() {
        super(ModeType.GOODS);
    }

    @Override
    public View createView(Context context, LayoutInflater  inflater, ViewGroup parent)
    {
        // attachToRoot is false, so the adapter adds the row itself. parent is still used to
        // generate the row's layout params, which are AbsListView.LayoutParams when parent is a
        // list. StoreViewHolder.findViewById depends on that cast.
        return inflater.inflate(R.layout.transcation_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new StoreViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater  inflater, View view) {

        // The holder is cast without a null check, so a view bound without the tag fails here.
        StoreViewHolder viewHolder = (StoreViewHolder) view.getTag(R.id.view_tag_viewholder);

        viewHolder.photoView.loadImageUrl(false, storePhoto);
        // A blank name is written as "" rather than skipped, so a recycled row never keeps the
        // previous store's name.
        if (!FormatUtils.isBlank(storeName))
        {
            viewHolder.nameView.setText(storeName);
        }
        else
        {
            viewHolder.nameView.setText("");
        }
        // TextView shows null as empty text, so a missing address also clears the recycled value.
        viewHolder.addressView.setText(storeAddress);

        // Blank tag and type views use GONE so they take no space and cannot show another store's
        // stale text.
        if (!FormatUtils.isBlank(storeTag))
        {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setText(storeTag);
        }
        else
        {
            viewHolder.tagView.setVisibility(View.GONE);
        }

        if (verified == 3)
        {
            viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.verifiedIcon.setVisibility(View.GONE);
        }

        if (!FormatUtils.isBlank(typeName))
        {
            viewHolder.typeView.setVisibility(View.VISIBLE);
            // A fixed suffix is appended, so typeName "X" displays as "X批发".
            viewHolder.typeView.setText(typeName + "批发");
        }
        else
        {
            viewHolder.typeView.setVisibility(View.GONE);
        }

        // The row's listener is replaced on every bind, so a tap always uses the storeId of the
        // item most recently bound to that view.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        BaseFragmentActivity.startFragmentWithArgs(v.getContext(), StoreDetailFragment.class,
                StoreDetailFragment.newInstance(storeId));
    }

    /**
     * Caches the row's child views so bindView avoids repeated lookups.
     */
    public static class StoreViewHolder extends ViewHolder
    {
        CommonImageView photoView;
        TextView nameView;
        CommonImageView verifiedIcon;
        TextView addressView;
        TextView tagView;
        TextView typeView;

        /**
         * Finds the child views and also fixes the photo and row sizes, so it must run once on a
         * freshly inflated row before any bindView.
         */
        @Override
        public void findViewById(View view)
        {
            photoView = (CommonImageView) view.findViewById(R.id.user_picture);
            nameView = (TextView) view.findViewById(R.id.user_designation);
            addressView = (TextView) view.findViewById(R.id.user_location);
            tagView = (TextView) view.findViewById(R.id.user_case);
            verifiedIcon = (CommonImageView) view.findViewById(R.id.user_integrity);
            typeView = (TextView) view.findViewById(R.id.store_type);

            // 171 design units are converted to pixels and used for both sides, which makes the
            // photo square. The cast requires the photo's parent to be a LinearLayout.
            int size = DisplayUtils.scaleToScreen(view.getContext(), 171);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoView.getLayoutParams();
            params.height = size;
            params.width = size;
            photoView.setLayoutParams(params);

            // The row is forced to a scaled 1280 × 228 design units. The cast relies on createView
            // having inflated the row against an AbsListView parent.
            int h = DisplayUtils.scaleToScreen(view.getContext(), 228);
            int w = DisplayUtils.scaleToScreen(view.getContext(), 1280);
            AbsListView.LayoutParams params1 = (AbsListView.LayoutParams) view.getLayoutParams();
            params1.height = h;
            params1.width = w;
            view.setLayoutParams(params1);
        }
    }
}
