package unnamed;

/**
 * Posted after an order was commented or the profile changed; order lists and the profile reload.
 */
public class OrderUpdatedEvent {
}
