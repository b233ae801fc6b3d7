package unnamed;

import android.view.View;

public class ViewIdUtils {

    /**
     * Gives the view a new id that no other generated id has, so views built in code can be found
     * and keep their saved state.
     */
    public static void setViewId(View view) {
        view.setId(View.generateViewId());
    }
}
