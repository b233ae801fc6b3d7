package unnamed;

/**
 * Values of the member's bituState; NONE (also what a missing key reads as) means none is set.
 */
public final class BituStatus {

    public static final int NONE = 0;

    private BituStatus() {
    }
}
