/*
 * Gson reads the reply's addressList array into a private list, which getList then returns
 * unchanged.
 */
package com.galmerio.android.setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /address/addressList: the user's delivery addresses.
 */
public class AddressResult implements Serializable {

    @Expose
    @SerializedName("addressList")
    private List<AddressModel> list;

    /**
     * Null when the reply has no addressList key.
     */
    public List<AddressModel> getList() {
        return list;
    }
}
