/*
 * Holds one IMapUtil created by reflection from a class name. A failed load is only printed, so
 * the previous instance stays, which is initially null.
 */
package unnamed;

import com.android.base.map.IMapUtil;

/**
 * 地图SDK的注入
 */
public class MapUtilProvider {
    static IMapUtil instance;
    public static IMapUtil getMapUtil(){
        return instance;
    }

    public static void setMapUtilClass(String className) {
        try {
            Class<?> clz = Class.forName(className);
            instance = (IMapUtil) clz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
