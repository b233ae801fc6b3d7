package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;

/**
 * An appear/disappear transition: whether a view is visible in the values, and the animators for a view that
 * appears (createAnimator) or disappears (createReverseAnimator).
 */
interface TransitionAnimatorSpec {

    boolean canAnimate(TransitionValues startValues);

    Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, int startVisibility,
            TransitionValues endValues, int endVisibility);

    Animator createReverseAnimator(ViewGroup sceneRoot, TransitionValues startValues, int startVisibility,
            TransitionValues endValues, int endVisibility);
}
