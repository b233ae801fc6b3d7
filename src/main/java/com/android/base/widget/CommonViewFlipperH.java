/*
 * Horizontal variant whose initAnimation loads left-slide animations as the backward pair and
 * right-slide animations as the forward, default pair.
 */
package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.android.base.R;

public class CommonViewFlipperH extends CommonViewFlipper {
    public CommonViewFlipperH(Context context) {
        super(context);
    }

    public CommonViewFlipperH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAnimation() {
        slide1In = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in);
        slide1Out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out);
        slide2In = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
        slide2Out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
    }
}
