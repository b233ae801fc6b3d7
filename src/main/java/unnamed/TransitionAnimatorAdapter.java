/*
 * Adapts a NumberedItem to the TransitionAnimatorSpec interface. Each constructor hands setup a
 * new NumberedItem, built with or without a number. Every overridden method forwards its arguments
 * unchanged to the delegate and returns the delegate's result.
 */
package unnamed;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.ViewGroup;

@TargetApi(14)
class TransitionAnimatorAdapter extends TransitionAnimatorBase implements TransitionAnimatorSpec {

  public TransitionAnimatorAdapter(TransitionHost transitionHost) {
    setup(transitionHost, new NumberedItem());
  }

  public TransitionAnimatorAdapter(TransitionHost transitionHost, int num) {
    setup(transitionHost, new NumberedItem(num));
  }

  @Override
  public boolean canAnimate(TransitionValues startValues) {
    // The cast assumes delegate is the NumberedItem that both constructors pass to setup; any
    // other object would throw ClassCastException.
    return ((NumberedItem) delegate).canAnimate(startValues);
  }

  @Override
  public Animator createAnimator(ViewGroup sceneRoot,
                                 TransitionValues startValues, int startVisibility,
                                 TransitionValues endValues, int endVisibility) {
    return ((NumberedItem) delegate).createAnimator(sceneRoot, startValues, startVisibility,
        endValues, endVisibility);
  }

  @Override
  public Animator createReverseAnimator(ViewGroup sceneRoot,
                                        TransitionValues startValues, int startVisibility,
                                        TransitionValues endValues, int endVisibility) {
    // Reverse animations go to the delegate's own createReverseAnimator, with the same argument
    // order as createAnimator.
    return ((NumberedItem) delegate).createReverseAnimator(
        sceneRoot, startValues, startVisibility, endValues, endVisibility);
  }
}
