package unnamed;

import android.transition.Transition;

/**
 * Base of TransitionAnimatorAdapter: setup installs the transition (the delegate) that the calls go to.
 */
abstract class TransitionAnimatorBase extends TransitionSetup {

    protected void setup(TransitionHost host, Transition delegate) {
        setupTransition(host, delegate);
    }
}
