package unnamed;

/**
 * Posted after the real-name authentication was submitted; the personal info screen reloads.
 */
public class AuthSuccessEvent {
}
