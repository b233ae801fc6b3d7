/*
 * Adapts a list of ListItem rows for a list widget: each item builds, tags and binds its own view,
 * and the adapter only routes positions and recycled views to it. View types come from each item's
 * ModeType, so the widget recycles a view only for items of the same type.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.base.R;
import com.android.base.adapter.ModeType;

import java.util.List;

public class ModeAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<? extends ListItem> items;


    public ModeAdapter(Activity context, List<? extends ListItem> list) {
        activity = context;
        inflater = LayoutInflater.from(activity);
        items =  list;
    }


    public int getCount() {
        return items == null ? 0 : items.size();
    }


    public Object getItem(int position) {
        return items == null ? 0 : items.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    /**
     * Throws when an item still has the INVALID type, and each type value must stay below
     * getViewTypeCount.
     */
    public int getItemViewType(int position) {
        ListItem item = (ListItem) getItem(position);
        return item.getType().toIntValue();
    }

    public int getViewTypeCount() {
        return ModeType.MAX.toIntValue();
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        ListItem item = (ListItem) getItem(position);
        View returnView = convertView;

        // A recycled view already carries its holder tag from onViewCreate, so only new views go
        // through creation.
        if (convertView == null) {
            returnView = item.createView(activity, inflater, parent);

            // save the view holder to view
            item.onViewCreate(activity, inflater, returnView);
        }

        // save model
        returnView.setTag(R.id.view_tag_model, item);
        returnView.setTag(R.id.view_tag_position, position);

        // bind view
        item.bindView( activity, inflater, returnView);
        item.onViewBind(activity, inflater, returnView);

        return returnView;
    }

}
