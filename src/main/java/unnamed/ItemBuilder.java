package unnamed;

import android.transition.Transition;

/**
 * A BaseConfig whose add returns the builder, so items can be chained.
 */
public class ItemBuilder extends BaseConfig {

    public ItemBuilder add(Transition item) {
        addTransition(item);
        return this;
    }
}
