/*
 * Arranges visible children in an evenly spaced grid of equal cells. onMeasure finds the largest
 * child width and height and resolves them against its specs as its own size. onLayout then picks
 * a column count whose horizontal and vertical gaps are closest and places each child row by row
 * in its cell. GONE children are skipped in both passes.
 */
package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DashboardLayout extends ViewGroup {

    private int mMaxChildWidth = 0;
    private int mMaxChildHeight = 0;
    /**
     * Held only by removeChild.
     */
    private Object mSyncLock = new Object();

    public DashboardLayout(Context context) {
        this(context, null);
    }

    public DashboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset so maxima from an earlier pass do not carry over; onLayout reads these fields for
        // spacing.
        mMaxChildWidth = 0;
        mMaxChildHeight = 0;

        // Measure once to find the maximum child size.

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.AT_MOST);

        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.AT_MOST);


        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Each visible child is measured with AT_MOST, so it can be no larger than the
            // available size.
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            mMaxChildWidth = Math.max(mMaxChildWidth, child.getMeasuredWidth());
            mMaxChildHeight = Math.max(mMaxChildHeight, child.getMeasuredHeight());
        }

        // resolveSize clamps or overrides the largest child size according to each spec's mode.
        setMeasuredDimension(
                resolveSize(mMaxChildWidth, widthMeasureSpec),
                resolveSize(mMaxChildHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;

        int visibleCount = 0;
        int childLeft;
        int childTop;
        int columns;
        int rows;
        int cellWidth;
        int cellHeight;

        // Calculate the number of visible children.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ++visibleCount;
            }
        }
        // With no visible children, nothing is placed.
        if (visibleCount == 0) {
            return;
        }

        // Find the column count whose horizontal and vertical spacing are closest.
        columns = 1;

        int horizontalSpacing;
        int verticalSpacing;
        int lastDiff = Integer.MAX_VALUE;

        // Example: 4 visible 100x100 children in 500x500. One column gives rows 4, h 200, v 20,
        // diff 180. Two columns give rows 2, h 100, v 100, diff 0. Three columns give h 50, v 100,
        // diff 50, which is not better, so the layout steps back to 2 columns.
        while (true) {
            rows = (visibleCount - 1) / columns + 1;

            horizontalSpacing = (width - (mMaxChildWidth * columns)) / (columns + 1);
            verticalSpacing = (height - (mMaxChildHeight * rows)) / (rows + 1);

            int diff = Math.abs(verticalSpacing - horizontalSpacing);
            if (diff >= lastDiff) {
                // Spacing got worse; step back to the previous column count.
                --columns;
                rows = (visibleCount - 1) / columns + 1;
                horizontalSpacing = (width - (mMaxChildWidth * columns)) / (columns + 1);
                verticalSpacing = (height - (mMaxChildHeight * rows)) / (rows + 1);
                break;
            }
            // A single row cannot shrink further, so adding columns stops.
            if (rows == 1) {
                break;
            }
            lastDiff = diff;
            ++columns;
        }

        // Negative gaps, when children do not fit, become 0 and the cells shrink instead.
        int spacingH = Math.max(0, horizontalSpacing);
        int spacingV = Math.max(0, verticalSpacing);

        // In the example: (500 - 3*100) / 2 = 100 for both width and height.
        cellWidth = (width - (columns + 1) * spacingH) / columns;
        cellHeight = (height - (rows + 1) * spacingV) / rows;

        int index = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int row = index / columns;
            int column = index % columns;
            // In the example, index 3 is row 1, column 1: left = 100 + 1*(100+100) = 300, top =
            // 300.
            childLeft = spacingH + (column) * (cellWidth + spacingH);
            childTop = 0 + spacingV + (row) * (cellHeight + spacingV);
            child.layout(childLeft, childTop, childLeft + cellWidth, childTop + cellHeight);
            ++index;
        }
    }

    public void removeChild() {
        synchronized (mSyncLock) {
            // No-op when there are no children; otherwise the last child is removed.
            if (getChildCount() > 0) {
                removeViewAt(getChildCount() - 1);
            }
        }
    }
}
