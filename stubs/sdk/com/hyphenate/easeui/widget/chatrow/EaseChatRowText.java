// Part of the EaseUI kit stand-in (vendor-modified kit, served by no registry in this form): the
// row of a plain text message.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter,
                           EaseUserUtils easeUserUtils) {
        super(context, message, position, adapter, easeUserUtils);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onViewUpdate(EMMessage message) {
        boolean inProgress = message.status() == EMMessage.Status.CREATE
                || message.status() == EMMessage.Status.INPROGRESS;
        progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        statusView.setVisibility(message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSetUpView() {
        if (message.getBody() instanceof EMTextMessageBody) {
            // Sets the plain message text. EaseUI's text row first turns emoji codes into smiley
            // images, which this stub leaves out.
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
    }
}
