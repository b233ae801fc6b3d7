/*
 * Transition whose capture and animator steps are all forwarded to one implementation object,
 * chosen once in the constructor by API level: LegacyCompat below 19, ModernTransitionImpl from 19
 * up. mImpl is set before any method here can be called, so every call finds a delegate and passes
 * its arguments on unchanged.
 */
package unnamed;

import android.animation.Animator;
import android.os.Build;
import android.view.ViewGroup;

public class CompatTransition extends TransitionBase {

    public CompatTransition() {
        super(true);
        // Pick the implementation matching the running API level
        if (Build.VERSION.SDK_INT < 19) {
            this.mImpl = new LegacyCompat(this);
        } else {
            this.mImpl = new ModernTransitionImpl(this);
        }
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        this.mImpl.captureEndValues(transitionValues);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        this.mImpl.captureStartValues(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup viewGroup, TransitionValues transitionValues, TransitionValues transitionValues2) {
        return this.mImpl.createAnimator(viewGroup, transitionValues, transitionValues2);
    }
}
