// Stand-in for the Easemob (Hyphenate) chat SDK's EMChatManager (in the SDK backed by a native
// library and the vendor's server). A small in-process chat: every user's conversations live in
// memory for the life of the process; a sent message is put in the sender's conversation with the
// recipient and, as an unread copy, in the recipient's conversation with the sender. The one
// client is logged in as the sender, so the copy reaches the listeners when the recipient logs in,
// as the SDK delivers offline messages after login.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    /**
     * user name -> (peer user name -> conversation), in the order the conversations began.
     */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * user name -> received copies not yet handed to the listeners, oldest first.
     */
    private final Map<String, List<EMMessage>> offline = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends as the logged-in user. Without a login, or without a recipient, the message fails.
     * Listeners hear of the new status; the received copy waits for the recipient's login.
     */
    public void sendMessage(EMMessage message) {
        String from = client.getCurrentUser();
        String to = message.getTo();
        if (from == null || to == null || to.length() == 0) {
            message.setStatus(EMMessage.Status.FAIL);
            notifyChanged(message);
            return;
        }
        synchronized (this) {
            message.setFrom(from);
            message.setMsgTime(System.currentTimeMillis());
            message.setStatus(EMMessage.Status.SUCCESS);
            conversationOf(from, to).appendMessage(message);
            if (!to.equals(from)) {
                EMMessage received = message.copyForRecipient();
                conversationOf(to, from).appendMessage(received);
                List<EMMessage> waiting = offline.get(to);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    offline.put(to, waiting);
                }
                waiting.add(received);
            }
        }
        notifyChanged(message);
    }

    /**
     * Hands the messages that came for user while away to the listeners (called after login).
     */
    void deliverOffline(String user) {
        List<EMMessage> messages;
        synchronized (this) {
            messages = offline.remove(user);
        }
        if (messages != null) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(messages);
            }
        }
    }

    private void notifyChanged(EMMessage message) {
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
    }

    private EMConversation conversationOf(String user, String peer) {
        Map<String, EMConversation> conversations = store.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            store.put(user, conversations);
        }
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /**
     * The logged-in user's conversation with peer, empty when they have not exchanged messages
     * yet; null without a login.
     */
    public synchronized EMConversation getConversation(String peer) {
        String user = client.getCurrentUser();
        if (user == null || peer == null) {
            return null;
        }
        return conversationOf(user, peer);
    }

    /**
     * The logged-in user's conversations that hold at least one message, keyed by peer.
     */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> result = new LinkedHashMap<>();
        String user = client.getCurrentUser();
        Map<String, EMConversation> conversations = user == null ? null : store.get(user);
        if (conversations != null) {
            for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
                if (entry.getValue().getAllMsgCount() > 0) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    public synchronized void markAllConversationsAsRead() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
    }
}
