package unnamed;

/**
 * Base of the appear/disappear transition (TransitionCompat): a TransitionBase whose mImpl is a
 * TransitionLollipop or a TransitionAnimatorAdapter.
 */
public abstract class AnimatorTransition extends TransitionBase {

    public AnimatorTransition(boolean implBySubclass) {
        super(implBySubclass);
    }
}
