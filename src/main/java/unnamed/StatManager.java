package unnamed;

import com.android.base.stat.IStatUtil;

/**
 * 统计SDK的注入
 */
public class StatManager {
    private static IStatUtil instance;

    /**
     * Null until initStatUtil has succeeded.
     */
    public static IStatUtil getStatUtil() {
        return instance;
    }

    /**
     * The class needs a public no-arg constructor and must be an IStatUtil; on failure the stack
     * trace is printed and the earlier instance stays.
     */
    public static void initStatUtil(String className) {
        try {
            instance = (IStatUtil) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
