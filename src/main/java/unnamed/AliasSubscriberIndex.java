package unnamed;

import android.util.Log;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app names its event bus EventBus, EventDispatcher, EventHub, EventCenter and AppEventBus, and
 * its subscriber annotation Subscribe, EventSubscriber, EventSubscribe and EventHandler.
 * All of them stand for the one greenrobot default bus. greenrobot finds only methods that carry
 * its own @Subscribe, so this index tells it about methods under the other names. bus() installs
 * the default bus with this index the first time any of those names is used.
 */
final class AliasSubscriberIndex implements SubscriberInfoIndex {

    private static final String TAG = "AliasSubscriberIndex";

    private static volatile boolean installed;

    private AliasSubscriberIndex() {
    }

    /**
     * The greenrobot default bus, installed with this index on the first call.
     */
    static org.greenrobot.eventbus.EventBus bus() {
        if (!installed) {
            install();
        }
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    private static synchronized void install() {
        if (installed) {
            return;
        }
        try {
            org.greenrobot.eventbus.EventBus.builder().addIndex(new AliasSubscriberIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // Someone called EventBus.getDefault() before any alias was used; that bus has no index.
            Log.w(TAG, "default event bus existed before the alias index was added", e);
        }
        installed = true;
    }

    /**
     * Answers for a class only when one of its own methods carries an alias annotation. The answer
     * then also lists the methods of that class under greenrobot's @Subscribe, because greenrobot
     * does not scan a class the index answers for. Like greenrobot, only public non-static methods
     * with one parameter count.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        List<SubscriberMethodInfo> methods = new ArrayList<>();
        boolean hasAlias = false;
        for (Method method : subscriberClass.getDeclaredMethods()) {
            int modifiers = method.getModifiers();
            Class<?>[] params = method.getParameterTypes();
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || params.length != 1) {
                continue;
            }
            org.greenrobot.eventbus.Subscribe own = method.getAnnotation(org.greenrobot.eventbus.Subscribe.class);
            if (own != null) {
                methods.add(new SubscriberMethodInfo(method.getName(), params[0], own.threadMode(),
                        own.priority(), own.sticky()));
                continue;
            }
            ThreadMode mode = aliasThreadMode(method);
            if (mode != null) {
                methods.add(new SubscriberMethodInfo(method.getName(), params[0], mode));
                hasAlias = true;
            }
        }
        if (!hasAlias) {
            return null;
        }
        return new SimpleSubscriberInfo(subscriberClass, true,
                methods.toArray(new SubscriberMethodInfo[methods.size()]));
    }

    private static ThreadMode aliasThreadMode(Method method) {
        Subscribe s = method.getAnnotation(Subscribe.class);
        if (s != null) {
            return s.threadMode();
        }
        EventSubscriber es = method.getAnnotation(EventSubscriber.class);
        if (es != null) {
            return es.threadMode();
        }
        EventSubscribe esb = method.getAnnotation(EventSubscribe.class);
        if (esb != null) {
            return esb.threadMode();
        }
        EventHandler eh = method.getAnnotation(EventHandler.class);
        if (eh != null) {
            return eh.threadMode();
        }
        return null;
    }
}
