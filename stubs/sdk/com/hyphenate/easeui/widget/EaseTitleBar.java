// Stand-in for the EaseUI kit's EaseTitleBar (vendor-modified kit, served by no registry in this
// form). A title bar with a back button on the left, a title and an optional text button on the
// right.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseTitleBar extends RelativeLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    /**
     * Builds its three views in code. Beyond the attributes RelativeLayout reads, it takes nothing
     * from attrs. EaseUI's own title bar reads its title, left and right images and background
     * from XML attributes.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(padding * 4);

        leftView = new TextView(context);
        leftView.setId(R.id.ease_title_left);
        leftView.setText(R.string.ease_title_back);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setId(R.id.ease_title_text);
        titleView.setTextColor(Color.parseColor("#323232"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setId(R.id.ease_title_right);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(padding, padding, padding, padding);
        rightView.setVisibility(View.GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    /**
     * Shows the right button with this text; a null text hides it.
     */
    public void setRightText(CharSequence text) {
        rightView.setText(text);
        rightView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }
}
