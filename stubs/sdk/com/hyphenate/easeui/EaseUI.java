// Stand-in for the EaseUI kit's EaseUI class (a vendor-modified kit on top of the Easemob chat SDK,
// served by no registry in this form). Only the profile-provider contract the app implements.
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {

    /**
     * Gives the name and avatar shown for a chat user name; null when unknown.
     */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
