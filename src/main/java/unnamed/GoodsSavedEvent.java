package unnamed;

/**
 * Posted after goods were saved. It is a StoreChangedEvent, so the store's goods list reloads.
 */
public class GoodsSavedEvent extends StoreChangedEvent {
}
