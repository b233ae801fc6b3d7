/*
 * An order list fragment whose only change is setting the inherited orderState to 1.
 */
package unnamed;

public class PendingPaymentOrderListFragment extends StoreOrderListFragment {

    public PendingPaymentOrderListFragment() {
        orderState = 1;
    }
}
