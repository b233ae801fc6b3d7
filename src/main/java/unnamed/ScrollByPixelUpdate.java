/*
 * Camera update that pans the map by xPixel and yPixel: the view centre shifted by that offset
 * becomes the new geographic centre.
 */
package unnamed;

import android.graphics.Point;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.CameraUpdateMessage;

public final class ScrollByPixelUpdate extends CameraUpdateMessage {

    @Override
    public final void mergeCameraUpdateDelegate(CameraUpdateMessage update) {

    }

    @Override
    public final void runCameraUpdate(GLMapState map) {
        float offsetX = xPixel;
        float offsetY = yPixel;

        // 目标点屏幕坐标偏移
        offsetX += width / 2.0f;
        // E.g. width 1080 and xPixel 100 give screen x 640.
        offsetY += height / 2.0f;

        Point newCenter = new Point();
        map.screenToP20Point((int) offsetX, (int) offsetY, newCenter);
        map.setMapGeoCenter(newCenter.x, newCenter.y);
    }
}
