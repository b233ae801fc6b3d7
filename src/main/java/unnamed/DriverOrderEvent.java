package unnamed;

/**
 * Posted on logout; the main screen removes the driver tab and profile screens reload.
 */
public class DriverOrderEvent {
}
