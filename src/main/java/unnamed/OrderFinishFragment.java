/*
 * Order list for delivery state 3, the finished tab; each OrderRefreshEvent received on the main
 * thread reloads it, which relies on isSupportEventBus returning true.
 */
package unnamed;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单完成
 */
public class OrderFinishFragment extends OrderListFragment {
    public OrderFinishFragment() {
        deliveryState = 3;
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
