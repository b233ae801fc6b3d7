package unnamed;

/**
 * Posted after a phone registration logs the user in; screens showing user data reload.
 */
public class AddressChangedEvent {
}
