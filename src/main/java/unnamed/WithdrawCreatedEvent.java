package unnamed;

/**
 * Posted after a withdrawal was requested.
 */
public class WithdrawCreatedEvent {
}
