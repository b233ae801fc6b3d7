/*
 * An AppCompatTextView subclass that adds no behavior; each of its three constructors passes its
 * arguments straight to AppCompatTextView.
 */
package com.android.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CommonTextView extends AppCompatTextView {

	public CommonTextView(Context context) {
		super(context);
	}
	
	public CommonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CommonTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	
}
