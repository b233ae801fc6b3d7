// Stand-in for the AMap 3D map SDK's MapView (the SDK renders the map with a native engine that
// cannot run here). A plain view holding the map's state (AMap); it draws each marker as a dot at
// its projected position, and a tap near a marker clicks it.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
        markerPaint.setColor(Color.rgb(0xd2, 0x4a, 0x02));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * All four lifecycle calls are empty in this stub, unlike the AMap SDK's MapView, which uses
     * them to create, resume, pause and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    private int tapRadius() {
        return (int) (24 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        float radius = tapRadius() / 3f;
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getPosition() != null) {
                Point p = projection.toScreenLocation(marker.getPosition());
                canvas.drawCircle(p.x, p.y, radius, markerPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub only handles taps: drags and pinches never pan or zoom the camera, unlike the
        // SDK's MapView.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int radius = tapRadius();
                if (Math.abs(event.getX() - downX) < radius && Math.abs(event.getY() - downY) < radius) {
                    map.onTap((int) event.getX(), (int) event.getY(), radius);
                }
                return true;
            default:
                return true;
        }
    }
}
