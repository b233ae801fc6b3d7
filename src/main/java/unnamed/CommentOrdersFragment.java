/*
 * Order list tab that only sets the inherited state field to 4 in its constructor.
 */
package unnamed;

public class CommentOrdersFragment extends OrderListFragment2 {

    public CommentOrdersFragment() {
        state = 4;
    }

}
