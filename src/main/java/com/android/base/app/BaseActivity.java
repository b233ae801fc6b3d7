package com.android.base.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import java.lang.reflect.Constructor;

/**
 * Activity base of the app.
 */
public class BaseActivity extends Activity {

    /**
     * Screens that only make sense for a logged-in user return true, so BaseApp.checkLogin sends
     * the user to the login screen.
     */
    public boolean isLoginRequired() {
        return false;
    }

    /**
     * True while the activity is neither finishing nor destroyed.
     */
    public boolean isAlive() {
        return !(isFinishing() || isDestroyed());
    }

    public boolean isActive() {
        return isAlive();
    }

    public boolean isActivityAlive() {
        return isAlive();
    }

    /**
     * Builds a loading view of the given class, which needs a constructor taking a Context; a null
     * class gives a stock ProgressBar.
     */
    public View createLoadingView(Class<? extends View> viewClass) {
        if (viewClass == null) {
            return new ProgressBar(this);
        }
        try {
            Constructor<? extends View> constructor = viewClass.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            return constructor.newInstance(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Whether the screen may be closed by a swipe.
     */
    protected boolean isSwipeEnabled() {
        return false;
    }
}
