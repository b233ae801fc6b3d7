package unnamed;

import android.app.Application;

/**
 * Receives what the push module gets for the app. PushManager keeps it; the push module here
 * receives nothing, so it only holds the application it would open screens from.
 */
public class PushNotificationHandler {

    private final Application application;

    public PushNotificationHandler(Application application) {
        this.application = application;
    }
}
