/*
 * TextView that draws its text and a left or right compound drawable centred together. Gravity is
 * set to START or END, and the canvas is shifted by half of the space left over.
 */
package com.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 带有Drawable的TextView不会居中显示，
 * 处理该问题
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 解决图片设置在textview左边或者右边时文字不居中问题
        Drawable[] drawables = getCompoundDrawables();

        if (drawables != null) {
            // Index 0 is the left drawable and index 2 is the right one.
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];

            float textWidth = getPaint().measureText(getText().toString());

            if (drawableLeft != null) {
                setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
                // Example: width 300, no padding, text 60, drawable padding 10, icon 30. bodyWidth
                // is 100, so the START-aligned content is shifted (300-100)/2 = 100 to the right.
                float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
                if (getWidth() - bodyWidth > 0)
                    canvas.translate((getWidth() - bodyWidth - getPaddingRight() - getPaddingLeft()) / 2, 0);
            }

            if (drawableRight != null) {
                // Mirror case: END gravity and a shift to the left. If both drawables are set,
                // both gravity settings and both shifts apply in turn.
                setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
                float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableRight.getIntrinsicWidth();
                if (getWidth() - bodyWidth > 0)
                    canvas.translate(-(getWidth() - bodyWidth - getPaddingRight() - getPaddingLeft()) / 2, 0);
            }

            // With no side drawables, plain centring is enough.
            if (drawableRight == null && drawableLeft == null) setGravity(Gravity.CENTER);
        }

        super.onDraw(canvas);
    }
}
