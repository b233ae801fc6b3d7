/*
 * Tab host for one store's orders. It builds five order-list tabs, from all orders through
 * awaiting reply, and opens on the tab whose event string matches the event it was given.
 * createArguments builds the bundle that onCreate reads back, and the same keys are saved and
 * restored. store_id is forwarded to every tab only when it is positive.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

public class StoreOrderTabsFragment extends BaseTabFragment2 implements View.OnClickListener { 
 	private long storeId;

	String event;

	/**
	 * Builds the arguments read by onCreate; event should be one of the tab event strings in
	 * createTabs, such as "deliver_store", to select that tab.
	 */
	public static Bundle createArguments(String event, long storeId) {
		Bundle b = new Bundle();
		b.putString("event", event);
		b.putLong("store_id", storeId);
		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over arguments, so a recreated fragment keeps its event and
		// store.
		Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
		if (args != null) {
			event = args.getString("event");
			storeId = args.getLong("store_id");
		}
	}

	@Override
	protected ToolBarInfo createToolBarInfo() {
		ToolBarInfo toolBarInfo = new ToolBarInfo("商家订单");
		toolBarInfo.showBack = true;
		return toolBarInfo;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("store_id", storeId);
		outState.putString("event", event);
	}

	@Override
	protected boolean isSupportTopLine() {
		return false;
	}

	@Override
	protected boolean isSelectByEvent() {
		// Returning true makes the base class pick the starting tab by getSelectedEvent rather
		// than by position.
		return true;
	}

	@Override
	protected String getSelectedEvent() {
		// A null event is possible when no arguments were given.
		return event;
	}
	@Override
	protected TabInfo[] createTabs() {
        Resources res = getResources();
        Bundle initArguments = null;
        // Only a positive storeId builds a bundle; with storeId 0 every tab gets null arguments,
        // and its list sends storeId 0.
        if (storeId > 0) {
            initArguments = new Bundle();
            initArguments.putLong("store_id", storeId);
        }

        // The same initArguments instance is passed to all five tabs. The event strings match the
        // BadgeMenuItem constructors, e.g. "deliver_store", while "all_my" marks the all-orders
        // tab.
        return new TabInfo[]{
                new TabInfo(res,"全部", AllOrderFragment.class,"all_my").withArguments(initArguments),
                new TabInfo(res,"待付款", PendingPaymentOrderListFragment.class,"pay_store").withArguments(initArguments),
                new TabInfo(res,"待发货", DeliverOrderFragment.class,"deliver_store").withArguments(initArguments),
                new TabInfo(res,"已发货", ReceiveOrderFragment.class,"reveive_store").withArguments(initArguments),
                new TabInfo(res,"待回复", CommentOrderFragment.class,"comment_store").withArguments(initArguments)
		};
	}
}
