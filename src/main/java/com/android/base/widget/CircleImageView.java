/*
 * Clips the canvas before CommonImageView draws, so whatever it paints outside the circle is cut
 * off.
 */
package com.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A CommonImageView drawn inside the largest circle that fits its bounds.
 */
public class CircleImageView extends CommonImageView {

    /**
     * Kept as a field and reset on each draw, so drawing does not allocate a new path.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        clipPath.reset();
        // The radius is the smaller half-side. A 200×100 view gets radius 50 centred at (100, 50),
        // which leaves the left and right strips blank.
        clipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // Saving and restoring limits the clip to super.onDraw, so later drawing on the same
        // canvas is not clipped.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
