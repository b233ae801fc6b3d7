/*
 * Holds one ImUtil created by reflection from a class name. getImUtil returns null until
 * setImUtilClass succeeds, and a failed load throws a RuntimeException.
 */
package unnamed;

import com.android.base.im.ImUtil;

public class ImUtilProvider {
    private static ImUtil instance;

    public static ImUtil getImUtil() {
        return instance;
    }

    public static void setImUtilClass(String clazz) {
        try {
            Class<?> clz = Class.forName(clazz);
            instance = (ImUtil) clz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(" set a error for Im config ");
        }
    }
}
