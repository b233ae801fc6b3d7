/*
 * Base class for one row of a multi-type list. A subclass supplies the row view and may supply a
 * ViewHolder, which the base class stores as a view tag so later bind calls can fetch it. It also
 * screens clicks so they reach the activity only while the hosting fragment and activity are still
 * alive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.R;
import com.android.base.adapter.ModeType;

public abstract class ListItem {
    public static abstract class ViewHolder {
        public abstract void findViewById(View view);
    }

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup parent);

    /**
     * Stays INVALID unless a subclass passes a real type; in that case getType throws instead of
     * returning it.
     */
    public ModeType mModeType = ModeType.INVALID;

    protected ListItem(ModeType type) {
        mModeType = type;
    }

    public ModeType getType() {
        if(mModeType!=ModeType.INVALID) {
            return mModeType;
        }
        throw new RuntimeException(" this is a invalid type value ");
    }

    /**
     * Returns null by default, which makes onViewCreate skip tagging and bindView skip binding; a
     * subclass overrides this to use the holder path.
     */
    public ViewHolder createViewHolder() {
        return null;
    }

    public void onViewCreate(Context context, LayoutInflater inflater, View view) {
        ViewHolder sh = createViewHolder();
        if (sh != null) {
            view.setTag(R.id.view_tag_viewholder, sh);
            sh.findViewById(view);
        }
    }

    public void bindView(Context context, LayoutInflater inflater, View view){
        ViewHolder sh = (ViewHolder) view.getTag(R.id.view_tag_viewholder);
        if (sh != null) {
            bindView(context, inflater, sh);
        }
    }

    public void bindView(Context context, LayoutInflater inflater, ViewHolder holder){
    }

    public void onViewBind(Context context, LayoutInflater inflater, View view){
    }


    /**
     * Runs creation, holder setup, holder binding and onViewBind in that order, because bindView
     * reads the tag that onViewCreate set; a null view stops the sequence and returns null.
     */
    public View createAndBindView(Context context, LayoutInflater inflater, ViewGroup parent) {
        //create view
        View view = createView(context, inflater, parent);
        if(view == null) {
            return null;
        }

        //create view holder
        onViewCreate(context, inflater, view);

        bindView(context, inflater, view);
        onViewBind(context, inflater, view);
        return view;
    }

    /**
     * Handles a click only while the fragment and its activity are still alive.
     */
    public boolean handleClickEvent(BaseFragment fragment, View item) {
        if (fragment == null) {
            return false;
        }
        Activity activity = fragment.getActivity();
        // isDestroyed exists only from API 17, so that check is guarded by the SDK version.
        if (activity == null || fragment.isRemoving() || activity.isFinishing() || fragment.isDetached()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return false;
        }
        return handleClickEvent(activity, item);
    }


    public boolean handleClickEvent(Activity activity, View item) {
        return false;
    }

}
