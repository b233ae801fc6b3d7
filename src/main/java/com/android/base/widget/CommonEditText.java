/*
 * An EditText subclass that adds no behavior; each of its four constructors passes its arguments
 * straight to the matching EditText constructor.
 */
package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CommonEditText extends EditText {

	public CommonEditText(Context context) {
		super(context);
	}
	
	public CommonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CommonEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	/**
	 * The four-argument View constructor exists only from API 21, so this one must not be called
	 * on older devices.
	 */
	public CommonEditText(Context context, AttributeSet attrs, int defStyle,int style) {
		super(context, attrs, defStyle,style);
	}
	
}
