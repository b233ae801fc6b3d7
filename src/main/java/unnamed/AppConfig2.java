package unnamed;

/**
 * The logged-in user's session as the server last reported it: token, user id and driver state.
 * The driver state (3 = approved driver) decides whether MainActivity shows the driver tab.
 */
public class AppConfig2 {

    private static final AppConfig2 INSTANCE = new AppConfig2();

    private String token;

    private String userId;

    private int driverState;

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    /**
     * Same as setVersionInfo; MsgCenterActivity uses this name after /app/getUserInfo.
     */
    public void setUrls(String token, String userId, int driverState) {
        setVersionInfo(token, userId, driverState);
    }

    public void setVersionInfo(String token, String userId, int driverState) {
        this.token = token;
        this.userId = userId;
        this.driverState = driverState;
    }

    /**
     * The driver state; 3 means an approved driver.
     */
    public int getVersionCode() {
        return driverState;
    }
}
