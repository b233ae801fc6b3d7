/*
 * Gson-mapped page of store comments: the list comes from the JSON key commentList, alongside a
 * size and a store level read straight from the response. size is stored as sent, not computed
 * from the list.
 */
package com.galmerio.android.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreCommentResult implements Serializable {
    @Expose
    @SerializedName("size")
    private int size;
    @Expose
    @SerializedName("storeLevel")
    private int storeLevel;
    @Expose
    @SerializedName("commentList")
    private List<StoreCommentItem> list;

    public List<StoreCommentItem> getList() {
        return list;
    }

    public void setList(List<StoreCommentItem> list) {
        this.list = list;
    }

    public int getStoreLevel() {
        return storeLevel;
    }

    public int getSize() {
        return size;
    }
}
