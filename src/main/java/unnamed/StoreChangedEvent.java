package unnamed;

/**
 * Tells the store management screen that the store changed; it reloads.
 */
public class StoreChangedEvent {
}
