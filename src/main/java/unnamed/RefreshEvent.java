package unnamed;

/**
 * Posted after a store was edited; the map and store screens reload.
 */
public class RefreshEvent {
}
