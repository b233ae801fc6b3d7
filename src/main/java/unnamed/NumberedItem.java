/*
 * Lets a fade be driven through TransitionAnimatorSpec. Each interface method hands its arguments,
 * unchanged, to the Fade method it maps to. Nothing here holds state beyond what Fade itself
 * keeps.
 */
package unnamed;

import android.animation.Animator;
import android.transition.Fade;
import android.view.ViewGroup;

/**
 * A platform Fade with an optional duration, seen through TransitionAnimatorSpec: canAnimate is isVisible,
 * createAnimator is onAppear and createReverseAnimator is onDisappear.
 */
public class NumberedItem extends Fade implements TransitionAnimatorSpec {

    public NumberedItem() {
    }

    /**
     * The duration is in milliseconds and goes to Transition.setDuration. The no-argument
     * constructor keeps the Fade default.
     */
    public NumberedItem(int duration) {
        setDuration(duration);
    }

    @Override
    public boolean canAnimate(TransitionValues startValues) {
        // canAnimate looks only at the start values. The end values play no part in the answer.
        return isVisible(startValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, int startVisibility,
            TransitionValues endValues, int endVisibility) {
        // All five arguments are passed through as they came.
        return onAppear(sceneRoot, startValues, startVisibility, endValues, endVisibility);
    }

    @Override
    public Animator createReverseAnimator(ViewGroup sceneRoot, TransitionValues startValues, int startVisibility,
            TransitionValues endValues, int endVisibility) {
        // The same argument list as createAnimator, sent to the disappear side.
        return onDisappear(sceneRoot, startValues, startVisibility, endValues, endVisibility);
    }
}
