package unnamed;

import android.app.Application;
import android.util.Log;

/**
 * Starts the share SDK with the app's key and secret. The share SDK stand-in has no service to
 * register with, so the values are recorded and logged.
 */
public class ShareSdkInitializer {
    private static final String TAG = "ShareSdkInitializer";

    static String appKey;
    static String appSecret;

    public static void init(Application application, String key, String secret) {
        appKey = key;
        appSecret = secret;
        Log.i(TAG, "share sdk init, key " + key);
    }
}
