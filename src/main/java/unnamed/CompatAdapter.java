package unnamed;

/**
 * The host transition as the legacy implementation (LegacyCompat) sees it.
 */
public interface CompatAdapter extends TransitionHost {
}
