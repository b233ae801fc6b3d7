/*
 * Gson reads the reply's friends array into ChatBean entries. The key and the element type are the
 * same as in the friends-list reply.
 */
package com.hyphenate.easeui.addressbook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.addressbook.model.ChatBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /im/keep_list: the contacts the user starred.
 */
public class KeepListResult implements Serializable {

    @Expose
    @SerializedName("friends")
    private List<ChatBean> list;

    /**
     * Null when the reply carries no friends key.
     */
    public List<ChatBean> getList() {
        return list;
    }
}
