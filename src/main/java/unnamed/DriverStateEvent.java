package unnamed;

/**
 * Posted after a password login; the main screen re-reads the driver state and the profile screens reload.
 */
public class DriverStateEvent {
}
