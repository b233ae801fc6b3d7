// Stand-in for the time selector library's WheelView (a vendor module, served by no registry). A
// small working wheel over the app's WheelAdapter: it draws the current item (with the label after
// it) in the middle and its neighbours above and below, a vertical drag moves the current item by
// whole items (wrapping around when cyclic), and every change of the current item is told to the
// listeners.
package com.hh.timeselector.timeutil.datedialog;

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

import unnamed.OnWheelChangedListener;
import unnamed.WheelAdapter;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    /**
     * Text size in pixels; read on every draw.
     */
    public int TEXT_SIZE;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private boolean cyclic;
    private String label;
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
        TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A new adapter keeps the current index, moved to the last item when it is out of range.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = itemCount();
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index: wrapped around when cyclic, else kept within the items; listeners hear of a
     * change.
     */
    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        int value = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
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

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private float itemHeight() {
        return TEXT_SIZE * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        paint.setTextSize(TEXT_SIZE);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int half = VISIBLE_ITEMS / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            if (offset == 0 && label != null) {
                text = text + label;
            }
            paint.setColor(offset == 0 ? Color.parseColor("#323232") : Color.parseColor("#aaaaaa"));
            float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, x, baseline, paint);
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
