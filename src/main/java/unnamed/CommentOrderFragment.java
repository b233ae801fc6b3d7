/*
 * Order list tab that starts at order state 9 unless its arguments supply a different order_state.
 */
package unnamed;

public class CommentOrderFragment extends StoreOrderListFragment {

    public CommentOrderFragment() {
        orderState = 9;
    }

}
