/*
 * Gson target for a message list: the "news" array becomes a list of SystemMessageItem, null when
 * the key is absent.
 */
package com.galmerio.android.systemmessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.SystemMessageItem;

public class SystemMessageResult implements Serializable {

    @SerializedName("news")
    @Expose
    private List<SystemMessageItem> list;

    public List<SystemMessageItem> getList() {
        return list;
    }

    public void setList(List<SystemMessageItem> list) {
        this.list = list;
    }
}
