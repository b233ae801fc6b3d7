package unnamed;

import android.transition.Transition;

/**
 * Base of LegacyCompat: attach installs the transition that the host's calls go to.
 */
abstract class BaseCompat extends TransitionSetup {

    protected void attach(CompatAdapter adapter, Transition transition) {
        setupTransition(adapter, transition);
    }
}
