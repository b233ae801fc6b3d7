/*
 * Lets a single child slide up from the bottom: the child is laid out shifted down by movedMaxDis
 * (its measured height minus visibilityHeight), and scrolling this layout's content up by as much
 * as movedMaxDis brings it back to its natural position. Touch moves scroll it by hand while
 * movedDis tracks the offset; releasing either toggles between fully shown and hidden through a
 * Scroller animation that computeScroll plays frame by frame, or hands the release to a
 * ShortSlideListener.
 */
package com.android.base.slidebottom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.android.base.R;

import unnamed.ShortSlideListener;

/**
 * 从底部向顶部滑动的自定义View
 */
public class SlideBottomLayout extends LinearLayout {

    /**
     * downY is reset to the latest Y on each handled move, so every move step scrolls only by the
     * change since the previous event.
     */
    private int downY;
    private int moveY;

    /**
     * movedDis is how far the content is scrolled up, kept within 0 to movedMaxDis; downDis is its
     * value when the current gesture began.
     */
    private int movedDis;
    private int movedMaxDis;
    private int downDis;

    /**
     * 表示，上缩距离占比1/4
     */
    private float hideWeight = 0.25f;

    public void setShortSlideListener(ShortSlideListener shortSlideListener) {
        this.shortSlideListener = shortSlideListener;
    }

    private ShortSlideListener shortSlideListener;

    public SlideBottomLayout(Context context) {
        super(context);
    }

    public SlideBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public SlideBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Pixels of the child left inside the slide range when hidden; 0 unless the handler_height
     * attribute sets it.
     */
    private float visibilityHeight;

    /**
     * 缩小过程占比
     */
    public void setHideWeight(float hideWeight) {
        if (hideWeight <= 0f || hideWeight > 1f)
            throw new IllegalArgumentException("hideWeight should belong (0f,1f]");
        this.hideWeight = hideWeight;
    }

    /**
     * 底部显露高度
     */
    public void setVisibilityHeight(float visibilityHeight) {
        // movedMaxDis is only recomputed in onMeasure, so a new value applies from the next
        // measure pass.
        this.visibilityHeight = visibilityHeight;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SlideBottomLayout);
        visibilityHeight = ta.getDimension(R.styleable.SlideBottomLayout_handler_height, 0);
        ta.recycle();

        initConfig(context);
    }

    /**
     * init config when initAttrs
     */
    private void initConfig(Context context) {
        if (mScroller == null)
            mScroller = new Scroller(context);

        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 因为SlideBottomLayout布局要求，只能包含一个child-View
     */
    private View childView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0 || getChildAt(0) == null)
            throw new RuntimeException("there have no child-View in the SlideBottomLayout！");
        if (getChildCount() > 1)
            throw new RuntimeException("there just alow one child-View in the SlideBottomLayout!");

        childView = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: child 800 px tall with visibilityHeight 100 gives movedMaxDis 700.
        movedMaxDis = (int) (childView.getMeasuredHeight() - visibilityHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The child is offset down by movedMaxDis regardless of the bounds passed in; scrollY of
        // movedMaxDis exactly cancels that offset.
        childView.layout(0, movedMaxDis, childView.getMeasuredWidth(), childView.getMeasuredHeight() + movedMaxDis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // If ACTION_DOWN is not consumed, Android stops delivering the rest of the gesture
                // here, so moves and releases only reach this view when the down was accepted.
                if (touchActionDown(y))
                    return true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchActionMove(y))
                    return true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (touchActionUp(y))
                    return true;
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    private Scroller mScroller;

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The single-argument constructor skips initAttrs, so the Scroller may first be created
        // here.
        if (mScroller == null)
            mScroller = new Scroller(getContext());

        // While the animation runs, each frame jumps to the Scroller's current Y and requests
        // another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 触摸滑动后离开：滑动距离超过 movedMaxDis * hideWeight 时切换显示状态，
     * 否则交给 shortSlideListener 处理，未设置监听时隐藏
     */
    public boolean touchActionUp(float y) {
        // Example: movedMaxDis 700 and hideWeight 0.25 give a 175 px threshold, so a 200 px drag
        // toggles while a 100 px drag does not.
        if (Math.abs(movedDis - downDis) > movedMaxDis * hideWeight)
            switchVisible();
        else {
            if (shortSlideListener != null)
                shortSlideListener.onShortSlide(y);
            else
                hide();
        }
        return true;
    }


    public boolean touchActionMove(float y) {
        moveY = (int) y;
        // Positive dy_ means the finger moved up, pulling the child further into view.
        int dy_ = downY - moveY;
        if (dy_ > 0) {
            movedDis += dy_;
            //当执行滚动的过程中，不能超出最大限制
            if (movedDis > movedMaxDis)
                movedDis = movedMaxDis;

            // Once movedDis hits the cap, no scroll is applied and the event falls through to the
            // superclass.
            if (movedDis < movedMaxDis) {
                scrollBy(0, dy_);
                downY = moveY;
                return true;
            } else
                return false;
        } else {
            movedDis += dy_;
            if (movedDis < 0)
                movedDis = 0;

            // At movedDis 0 scrolling stops, so a downward drag cannot push the content below its
            // hidden position.
            if (movedDis > 0)
                scrollBy(0, dy_);
            downY = moveY;
            return true;
        }
    }


    public boolean touchActionDown(float y) {
        downY = (int) y;
        downDis = movedDis;
        // Accepts the gesture when fully shown, or when the touch is at or below movedMaxDis,
        // where the exposed strip sits while hidden.
        if (arriveTop() || downY >= movedMaxDis)
            return true;
        return false;
    }

    /**
     * Only scroll2TopImmediate and scroll2BottomImmediate change this flag; dragging by hand
     * leaves it as it was.
     */
    private boolean arriveTop = false;

    /**
     * 完全显示当前SlideBottomLayout
     */
    public void show() {
        scroll2TopImmediate();
    }

    /**
     * 完全隐藏当前SlideBottomLayout
     */
    public void hide() {
        scroll2BottomImmediate();
    }


    /**
     * @return 返回true表示显示完成
     */
    public boolean switchVisible() {
        if (arriveTop())
            hide();
        else
            show();
        // The flag is updated before the animation runs, so this already reports the new state.
        return arriveTop();
    }

    public boolean arriveTop() {
        return arriveTop;
    }

    public void scroll2TopImmediate() {
        // Distance is target minus current: from scrollY 300 with movedMaxDis 700 it scrolls 400
        // px up; invalidate makes computeScroll animate it.
        mScroller.startScroll(0, getScrollY(), 0, movedMaxDis - getScrollY());
        invalidate();
        movedDis = movedMaxDis;
        arriveTop = true;
    }

    public void scroll2BottomImmediate() {
        // Scrolls by minus the current offset so the animation ends at scrollY 0.
        mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
        postInvalidate();
        movedDis = 0;
        arriveTop = false;
    }

}
