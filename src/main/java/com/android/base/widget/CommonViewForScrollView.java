/*
 * GridView that measures itself to the full height of its content, so that an outer scroll
 * container does the scrolling.
 */
package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CommonViewForScrollView extends GridView {

    public CommonViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonViewForScrollView(Context context) {
        super(context);
    }

    public CommonViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MAX_VALUE >> 2 keeps the size inside the bits a MeasureSpec leaves for size. With
        // AT_MOST, the grid grows to fit all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
