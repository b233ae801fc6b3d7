/*
 * Gson-mapped wrapper that reads the JSON array storeList into a list of StoreListItem, exposed
 * read-only through getList.
 */
package com.galmerio.android.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.StoreListItem;

public class StoreListResult implements Serializable {
    @Expose
    @SerializedName("storeList")
    private List<StoreListItem> list;

    public List<StoreListItem> getList() {
        return list;
    }
}
