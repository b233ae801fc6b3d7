/*
 * A slideshow panel. Slides go into a horizontal flipper that spans the full width, and a row of
 * indicator dots sits centered along its bottom edge. Callers set the dot drawables, call
 * addSlideItem for each slide, then call finishAddItem, which shows the first slide, marks its dot
 * and starts auto-flipping when there are two or more slides. The flipper reports each newly shown
 * child to onDisplayChild, which moves the selected drawable between dots. Auto-flipping also
 * pauses when the panel becomes invisible, resumes when it is visible again, and stops on detach.
 */
package com.android.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.base.R;

import unnamed.BitmapUtil;

public class CommonSlidePanel extends RelativeLayout implements
		CommonViewFlipper.DCVFOnChildDisplayListener {

	CommonViewFlipperH mContainerFlipper;
	/**
	 * Read when each dot is created, so set both drawables before adding slides or the earlier
	 * dots keep the old ones.
	 */
	Drawable mSelectedDrawable;
	Drawable mUnselectDrawable;
	LinearLayout mFlagContainer;

	public CommonSlidePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	public CommonSlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommonSlidePanel(Context context) {
		super(context);
		init();
	}

	/**
	 * The flipper's id must be set before the dot row's ALIGN_BOTTOM rule, which refers to it.
	 */
	protected void init() {
		mContainerFlipper = new CommonViewFlipperH(getContext());
		mContainerFlipper.setId(R.id.id_slide_flipper);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mContainerFlipper, params);
		mContainerFlipper.setChildDisplayListener(this);

		mFlagContainer = new LinearLayout(getContext());
		mFlagContainer.setOrientation(LinearLayout.HORIZONTAL);
		mFlagContainer.setId(R.id.id_slide_flag_container);

		LayoutParams flagParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		flagParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.id_slide_flipper);
		flagParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		int margin = getContext().getResources().getDimensionPixelSize(
				R.dimen.slide_flag_margin_top_bottom);
		flagParams.bottomMargin = margin;
		addView(mFlagContainer, flagParams);

	}

	/**
	 * Slides without layout params get full width and wrapped height.
	 */
	public void addSlideItem(View view) {
		if (view.getLayoutParams() == null) {
			mContainerFlipper.addView(view, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		} else {
			mContainerFlipper.addView(view);
		}
		// 添加标记
		ImageView image = new ImageView(getContext());
		int flagMargin = getContext().getResources().getDimensionPixelSize(
				R.dimen.slide_flag_margin_left_right);
		int width = getContext().getResources().getDimensionPixelSize(
				R.dimen.slide_flag_width_height);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width);
		params.setMargins(flagMargin, 0, flagMargin, 0);
		// Dots are added in slide order, so dot index equals slide index, as onDisplayChild
		// assumes.
		mFlagContainer.addView(image, params);
		// Only the first dot starts selected; every later dot starts unselected.
		Drawable drawable = mFlagContainer.getChildCount() == 1 ? mSelectedDrawable
				: mUnselectDrawable;
		image.setImageDrawable(drawable);
	}

	/**
	 * 是否自动滚动
	 */
	boolean mIsAuto = false;

	/**
	 * stop if has any in the flipper
	 */
	public void stopFlipp() {
		if (mContainerFlipper != null) {
			mContainerFlipper.setAutoStart(false);
			// Turning off autostart as well keeps the flipper from restarting itself.
			mContainerFlipper.stopFlipping();
			// Also drops the resume a swipe left pending, which would start flipping again.
			mContainerFlipper.mHandler.removeMessages(0);
		}
	}

	/**
	 * remove all item
	 */
	public void clearAllItem() {
		// 先停止掉
		stopFlipp();
		// Slides and dots are removed together, so their counts stay equal.
		mContainerFlipper.removeAllViews();
		mContainerFlipper.resetLastDisplayedChild();
		// Dots are removed from the last index down, so indexes still to be removed never shift.
		int index = mFlagContainer.getChildCount() - 1;
		while (index >= 0) {
			mFlagContainer.removeViewAt(index);
			index--;
		}
	}

	public void finishAddItem(boolean isAuto) {
		// -1 leaves the flipper's existing interval unchanged, since only positive values are
		// applied.
		finishAddItem(isAuto, -1);
	}

	/**
	 * 添加完成item之后， 开启流的工作
	 * 
	 * @param isAuto
	 *            是否自动滚动
	 * @param second
	 *            滚动间隔
	 */
	public void finishAddItem(boolean isAuto, int second) {
		// Remembered so that onVisibilityChanged pauses and resumes flipping only for auto panels.
		mIsAuto = isAuto;
		if (second > 0) {
			mContainerFlipper.setTimeInterval(second);
		}

		// With no slides nothing happens, and the dot row keeps its current visibility.
		final int size = mContainerFlipper.getChildCount();
		if (size >= 1) {
			// A single slide needs no indicator, so the dots are hidden.
			if (size > 1) {
				mFlagContainer.setVisibility(View.VISIBLE);
			} else {
				mFlagContainer.setVisibility(View.GONE);
			}
			// lastPosition -1 makes onDisplayChild mark only dot 0.
			onDisplayChild(0, mContainerFlipper.getChildAt(0), -1, null);
			mContainerFlipper.resetLastDisplayedChildToFirst();
			goTostartFlipp(isAuto);
		}
	}

	public void goTostartFlipp(boolean isAuto) {
		if (mContainerFlipper != null) {
			// Zero or one child: flipping is always turned off, whatever isAuto is.
			if (mContainerFlipper.getChildCount() <= 1) {
				mContainerFlipper.setAutoStart(false);
				mContainerFlipper.stopFlipping();
			} else {
				mContainerFlipper.setAutoStart(isAuto);
				// The isFlipping check keeps a running flipper from being started a second time.
				if (isAuto && !mContainerFlipper.isFlipping()) {
					mContainerFlipper.startFlipping();
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops flipping but leaves autostart as it is.
		mContainerFlipper.stopFlipping();
		super.onDetachedFromWindow();
	}

	/**
	 * 获取到内容展示的容器
	 * 
	 * @return CommonViewFlipper
	 */
	public CommonViewFlipper getItemContainer() {
		return mContainerFlipper;
	}

	public void setFlagImageDrawable(Drawable select, Drawable unselect) {

		mSelectedDrawable = select;
		mUnselectDrawable = unselect;
	}

	public void setFlagImageResource(int select, int unselect) {
		mSelectedDrawable = BitmapUtil.getLauncherDrawable(getContext(), select);
		mUnselectDrawable = BitmapUtil.getLauncherDrawable(getContext(),
				unselect);
	}

	/**
	 * Both index checks skip dots that do not exist, so a position past the last dot changes
	 * nothing; the method always returns true.
	 */
	@Override
	public boolean onDisplayChild(int position, View childView,
			int lastPosition, View lastChildView) {

		// 改变上一个显示的标记
		if (lastPosition >= 0 && mFlagContainer.getChildCount() > 0
				&& position < mFlagContainer.getChildCount()) {
			// 这里进行设置图标标记
			View child = mFlagContainer.getChildAt(lastPosition);
			// Child views that are not ImageViews are skipped instead of being cast.
			if (child instanceof ImageView) {
				((ImageView) child).setImageDrawable(mUnselectDrawable);
			}
		}

		if (position >= 0 && mFlagContainer.getChildCount() > 0
				&& position < mFlagContainer.getChildCount()) {
			// 这里进行设置图标标记
			View child = mFlagContainer.getChildAt(position);
			if (child instanceof ImageView) {
				((ImageView) child).setImageDrawable(mSelectedDrawable);
			}
		}

		return true;
	}

	/**
	 * Because LayoutParams here resolves to RelativeLayout.LayoutParams, this overloads rather
	 * than overrides ViewGroup's addView(View, int, ViewGroup.LayoutParams), so init's own addView
	 * calls still reach the framework method.
	 */
	public void addView(View child, int index, LayoutParams params) {
		throw new RuntimeException(
				"  you can not add a single view.  please use addSlideItem(View view)  ");
	}

	/**
	 * 设置点击滑动页item的监听
	 */
	public void setOnSlideChildClickListener(
			CommonViewFlipper.OnSlideChildClickListener listen) {
		mContainerFlipper.setOnSlideChildClickListener(listen);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Panels that were not started as auto are left alone on visibility changes.
		if (mIsAuto) {
			if (visibility == View.VISIBLE) {
				if (mContainerFlipper != null
						&& !mContainerFlipper.isFlipping()
						&& mContainerFlipper.getChildCount() > 1) {
					mContainerFlipper.startFlipping();
				}
			} else {
				// Drops the pending resume message, the same one stopFlipp removes, before
				// stopping.
				if (mContainerFlipper != null)
					mContainerFlipper.mHandler.removeMessages(0);
				if (mContainerFlipper != null && mContainerFlipper.isFlipping()) {
					mContainerFlipper.stopFlipping();
				}
			}
		}
	}

	/**
	 * 设置是否检查点击的View
	 */
	public void setCheckChildClick(boolean check) {
		if (mContainerFlipper != null) {
			mContainerFlipper.setCheckChildClick(check);
		}
	}
}
