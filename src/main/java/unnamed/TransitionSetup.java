/*
 * Keeps the host and the platform Transition that setupTransition installs; the capture and
 * animator calls simply forward to that delegate. setupTransition must run first, as the
 * TransitionLollipop constructor and TransitionAnimatorBase.setup do; before that, delegate is
 * null and every forwarding call throws a NullPointerException.
 */
package unnamed;

import android.animation.Animator;
import android.transition.Transition;
import android.view.ViewGroup;

/**
 * Implementation behind a TransitionBase: a platform Transition that the host's capture and animator calls
 * are forwarded to.
 */
public abstract class TransitionSetup {

    protected TransitionHost host;
    protected Transition delegate;

    protected void setupTransition(TransitionHost host, Transition transition) {
        this.host = host;
        this.delegate = transition;
    }

    public void captureStartValues(android.transition.TransitionValues values) {
        delegate.captureStartValues(values);
    }

    public void captureEndValues(android.transition.TransitionValues values) {
        delegate.captureEndValues(values);
    }

    public Animator createAnimator(ViewGroup sceneRoot, android.transition.TransitionValues startValues,
            android.transition.TransitionValues endValues) {
        return delegate.createAnimator(sceneRoot, startValues, endValues);
    }
}
