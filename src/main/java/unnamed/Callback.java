package unnamed;

/**
 * Result callback that ServiceRequest hands to each ServiceClient call; the client reports the outcome to it.
 */
public interface Callback {
}
