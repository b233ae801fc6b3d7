package unnamed;

/**
 * Obfuscated name of the event bus: a() is the default bus, a(o) registers, c(o) unregisters and
 * d(e) posts, all on the one greenrobot default bus.
 */
public class bsh {

    private static final bsh INSTANCE = new bsh();

    public static bsh a() {
        return INSTANCE;
    }

    public void a(Object subscriber) {
        AliasSubscriberIndex.bus().register(subscriber);
    }

    public void c(Object subscriber) {
        AliasSubscriberIndex.bus().unregister(subscriber);
    }

    public void d(Object event) {
        AliasSubscriberIndex.bus().post(event);
    }
}
