package unnamed;

/**
 * Posted after a WeChat login; screens showing user data reload.
 */
public class NicknameChangedEvent {
}
