/*
 * A menu cell that inflates an icon-and-title view, adds it to a horizontal row as an equal-width
 * column, and puts a badge on the icon. Subclasses set iconRes, title, badgeCount and targetClass
 * before createAndBindView runs. They override loadCount and saveCount to keep the last count the
 * user saw; the base versions return 0 and store nothing. bindBadge shows a blank badge dot only
 * when the current count differs from that stored value. onClick opens a screen, fires a stat
 * event, stores the current count and hides the badge a second later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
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

public class BadgeMenuItem extends LayoutModel implements View.OnClickListener {
    protected int iconRes;
    protected String title;
    /**
     * Either "-", meaning the item has no count, or a decimal count; onClick picks its first
     * branch on "-".
     */
    protected String badgeCount;
    protected Class<? extends BaseFragment> targetClass;
    protected View itemView;
    /**
     * Used as the stat event name and, when not blank, as the key handed to the store order tabs
     * screen.
     */
    String statKey;
    /**
     * -1 means no store; it is only put into the launch bundle when greater than 0.
     */
    long storeId = -1;

    public BadgeMenuItem(String key) {
        statKey = key;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions viewOptions) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.common_layout_tv_v, container, false);
        CommonImageView imageView = (CommonImageView) view.findViewById(R.id.common_image);
        imageView.setImageResource(iconRes);
        TextView textView = (TextView) view.findViewById(R.id.name_text);
        textView.setText(title);
        BadgeView badgeView = new BadgeView(container.getContext());
        // A number is set on the badge only when the count is not "-" and is positive.
        if (!"-".equals(badgeCount) && Integer.parseInt(badgeCount) > 0) {
            badgeView.setBadgeCount(Integer.parseInt(badgeCount));
        }
        badgeView.setTargetView(imageView);
        // hideBadge later finds the badge with this id under the item view.
        badgeView.setId(com.android.base.R.id.view_tag5);
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        // Stores this model on its view under the view_tag key.
        view.setTag(R.id.view_tag, this);
        view.setOnClickListener(this);
        container.addView(view);

        // The cast holds only when the container is a LinearLayout, because inflate generated
        // these params from the container. Width 0 with weight 1 splits the row width equally
        // among the sibling items.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        params.width = 0;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        // The badge is a square whose side is 28, scaled to the screen.
        int w = DisplayUtils.scaleToScreen(container.getContext(), 28);
        badgeView.setHeight(w);
        badgeView.setWidth(w);

        // Runs after setBadgeCount, so it can still hide a badge that was just given a number.
        bindBadge(badgeView, textView, view);
        this.itemView = view;
        return view;
    }

    /**
     * Compares the stored count with the current one. For example, stored 3 and current "5" shows
     * a blank dot. Current "3", "0", "-" or an unparsable string leaves newValue equal to the
     * stored value or 0, so the badge is hidden.
     */
    public void bindBadge(BadgeView badgeView, TextView textView, ViewGroup view) {
        int oldValue = loadCount(view.getContext());
        int newValue = 0;
        if (!"-".equals(badgeCount)) {
            try {
                newValue = Integer.parseInt(badgeCount);
            } catch (Exception e) {

            }
        }

        if (newValue == oldValue || newValue == 0) {
            hideBadge(view);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            // A single space makes the badge show as a dot with no number.
            badgeView.setText(" ");
        }
    }

    @Override
    public void onClick(View v) {
        // With no count, the target opens with no arguments.
        if (badgeCount.equals("-")){
            BaseFragmentActivity.startFragment(v.getContext(), targetClass);
        }else if (FormatUtils.isBlank(statKey)) {
            Bundle bundle = null;
            if (storeId > 0) {
                bundle = new Bundle();
                bundle.putLong("store_id", storeId);
            }
            BaseFragmentActivity.startFragment(v.getContext(), targetClass, bundle);
        } else {
            // Any other key opens the order tabs screen, using the key and storeId.
            BaseFragmentActivity.startFragment(v.getContext(), StoreOrderTabsFragment.class,
                    StoreOrderTabsFragment.createArguments(statKey, storeId));
        }
        // An empty key still passes this check, so the event is logged with an empty name.
        if (null != statKey) {
            IStatUtil statUtil = StatManager.getStatUtil();
            if (statUtil != null) {
                statUtil.onEvent(v.getContext(), statKey);
            }
        }
        // The current count is stored only when it is positive, and the next bindBadge compares
        // against it.
        saveCurrentCount();
        // Posted to the main looper with a 1000 ms delay. hideBadge then checks again that the
        // activity is still alive before touching the view.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideBadge(itemView);
            }
        }, 1000);
    }

    /**
     * Reads itemView's context, so createAndBindView must have run first.
     */
    private void saveCurrentCount() {
        int newValue = 0;
        if (!"-".equals(badgeCount)) {
            try {
                newValue = Integer.parseInt(badgeCount);
            } catch (Exception e) {

            }
        }
        if (newValue > 0) {
            saveCount(itemView.getContext(), newValue);
        }
    }

    /**
     * Returns without change unless the view's context is a BaseActivity that reports itself
     * alive.
     */
    private void hideBadge(View v) {
        Context context = v.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        if (!(context instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) context;
        if (!activity.isAlive()) {
            return;
        }
        View badgeTag = v.findViewById(com.android.base.R.id.view_tag5);
        badgeTag.setVisibility(View.INVISIBLE);
    }

    /**
     * With the default 0, any positive count differs from it and shows the badge.
     */
    public int loadCount(Context context) {
        return 0;
    }

    public void saveCount(Context context, int newValue) {

    }

}
