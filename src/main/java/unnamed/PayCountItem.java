/*
 * Badge cell for unpaid orders. It shows "-" until a count is set, then the count with the
 * "pay_my" route. Its badge number is stored in MyInfo under "_unpay_count".
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmerio.android.R;
import com.galmerio.android.myinfo.MyInfo;

public class PayCountItem extends BadgeItem {

    public long count = -1;

    public PayCountItem() {
        super("pay_my");
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        // Unlike the other badge items, the defaults here set no targetActivity.
        if (FormatUtils.isBlank(title)) {
            this.title = "待付款";
            this.iconResId = R.drawable.mine_unpayinfo;
            this.badgeCount = "-";
        }
        if (count >= 0){
            // For example, count 2 gives badge "2"; a count left at -1 keeps "-" and sets no
            // route.
            badgeCount = String.valueOf(count);
            routeUrl = "pay_my";
        }
        return super.createAndBindView(resources, inflater, parent, holder);
    }

    @Override
    public int getBadgeCount(Context context) {
        // Context has no null check here and goes to MyInfo as given.
        return MyInfo.findCount(context, "_unpay_count");
    }

    @Override
    public void onBadgeCountChanged(Context context, int count) {
        MyInfo.saveNewCount(context, "_unpay_count", count);
    }
}
