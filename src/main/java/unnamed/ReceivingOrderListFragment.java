/*
 * Lists orders in state 3 by setting the inherited filter in the constructor.
 */
package unnamed;

public class ReceivingOrderListFragment extends OrderListFragment2 {

    public ReceivingOrderListFragment() {
        super();
        state = 3;
    }
}
