package com.galmerio.im.easemob;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.base.im.ImUtil;
import com.android.base.im.LoadListResult;
import com.android.base.user.UserInfo;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.chat.EMTextMessageBody;
import com.android.base.voice.IVoiceUitl;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import unnamed.ContextHolder;
import unnamed.ImConfig;
import unnamed.MessageBadgeEvent;
import unnamed.TextSource;

/**
 * IM module over the chat SDK (com.hyphenate.chat). The chat account is the app's stored user id,
 * so peers are addressed by their user ids. After each change of the chat the unread count (muted
 * conversations left out) is posted as a MessageBadgeEvent; received text from peers whose
 * messages are read aloud goes to the voice util.
 */
public class EasemobImUtil implements ImUtil, EMMessageListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EasemobImUtil() {
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    /**
     * Logs in after an app login. The chat account is the stored user id; imInfo only names the
     * push alias.
     */
    @Override
    public void init(Context context, TextSource imInfo) {
        login(context, false, 0);
    }

    @Override
    public void login(boolean retry, int delayMillis) {
        login(ContextHolder.getContext(), retry, delayMillis);
    }

    /**
     * Without a stored user id there is no one to log in. With retry one more round follows after
     * delayMillis: the main screen asks while its session is still being checked, so the later
     * round logs in a user stored meanwhile and brings the unread count to the dock built meanwhile.
     */
    private void login(final Context context, boolean retry, final int delayMillis) {
        if (retry) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login(context, false, 0);
                }
            }, delayMillis);
        }
        String userId = UserInfo.findUserId(context);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (userId.equals(EMClient.getInstance().getCurrentUser())) {
            postUnreadCount();
            return;
        }
        EMClient.getInstance().login(userId, "", new EMCallBack() {
            @Override
            public void onSuccess() {
                postUnreadCount();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void logout() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true, null);
        }
        postUnreadCount();
    }

    @Override
    public Class<? extends Fragment> getMessageFragmentClass() {
        return ConversationListFragment.class;
    }

    @Override
    public TextSource parseImInfo(JsonElement json) {
        return ImAccount.fromJson(json);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        IVoiceUitl voice = ImConfig.getInstance();
        LoadListResult.ConversationFlags flags = LoadListResult.ConversationFlags.current();
        for (EMMessage message : messages) {
            if (voice != null && flags.isSpeech(message.getFrom())
                    && message.getBody() instanceof EMTextMessageBody) {
                voice.playText(((EMTextMessageBody) message.getBody()).getMessage());
            }
        }
        postUnreadCount();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        postUnreadCount();
    }

    /**
     * Unread messages of the logged-in user, muted conversations left out.
     */
    public static int unreadCount() {
        LoadListResult.ConversationFlags flags = LoadListResult.ConversationFlags.current();
        int count = 0;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (!flags.isDnd(conversation.conversationId())) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    public static void postUnreadCount() {
        EventBus.getDefault().post(new MessageBadgeEvent(unreadCount()));
    }

    /**
     * The IM account of a login reply's "im" field, {"username": ...} or just the user name as a
     * string. Its text is the user name (the push alias).
     */
    static class ImAccount extends TextSource {
        final String username;

        ImAccount(String username) {
            this.username = username;
        }

        static ImAccount fromJson(JsonElement json) {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            if (json.isJsonPrimitive()) {
                return new ImAccount(json.getAsString());
            }
            if (!json.isJsonObject()) {
                return null;
            }
            JsonElement username = json.getAsJsonObject().get("username");
            return new ImAccount(username == null || username.isJsonNull() ? null : username.getAsString());
        }

        @Override
        public String getText() {
            return username;
        }

        @Override
        public String toString() {
            return "ImAccount{" + username + "}";
        }
    }
}
