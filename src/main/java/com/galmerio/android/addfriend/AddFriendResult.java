/*
 * Gson model for a friend-search reply whose memberList array becomes a list of FriendSearchItem;
 * the list stays null when the key is missing.
 */
package com.galmerio.android.addfriend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.FriendSearchItem;

public class AddFriendResult implements Serializable {
    @Expose
    @SerializedName("memberList")
    private List<FriendSearchItem> list;

    public List<FriendSearchItem> getList() {
        return list;
    }

    public void setList(List<FriendSearchItem> list) {
        this.list = list;
    }
}
