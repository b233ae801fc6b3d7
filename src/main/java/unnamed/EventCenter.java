package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Another name for the one greenrobot default bus.
 */
public class EventCenter {

    public static EventBus getInstance() {
        return AliasSubscriberIndex.bus();
    }
}
