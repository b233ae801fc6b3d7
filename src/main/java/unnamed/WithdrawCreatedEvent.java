package unnamed;

/**
 * Posted after a withdrawal was requested. It is an ExitEvent, so the wallet screen reloads the balance.
 */
public class WithdrawCreatedEvent extends ExitEvent {
}
