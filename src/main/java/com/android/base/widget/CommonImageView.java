/*
 * Loads images through ImageLoader into this view with center-crop and no animation. It can show a
 * generated placeholder, which also serves as the error image. setPlaceHolder builds that
 * placeholder from the view's current size: a colored layer chosen by isSmall, with the account
 * drawable centered over it by insets. The result is cached in a static WeakHashMap keyed by kind
 * and size. String URLs lose everything from their last '#' before loading.
 */
package com.android.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.android.base.R;

import java.util.Map;
import java.util.WeakHashMap;

import unnamed.FormatUtils;
import unnamed.ImageLoader;
import unnamed.ImageRequestBuilder;

public class CommonImageView extends AppCompatImageView {

	/**
	 * Shared by all instances, so views of the same kind and size reuse one placeholder drawable.
	 */
	static Map weakmap = new WeakHashMap();

	public CommonImageView(Context context) {
		super(context);
	}

	public CommonImageView(Context context, AttributeSet set) {
		super(context, set);
	}

	public CommonImageView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	public void loadImageUrl(boolean isSmall, String url) {
		Drawable drawable = setPlaceHolder(isSmall);
		String tmpUrl = getUrl(url);

		ImageRequestBuilder<String> load = ImageLoader
				.with(getContext().getApplicationContext()).load(tmpUrl)
				.centerCrop().dontAnimate();
		if (drawable != null) {
			load.placeholder(drawable);
			load.error(drawable);
		}
		load.into(this);
	}

	public void loadImageUrlNoPlaceError(String url) {
		// Clears any background first, and passes a null error drawable so a failed load leaves no
		// image.
		this.setBackgroundDrawable(null);
		
		String tmpUrl = getUrl(url);

		ImageLoader
				.with(getContext().getApplicationContext()).load(tmpUrl)
				.dontAnimate().centerCrop().error((Drawable) null).into(this);
	}

	/** 去掉url中最后一个#及其后面的部分 */
	public String getUrl(String url) {
		// Example: "a.jpg#v2" becomes "a.jpg". "#v2" stays as is because index 0 is not > 0, and a
		// blank URL is returned unchanged.
		String tmpUrl = url;
		if (!FormatUtils.isBlank(tmpUrl)) {
			int lastindex = url.lastIndexOf("#");
			if (lastindex > 0) {
				tmpUrl = url.substring(0, lastindex);
			}
		}
		return tmpUrl;
	}

	public void loadImageUrl(boolean isSmall, Uri uri) {
		Drawable drawable = setPlaceHolder(isSmall);
		ImageRequestBuilder<Uri> load = ImageLoader
				.with(getContext().getApplicationContext()).load(uri).centerCrop().dontAnimate();
		if (drawable != null) {
			load.placeholder(drawable);
			load.error(drawable);
		}
		load.into(this);
	}

	public Drawable setPlaceHolder(boolean isSmall) {

		// A positive layout width is a fixed pixel size; MATCH_PARENT and WRAP_CONTENT are
		// negative, so the measured width is used, which is 0 before layout.
		int width = getLayoutParams().width > 0 ? getLayoutParams().width
				: getWidth();
		int height = getLayoutParams().height > 0 ? getLayoutParams().height
				: getHeight();

		// With no size known yet no placeholder can be built, so the load goes ahead without
		// placeholder or error image.
		if (width == 0 || height == 0) {
			return null;
		}

		// Example: a small view 100 by 80 gives the key "small100_80".
		String flag = (isSmall ? "small" : "big") + width + "_" + height;
		Drawable dd = (Drawable) weakmap.get(flag);
		if (width != 0 && height != 0) {
			if (dd != null) {
				return dd;
			}
		}

		// The cast below needs R.drawable.account to decode to a BitmapDrawable; any other
		// drawable type would fail the cast.
		Drawable d = getContext().getResources().getDrawable(
				R.drawable.account);

		// 将图标居中放在背景色上
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		int bitwidth = bitmap.getWidth();
		int bitheight = bitmap.getHeight();
		// Example: view width 100 and bitmap width 40 give an inset of 30 on each side, centering
		// the icon horizontally.
		int xl = (int) ((width - bitwidth) / 2);
		int xh = (int) ((height - bitheight) / 2);
		ColorDrawable cd = new ColorDrawable(
				Color.parseColor((isSmall) ? "#1da1f3" : "#FFFFFF"));
		InsetDrawable cc = new InsetDrawable(d, xl, xh, xl, xh);
		// Layer order matters: the color is drawn first, and the inset icon on top of it.
		dd = new LayerDrawable(new Drawable[] { cd, cc });
		weakmap.put(flag, dd);
		return dd;
	}
}
