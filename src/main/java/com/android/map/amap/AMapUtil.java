/*
 * Location requests and the point picker share no state. callbacks and pendingListener serve
 * requests, and selectCallback and selectActivity serve the picker. A request flows
 * requestLocation → last known location or one update with a timer → postLocation or postFail →
 * takeCallbacks, which empties the waiting list on the main thread. A pick needs selectLocation
 * first, then the calling activity's onActivityResult must pass its result to
 * handleActivityResult, which answers and forgets the pick.
 */
package com.android.map.amap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.base.map.IMapUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ContextHolder;
import unnamed.LocationCallback;
import unnamed.SelectLocationCallback;

/**
 * Map module. The location comes from Android's LocationManager: the newest last-known fix of the
 * enabled providers, otherwise one fresh update (given up after LOCATION_TIMEOUT_MS). Province,
 * city, district and address come from Android's Geocoder when it has them, else they are empty.
 * Each set/addLocationCallback asks for one location: the waiting callbacks get it (or the
 * failure) once, on the main thread, and are then dropped. selectLocation opens
 * LocationPickerActivity.
 */
public class AMapUtil implements IMapUtil {

    /**
     * handleActivityResult claims every result with this request code, so a calling activity must
     * not use it for other requests.
     */
    public static final int REQUEST_SELECT_LOCATION = 0x5e1;
    static final long LOCATION_TIMEOUT_MS = 30000;

    /**
     * Callers add to this list while main-thread runnables copy and shrink it. A copy-on-write
     * list allows both without a ConcurrentModificationException.
     */
    private final List<LocationCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while one single update is outstanding. It is cleared when the update arrives, on
     * timeout, or when permission is refused.
     */
    private LocationListener pendingListener;
    /**
     * Only one pick is tracked at a time: a second selectLocation replaces the earlier callback,
     * which then never hears back.
     */
    private SelectLocationCallback selectCallback;
    private Activity selectActivity;

    @Override
    public void setLocationCallback(LocationCallback callback) {
        // Callbacks that were still waiting are dropped here and never get an answer.
        callbacks.clear();
        callbacks.add(callback);
        requestLocation();
    }

    @Override
    public void addLocationCallback(LocationCallback callback) {
        // A duplicate registration is ignored, so each callback is answered once per location.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        requestLocation();
    }

    private void requestLocation() {
        final Context context = ContextHolder.getContext();
        if (context == null) {
            // Failures are posted as well, so callers always hear back on the main thread, never
            // from inside this call.
            postFail("no context");
            return;
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            postFail("no location service");
            return;
        }
        // Callbacks added while an update is pending get that update's answer.
        if (pendingListener != null) {
            // A fresh update is already on its way; it will reach every callback.
            return;
        }
        try {
            // A stored location answers at once and no new update is requested, so the answer may
            // be old.
            Location last = lastKnownLocation(manager);
            if (last != null) {
                postLocation(context, last);
                return;
            }
            // GPS is preferred, then network; with neither enabled the request fails.
            String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                    : null;
            if (provider == null) {
                postFail("location is off");
                return;
            }
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Clears pendingListener before the answer is posted, so a callback that asks
                    // again starts a new request.
                    finishUpdate(manager, this);
                    postLocation(context, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            pendingListener = listener;
            // Passing the main looper makes onLocationChanged run on the main thread.
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The timer is never cancelled. The identity check makes a timer whose update
                    // already arrived, or was replaced by a newer listener, do nothing.
                    if (pendingListener == listener) {
                        finishUpdate(manager, listener);
                        postFail("location timed out");
                    }
                }
            }, LOCATION_TIMEOUT_MS);
        } catch (SecurityException e) {
            // Missing location permission throws SecurityException. Clearing here lets a later
            // request try again.
            pendingListener = null;
            postFail("no location permission");
        }
    }

    private void finishUpdate(LocationManager manager, LocationListener listener) {
        // Clears the field only if it still holds this listener, so an old listener cannot clear a
        // newer one.
        if (pendingListener == listener) {
            pendingListener = null;
        }
        manager.removeUpdates(listener);
    }

    private static Location lastKnownLocation(LocationManager manager) {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the newest reading across enabled providers. Readings stamped 1000 and 5000 ms
            // give the 5000 one. This can throw SecurityException, which both callers catch.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private void postLocation(final Context context, final Location location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String[] place = describe(context, location.getLatitude(), location.getLongitude());
                // The callbacks are taken when the runnable runs, so callbacks added between the
                // post and the run also get this answer. Longitude comes before latitude here, and
                // the address line place[4] is not passed.
                for (LocationCallback callback : takeCallbacks()) {
                    callback.onLocationSuccess(location.getLongitude(), location.getLatitude(),
                            place[0], place[1], place[2], place[3]);
                }
            }
        });
    }

    /**
     * Each registration asks for one location: the callbacks waiting now are answered once and
     * dropped.
     */
    private List<LocationCallback> takeCallbacks() {
        // Removes only the callbacks copied here, so one added after the copy waits for the next
        // answer.
        List<LocationCallback> waiting = new ArrayList<>(callbacks);
        callbacks.removeAll(waiting);
        return waiting;
    }

    private void postFail(final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LocationCallback callback : takeCallbacks()) {
                    callback.onLocationFail(error);
                }
            }
        });
    }

    /**
     * {province, city, district, street, address line} of a point from the Geocoder; each is ""
     * when unknown.
     */
    static String[] describe(Context context, double latitude, double longitude) {
        // These five empty strings are what every failure path returns.
        String[] place = {"", "", "", "", ""};
        if (!Geocoder.isPresent()) {
            return place;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return place;
            }
            Address address = addresses.get(0);
            place[0] = orEmpty(address.getAdminArea());
            // Uses the locality as the city, falling back to the sub-admin area.
            place[1] = orEmpty(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
            place[2] = orEmpty(address.getSubLocality());
            place[3] = orEmpty(address.getThoroughfare());
            // getMaxAddressLineIndex is -1 when the address has no lines.
            place[4] = orEmpty(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
            return place;
        } catch (IOException | IllegalArgumentException e) {
            return place;
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void selectLocation(Activity activity, SelectLocationCallback callback) {
        selectActivity = activity;
        selectCallback = callback;
        Intent intent = new Intent(activity, LocationPickerActivity.class);
        // The newest known location, if any, is passed to the picker as its starting point.
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = manager == null ? null : lastKnownLocation(manager);
            if (last != null) {
                intent.putExtra(LocationPickerActivity.EXTRA_LATITUDE, last.getLatitude());
                intent.putExtra(LocationPickerActivity.EXTRA_LONGITUDE, last.getLongitude());
            }
        } catch (SecurityException e) {
            // The picker starts without a suggested point.
        }
        activity.startActivityForResult(intent, REQUEST_SELECT_LOCATION);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SELECT_LOCATION) {
            return false;
        }
        // Cleared before the callback runs, so a callback that starts another pick keeps its new
        // state and this result is handled only once.
        SelectLocationCallback callback = selectCallback;
        Activity activity = selectActivity;
        selectCallback = null;
        selectActivity = null;
        if (callback == null) {
            // Still true: the result belongs to the picker even when nobody is waiting for it.
            return true;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras arrive as 0 for coordinates and null for text. Here latitude comes
            // before longitude, unlike onLocationSuccess.
            callback.onSelectLocSuccess(
                    data.getDoubleExtra(LocationPickerActivity.EXTRA_LATITUDE, 0),
                    data.getDoubleExtra(LocationPickerActivity.EXTRA_LONGITUDE, 0),
                    data.getStringExtra(LocationPickerActivity.EXTRA_PROVINCE),
                    data.getStringExtra(LocationPickerActivity.EXTRA_CITY),
                    data.getStringExtra(LocationPickerActivity.EXTRA_DISTRICT),
                    data.getStringExtra(LocationPickerActivity.EXTRA_NAME),
                    data.getStringExtra(LocationPickerActivity.EXTRA_ADDRESS));
        } else {
            callback.onSelectLocFail(activity);
        }
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return handleActivityResult(requestCode, resultCode, data);
    }
}
