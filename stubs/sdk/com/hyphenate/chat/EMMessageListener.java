// Stand-in for the Easemob (Hyphenate) chat SDK's EMMessageListener (the SDK needs native
// libraries and its server). Told by EMChatManager when messages reach the logged-in user and when
// a message's status changes.
package com.hyphenate.chat;

import java.util.List;

public interface EMMessageListener {

    /**
     * Messages that have just arrived for the logged-in user.
     */
    void onMessageReceived(List<EMMessage> messages);

    /**
     * A message of the logged-in user changed, e.g. a sent message reached SUCCESS or FAIL.
     */
    void onMessageChanged(EMMessage message, Object change);
}
