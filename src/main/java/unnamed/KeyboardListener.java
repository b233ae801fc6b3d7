package unnamed;

/**
 * Key event callback of the safety keyboard, passed through ServiceRequest to ServiceClient.showSafetyKeyboard.
 */
public interface KeyboardListener {
}
