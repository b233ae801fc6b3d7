/*
 * Renders one tappable settings row and, on tap, opens a target screen through
 * BaseFragmentActivity.start, passing the row title in a Bundle. createAndBindView inflates and
 * styles the row, adds it to the parent itself and then adds a divider if one was requested. The
 * item registers itself as the row's click listener, so onClick relies on the activity and
 * targetClass captured in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;

public class ActivityLinkItem extends LayoutModel implements View.OnClickListener {

    String title;
    /**
     * Left compound drawable for the text. No constructor sets it, so it stays null unless
     * assigned from the package, and a null drawable shows no icon.
     */
    protected Drawable icon;
    Activity activity;
    boolean showDivider = true;

    public Class targetClass;

    public ActivityLinkItem(Activity activity,String title, Class targetClass,boolean showDivider) {
        this.title = title;
        this.targetClass = targetClass;
        this.activity = activity;
        this.showDivider = showDivider;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        // Inflated detached (attachToRoot false) and added explicitly below, so the row is in
        // place before any divider is added after it.
        RelativeLayout item = (RelativeLayout)inflater.inflate(R.layout.common_layout_tv_h,parent,false);
        TextView tv = (TextView)item.findViewById(R.id.name_text);
        tv.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
        tv.setBackgroundColor(Color.parseColor("#ffffff"));
        tv.setText(title);
        tv.setTextColor(Color.parseColor("#323232"));
        // Stores this model on the TextView under view_tag, so code holding the view can get back
        // to the item.
        tv.setTag(R.id.view_tag,this);
        ViewIdUtils.setViewId(tv);
        parent.addView(item);
        item.setOnClickListener(this);
        if(showDivider) {
            // With attachToRoot true the divider goes straight into parent after the row. The
            // method still returns the row, not the divider.
            inflater.inflate(R.layout.common_h_line, parent, true);
        }
        return item;

    }

    @Override
    public void onClick(View view) {

        Bundle bundle=new Bundle();
        // The started screen receives the title under the key "pay_pwd_title".
        bundle.putString("pay_pwd_title",title);
        BaseFragmentActivity.start(activity, targetClass,bundle);
    }




}
