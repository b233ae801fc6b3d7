/*
 * Builds a popup menu at runtime from parallel arrays of view ids, labels and tags, places it next
 * to an anchor view, and hands taps to a caller-supplied listener after closing itself. The
 * constructor only stores the arrays. showMySelf inflates the container, adds one TextView per id
 * and measures the result. It then uses the container view's top edge to choose whether the popup
 * opens above or below the anchor.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class CustomPopWindow extends PopupWindow implements View.OnClickListener {
    private Context mMyContext;
    private View.OnClickListener mClickListener;

    /**
     * viewIds, labels and tags are read at the same index, so labels and tags must be at least as
     * long as viewIds.
     */
    int[] viewIds;

    String[] labels;
    Object[] tags;

    public CustomPopWindow(Context context, View.OnClickListener clickListener, int[] viewIds, String[] labels, Object[] tags) {
        super(context);
        mMyContext = context;
        mClickListener = clickListener;


        this.viewIds = viewIds;
        this.labels = labels;
        this.tags = tags;
    }

    public CustomPopWindow showMySelf(View anchorView, ViewGroup v) {

        LayoutInflater inflater = LayoutInflater.from(mMyContext);
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ease_popwindow_layout, null);

        int i = 0, length = viewIds.length;
        while (i < length) {
            TextView popView = (TextView) inflater.inflate(R.layout.popview, contentView, false);
            popView.setId(viewIds[i]);
            popView.setText(labels[i]);
            popView.setTag(tags[i]);
            contentView.addView(popView);
            i++;
        }
        // The view has had no layout pass yet, so measuring it with no size limit is what supplies
        // the height used below to place the popup.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);

        int[] out2 = new int[2];
        v.getLocationOnScreen(out2);

        int[] out = new int[2];
        anchorView.getLocationOnScreen(out);

        // Show above the anchor point if it fits inside the container, otherwise below it
        int x = out[0] + anchorView.getWidth() * 2 / 3;
        int y = out[1] + anchorView.getHeight() / 2;
        // Example: anchor at (100, 500) sized 300x80, popup height 120, container top 200. Then x
        // = 100 + 200 = 300 and y = 540. Since 540 - 120 = 420 > 200, the popup's top is 420 and
        // its bottom sits at the anchor's middle. Otherwise its top would be 540 + 60 = 600.
        if (y - contentView.getMeasuredHeight() > out2[1]) {
            showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, x, y - contentView.getMeasuredHeight());
        } else {
            showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, x, y + contentView.getMeasuredHeight() / 2);
        }

        // Listeners are attached after showing, and only to the children with ids chat_top and
        // chat_delete. Those two ids must be among viewIds for findViewById to find them, and
        // items with any other id get no callback.
        handleLogic(contentView, this);

        return this;
    }

    private void handleLogic(View contentView, CustomPopWindow mCustomPopWindow) {
        contentView.findViewById(R.id.chat_top).setOnClickListener(this);
        contentView.findViewById(R.id.chat_delete).setOnClickListener(this);
    }

    /**
     * The popup is dismissed before the caller's listener runs. The caller receives the tapped
     * TextView and can read the id and tag set in showMySelf.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (mClickListener != null)
            mClickListener.onClick(v);
    }
}
