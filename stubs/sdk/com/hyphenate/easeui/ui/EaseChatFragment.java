// Stand-in for the EaseUI kit's EaseChatFragment (vendor-modified kit, served by no registry in
// this form; here a screen of the app's own fragment base). The chat with one peer over the
// in-process chat of com.hyphenate.chat: the conversation as a list (text, push-order and payment
// rows), a text box that sends, the peer's chat settings in the title bar (its name opens the
// peer's profile), a transfer entry, and, for a store owner, a push-order entry whose result is
// sent as a push-order message.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.user.UserInfo;
import com.galmerio.android.PayActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.addFriend.AddFriendFragment;
import com.hyphenate.easeui.chat.ChatSettingFragment;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.pushorder.Contants;
import com.hyphenate.easeui.pushorder.PushOrderFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowPay;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowSend;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends EaseBaseFragment implements EMMessageListener {

    /**
     * Argument key of the peer's chat user name.
     */
    public static final String EXTRA_USER_ID = "userId";
    /**
     * Key of the transfer target in the bundle PayActivity passes to its fragment.
     */
    private static final String TRANSFER_USER_ID = "user_id";
    private static final int REQUEST_PUSH_ORDER = 0x71;

    protected String toChatUsername;
    protected ListView listView;
    protected EditText inputView;
    private MessageAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Bundle createDataArgs(String toChatUsername) {
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_ID, toChatUsername);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            toChatUsername = args.getString(EXTRA_USER_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_USER_ID, toChatUsername);
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        listView = (ListView) view.findViewById(R.id.ease_chat_list);
        inputView = (EditText) view.findViewById(R.id.ease_chat_input);
        view.findViewById(R.id.ease_chat_send).setOnClickListener(this);
        view.findViewById(R.id.ease_chat_transfer).setOnClickListener(this);
        View pushOrder = view.findViewById(R.id.ease_chat_push_order);
        pushOrder.setOnClickListener(this);
        pushOrder.setVisibility(ownStoreId() > 0 ? View.VISIBLE : View.GONE);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void initView() {
        if (titleBar != null) {
            titleBar.setTitle(toChatUsername);
            titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Chat settings are kept per numeric user id; other peers have none.
            if (peerUserId() > 0) {
                titleBar.setRightText(getString(R.string.ease_chat_settings));
                titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseFragmentActivity.startFragment(getActivity(), ChatSettingFragment.class,
                                ChatSettingFragment.createUserId(peerUserId()));
                    }
                });
                // The peer's name opens the peer's profile, where a friend request is sent.
                titleBar.setTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseFragmentActivity.startFragment(getActivity(), AddFriendFragment.class,
                                AddFriendFragment.createId(toChatUsername));
                    }
                });
            }
        }
        refreshMessages();
    }

    /**
     * Runs once the peer's name and avatar are known.
     */
    @Override
    public void setUpView() {
        EaseUser user = getUser(toChatUsername);
        if (titleBar != null && user != null) {
            titleBar.setTitle(user.getNickname());
        }
        refreshMessages();
    }

    @Override
    public String queryAllUserNameNick() {
        return toChatUsername == null ? "" : toChatUsername;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        refreshMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ease_chat_send) {
            String content = inputView.getText().toString();
            if (TextUtils.isEmpty(content.trim())) {
                return;
            }
            if (sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername))) {
                inputView.setText("");
            }
        } else if (id == R.id.ease_chat_transfer) {
            Bundle data = new Bundle();
            data.putString(TRANSFER_USER_ID, toChatUsername);
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtra("extra_data", data);
            startActivity(intent);
        } else if (id == R.id.ease_chat_push_order) {
            Intent intent = BaseFragmentActivity.createIntent(getActivity(), PushOrderFragment.class,
                    PushOrderFragment.createId(ownStoreId(), peerUserId()));
            startActivityForResult(intent, REQUEST_PUSH_ORDER);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PUSH_ORDER || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bundle result = data.getBundleExtra("data");
        if (result == null) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage("推单", toChatUsername);
        message.setAttribute("is_send_order", true);
        message.setAttribute("push_store_name", result.getString(Contants.STORENAME));
        message.setAttribute("push_store_price", result.getLong(Contants.STOREPUSHPRICE));
        message.setAttribute("push_store_cart_ids", result.getString(Contants.STOREPUSHIDS));
        message.setAttribute("push_store_photo", result.getString(Contants.STOREPHOTO));
        message.setAttribute("user_id", toChatUsername);
        sendMessage(message);
    }

    /**
     * A finished transfer to the peer is told in the chat as a payment message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatPayEvent(ChatPayEvent event) {
        EMMessage message = EMMessage.createTxtSendMessage("转账", toChatUsername);
        message.setAttribute("is_pay_order", true);
        message.setAttribute("pay_price", event.getMoney());
        sendMessage(message);
    }

    private boolean sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessages();
        // The in-process EMChatManager sets SUCCESS or FAIL before sendMessage returns, so the
        // outcome can be read here. In the Easemob SDK, sending is asynchronous, and the result
        // arrives later through the message's status callback.
        if (message.status() == EMMessage.Status.FAIL) {
            Toast.makeText(getActivity(), R.string.ease_send_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (toChatUsername != null && toChatUsername.equals(message.conversationId())) {
                postRefresh();
                return;
            }
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        if (toChatUsername != null && toChatUsername.equals(message.conversationId())) {
            postRefresh();
        }
    }

    private void postRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStateOk()) {
                    refreshMessages();
                }
            }
        });
    }

    /**
     * Shows the conversation, newest at the bottom, and marks it read.
     */
    protected void refreshMessages() {
        if (adapter == null) {
            return;
        }
        EMConversation conversation = toChatUsername == null ? null
                : EMClient.getInstance().chatManager().getConversation(toChatUsername);
        List<EMMessage> messages = conversation == null ? new ArrayList<EMMessage>()
                : conversation.getAllMessages();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        adapter.setMessages(messages);
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    private long peerUserId() {
        try {
            return toChatUsername == null ? 0 : Long.parseLong(toChatUsername.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The logged-in user's first store id, or 0 when the user owns no store.
     */
    private long ownStoreId() {
        String ids = UserInfo.findStoreIds(getActivity());
        if (TextUtils.isEmpty(ids)) {
            return 0;
        }
        try {
            return Long.parseLong(ids.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One row per message; the message's attributes pick the row kind.
     */
    private class MessageAdapter extends BaseAdapter {

        private List<EMMessage> messages = new ArrayList<>();

        void setMessages(List<EMMessage> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row;
            if (message.getBooleanAttribute("is_pay_order", false)) {
                row = new EaseChatRowPay(getActivity(), message, position, this, easeUserUtils);
            } else if (message.getBooleanAttribute("is_send_order", false)) {
                row = new EaseChatRowSend(getActivity(), message, position, this, easeUserUtils);
            } else {
                row = new EaseChatRowText(getActivity(), message, position, this, easeUserUtils);
            }
            return row;
        }
    }
}
