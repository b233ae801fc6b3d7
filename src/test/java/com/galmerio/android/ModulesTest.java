/*
 * Checks under Robolectric that starting the application sets each module provider to its concrete
 * helper: IM, map, push, voice, share and statistics. The statistics helper must also show an init
 * call in release mode as its first record.
 */
package com.galmerio.android;

import static org.junit.Assert.assertTrue;

import com.android.base.push.getui.GePushUtil;
import com.android.library.stat.umeng.UmengUtil;
import com.android.map.amap.AMapUtil;
import com.example.lib_voice.util.VoiceUtil;
import com.galmerio.android.lib_sharesdk.ShareSdkUtil;
import com.galmerio.im.easemob.EasemobImUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImConfig;
import unnamed.ImUtilProvider;
import unnamed.MapUtilProvider;
import unnamed.PushManager;
import unnamed.ShareManager;
import unnamed.StatManager;

/** MyApp.onCreate loads the six modules it names. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Test
    public void myAppStartsWithEveryModuleItNames() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(ImUtilProvider.getImUtil() instanceof EasemobImUtil);
        assertTrue(MapUtilProvider.getMapUtil() instanceof AMapUtil);
        assertTrue(PushManager.getPushUtil() instanceof GePushUtil);
        // ImConfig's instance is expected to be the voice helper, not an IM class.
        assertTrue(ImConfig.getInstance() instanceof VoiceUtil);
        assertTrue(ShareManager.getShareUtil() instanceof ShareSdkUtil);
        UmengUtil stat = (UmengUtil) StatManager.getStatUtil();
        // Only the prefix is compared, so anything that follows "initStat RELEASE" in that record
        // may change.
        assertTrue(stat.getRecords().get(0).startsWith("initStat RELEASE"));
    }
}
