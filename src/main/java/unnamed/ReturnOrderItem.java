/*
 * The return and after-sales badge item. On its first bind with no title, it fills in its own
 * title, icon and a login target. A known returnCount replaces the badge and target with the count
 * and the refund screen. The last seen count is stored through StoreOrderInfo under
 * "_return_count". The empty stat key makes onClick take the blank-key branch.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmerio.android.R;
import com.galmerio.android.storemanage.StoreOrderInfo;

public class ReturnOrderItem extends BadgeMenuItem {
    /**
     * -1 means the count is unknown, and the defaults set below then stay in place.
     */
    public long returnCount = -1;
    public long storeId2 = -1;

    public ReturnOrderItem() {
        super("");
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions viewOptions) {
        // Defaults apply only when no title is set yet; with badgeCount "-", a tap opens the login
        // screen.
        if (FormatUtils.isBlank(this.title)) {
            title = "退款/售后";
            iconRes = R.drawable.mine_returninfo;
            badgeCount = "-";
            targetClass = LoginFragment.class;
        }
        // For example, returnCount 4 gives "4" and opens the refund screen; 0 gives "0", which
        // bindBadge hides.
        if (returnCount >= 0) {
            badgeCount = String.valueOf(returnCount);
            targetClass = RefundOrderFragment.class;
        }
        return super.createAndBindView(res, inflater, container, viewOptions);
    }

    @Override
    public int loadCount(Context context) {
        // Returning -1 without a context means the stored count can't equal a parsed count of 0 or
        // more.
        if (context == null) {
            return -1;
        } else {
            return StoreOrderInfo.findCount(context, "_return_count");
        }
    }

    @Override
    public void saveCount(Context context, int newValue) {
        if (context == null) {
            return;
        } else {
            StoreOrderInfo.saveNewCount(context, "_return_count", newValue);
        }
    }
}
