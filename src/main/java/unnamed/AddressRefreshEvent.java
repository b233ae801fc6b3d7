package unnamed;

/**
 * Posted after an address was added or edited; address lists reload.
 */
public class AddressRefreshEvent {
}
