/*
 * Badge menu entry for the store's comment count. When no title is set yet, it fills in a title,
 * icon, "-" badge and LoginFragment target. A commentCount of 0 or more then replaces the badge.
 * Its stored count is read and written through StoreOrderInfo under the "_comment_count" key.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmerio.android.R;
import com.galmerio.android.storemanage.StoreOrderInfo;

public class CommentStatusTab extends BadgeMenuItem {
    /**
     * -1 means no count has been set; any value from 0 up becomes the badge text, e.g. 4 shows
     * "4".
     */
    public long commentCount = -1;

    public CommentStatusTab() {
        // "comment_store" is also the event string of the comment tab in StoreOrderTabsFragment.
        super("comment_store");
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        // Defaults are applied only while title is blank, so values already set on this item are
        // kept.
        if (FormatUtils.isBlank(title)) {
            title = "待回复";
            iconRes = R.drawable.mine_uncommentinfo;
            badgeCount = "-";
            targetClass = LoginFragment.class;
        }
        if (commentCount >= 0) {
            badgeCount = String.valueOf(commentCount);
        }
        return super.createAndBindView(res, inflater, parent, options);
    }

    @Override
    public int loadCount(Context context) {
        if (context == null) {
            // With no context nothing can be read, so the no-count value -1 is returned.
            return -1;
        }
        return StoreOrderInfo.findCount(context, "_comment_count");
    }

    @Override
    public void saveCount(Context context, int count) {
        if (context == null) {
            return;
        }
        StoreOrderInfo.saveNewCount(context, "_comment_count", count);
    }
}
