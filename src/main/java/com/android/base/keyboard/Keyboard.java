/*
 * Lays the keys out row by row from one string array and tags each key view with its array index,
 * so onClick can read the text back from the same array. Each setKeyboardKeys call rebuilds all
 * rows, and the listener may be set before or after it.
 */
package com.android.base.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Key pad of three keys a row. A tap reports the key's index in the array given to
 * setKeyboardKeys together with its text.
 */
public class Keyboard extends LinearLayout implements View.OnClickListener {

    /**
     * A new row starts at each index divisible by this. For example, 10 keys give rows of 3, 3, 3
     * and 1, and the lone last key takes the whole row because it is the only weighted child
     * there.
     */
    private static final int KEYS_PER_ROW = 3;

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }

    /**
     * Starts empty, so no keys exist and no clicks arrive until setKeyboardKeys is called.
     */
    private String[] keys = new String[0];
    private OnClickKeyboardListener listener;

    public Keyboard(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyboardKeys(String[] keys) {
        this.keys = keys;
        // Drops the previous rows so that a second call replaces the keys instead of adding to
        // them.
        removeAllViews();
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // This is true at index 0, so row is set before the first key is added to it.
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));
            }
            TextView key = new TextView(getContext());
            key.setText(keys[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            key.setTextColor(Color.parseColor("#323232"));
            key.setBackgroundColor(Color.WHITE);
            key.setTag(i);
            key.setOnClickListener(this);
            // A zero width with weight 1 splits each full row into equal thirds, and the 1-pixel
            // margins leave gaps between the keys.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(1, 1, 1, 1);
            row.addView(key, params);
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag set in setKeyboardKeys indexes keys. With no listener set, taps are ignored.
            int position = (Integer) v.getTag();
            listener.onKeyClick(position, keys[position]);
        }
    }
}
