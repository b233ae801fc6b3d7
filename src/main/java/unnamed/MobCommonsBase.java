package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of MobCommonsSdk: keeps the SDK collectors by tag and logs under the SDK's tag.
 */
public abstract class MobCommonsBase {

    private static final Map<String, SdkCollector> collectors = new HashMap<>();

    protected abstract String getSDKTag();

    /** Registers the collector for an SDK tag; a later one for the same tag replaces it. */
    protected void setCollector(String tag, SdkCollector collector) {
        synchronized (collectors) {
            collectors.put(tag, collector);
        }
    }

    protected void log(String message) {
        Log.i(getSDKTag(), message);
    }
}
