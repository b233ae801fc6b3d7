package unnamed;

/**
 * Posted after a payment or recharge finished; the cart screens close.
 */
public class CloseEvent {
}
