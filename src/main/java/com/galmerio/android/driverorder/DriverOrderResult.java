/*
 * Gson model of an order-list response. The JSON array under allList becomes a list of
 * DriverOrderItem, and each item gives one order's id, delivery state, addresses, phone numbers,
 * type name and price through getters. Only the outer list has a setter; Gson fills the items by
 * reflection.
 */
package com.galmerio.android.driverorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DriverOrderResult implements Serializable
{
    /**
     * Maps the JSON key allList. It stays null when the response lacks that key, so callers must
     * null-check before iterating.
     */
    @Expose
    @SerializedName("allList")
    private List<DriverOrderItem> list;

    public List<DriverOrderItem> getList()
    {
        return list;
    }

    public void setList(List<DriverOrderItem> list)
    {
        this.list = list;
    }

    public static class DriverOrderItem
    {
        /**
         * Read from the JSON key id, not orderId. It is a long, so ids beyond the int range still
         * fit.
         */
        @Expose
        @SerializedName("id")
        private long   orderId;
        @Expose
        @SerializedName("deliveryState")
        private int deliveryState;
        @Expose
        @SerializedName("startAddress")
        private String startAddress;
        @Expose
        @SerializedName("endAddress")
        private String endAddress;
        @Expose
        @SerializedName("receiverMobile")
        private String receiverMobile;
        @Expose
        @SerializedName("senderMobile")
        private String senderMobile;
        @Expose
        @SerializedName("typeName")
        private String typeName;
        /**
         * Kept as a String, so the price text is passed on exactly as the server sent it.
         */
        @Expose
        @SerializedName("price")
        private String price;

        public long getOrderId()
        {
            return orderId;
        }

        public int getDeliveryState()
        {
            return deliveryState;
        }

        public String getStartAddress()
        {
            return startAddress;
        }

        public String getEndAddress()
        {
            return endAddress;
        }

        public String getTypeName()
        {
            return typeName;
        }

        public String getPrice()
        {
            return price;
        }

        public String getReceiverMobile()
        {
            return receiverMobile;
        }

        public String getSenderMobile()
        {
            return senderMobile;
        }
    }
}
