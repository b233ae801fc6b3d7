/*
 * Lists orders in state 2 through the loading inherited from OrderListFragment2.
 */
package unnamed;

public class ToShipOrderListFragment extends OrderListFragment2 {
    public ToShipOrderListFragment() {
        super();
        state = 2;
    }
}
