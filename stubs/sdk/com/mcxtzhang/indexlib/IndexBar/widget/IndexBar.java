// Stand-in for SuspensionIndexBar's IndexBar (served only from JitPack, not from a registry here).
// A vertical bar of index letters beside a list: given the list's items it fills in their pinyin
// and index tags and sorts them (the app's PinyinIndexProcessor), shows either every letter A-Z
// plus "#" or only the tags present; touching a letter shows it in the hint view and scrolls the
// list to the first item with that tag.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PinyinEntity;
import unnamed.PinyinIndexProcessor;

public class IndexBar extends View {

    private static final String[] ALL_INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PinyinIndexProcessor processor = new PinyinIndexProcessor();
    private List<String> indexDatas = new ArrayList<>(Arrays.asList(ALL_INDEXES));
    private List<? extends PinyinEntity> mSourceDatas;
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    /**
     * True shows only the index tags the items have; false all letters A-Z and "#".
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        if (!needRealIndex) {
            indexDatas = new ArrayList<>(Arrays.asList(ALL_INDEXES));
        }
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * Tags and sorts the items in place (the list the adapter shows) and rebuilds the letters.
     */
    public IndexBar setmSourceDatas(List<? extends PinyinEntity> sourceDatas) {
        mSourceDatas = sourceDatas;
        processor.sortAndIndex(sourceDatas);
        if (isNeedRealIndex) {
            List<String> tags = new ArrayList<>();
            processor.collectIndexTags(sourceDatas, tags);
            indexDatas = tags;
        }
        requestLayout();
        invalidate();
        return this;
    }

    private float letterHeight() {
        return indexDatas.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float letterHeight = letterHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < indexDatas.size(); i++) {
            float baseline = getPaddingTop() + letterHeight * i + letterHeight / 2
                    - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(indexDatas.get(i), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float letterHeight = letterHeight();
                if (letterHeight <= 0) {
                    return true;
                }
                int index = (int) ((event.getY() - getPaddingTop()) / letterHeight);
                index = Math.max(0, Math.min(indexDatas.size() - 1, index));
                onIndexPressed(indexDatas.get(index));
                return true;
            default:
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    /**
     * Shows the letter in the hint view and scrolls the list to the first item tagged with it.
     */
    private void onIndexPressed(String letter) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(letter);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
