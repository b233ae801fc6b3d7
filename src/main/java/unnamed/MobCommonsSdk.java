/*
 * Subclass of MobCommonsBase tagged "MOBSDK". Its constructor registers a version-1 collector
 * under that same tag and logs a banner. Each getInstance call creates a new instance, so the
 * registration and logging repeat every time.
 */
package unnamed;

public class MobCommonsSdk extends MobCommonsBase {
    @Override
    protected String getSDKTag() {
        return "MOBSDK";
    }

    private MobCommonsSdk() {
        setCollector("MOBSDK", new SdkCollector() {
            @Override
            protected String getSDKTag() {
                return "MOBSDK";
            }

            @Override
            protected int getSDKVersion() {
                return 1;
            }
        });
        log("===============================");
        log("MobCommons " + "2018-02-01".replace("-0", "-").replace("-", "."));
        log("===============================");
    }

    public static MobCommonsBase getInstance() {
        return new MobCommonsSdk();
    }
}
