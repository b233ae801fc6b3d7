package unnamed;

import com.android.base.share.IShareUtil;

/**
 * 分享SDK的注入: the share util is made from its class name on first use.
 */
public class ShareManager {
    private static String utilClassName;
    private static IShareUtil instance;

    public static synchronized void setUtilClassName(String className) {
        utilClassName = className;
        instance = null;
    }

    /**
     * Null when no class name was set or the class cannot be made (the stack trace is printed).
     */
    public static synchronized IShareUtil getShareUtil() {
        if (instance == null && utilClassName != null) {
            try {
                instance = (IShareUtil) Class.forName(utilClassName).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }
}
