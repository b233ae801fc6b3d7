// Stand-in for the wheel widget library's WheelView (a vendor module, served by no registry). A
// small working wheel: it draws the current item in the middle with its neighbours above and
// below, a vertical drag moves the current item by whole items, and every change of the current
// item is told to the listeners.
package com.wheelview.library.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter supplies the item count and texts, and setCurrentItem clamps each index to that
 * count before notifying listeners over a copy of the list. Each item is twice the text size tall,
 * and a drag keeps the distance it has not yet used: with 32-pixel items, a 70-pixel upward drag
 * moves down two items and carries the remaining 6 pixels into the next move.
 */
public class WheelView extends View {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * A new adapter keeps the current index, moved to the last item when it is out of range.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        int count = itemsCount();
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index, kept within the adapter's items; listeners hear of a change.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int value = Math.max(0, Math.min(count - 1, index));
        if (value == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = value;
        invalidate();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, value);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.parseColor("#323232") : Color.parseColor("#aaaaaa"));
            float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text.toString(), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((lastTouchY - event.getY()) / itemHeight());
                if (steps != 0) {
                    lastTouchY -= steps * itemHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            default:
                return true;
        }
    }
}
