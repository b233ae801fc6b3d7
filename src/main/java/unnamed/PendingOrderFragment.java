/*
 * Order list for delivery state 1, the first tab; each OrderRefreshEvent received on the main
 * thread reloads it, which relies on isSupportEventBus returning true.
 */
package unnamed;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 待配送
 * 司机接单以后
 */
/**
 * delivertState（面板类型） 1：待配送，2：配送中，3：配送完成
 */
public class PendingOrderFragment extends OrderListFragment {

    public PendingOrderFragment() {
        deliveryState = 1;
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
