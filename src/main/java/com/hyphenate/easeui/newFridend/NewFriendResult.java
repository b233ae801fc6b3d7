/*
 * Gson reads the reply's friends array into FriendBean entries, each holding a requester's id,
 * avatar, names, user name and request state. The beans have getters only, so nothing on the
 * client changes them after parsing. A reply without the key leaves the list null. A missing field
 * inside an entry leaves null for text, or 0 for id and state.
 */
package com.hyphenate.easeui.newFridend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /im/newsFriends: the friend requests the user received.
 */
public class NewFriendResult implements Serializable {

    @Expose
    @SerializedName("friends")
    private List<FriendBean> list;

    /**
     * Null when the reply carries no friends key.
     */
    public List<FriendBean> getList() {
        return list;
    }

    /**
     * One request: the requester and whether it was already accepted (state 2).
     */
    public static class FriendBean implements Serializable {

        @Expose
        @SerializedName("id")
        private long id;

        @Expose
        @SerializedName("avatar")
        private String avatar;

        @Expose
        @SerializedName("nickname")
        private String nickname;

        @Expose
        @SerializedName("realName")
        private String realName;

        @Expose
        @SerializedName("username")
        private String username;

        /**
         * Any value other than 2 counts as not yet accepted; an absent state reads as 0.
         */
        @Expose
        @SerializedName("state")
        private int state;

        public long getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRealName() {
            return realName;
        }

        public String getUsername() {
            return username;
        }

        public int getState() {
            return state;
        }
    }
}
