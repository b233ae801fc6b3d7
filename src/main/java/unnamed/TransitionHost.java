package unnamed;

/**
 * The transition that an implementation (a TransitionSetup) serves.
 */
public interface TransitionHost {
}
