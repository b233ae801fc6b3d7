package unnamed;

import android.content.Context;

/**
 * Holds the application's context for code that has none. MyApp sets it in attachBaseContext,
 * the earliest point of the process, which is also where the app's event bus is installed: any
 * later EventBus.getDefault() then already carries the index of the app's subscriber annotations.
 */
public class ContextHolder {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
        AliasSubscriberIndex.bus();
    }

    public static Context getContext() {
        return sContext;
    }
}
