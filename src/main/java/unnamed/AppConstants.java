package unnamed;

/**
 * Keys the app needs from outside. SplashActivity overwrites these fields by reflection from
 * /app/getConfigInfo: a key sets the public static field of the same name (ignoring case), so
 * they must stay public, static and not final. MyApp sets packageName at start.
 */
public class AppConstants {

    /** WeChat app id, for login, pay and the WeChat callback activities. */
    public static String wechatAppId;

    /** Base64 X.509 RSA public key that passwords are encrypted with. */
    public static String publicKey;

    /** WeChat app secret, used by the WeChat login token exchange. */
    public static String appKey;

    public static String packageName;

    /** Customer-service phone number dialled from the map page. */
    public static String serviceNumber;

    /**
     * SplashActivity creates an instance only to satisfy Field.set.
     */
    public AppConstants() {
    }
}
