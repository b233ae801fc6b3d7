/*
 * Vertical variant that loads top-slide and bottom-slide animations and turns auto start on, so it
 * flips by itself and follows the direction of the last fling.
 */
package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.android.base.R;

public class CommonViewFlipperV extends CommonViewFlipper {
    public CommonViewFlipperV(Context context) {
        super(context);
    }

    public CommonViewFlipperV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // super.init must run first so the animations are loaded and checked. setAutoStart(true)
        // then makes the base showNext follow the fling direction and makes flings post delayed
        // restarts.
        super.init();
        setAutoStart(true);
    }

    @Override
    protected void initAnimation() {
        slide1In = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
        slide1Out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
        slide2In = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
        slide2Out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
    }

}
