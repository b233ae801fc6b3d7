/*
 * A LinearLayout whose constructors, and whose onMeasure, onSizeChanged and onLayout overrides,
 * only call the superclass. It therefore measures and lays out exactly like LinearLayout.
 */
package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CommonLinearLayout extends LinearLayout {

	public CommonLinearLayout(Context context) {
		super(context);
	}

	public CommonLinearLayout(Context context, AttributeSet set) {
		super(context, set);
	}

	public CommonLinearLayout(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	/**
	 * Relies on the four-argument ViewGroup constructor, which exists only from API 21.
	 */
	public CommonLinearLayout(Context context, AttributeSet set, int defStyle,
			int defStyleRes) {
		super(context, set, defStyle, defStyleRes);
	}

	/**
	 * Any change here must keep the super call, because an onMeasure that never sets a measured
	 * dimension throws at layout time.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
