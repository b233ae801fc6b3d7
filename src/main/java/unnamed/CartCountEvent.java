/*
 * Immutable-by-use message carrying a cart line id and its new quantity between components.
 */
package unnamed;

public class CartCountEvent {

    private int count;
    private long id;

    public CartCountEvent(long id, int count) {
        this.id = id;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public long getId() {
        return id;
    }
}
