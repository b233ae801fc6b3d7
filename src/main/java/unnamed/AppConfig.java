/*
 * Holds the app mode and process-wide screen metrics. initScreenInfo must run with an Activity
 * before getScreenSize is called, because loadScreenInfo fills the static size array, density,
 * width scale factor and launcher icon density only once. Until then density reads -1 and the
 * scale factor reads 0.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.util.DisplayMetrics;

import com.android.base.AppMode;
import com.android.base.BaseApp;

public class AppConfig {
   private static int launcherIconDensity = -1;
   public AppMode appMode;
   public static String sAppName;
   private static float density = -1.0F;
   private static String displayName;
   private static int[] screenSize;
   private static float scaleFactor;
   public static String apiVersionKey = "_api_version";

   /**
    * Enum.valueOf throws IllegalArgumentException when mode is not the exact name of an AppMode
    * constant.
    */
   public void setAppMode(BaseApp app, String mode) {
      this.appMode = (AppMode) Enum.valueOf(AppMode.class, mode);
   }

   public void attachApplication(Application app) {
   }

   public void initScreenInfo(Activity activity) {
      // The null check makes the metrics load only once per process, so later calls keep the first
      // activity's values.
      if(screenSize == null) {
         this.loadScreenInfo(activity);
      }

   }

   public float getDensity() {
      return density;
   }

   public float getScaleFactor() {
      return scaleFactor;
   }

   public static int[] getScreenSize() {
      if(screenSize != null) {
         return screenSize;
      } else {
         throw new RuntimeException("  here , it should not happen , and please coder check it ");
      }
   }

   private int[] loadScreenInfo(Activity activity) {
      screenSize = new int[2];
      DisplayMetrics dm = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      density = dm.density;
      screenSize[0] = dm.widthPixels;
      screenSize[1] = dm.heightPixels;
      // The scale is screen width over a 1280-pixel reference: 1920 pixels wide gives 1.5, and 720
      // gives 0.5625.
      scaleFactor = (float)screenSize[0] / 1280.0F;
      launcherIconDensity = ((ActivityManager)activity.getSystemService("activity")).getLauncherLargeIconDensity();

      return screenSize;
   }
}
