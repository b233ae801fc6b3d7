package unnamed;

/**
 * Tells screens showing user data that the cart changed; they reload.
 */
public class CartChangedEvent {
}
