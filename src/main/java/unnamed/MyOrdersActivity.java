/*
 * Tabbed orders screen with five tabs (all, unpaid, to ship, receiving, to review), each pairing a
 * fragment class with a route key. An optional "event" string is supplied through createArguments.
 * onCreate reads it from saved state or else the arguments, onSaveInstanceState writes it back,
 * and getEvent hands it to the base class.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

public class MyOrdersActivity extends BaseTabFragment2 implements View.OnClickListener {


    String event;

    /**
     * Builds the arguments that onCreate reads; the key must stay "event" in all three places.
     */
    public static Bundle createArguments(String event) {
        Bundle args = new Bundle();
        args.putString("event", event);
        return args;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("我的订单");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments after recreation; with neither, event stays null.
        if (savedInstanceState == null)
            savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            event = savedInstanceState.getString("event");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("event",event);
    }


    @Override
    protected TabInfo[] createTabs() {
        Resources resources = getResources();
        // Tab order here is the display order. Keys such as "pay_my" match the routeUrl values
        // that the badge items in MyOrdersItem set.
        return new TabInfo[]{
                new TabInfo(resources, "全部", AllOrdersFragment.class,"all_my"),
                new TabInfo(resources, "待付款", UnpaidOrderListFragment.class,"pay_my"),
                new TabInfo(resources, "待发货", ToShipOrderListFragment.class,"deliver_my"),
                new TabInfo(resources, "待收货", ReceivingOrderListFragment.class,"reveive_my"),
                new TabInfo(resources, "待评价", CommentOrdersFragment.class,"comment_my")
        };
    }

    @Override
    protected String getEvent() {
        return event;
    }

    @Override
    protected boolean isSupportBottomLine() {
        return true;
    }

    @Override
    protected boolean isSupportTopLine() {
        return false;
    }
}
