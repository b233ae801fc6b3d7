/*
 * Models the server's refund order response: the refund request details, the list of goods in the
 * order, and the order's amounts, each under its own JSON key. Gson fills the fields, and callers
 * read them only through getters. Amounts and prices are whole long values, so any conversion to a
 * display currency happens outside this class.
 */
package com.galmerio.android.refundorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RefundResult implements Serializable {

    @Expose
    @SerializedName("orderDetail")
    private OrderDetail orderDetail;
    @Expose
    @SerializedName("orderList")
    private List<OrderItem> orderList;
    /**
     * Read from the JSON key order, not orders, so the field can be renamed freely but changing
     * the annotation breaks parsing.
     */
    @Expose
    @SerializedName("order")
    private OrderAmounts orders;

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    /**
     * May be null when the response has no orderList key, so check it before iterating.
     */
    public List<OrderItem> getOrderList() {
        return orderList;
    }

    public OrderAmounts getOrders() {
        return orders;

    }

    public RefundResult() {
    }


    public static class OrderDetail {
        @Expose
        @SerializedName("nickname")
        private String nickname;
        @Expose
        @SerializedName("content")
        private String content;
        @Expose
        @SerializedName("refundImg")
        private String refundImg;

        public String getRefundImg() {
            return refundImg;
        }

        public String getContent() {
            return content;
        }

        public String getNickname() {
            return nickname;
        }
    }

    public static class OrderItem {
        @Expose
        @SerializedName("goodsName")
        private String goodsName;
        @Expose
        @SerializedName("specification")
        private String specification;
        @Expose
        @SerializedName("goodsPhoto")
        private String goodsPhoto;
        /**
         * Primitive numeric fields stay 0 when their key is absent, so a missing count and a zero
         * count look the same.
         */
        @Expose
        @SerializedName("orderCount")
        private int orderCount;
        @Expose
        @SerializedName("changePrice")
        private long changePrice;

        public long getChangePrice() {
            return changePrice;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public String getSpecification() {
            return specification;
        }

    }

    public static class OrderAmounts {
        @Expose
        @SerializedName("orderPrice")
        private long orderPrice;
        /**
         * The JSON key is postTee, spelled as written here, and it must match the server's key
         * exactly.
         */
        @Expose
        @SerializedName("postTee")
        private long postTee;
        @Expose
        @SerializedName("payment")
        private long payment;


        public long getPayment() {
            return payment;
        }

        public long getPostTee() {
            return postTee;
        }

        public long getOrderPrice() {
            return orderPrice;
        }

    }
}
