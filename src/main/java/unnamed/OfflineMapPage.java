/*
 * Base for one page inside an offline-map activity: subclasses build and refresh the page's
 * layout, and the page reaches its host through the activity set by setActivity.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps.offlinemap.OfflineMapActivity;

public abstract class OfflineMapPage {
   protected OfflineMapActivity activity = null;

   public abstract void initialize();

   public abstract RelativeLayout createLayout();

   public abstract void attachView(View view);

   public abstract void updateUi();

   public final void setActivity(OfflineMapActivity activity) {
      this.activity = activity;
   }

   public boolean isBackAllowed() {
      return true;
   }

   public final void showScreen() {
      // Throws NullPointerException if setActivity has not been called first.
      this.activity.showScr();
   }

   /**
    * Scales dp by densityDpi/160 and adds 0.5 to round: 3dp at 240 dpi gives 4.5+0.5, so 5.
    * Without an activity, dp is simply truncated.
    */
   public final int dpToPx(float dp) {
      return this.activity != null ? (int)(
              dp * (this.activity.getResources().getDisplayMetrics().densityDpi / 160.0F) + 0.5F) : (int)dp;
   }
}
