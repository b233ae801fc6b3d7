/*
 * Order list tab that starts at order state 2 unless its arguments supply a different order_state.
 */
package unnamed;

public class DeliverOrderFragment extends StoreOrderListFragment {

    public DeliverOrderFragment() {
        orderState = 2;
    }
}
