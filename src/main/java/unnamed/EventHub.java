package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Another name for the one greenrobot default bus.
 */
public class EventHub {

    public static EventBus getDefault() {
        return AliasSubscriberIndex.bus();
    }
}
