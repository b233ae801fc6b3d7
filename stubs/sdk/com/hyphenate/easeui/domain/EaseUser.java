// Stand-in for the EaseUI kit's EaseUser (vendor-modified kit, served by no registry in this form).
// A chat user's display data.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;
    private String nickname;
    private String avatar;
    private String isFriend;

    public EaseUser(String username) {
        this.username = username;
    }

    /**
     * The nickname, or the user name when no nickname was set.
     */
    public String getNickname() {
        return nickname == null ? username : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }
}
