package unnamed;

import android.app.Activity;

/**
 * A page that form rows can reach their activity through.
 */
public interface FragmentCallback {

    Activity getActivity();
}
