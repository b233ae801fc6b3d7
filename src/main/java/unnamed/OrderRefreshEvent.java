package unnamed;

/**
 * Posted when an order changed state; the order lists reload.
 */
public class OrderRefreshEvent {
}
