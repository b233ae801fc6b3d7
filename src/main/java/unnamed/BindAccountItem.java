/*
 * Builds the same styled row as the other link items, but a tap shows a BindAccountDialog instead
 * of starting a screen. createAndBindView adds the row to the parent and follows it with a divider
 * when showDivider is true. The item is its own click listener, so the activity passed to the
 * constructor has to be alive at tap time, because its fragment manager hosts the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerio.android.R;

public class  BindAccountItem extends LayoutModel implements View.OnClickListener{

    String title;
    Activity activity;

    /**
     * Never set by the constructor. While it is null, no left icon is drawn.
     */
    protected Drawable icon;

    boolean showDivider = true;

    public BindAccountItem(Activity activity ,String title,boolean showDivider) {
        this.activity = activity;
        this.title = title;
        this.showDivider = showDivider;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        RelativeLayout item = (RelativeLayout)inflater.inflate(R.layout.common_layout_tv_h,parent,false);
        TextView tv = (TextView)item.findViewById(R.id.name_text);
        tv.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
        tv.setBackgroundColor(Color.parseColor("#ffffff"));
        tv.setText(title);
        tv.setTextColor(Color.parseColor("#323232"));
        tv.setTag(R.id.view_tag,this);
        ViewIdUtils.setViewId(tv);
        // The row is added before the optional divider, so the divider sits below it.
        parent.addView(item);
        item.setOnClickListener(this);
        if (showDivider) {
            inflater.inflate(R.layout.common_h_line, parent, true);
        }
        return item;
    }

    @Override
    public void onClick(View view) {
        // A new dialog instance is created on every tap and registered in the activity's fragment
        // manager under the tag "bind_account".
        BindAccountDialog bindAccountDialog = new BindAccountDialog();
        bindAccountDialog.show(activity.getFragmentManager(), "bind_account");
    }
}
