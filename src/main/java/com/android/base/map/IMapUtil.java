package com.android.base.map;

import android.app.Activity;
import android.content.Intent;

import unnamed.LocationCallback;
import unnamed.SelectLocationCallback;

/**
 * Map module contract, loaded by class name through MapUtilProvider: the device location and a
 * point picker.
 */
public interface IMapUtil {

    /**
     * Makes callback the only location listener and asks for a location.
     */
    void setLocationCallback(LocationCallback callback);

    /**
     * Adds callback to the location listeners and asks for a location.
     */
    void addLocationCallback(LocationCallback callback);

    /**
     * Opens the point picker from activity; the pick comes back through activity's
     * onActivityResult, which hands it to handleActivityResult.
     */
    void selectLocation(Activity activity, SelectLocationCallback callback);

    /**
     * True when the result belonged to the point picker (and went to its callback).
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Same as handleActivityResult.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
