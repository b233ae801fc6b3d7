/*
 * Badge menu entry for the store's unpaid-order count. When no title is set yet, it fills in a
 * title, icon, "-" badge and LoginFragment target. A payCount of 0 or more then replaces the
 * badge. Its stored count is read and written through StoreOrderInfo under the "_unpay_count" key.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmerio.android.R;
import com.galmerio.android.storemanage.StoreOrderInfo;

public class PayStatusTab extends BadgeMenuItem {
    /**
     * -1 means no count has been set; any value from 0 up becomes the badge text.
     */
    public long payCount = -1;

    public PayStatusTab() {
        // "pay_store" is also the event string of the pending-payment tab in
        // StoreOrderTabsFragment.
        super("pay_store");
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        if (FormatUtils.isBlank(title)) {
            title = "待付款";
            iconRes = R.drawable.mine_unpayinfo;
            badgeCount = "-";
            targetClass = LoginFragment.class;
        }
        if (payCount >= 0) {
            badgeCount = String.valueOf(payCount);
        }
        return super.createAndBindView(res, inflater, parent, options);
    }

    @Override
    public int loadCount(Context context) {
        // The context is passed straight to StoreOrderInfo here, with no early return.
        return StoreOrderInfo.findCount(context, "_unpay_count");
    }

    @Override
    public void saveCount(Context context, int count) {
        StoreOrderInfo.saveNewCount(context, "_unpay_count", count);
    }
}
