package unnamed;

import com.android.base.voice.IVoiceUitl;

/**
 * 语音SDK的注入: holds the voice read-out util loaded by class name.
 */
public class ImConfig {
    private static IVoiceUitl instance;

    /**
     * Null until setInstanceClass has succeeded.
     */
    public static IVoiceUitl getInstance() {
        return instance;
    }

    /**
     * The class needs a public no-arg constructor and must be an IVoiceUitl; on failure the stack
     * trace is printed and the earlier instance stays.
     */
    public static void setInstanceClass(String className) {
        try {
            instance = (IVoiceUitl) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
