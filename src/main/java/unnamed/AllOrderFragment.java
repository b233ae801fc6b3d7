/*
 * Order list tab that shows every order state: state 0 makes the request send no state filter.
 */
package unnamed;

public class AllOrderFragment extends StoreOrderListFragment {
    @Override
    protected ToolBarInfo createToolBarInfo() {
        return super.createToolBarInfo();
    }

    public AllOrderFragment() {
        orderState = 0;
    }
}
