/*
 * Badge cell for orders waiting to ship. Until a count is set it shows a "-" placeholder that
 * opens login; after that it shows the count with the "deliver_my" route. Its badge number is kept
 * in MyInfo under "_deliver_count".
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmerio.android.R;
import com.galmerio.android.myinfo.MyInfo;

public class DeliverCountItem extends BadgeItem {

    public long count = -1;

    public DeliverCountItem(){
        super("deliver_my");
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        // Defaults are filled only while the title is blank, so a title set beforehand keeps the
        // caller's text, icon, badge and target.
        if (FormatUtils.isBlank(title)){
            this.title = "待发货";
            this.iconResId = R.drawable.mine_undeliverinfo;
            this.badgeCount = "-";
            this.targetActivity = LoginFragment.class;
        }
        // count stays -1 until a caller sets it. For example, count 5 gives badge "5" plus a
        // route, while -1 leaves "-" and the login target.
        if (count >= 0){
            badgeCount = String.valueOf(count);
            routeUrl = "deliver_my";
        }
        return super.createAndBindView(resources, inflater, parent, holder);
    }

    @Override
    public int getBadgeCount(Context context) {
        // A null context yields -1 instead of a stored count.
        if (context == null)
            return -1;
        return MyInfo.findCount(context, "_deliver_count");
    }

    @Override
    public void onBadgeCountChanged(Context context, int count) {
        if (context == null)
            return;
        MyInfo.saveNewCount(context, "_deliver_count", count);
    }
}
