/*
 * A CircleImageView subtype with no behavior of its own; its three constructors hand their
 * arguments unchanged to CircleImageView.
 */
package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AvatarIcon extends CircleImageView {

	public AvatarIcon(Context context) {
		super(context);
	}
	
	public AvatarIcon(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public AvatarIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
}
