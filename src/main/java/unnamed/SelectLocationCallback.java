/*
 * Receives the place a user picked, with its coordinates and address, or the activity in which
 * selection failed.
 */
package unnamed;

import android.app.Activity;

/**
 * 用户选择地理位置的回调
 */

public interface SelectLocationCallback {
    void onSelectLocSuccess(double lat, double lon, String province, String city, String district, String name, String address);

    void onSelectLocFail(Activity fromActivity);
}
