package unnamed;

/**
 * Posted after goods were added to the cart, with the cart's new item count.
 */
public class CartNumEvent {

    public final long num;

    public CartNumEvent(long num) {
        this.num = num;
    }
}
