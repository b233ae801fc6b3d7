/*
 * A transition that passes each capture and animator call to mImpl, chosen by SDK level. KITKAT or
 * later uses TransitionLollipop, and older levels use TransitionAnimatorAdapter. A positive
 * duration is passed on; otherwise the implementation's own default applies.
 */
package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;

public class TransitionCompat extends AnimatorTransition {

    public TransitionCompat() {
        // -1 is not positive, so it selects the constructor that uses the implementation's
        // default.
        this(-1);
    }

    public TransitionCompat(int duration) {
        super(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Zero or a negative duration takes the no-duration constructor.
            if (duration > 0) {
                mImpl = new TransitionLollipop(this, duration);
            } else {
                mImpl = new TransitionLollipop(this);
            }
        } else {
            if (duration > 0) {
                mImpl = new TransitionAnimatorAdapter(this, duration);
            } else {
                mImpl = new TransitionAnimatorAdapter(this);
            }
        }
    }

    /**
     * The capture calls and createAnimator simply forward to the mImpl set in the constructor.
     */
    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        mImpl.captureEndValues(transitionValues);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        mImpl.captureStartValues(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        return mImpl.createAnimator(sceneRoot, startValues, endValues);
    }
}
