package unnamed;

/**
 * The app's event bus under its own name: posts go to the one greenrobot default bus.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        AliasSubscriberIndex.bus().post(event);
    }
}
