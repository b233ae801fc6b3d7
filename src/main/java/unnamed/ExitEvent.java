package unnamed;

/**
 * Tells the wallet screen to reload the balance.
 */
public class ExitEvent {
}
