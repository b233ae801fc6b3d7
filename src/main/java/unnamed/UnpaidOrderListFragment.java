/*
 * Lists orders in state 1 through the loading inherited from OrderListFragment2.
 */
package unnamed;

public class UnpaidOrderListFragment extends OrderListFragment2 {
    public UnpaidOrderListFragment() {
        super();
        state = 1;
    }
}
