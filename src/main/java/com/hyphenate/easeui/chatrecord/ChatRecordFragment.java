/*
 * Shows one user's chat history. onCreate takes the user id from the saved state, or otherwise
 * from the arguments. onCreateMyView creates recordList. onViewCreated then fills that list, so it
 * needs the view to exist first. The messages come from the chat client's local conversation, and
 * each one is wrapped in a ChatRecordItem under a ModeAdapter. An absent or empty conversation
 * shows the empty layer instead of the list.
 */
package com.hyphenate.easeui.chatrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.ListItem;
import unnamed.ModeAdapter;

/**
 * 聊天记录: every message of the conversation with one user, oldest first, read from the chat
 * client.
 */
public class ChatRecordFragment extends BaseFragment {

    /**
     * The one key used both for the arguments built by createId and for the saved state; it is
     * public and not final.
     */
    public static String USERID = "user_id";
    private static final int EMPTY_LAYER_TAG = 10457;

    /**
     * Stays 0 when the fragment was given neither arguments nor saved state.
     */
    private long mId;
    ListView recordList;

    /**
     * Stores the id under USERID, the key onCreate reads back.
     */
    public static Bundle createId(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(USERID, userId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins because onSaveInstanceState writes the same key. A recreated fragment
        // therefore keeps its user even if its arguments are gone.
        Bundle arguments = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (arguments != null) {
            mId = arguments.getLong(USERID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(USERID, mId);
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo = new BaseFragment.ToolBarInfo("聊天记录");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_record, container, false);
        recordList = (ListView) rootView.findViewById(R.id.chat_record_list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showRecords();
    }

    private void showRecords() {
        // The chat peer of a user is the user id as text, as the messages are addressed.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(mId));
        // A missing conversation and one with no messages both fall through to the empty layer
        // below.
        List<EMMessage> messages = conversation == null ? null : conversation.getAllMessages();
        if (messages == null || messages.size() <= 0) {
            // The tag identifies this layer for the base fragment's layer handling.
            showErrorLayer(EMPTY_LAYER_TAG, R.drawable.img_message, "暂无聊天记录", null, null);
            return;
        }
        // Items keep the order getAllMessages returns; they are built once, so messages arriving
        // while the screen is open are not added.
        ArrayList<ListItem> items = new ArrayList<>();
        for (EMMessage message : messages) {
            items.add(new ChatRecordItem(message));
        }
        recordList.setAdapter(new ModeAdapter(getActivity(), items));
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
}
