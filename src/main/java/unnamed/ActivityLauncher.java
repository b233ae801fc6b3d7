/*
 * Lets a layout model start an activity for a result through its host, naming itself as the
 * requester.
 */
package unnamed;

import android.content.Intent;

public interface ActivityLauncher {
    void startActivityForResult(LayoutModel fromModel, Intent intent, int requestCode);
}
