package unnamed;

/**
 * Posted when the cart changed (items removed or ordered); cart screens reload.
 */
public class CartChangedEvent2 {
}
