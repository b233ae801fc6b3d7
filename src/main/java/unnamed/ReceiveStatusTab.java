/*
 * Badge menu entry for the store's shipped-order count. When no title is set yet, it fills in a
 * title, icon, "-" badge and LoginFragment target. A receiveCount of 0 or more then replaces the
 * badge. Its stored count is read and written through StoreOrderInfo under the "_releive_count"
 * key.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmerio.android.R;
import com.galmerio.android.storemanage.StoreOrderInfo;

public class ReceiveStatusTab extends BadgeMenuItem {
    /**
     * -1 means no count has been set; any value from 0 up becomes the badge text.
     */
    public long receiveCount = -1;

    public ReceiveStatusTab() {
        // "reveive_store" must match the shipped tab's event string in StoreOrderTabsFragment
        // exactly, spelling included.
        super("reveive_store");
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        if (FormatUtils.isBlank(title)) {
            title = "已发货";
            iconRes = R.drawable.mine_unreceiveinfo;
            badgeCount = "-";
            targetClass = LoginFragment.class;
        }
        if (receiveCount >= 0) {
            badgeCount = String.valueOf(receiveCount);
        }
        return super.createAndBindView(res, inflater, parent, options);
    }

    @Override
    public int loadCount(Context context) {
        if (context == null) {
            // With no context nothing can be read, so the no-count value -1 is returned.
            return -1;
        }
        return StoreOrderInfo.findCount(context, "_releive_count");
    }

    @Override
    public void saveCount(Context context, int count) {
        if (context == null) {
            return;
        }
        StoreOrderInfo.saveNewCount(context, "_releive_count", count);
    }
}
