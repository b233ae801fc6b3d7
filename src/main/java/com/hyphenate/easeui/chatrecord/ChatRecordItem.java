/*
 * Turns one chat message into a list row for ModeAdapter. createView inflates the row, and
 * createViewHolder supplies a holder whose findViewById looks up the three views. bindView then
 * fills them from the message. The side of the row, the time text and the body text are all set on
 * every bind, so a reused row shows nothing left over from its last message.
 */
package com.hyphenate.easeui.chatrecord;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

import unnamed.ListItem;
import unnamed.TimeFormatUtils;

/**
 * One message in the chat history: its time and text, on the right when sent, on the left when
 * received.
 */
public class ChatRecordItem extends ListItem {

    /**
     * Held for the row's whole life and read on each bind; the item never changes which message it
     * shows.
     */
    private final EMMessage message;

    public ChatRecordItem(EMMessage message) {
        super(ModeType.MESSAGE);
        this.message = message;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_record_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new ChatRecordHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, ViewHolder viewHolder) {
        ChatRecordHolder holder = (ChatRecordHolder) viewHolder;
        // Gravity is set in both cases so that a recycled row does not keep the side of the
        // message it showed before.
        holder.container.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
        // The message timestamp is formatted to the minute by TimeFormatUtils.
        holder.timeView.setText(TimeFormatUtils.formatMinute(message.getMsgTime()));
        // Only text messages have text to show; other bodies leave the line empty.
        holder.contentView.setText(message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
    }

    /**
     * The ids looked up here must exist in chat_record_item; a missing or differently typed view
     * fails the cast or leaves a null field.
     */
    public static class ChatRecordHolder extends ViewHolder {
        LinearLayout container;
        TextView timeView;
        TextView contentView;

        @Override
        public void findViewById(View view) {
            container = (LinearLayout) view.findViewById(R.id.chat_record_item);
            timeView = (TextView) view.findViewById(R.id.chat_record_time);
            contentView = (TextView) view.findViewById(R.id.chat_record_content);
        }
    }
}
