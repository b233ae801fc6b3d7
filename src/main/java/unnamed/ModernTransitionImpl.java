/*
 * Sets up its host with the platform ChangeBounds transition, which animates changes in view
 * bounds. The class targets API level 19.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.Transition;

/**
 * 利用SDK中的类实现转场效果, 最低支持Android 4.4
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class ModernTransitionImpl extends TransitionSetup {


    /**
     * 添加SDK中的转场对象
     *
     * @param host 转场宿主
     */
    public ModernTransitionImpl(TransitionHost host) {
        Transition transition = new ChangeBounds();
        setupTransition(host, transition);
    }

}
