package unnamed;

import android.transition.Fade;

/**
 * TransitionCompat's implementation on the platform transitions (API 19 and up): a platform Fade.
 */
class TransitionLollipop extends TransitionSetup {

    TransitionLollipop(TransitionHost host) {
        setupTransition(host, new Fade());
    }

    TransitionLollipop(TransitionHost host, int duration) {
        this(host);
        delegate.setDuration(duration);
    }
}
