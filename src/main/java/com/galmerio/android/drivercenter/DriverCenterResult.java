/*
 * Gson model of a driver-centre reply: a list of DriverListItem entries taken from the JSON key
 * "allList", with a getter and a setter so the list can be replaced after parsing. Every figure in
 * an item, including the order counts, income, progress and the totals, is held as a String, so
 * callers must parse it before doing arithmetic.
 */
package com.galmerio.android.drivercenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DriverCenterResult implements Serializable {

    /**
     * The field is named list, but it is filled from the JSON key allList.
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
     * The driver's name and plate number and the figures of the centre's stats row.
     */
    public static class DriverListItem {
        @Expose
        @SerializedName("driverName")
        public String driverName;

        @Expose
        @SerializedName("plateNumber")
        public String plateNumber;

        @Expose
        @SerializedName("orderNumber")
        public String orderNumber;

        @Expose
        @SerializedName("income")
        public String income;

        @Expose
        @SerializedName("progress")
        public String progress;

        @Expose
        @SerializedName("orderTotals")
        public String orderTotals;

        @Expose
        @SerializedName("incomeTotals")
        public String incomeTotals;
    }

}
