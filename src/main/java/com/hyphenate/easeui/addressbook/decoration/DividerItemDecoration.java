/*
 * Draws the theme's list divider between RecyclerView items: below each child for vertical lists,
 * or to the right of each child for horizontal ones. The constructor reads the listDivider
 * drawable from the context's theme. getItemOffsets reserves the drawable's intrinsic height or
 * width after each item, and onDraw paints the drawable into that gap. The orientation must be one
 * of the two constants, which equal LinearLayoutManager's.
 */
package com.hyphenate.easeui.addressbook.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Holds HORIZONTAL_LIST or VERTICAL_LIST. setOrientation rejects anything else.
     */
    private int mOrientation;
    protected Drawable mDivider;


    public DividerItemDecoration(Context context, int orientation) {
        // ATTRS holds a single attribute, so index 0 is listDivider. The TypedArray is recycled
        // right after the read.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }


    public void setOrientation(int orientation) {
        // Fails fast on an unknown value. Otherwise onDraw and getItemOffsets would quietly treat
        // it as horizontal.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
    //画分割线
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();//去除父布局view的距离
        final int right = parent.getWidth() - parent.getPaddingRight();//去除父布局view的距离
        final int childCount = parent.getChildCount();//子view的数量
        // Only attached children are visited, so dividers are drawn just for rows currently laid
        // out.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //两个子View的离当前view的底部的距离
            final int top = child.getBottom() + params.bottomMargin;
            // The strip starts below the child's bottom margin and is as tall as the drawable,
            // matching the offset from getItemOffsets. For example, bottom 300, margin 0 and
            // intrinsic height 2 give bounds from 300 to 302.
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
//画分割线
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();//去除父布局view的距离
        final int bottom = parent.getHeight() - parent.getPaddingBottom();//去除父布局view的距离
        final int childCount = parent.getChildCount();//子view的数量
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //两个子View的离当前view的底部右边的距离
            final int left = child.getRight() + params.rightMargin;
            // Mirrors drawVertical on the x axis: the strip is as wide as the drawable and sits
            // right after the child's right margin.
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    /**
     * A one-element attribute array, so obtainStyledAttributes returns the theme's listDivider at
     * index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    //为每个item添加四周边料,左上右下
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Only the trailing side gets space, so the last item also reserves a divider gap.
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }

    }


}
