/*
 * Order list for state 14 with its own back-enabled toolbar titled "退款". It is not one of the tabs
 * built by StoreOrderTabsFragment.
 */
package unnamed;

public class RefundOrderFragment extends StoreOrderListFragment {
    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("退款");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    public RefundOrderFragment() {
        orderState = 14;
    }
}
