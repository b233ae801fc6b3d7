package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes clicks on to another listener, dropping any click that follows the last passed one within
 * MIN_INTERVAL ms.
 */
public class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 800;

    private final View.OnClickListener listener;
    private long lastClickTime;

    public DebouncedClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
