/*
 * Abstract grid entry that shows an icon, a title and a badge dot, and routes clicks to a screen.
 * badgeCount holds either "-" or a number string; "-" means no count is set and a click opens
 * targetActivity. updateBadge compares the parsed count with getBadgeCount, which subclasses
 * override together with onBadgeCountChanged to remember the last seen count. A click reports the
 * current count through onBadgeCountChanged and hides the dot about one second later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.app.BaseActivity;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.stat.IStatUtil;
import com.android.base.widget.BadgeView;
import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;

public abstract class BadgeItem extends LayoutModel implements View.OnClickListener {
    protected String title;
    protected int iconResId;
    /**
     * Opened on click when badgeCount is "-" or routeUrl is blank.
     */
    protected Class<? extends BaseFragment> targetActivity;
    /**
     * A non-blank route is passed to MyOrdersActivity and also used as the stat event name.
     */
    String routeUrl;
    protected String badgeCount;
    /**
     * Kept so the delayed hide in onClick and refreshBadge can reach the bound view and its
     * context.
     */
    protected View itemView;
    public BadgeItem(String url) {
        this.routeUrl = url;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup container, ViewOptions viewOptions) {
        ViewGroup viewGroup = (ViewGroup)layoutInflater.inflate(R.layout.common_layout_tv_v, container, false);
        CommonImageView imageView = (CommonImageView)viewGroup.findViewById(R.id.common_image);
        imageView.setImageResource(iconResId);
        TextView tv = (TextView)viewGroup.findViewById(R.id.name_text);
        tv.setText(title);

        BadgeView badgeView = new BadgeView(container.getContext());
        boolean isLogin = !"-".equals(badgeCount);
        if(isLogin){
            // Only a positive count is given to the badge view; "0" leaves its count unset.
            if(Integer.parseInt(badgeCount) > 0) {
                badgeView.setBadgeCount(Integer.parseInt(badgeCount));
            }
        }
        badgeView.setTargetView(imageView);
        // view_tag5 is the id hideBadgeForActivity searches for when it hides this badge.
        badgeView.setId(com.android.base.R.id.view_tag5);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        viewGroup.setTag(R.id.view_tag, this);
        viewGroup.setOnClickListener(this);
        container.addView(viewGroup);
        // The cast requires a LinearLayout container; width 0 with weight 1 gives each weighted
        // item an equal share of the row.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)viewGroup.getLayoutParams();
        lp.width = 0;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.weight = 1;
        lp.gravity = Gravity.CENTER_VERTICAL;
        int badgeSize = DisplayUtils.scaleToScreen(container.getContext(), 28);
        badgeView.setHeight(badgeSize);
        badgeView.setWidth(badgeSize);
        updateBadge(badgeView, viewGroup);
        itemView = viewGroup;
        return viewGroup;
    }

    /**
     * Shows the dot, as blank text, only when the parsed count is non-zero and differs from
     * getBadgeCount. Example: "5" against a stored 3 shows it; "5" against 5, "0", "-" or an
     * unparsable string all hide it.
     */
    public void updateBadge(BadgeView badgeView, ViewGroup removeContainer){
        int oldBadge = 0;
        int oldBadgeCount = getBadgeCount(removeContainer.getContext());
        if(!"-".equals(badgeCount)) {
            try {
                oldBadge = Integer.parseInt(badgeCount);
            } catch (Exception e) {}
        }
        if(oldBadge != oldBadgeCount && oldBadge != 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(" ");
        } else {
            hideBadgeForActivity(removeContainer);
        }
    }

    @Override
    public void onClick(View v) {
        if(badgeCount.equals("-")) {
            BaseFragmentActivity.start(v.getContext(), targetActivity);
        } else {
            if(FormatUtils.isBlank(routeUrl)) {
                BaseFragmentActivity.start(v.getContext(), targetActivity);
            } else {
                BaseFragmentActivity.start(v.getContext(), MyOrdersActivity.class, MyOrdersActivity.createArguments(routeUrl));
            }
        }
        if(routeUrl != null) {
            IStatUtil statUtils = StatManager.getStatUtil();
            if(statUtils != null) {
                statUtils.onEvent(v.getContext(), routeUrl);
            }
        }
        // Reports the count before the delayed hide, so a subclass that stores it makes later
        // updateBadge calls hide the dot.
        refreshBadge();
        // Posted to the main looper with a one second delay; hideBadgeForActivity returns early if
        // the activity is no longer active by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideBadgeForActivity(itemView);
            }
        }, 1000);
    }

    private void refreshBadge(){
        int oldBadge = 0;
        if(!"-".equals(badgeCount)) {
            try {
                oldBadge = Integer.parseInt(badgeCount);
            } catch (Exception e) {}
        }
        if(oldBadge > 0){
            onBadgeCountChanged(itemView.getContext(), oldBadge);
        }
    }

    public int getBadgeCount(Context context){
        // Default 0 means any non-zero count shows the dot.
        return 0;
    }

    public void onBadgeCountChanged(Context context, int latestCount){

    }

    /**
     * Acts only when the view's context is an active BaseActivity; INVISIBLE keeps the badge's
     * space in the layout.
     */
    private void hideBadgeForActivity(View removeContainer){
        Context context = removeContainer.getContext();
        if(!(context instanceof Activity))
            return;
        if(!(context instanceof BaseActivity))
            return;
        BaseActivity baseActivity = (BaseActivity)context;
        if(!baseActivity.isActive())
            return;
        View targetView = removeContainer.findViewById(com.android.base.R.id.view_tag5);
        targetView.setVisibility(View.INVISIBLE);
    }
}
