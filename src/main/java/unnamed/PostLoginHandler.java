package unnamed;

/**
 * Posted after an SMS-code login (CodeLoginActivity) through LoginResult.loginSuccess. It is a
 * CartChangedEvent, so the screens that wait for a login made elsewhere close or reload.
 */
public class PostLoginHandler extends CartChangedEvent {
}
