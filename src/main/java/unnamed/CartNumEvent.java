package unnamed;

/**
 * Posted after goods were added to the cart, with the cart's new item count. It is a LongHolder, so
 * the store page's cart badge (StoreProductFragment listens for LongHolder) shows the count.
 */
public class CartNumEvent extends LongHolder {

    public CartNumEvent(long num) {
        super(num);
    }
}
