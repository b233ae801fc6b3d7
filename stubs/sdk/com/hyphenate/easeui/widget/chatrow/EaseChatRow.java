// Stand-in for the EaseUI kit's EaseChatRow (vendor-modified kit, served by no registry in this
// form). The base of one message row of a chat list: a subclass inflates its layout into the row,
// finds its views, and shows the message's status and content. Layouts may hold a progress view
// (progress_bar), a failed-status view (msg_status), an avatar (iv_userhead) and a time stamp
// (timestamp); those the layout holds are filled in here.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseUserUtils;

public abstract class EaseChatRow extends LinearLayout {

    protected Context context;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;
    protected EaseUserUtils easeUserUtils;

    protected View progressBar;
    protected View statusView;
    protected ImageView userAvatarView;
    protected TextView timeStampView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter,
                       EaseUserUtils easeUserUtils) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.easeUserUtils = easeUserUtils;
        setOrientation(VERTICAL);
        initView();
        setUpView();
    }

    private void initView() {
        onInflateView();
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        timeStampView = (TextView) findViewById(R.id.timestamp);
        onFindViewById();
    }

    private void setUpView() {
        if (timeStampView != null) {
            timeStampView.setText(DateFormat.format("yyyy-MM-dd HH:mm", message.getMsgTime()));
        }
        if (userAvatarView != null && easeUserUtils != null) {
            easeUserUtils.setUserAvatar(context, message.getFrom(), userAvatarView);
        }
        onViewUpdate(message);
        onSetUpView();
    }

    /**
     * Inflates the row's layout into this row.
     */
    protected abstract void onInflateView();

    /**
     * Finds the row's own views after inflation.
     */
    protected abstract void onFindViewById();

    /**
     * Shows the message's sending status.
     */
    protected abstract void onViewUpdate(EMMessage message);

    /**
     * Shows the message's content.
     */
    protected abstract void onSetUpView();
}
