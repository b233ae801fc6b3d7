/*
 * Order list tab that starts at order state 3 unless its arguments supply a different order_state.
 */
package unnamed;

public class ReceiveOrderFragment extends StoreOrderListFragment {
    public ReceiveOrderFragment() {
        orderState = 3;
    }

}
