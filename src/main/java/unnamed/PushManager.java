package unnamed;

import com.android.base.push.IPushUtil;

/**
 * 推送SDK的注入, and the handler that push messages go to.
 */
public class PushManager {
    private static IPushUtil instance;
    private static PushNotificationHandler callback;

    /**
     * Null until initPushUtil has succeeded.
     */
    public static IPushUtil getPushUtil() {
        return instance;
    }

    /**
     * The class needs a public no-arg constructor and must be an IPushUtil; on failure the stack
     * trace is printed and the earlier instance stays.
     */
    public static void initPushUtil(String className) {
        try {
            instance = (IPushUtil) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCallback(PushNotificationHandler handler) {
        callback = handler;
    }
}
