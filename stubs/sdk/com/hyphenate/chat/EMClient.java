// Stand-in for the Easemob (Hyphenate) chat SDK's EMClient (the SDK needs native libraries and
// the vendor's server). One process-wide client: login and logout only switch the current user of
// the in-process chat kept by EMChatManager; there is no account server, so any non-blank user
// name logs in. After a login the messages that came meanwhile reach the message listeners.
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.trim().length() == 0) {
            if (callback != null) {
                callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            }
            return;
        }
        currentUser = username.trim();
        if (callback != null) {
            callback.onSuccess();
        }
        chatManager.deliverOffline(currentUser);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        if (currentUser == null) {
            if (callback != null) {
                callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            }
            return;
        }
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The logged-in user name, or null.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }
}
