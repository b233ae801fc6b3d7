package unnamed;

/**
 * Posted after binding a phone logs the user in; screens showing user data reload.
 */
public class AvatarChangedEvent {
}
