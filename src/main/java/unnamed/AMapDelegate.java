/*
 * Declares, on top of IAMap, the operations a map controller offers its callers: touch and gesture
 * input, camera moves and zoom, conversion between latitude/longitude, screen and map-internal
 * point types, render pause and refresh, style, layer and gesture switches, and accessors for the
 * engine, map state, config and UI settings. Only the contract is fixed here; implementers decide
 * how calls are ordered and on which thread they run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.ae.gmap.GLMapEngine;
import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.ae.gmap.gesture.EAMapPlatformGestureInfo;
import com.autonavi.ae.gmap.listener.AMapWidgetListener;
import com.autonavi.amap.mapcore.CameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.message.GestureMapMessage;

public interface AMapDelegate extends IAMap {
   void handleTouch(int action, MotionEvent event);

   void setCenterPoint(IPoint point);

   void setViewSize(int width, int height);

   void setCenterByGeo(double latitude, double longitude, IPoint point);

   void getPointFromScreen(int x, int y, PointF point);

   void changeMapType(int type);

   void setRotationDegree(int degree);

   float getCurrentZoom();

   void setMarkerStyle(MarkerStyle style);

   void setWidgetListener(AMapWidgetListener listener);

   /**
    * moveCamera, animateCamera, setMapMessage, setMapStyleFile and updateLocation declare the
    * checked RemoteException, so every caller must catch it or declare it in turn.
    */
   void moveCamera(CameraUpdateMessage message) throws RemoteException;

   void animateCamera(CameraUpdateMessage message) throws RemoteException;

   boolean isMapLoaded();

   void setMapMessage(MapMessage message) throws RemoteException;

   void clearCache();

   float getLongitudeSpan();

   float getLatitudeSpan();

   LatLngBounds calculateBounds(LatLng center, float zoom);

   float getMaxScale();

   void setZoomAnimated(int id, float zoom);

   /**
    * The three toPixels overloads differ only in the point type that receives the result (DPoint,
    * FPoint or IPoint); the caller passes in an allocated point rather than getting one back.
    */
   void toPixels(int x, int y, DPoint point);

   void toPixels(int x, int y, FPoint point);

   void toPixels(int x, int y, IPoint point);

   /**
    * These converters, like getPointFromScreen and setCenterByGeo, return nothing and take the
    * destination point as their last argument.
    */
   void convertLatLngToIPoint(double latitude, double longitude, IPoint point);

   void convertScreenToIPoint(float x, float y, IPoint point);

   void convertLatLngToFPoint(double latitude, double longitude, FPoint point);

   void setZoomGesturesEnabled(boolean enabled);

   boolean setMapStyleFile(String path) throws RemoteException;

   int getMapIntParam(int key);

   String getStringParam(String key);

   float getScaleOfLevel(int level);

   void setScreenPoint(int x, int y, DPoint point);

   boolean handleDownEvent(MotionEvent event);

   void setRotateEnabled(boolean enabled);

   void refreshMap();

   Context getHostContext();

   View getMapView();

   void resetMapView();

   void destroyMap();

   void resetState();

   float getMetersPerPixel(int level);

   /**
    * updateLocation takes a platform Location object, while the conversion calls take raw latitude
    * and longitude doubles.
    */
   void updateLocation(Location location) throws RemoteException;

   boolean isLayerVisible(int layer);

   void setTouchEnabled(boolean enabled);

   void pauseRender();

   void setGestureEnabled(boolean enabled, boolean force);

   void setCustomStyle(boolean enabled, byte[] data);

   float[] getMatrix();

   int handleGesture(EAMapPlatformGestureInfo info);

   /**
    * handleGestureMessage takes an engine id alongside the message, while handleGesture returns an
    * int for the gesture info it is given.
    */
   void handleGestureMessage(int engineId, GestureMapMessage message);

   boolean isRunning();

   boolean isPaused();

   boolean onTouch(MotionEvent event);

   UiSettingsDelegate getUiController();

   GLMapEngine getEngine();

   GLMapState getMapState();

   MapConfig getMapConfig();

   /**
    * Builds a MarkerStyle from a bitmap descriptor; setMarkerStyle accepts the same type.
    */
   MarkerStyle createMarkerDelegate(BitmapDescriptor descriptor);

   OverlayItem getOverlayItem(int index);

   int getCenterX();

   int getCenterY();

   void setMultiTouchEnabled(boolean enabled);

   void setScrollEnabled(boolean enabled);

   void setTiltEnabled(boolean enabled);

   void setAngleLimit(int angle);

   void setCustomMapStyleId(String id);

   void setIndoorEnabled(boolean enabled);

   Point getScreenCenter();

   float getTiltAngle();

   void setAnimationDuration(int duration);

   void setDisplayMode(int mode);

   int getDisplayMode();

   int getMapMode();
}
