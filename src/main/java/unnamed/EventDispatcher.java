package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Another name for the one greenrobot default bus (post, register, unregister).
 */
public class EventDispatcher {

    public static EventBus getInstance() {
        return AliasSubscriberIndex.bus();
    }

    public static EventBus getDefault() {
        return AliasSubscriberIndex.bus();
    }
}
