package com.galmerio.android.drivercenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DriverCenterResult implements Serializable {

    /**
     * Read from the "allList" key.
     */
    @Expose
    @SerializedName("allList")
    private List<DriverListItem> list;

    public List<DriverListItem> getList() {
        return list;
    }

    public void setList(List<DriverListItem> list) {
        this.list = list;
    }

    /**
     * Declares no fields, so parsed elements keep no data.
     */
    public static class DriverListItem {

    }

}
