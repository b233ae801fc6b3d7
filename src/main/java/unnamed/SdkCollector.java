package unnamed;

/**
 * Names an SDK and its version for MobCommonsBase.setCollector.
 */
public abstract class SdkCollector {

    protected abstract String getSDKTag();

    protected abstract int getSDKVersion();
}
