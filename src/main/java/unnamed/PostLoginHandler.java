package unnamed;

/**
 * Posted after an SMS-code login (CodeLoginActivity) through LoginResult.loginSuccess.
 */
public class PostLoginHandler {
}
