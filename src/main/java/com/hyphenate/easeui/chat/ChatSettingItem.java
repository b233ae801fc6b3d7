/*
 * A tappable text row on the chat settings screen; its type string chooses which fragment a click
 * opens, with the user id passed as that fragment's arguments.
 */
package com.hyphenate.easeui.chat;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonTextView;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.chatrecord.ChatRecordFragment;

import unnamed.LayoutModel;

public class ChatSettingItem extends LayoutModel implements View.OnClickListener {

    protected String title;
    private long userId;
    /**
     * Matched in onClick against "remarks", "reportPost" and "chatRecord"; any other value makes a
     * click do nothing.
     */
    private String type;

    protected ChatSettingItem(String title, String type, long id) {
        this.title = title;
        this.userId = id;
        this.type = type;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup mainView, LayoutModel.ViewOptions options) {

        // Inflated with attachToRoot false and then added explicitly below, so the row enters
        // mainView exactly once.
        View convertView = inflater.inflate(R.layout.common_text, mainView,false);
        CommonTextView titleView = convertView.findViewById(R.id.chat_set_title);
        titleView.setText(title);
        titleView.setOnClickListener(this);
        mainView.addView(convertView);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // type must not be null: a switch on a null String throws NullPointerException.
        switch (type){
            case "remarks":
                //备注和标签
                BaseFragmentActivity.startFragment(v.getContext(), RemarksAndLabelsFragment.class, RemarksAndLabelsFragment.createId(userId));
                break;
            case "reportPost":
                //投诉
                BaseFragmentActivity.startFragment(v.getContext(), ReportPostFragment.class, ReportPostFragment.createId(userId));
                break;
            case "chatRecord":
                //聊天记录
                BaseFragmentActivity.startFragment(v.getContext(), ChatRecordFragment.class, ChatRecordFragment.createId(userId));
                break;
        }
    }
}
