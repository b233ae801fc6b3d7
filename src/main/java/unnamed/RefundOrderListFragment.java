/*
 * Lists orders in state 14 and supplies its own toolbar with a title and a back button.
 */
package unnamed;

public class RefundOrderListFragment extends OrderListFragment2 {

    public RefundOrderListFragment() {
        super();
        state = 14;
    }


    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("退货/退款");
        info.showBack = true;

        return info;
    }
}
