package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galmerio.android.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were last resumed, so the top one can be
 * found, and opens the login screen when the session has ended.
 */
public class ActivityStackTracker implements Application.ActivityLifecycleCallbacks {

    private final List<Activity> activities = new ArrayList<>();

    /**
     * The activity resumed last that is not destroyed; null when none is alive.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Opens the login screen from the top activity, or as a new task when no activity is alive.
     */
    public void startLoginActivity() {
        Activity top = getTopActivity();
        Context context = top != null ? top : ContextHolder.getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
