/*
 * A view flipper that changes page on horizontal flings and animates each change with one of two
 * animation pairs supplied by a subclass. It also reports page changes and taps to listeners. The
 * constructor runs init, which needs initAnimation to fill all four animation fields.
 * dispatchTouchEvent feeds every touch to a gesture detector, which calls back onFling and
 * onSingleTapUp on this object. A fling stops the built-in flipping and shows the neighbouring
 * child; when auto start is on, it also posts a delayed message whose handler advances the page
 * and restarts flipping.
 */
package com.android.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

public abstract class CommonViewFlipper extends ViewFlipper implements GestureDetector.OnGestureListener {

    /**
     * Delay in milliseconds, used both as the flip interval and as the delay of the restart
     * message posted after a fling.
     */
    private static final int DEFAULT_TIME_INTERVAL = 4000;

    /**
     * Backward pair: used when a fling moves right and showPrevious runs.
     */
    Animation slide1In;

    Animation slide1Out;

    /**
     * Forward pair: set as the default in init and used for leftward flings and automatic flips.
     */
    Animation slide2In;

    Animation slide2Out;

    /**
     * Index last passed to the display listener; -1 means none, so the next reported change gets a
     * null hidden view.
     */
    private int mLastDisplayedChild = -1;

    /**
     * Set to false by a rightward fling; while auto start is on, showNext then steps backward, so
     * automatic flipping keeps the last fling's direction.
     */
    private boolean isLeftToRight = true;

    GestureDetectorCompat detector;

    private DCVFOnChildDisplayListener mOnChildDisplayListener;

    /**
     * Pixel threshold, taken from the scaled overscroll distance, that a fling's x travel must
     * exceed and that a drag's x travel must reach before the vertical check runs.
     */
    private int distance;

    /**
     * When true and the current page is a ViewGroup, a tap is reported for the inner view under it
     * instead of for the page.
     */
    private boolean isCheckChildClick = false;

    private int timeInterval = DEFAULT_TIME_INTERVAL;

    /**
     * Start point of the current drag, recorded on the first ACTION_MOVE; 0 means not yet recorded
     * and is restored on UP or CANCEL.
     */
    private int mLastX;

    private int mLastY;

    private OnSlideChildClickListener mOnSlideChildClickListener;

    /**
     * Any message shows the next child and restarts built-in flipping; onFling posts what 0 after
     * timeInterval.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            showNext();
            startFlipping();
        }
    };

    public CommonViewFlipper(Context context) {
        super(context);
        init();
    }

    public CommonViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    @Override
    public void setDisplayedChild(int whichChild) {
        // super may adjust the requested index, so the listener gets the index actually shown from
        // getDisplayedChild.
        super.setDisplayedChild(whichChild);
        int newIndex = getDisplayedChild();
        if(mLastDisplayedChild != whichChild){
            // The hidden view is null when no index was recorded (-1) or when the recorded index
            // is no longer below the child count, e.g. after children were removed.
            if(mOnChildDisplayListener != null) mOnChildDisplayListener.onDisplayChild(newIndex,getChildAt(newIndex),mLastDisplayedChild,
                    (mLastDisplayedChild != -1 && mLastDisplayedChild < getChildCount()) ? getChildAt(mLastDisplayedChild) : null);
            mLastDisplayedChild = newIndex;
        }

    }

    public void setCheckChildClick(boolean isCheckChildClick) {
        this.isCheckChildClick = isCheckChildClick;
    }

    public void resetLastDisplayedChild(){
        // Makes the next change report with no hidden child.
        mLastDisplayedChild = -1;
    }

    public void resetLastDisplayedChildToFirst(){
        // Treats child 0 as already shown, so a later setDisplayedChild(0) reports nothing.
        mLastDisplayedChild = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending restart messages so the handler cannot flip this view after it leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
        // The field feeds the delayed restart after a fling, while setFlipInterval drives the
        // built-in flipping; both are kept equal.
        setFlipInterval(timeInterval);
    }

    /**
     * 父类初始化方法
     */
    protected void init() {
        // Runs inside the base constructor, before any subclass field initializers, so
        // initAnimation may rely only on getContext and the inherited fields.
        detector = new GestureDetectorCompat(getContext(),this);
        setFlipInterval(timeInterval);
        initAnimation();
        // All four animations must be non-null or construction fails.
        if(slide1In == null || slide1Out == null || slide2In == null || slide2Out == null)
            throw new RuntimeException(" you must init animation ");
        setInAnimation(slide2In);
        setOutAnimation(slide2Out);
        distance = ViewConfiguration.get(getContext()).getScaledOverscrollDistance();
    }

    protected abstract void initAnimation();

    public void setChildDisplayListener(DCVFOnChildDisplayListener mOnChildDisplayListener) {
        this.mOnChildDisplayListener = mOnChildDisplayListener;
    }

    @Override
    public void showNext() {
        // With auto start on and the last fling rightward, automatic flips go backward; otherwise
        // the normal forward step is taken.
        if(!isLeftToRight && isAutoStart()){
            showPrevious();
        }else{
            super.showNext();
        }
    }

    /**
     * setDisplayedChild does not read the boolean this returns.
     */
    interface DCVFOnChildDisplayListener{
        /**
         * child 显示时
         * @param displayIndex  显示的View的下标
         * @param displayView   显示的View
         * @param hideIndex     消失的View的下标
         * @param hideView      消失的View
         */
        boolean onDisplayChild(int displayIndex,View displayView,int hideIndex,View hideView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super.dispatchTouchEvent is never called, so child views receive no touches; taps reach
        // them only through onSingleTapUp and the click listener.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastX = 0;
                mLastY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mLastX <= 0) {
                    mLastX = (int) ev.getX();
                    mLastY = (int) ev.getY();
                } else {
                    int x = (int) ev.getX();
                    int deltaX = Math.abs(mLastX - x);
                    // For example, an x travel of 20 and a y travel of 40 (when 20 reaches
                    // distance) counts as a vertical drag; the parent may then intercept it, and
                    // the event goes no further.
                    if (deltaX >= distance) {
                        int y = (int) ev.getY();
                        int deltaY = Math.abs(mLastY - y);
                        if (deltaY > deltaX) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                    }
                }
                break;
            default:
        }
        // Every other event keeps the parent from intercepting, so horizontal drags reach the
        // detector as flings.
        getParent().requestDisallowInterceptTouchEvent(true);

        detector.onTouchEvent(ev);

        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // The detector's return value is ignored by dispatchTouchEvent, and every event is fed to
        // it, so this false does not stop fling detection.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        View childAt = getCurrentView();
        // Tap x and y are in this flipper's coordinates and are tested against the inner child's
        // bounds, which are in the page's coordinates.
        if(isCheckChildClick && childAt instanceof ViewGroup){
            ViewGroup parent = (ViewGroup) childAt;
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if(x >= child.getLeft() && x <= child.getRight() &&
                        y >= child.getTop() && y <= child.getBottom()){
                    // position comes from indexOfChild on the flipper, so an inner view that is
                    // not a direct child gets -1.
                    doPerformClick(child);
                    return true;
                }
            }
        }else{
            doPerformClick(childAt);
        }
        return false;
    }

    private void doPerformClick(View view){
        // Does nothing if no click listener is set.
        if(mOnSlideChildClickListener != null)  mOnSlideChildClickListener.onChildClick(view,indexOfChild(view));
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        // A positive dx is a rightward fling; it must be strictly greater than distance, so a dx
        // equal to distance does nothing.
        int dx = (int) (motionEvent2.getX() - motionEvent.getX());
        if (dx > distance) {
            isLeftToRight = false;
            //向右滑动
            mHandler.removeMessages(0);
            stopFlipping();

            setInAnimation(slide1In);

            setOutAnimation(slide1Out);

            // With fewer than two children the animations and direction still change, but no page
            // moves and no restart is posted.
            if(getChildCount() > 1) {
                showPrevious();
                if (isAutoStart())
                    mHandler.sendEmptyMessageDelayed(0, timeInterval);
            }
            return true;
        } else if (dx < -distance) {
            // Leftward fling: the mirror of the branch above, using the forward pair and showNext.
            isLeftToRight = true;
            //向左滑动
            mHandler.removeMessages(0);
            stopFlipping();
            setInAnimation(slide2In);

            setOutAnimation(slide2Out);

            if(getChildCount() > 1) {
                showNext();
                if (isAutoStart())
                    mHandler.sendEmptyMessageDelayed(0, timeInterval);
            }
            return true;
        }
        return false;
    }

    public void setOnSlideChildClickListener(OnSlideChildClickListener mOnSlideChildClickListener) {
        this.mOnSlideChildClickListener = mOnSlideChildClickListener;
    }

    public interface OnSlideChildClickListener{
        void onChildClick(View v, int position);
    }
}
