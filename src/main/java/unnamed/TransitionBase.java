package unnamed;

import android.animation.Animator;
import android.transition.Transition;
import android.view.ViewGroup;

/**
 * A platform Transition whose subclass works on TransitionValues of this package and forwards to the
 * implementation it installs in mImpl. The platform calls are turned into those.
 */
public abstract class TransitionBase extends Transition implements CompatAdapter {

    protected TransitionSetup mImpl;

    /**
     * @param implBySubclass true: the subclass installs mImpl in its constructor (both subclasses do)
     */
    public TransitionBase(boolean implBySubclass) {
    }

    public abstract void captureStartValues(TransitionValues transitionValues);

    public abstract void captureEndValues(TransitionValues transitionValues);

    public abstract Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,
            TransitionValues endValues);

    @Override
    public void captureStartValues(android.transition.TransitionValues transitionValues) {
        TransitionValues own = TransitionValues.of(transitionValues);
        captureStartValues(own);
        if (own != transitionValues) {
            transitionValues.values.putAll(own.values);
        }
    }

    @Override
    public void captureEndValues(android.transition.TransitionValues transitionValues) {
        TransitionValues own = TransitionValues.of(transitionValues);
        captureEndValues(own);
        if (own != transitionValues) {
            transitionValues.values.putAll(own.values);
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, android.transition.TransitionValues startValues,
            android.transition.TransitionValues endValues) {
        return createAnimator(sceneRoot, TransitionValues.of(startValues), TransitionValues.of(endValues));
    }
}
