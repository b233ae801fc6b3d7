/*
 * The digits typed so far live in one StringBuilder whose length also points at the boxes: add
 * fills the box at length − 1 and remove clears the box at the new length. The boxes are built
 * once in init, and the listener fires on the add that reaches PASSWORD_LENGTH.
 */
package com.android.base.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pay password field of PASSWORD_LENGTH boxes that show a dot per digit. Filling the last box
 * reports the whole password.
 */
public class PayEditText extends LinearLayout {

    /**
     * Sets both the box count and the cap on the password's length.
     */
    private static final int PASSWORD_LENGTH = 6;

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    /**
     * Its length equals the number of boxes showing a dot, as long as each add appends one
     * character.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private OnInputFinishedListener listener;

    public PayEditText(Context context) {
        super(context);
        init();
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Converts a 48 dp box height to pixels. Each box gets width 0 and weight 1, so the boxes
        // share the width evenly.
        int boxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#323232"));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, Color.parseColor("#cccccc"));
            box.setBackgroundDrawable(border);
            boxes[i] = box;
            addView(box, new LayoutParams(0, boxHeight, 1));
        }
    }

    public void add(String value) {
        // Once the field is full, further adds are ignored, so the listener fires only once per
        // fill.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(value);
        // After the append, length − 1 is the box just filled: the first digit gives length 1,
        // which is box 0.
        boxes[password.length() - 1].setText("●");
        // The digits stay in the field after this; only remove shortens it.
        if (password.length() == PASSWORD_LENGTH && listener != null) {
            listener.onInputFinished(password.toString());
        }
    }

    public void remove() {
        // Removing from an empty field does nothing.
        if (password.length() == 0) {
            return;
        }
        password.deleteCharAt(password.length() - 1);
        // After the delete, the new length is the box just emptied. For example, 3 digits become
        // 2, so box 2 (the third box) is cleared.
        boxes[password.length()].setText("");
    }

    public String getText() {
        // Returns the typed digits themselves, not the dots shown.
        return password.toString();
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.listener = listener;
    }
}
