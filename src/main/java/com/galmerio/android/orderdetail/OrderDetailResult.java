/*
 * Gson-bound response for one order's detail: the object under orderDetail becomes OrderInfo, the
 * array under orderList becomes GoodsItem entries, and the object under order becomes StoreInfo.
 * The nested static classes only hold deserialized fields behind getters and compute nothing. Keys
 * missing from the JSON leave object fields null and numeric fields 0.
 */
package com.galmerio.android.orderdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderDetailResult implements Serializable {

    @SerializedName("orderDetail")
    @Expose
    private OrderInfo orderBean;

    @SerializedName("orderList")
    @Expose
    private List<GoodsItem> orderList;

    /**
     * The JSON key order maps to store data, not to OrderInfo, which comes from orderDetail.
     */
    @SerializedName("order")
    @Expose
    private StoreInfo storeBean;

    public StoreInfo getStoreBean() {
        return storeBean;
    }

    public List<GoodsItem> getOrderList() {
        return orderList;
    }

    public OrderInfo getOrderBean() {
        return orderBean;
    }


    /**
     * Store the order belongs to, with its price figures kept as long integers exactly as sent; no
     * conversion or rounding happens here.
     */
    public static class StoreInfo {
        @SerializedName("storeId")
        @Expose
        private long storeId;

        @SerializedName("storeName")
        @Expose
        private String storeName;

        @SerializedName("orderPrice")
        @Expose
        private long orderPrice;

        @SerializedName("payment")
        @Expose
        private long payment;

        @SerializedName("postTee")
        @Expose
        private long postTee;

        public long getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public long getOrderPrice() {
            return orderPrice;
        }

        public long getPayment() {
            return payment;
        }

        public long getPostTee() {
            return postTee;
        }
    }

    /**
     * One line of the order: a goods item with its photo string, its price as a long, the ordered
     * quantity and the specification text.
     */
    public static class GoodsItem {
        @SerializedName("goodsName")
        @Expose
        private String goodsName;

        @SerializedName("goodsPhoto")
        @Expose
        private String goodsPhoto;

        @SerializedName("goodsPrice")
        @Expose
        private long goodsPrice;

        @SerializedName("orderCount")
        @Expose
        private int orderCount;

        @SerializedName("specification")
        @Expose
        private String specification;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public long getGoodsPrice() {
            return goodsPrice;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public String getSpecification() {
            return specification;
        }


    }

    /**
     * Order header data: times are kept as long values, and state, payment type and type as raw
     * integers, with no mapping to named values here.
     */
    public static class OrderInfo {
        @SerializedName("createTime")
        @Expose
        private long createTime;

        /**
         * The JSON key id fills orderId.
         */
        @SerializedName("id")
        @Expose
        private long orderId;

        @SerializedName("paymentType")
        @Expose
        private int paymentType;

        @SerializedName("state")
        @Expose
        private int state;

        @SerializedName("paymentTime")
        @Expose
        private long paymentTime;

        /**
         * Receiver address, mobile and name are held as strings as sent, and each is null when
         * absent.
         */
        @SerializedName("receiveAddress")
        @Expose
        private String receiveAddress;

        @SerializedName("receiveMobile")
        @Expose
        private String receiveMobile;

        @SerializedName("receiveName")
        @Expose
        private String receiveName;

        @SerializedName("type")
        @Expose
        private int type;

        public long getCreateTime() {
            return createTime;
        }

        public long getOrderId() {
            return orderId;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public int getState() {
            return state;
        }

        public long getPaymentTime() {
            return paymentTime;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public String getReceiveMobile() {
            return receiveMobile;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public int getType() {
            return type;
        }
    }
}
