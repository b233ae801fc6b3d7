package com.galmerio.im.easemob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.im.LoadListResult;
import com.galmerio.android.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.addressbook.ChatContactsListFragment;
import com.hyphenate.easeui.addressbook.KeepContactsListFragment;
import com.hyphenate.easeui.chat.LabelsListFragment;
import com.hyphenate.easeui.newFridend.NewFriendFragment;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The message tab: entries for contacts, starred contacts, new friends and labels, then the
 * conversations of the logged-in user, pinned ones first, then the newest. A row shows the
 * peer's name and avatar, the last message and the unread count, and opens the chat.
 */
public class ConversationListFragment extends EaseBaseFragment implements EMMessageListener,
        AdapterView.OnItemClickListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ListView listView;
    private ConversationAdapter adapter;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_conversation_list, container, false);
        view.findViewById(R.id.em_entry_contacts).setOnClickListener(this);
        view.findViewById(R.id.em_entry_keep).setOnClickListener(this);
        view.findViewById(R.id.em_entry_new_friends).setOnClickListener(this);
        view.findViewById(R.id.em_entry_labels).setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.em_conversation_list);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void initView() {
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.em_conversation_title));
            titleBar.setLeftLayoutVisibility(View.GONE);
        }
        refresh();
    }

    /**
     * Runs once names and avatars are known, and after the pinned/muted flags arrived.
     */
    @Override
    public void setUpView() {
        refresh();
    }

    /**
     * The peers of all conversations, for the name and avatar lookup.
     */
    @Override
    public String queryAllUserNameNick() {
        StringBuilder ids = new StringBuilder();
        for (String peer : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(peer);
        }
        return ids.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        refresh();
        EasemobImUtil.postUnreadCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.em_entry_contacts) {
            BaseFragmentActivity.startFragment(getActivity(), ChatContactsListFragment.class);
        } else if (id == R.id.em_entry_keep) {
            BaseFragmentActivity.startFragment(getActivity(), KeepContactsListFragment.class);
        } else if (id == R.id.em_entry_new_friends) {
            BaseFragmentActivity.startFragment(getActivity(), NewFriendFragment.class);
        } else if (id == R.id.em_entry_labels) {
            BaseFragmentActivity.startFragment(getActivity(), LabelsListFragment.class);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = adapter.getItem(position);
        BaseFragmentActivity.startFragment(getActivity(), EaseChatFragment.class,
                EaseChatFragment.createDataArgs(conversation.conversationId()));
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        postRefresh();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        postRefresh();
    }

    private void postRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStateOk()) {
                    refresh();
                }
            }
        });
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        final LoadListResult.ConversationFlags flags = LoadListResult.ConversationFlags.current();
        List<EMConversation> conversations =
                new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                boolean topA = flags.isTop(a.conversationId());
                boolean topB = flags.isTop(b.conversationId());
                if (topA != topB) {
                    return topA ? -1 : 1;
                }
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.setConversations(conversations);
    }

    private class ConversationAdapter extends BaseAdapter {

        private List<EMConversation> conversations = new ArrayList<>();

        void setConversations(List<EMConversation> conversations) {
            this.conversations = conversations;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.em_row_conversation, parent, false);
            EMConversation conversation = getItem(position);
            String peer = conversation.conversationId();
            easeUserUtils.setUserNick(peer, (TextView) row.findViewById(R.id.em_name));
            easeUserUtils.setUserAvatar(getActivity(), peer, (ImageView) row.findViewById(R.id.em_avatar));

            EMMessage last = conversation.getLastMessage();
            TextView messageView = (TextView) row.findViewById(R.id.em_message);
            messageView.setText(last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            ((TextView) row.findViewById(R.id.em_time)).setText(DateFormat.format("MM-dd HH:mm", last.getMsgTime()));

            TextView unreadView = (TextView) row.findViewById(R.id.em_unread);
            int unread = conversation.getUnreadMsgCount();
            unreadView.setText(String.valueOf(unread));
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
