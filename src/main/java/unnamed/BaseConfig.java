package unnamed;

import android.transition.TransitionSet;

/**
 * A platform TransitionSet; setMode sets its ordering (0 together, 1 one after another).
 */
public class BaseConfig extends TransitionSet {

    public void setMode(int mode) {
        setOrdering(mode);
    }
}
