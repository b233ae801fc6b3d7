/*
 * Order list tab that sets the inherited state field to 0 and opts in to the event bus. Each
 * OrderRefreshEvent, delivered on the main thread, then reruns loadOrders(0).
 */
package unnamed;

import org.greenrobot.eventbus.ThreadMode;

public class AllOrdersFragment extends OrderListFragment2 {

    public AllOrdersFragment() {
        state = 0;
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderRefreshEvent event){
        loadOrders(0);
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        return super.createToolBarInfo();
    }
}
