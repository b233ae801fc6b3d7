package unnamed;

/**
 * Posted by the WeChat callback activity with the auth code of a WeChat login.
 */
public class WxLoginEvent {

    public final String code;

    public WxLoginEvent(String code) {
        this.code = code;
    }
}
