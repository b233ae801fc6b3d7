package unnamed;

/**
 * The platform TransitionValues (view and values map) as the type the transition classes here take.
 */
public class TransitionValues extends android.transition.TransitionValues {

    /**
     * Returns values itself when it already is one of these, else a copy of its view and map (null stays null).
     */
    static TransitionValues of(android.transition.TransitionValues values) {
        if (values == null || values instanceof TransitionValues) {
            return (TransitionValues) values;
        }
        TransitionValues own = new TransitionValues();
        own.view = values.view;
        own.values.putAll(values.values);
        return own;
    }
}
