/*
 * A row that opens LinkFragment when tapped, passing arguments built from argumentValue and
 * argumentKey. createAndBindView styles the row like the other link items, adds it, registers this
 * item for clicks and adds a divider when showHline was true. onClick starts the screen from the
 * tapped view's context, so no activity reference is kept.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;

public class LinkItem extends LayoutModel implements View.OnClickListener {

    String title;

    /**
     * Passed to LinkFragment.buildArguments after argumentValue: the order is value first, then
     * key.
     */
    String argumentKey;
    String argumentValue;

    String extra;

    /**
     * Nothing in this class assigns it, so it stays null and no left icon is drawn unless it is
     * set from the package.
     */
    Drawable icon;

    boolean  showDivider = false;

    public LinkItem(Activity activity,String title, String argumentKey, String argumentValue, String extra, boolean showHline)
    {
        this.title = title;
        this.argumentKey = argumentKey;
        this.argumentValue = argumentValue;
        this.extra = extra;
        this.showDivider = showHline;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        RelativeLayout item = (RelativeLayout)inflater.inflate(R.layout.common_layout_tv_h,parent,false);
        TextView tv = (TextView)item.findViewById(R.id.name_text);
        tv.setBackgroundColor(Color.parseColor("#ffffff"));
        tv.setText(title);
        tv.setTextColor(Color.parseColor("#323232"));
        // Unlike ActivityLinkItem, the model tag goes on the row layout, not the TextView.
        item.setTag(R.id.view_tag,this);
        tv.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
        ViewIdUtils.setViewId(tv);
        parent.addView(item);
        item.setOnClickListener(this);
        if (showDivider) {
            // Inflated detached and added explicitly, so the divider lands directly after the row.
            View dv = inflater.inflate(R.layout.common_h_line, parent, false);
            parent.addView(dv);
        }
        return item;
    }

    @Override
    public void onClick(View view) {
        // The context comes from the clicked view, which keeps the item usable without any stored
        // activity.
        Context context = view.getContext();
        BaseFragmentActivity.start(context, LinkFragment.class, LinkFragment.buildArguments(argumentValue, argumentKey));
    }
}
