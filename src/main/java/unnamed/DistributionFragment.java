/*
 * Order list for delivery state 2, the second tab; each OrderRefreshEvent received on the main
 * thread reloads it, which relies on isSupportEventBus returning true.
 */
package unnamed;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 配送中
 */
public class DistributionFragment extends OrderListFragment {
    public DistributionFragment() {
        deliveryState = 2;
    }
    /**
     * 重新加载当前列表
     *
     * @param event
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderRefreshEvent event) {
        loadOrders(deliveryState);
    }

    /**
     * 接收者。不要忘记写
     * @return
     */
    @Override
    protected boolean isSupportEventBus() {
        return true;
    }
}
