/*
 * Badge cell for refunds and after-sales. With no count it shows "-" and opens LoginFragment; once
 * count is 0 or more it shows the count and opens RefundOrderListFragment instead of setting a
 * route. It passes an empty key to the base class and stores its badge number in MyInfo under
 * "_return_count".
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmerio.android.R;
import com.galmerio.android.myinfo.MyInfo;

public class ReturnCountItem extends BadgeItem {

    public long count = -1;

    public ReturnCountItem(){
        super("");
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        // Defaults are filled only while the title is blank, so a title set beforehand keeps the
        // caller's values.
        if (FormatUtils.isBlank(title)){
            this.title = "退款/售后";
            this.iconResId = R.drawable.mine_returninfo;
            this.badgeCount = "-";
            this.targetActivity = LoginFragment.class;
        }
        // This item switches targetActivity rather than routeUrl; for example, count 0 shows "0"
        // and opens the refund list.
        if (count >= 0){
            badgeCount = String.valueOf(count);
            targetActivity = RefundOrderListFragment.class;
        }
        return super.createAndBindView(resources, inflater, parent, holder);
    }

    @Override
    public int getBadgeCount(Context context) {
        // A null context yields -1 instead of a stored count.
        if (context == null)
            return -1;
        return MyInfo.findCount(context, "_return_count");
    }

    @Override
    public void onBadgeCountChanged(Context context, int count) {
        if (context == null)
            return;
        MyInfo.saveNewCount(context, "_return_count", count);
    }
}
