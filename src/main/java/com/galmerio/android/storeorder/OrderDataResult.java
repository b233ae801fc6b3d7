/*
 * Gson target for an order query response: orders come from "orders" and ordered goods from
 * "orderList". The nested Order and OrderGoods classes expose fields through getters only, so
 * their values come solely from deserialization. The two outer lists can also be replaced through
 * the setters. Either list stays null when its key is missing from the JSON.
 */
package com.galmerio.android.storeorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderDataResult implements Serializable {
    @Expose
    @SerializedName("orders")
    private List<Order> orders;
    @Expose
    @SerializedName("orderList")
    private List<OrderGoods> orderList;

    public List<OrderGoods> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderGoods> orderList) {
        this.orderList = orderList;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    /**
     * Static nested, so it can be created without an enclosing OrderDataResult instance; its
     * orderId is parsed separately from Order.orderId and nothing here links the two lists.
     */
    public static class OrderGoods {
        /**
         * (订单项ID
         */
        @Expose
        @SerializedName("orderId")
        private long orderId;

        /**
         * (商品名称
         */
        @Expose
        @SerializedName("goodsName")
        private String goodsName;

        /**
         * (商品图片
         */
        @Expose
        @SerializedName("goodsPhoto")
        private String goodsPhoto;

        /**
         * (商品价格
         */
        @Expose
        @SerializedName("goodsPrice")
        private long goodsPrice;

        /**
         * (商品提交数量
         */
        @Expose
        @SerializedName("orderCount")
        private int orderCount;

        /**
         * (商品规格
         */
        @Expose
        @SerializedName("specification")
        private String specification;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        /**
         * Returns the raw long from the response with no scaling; the unit is not fixed by this
         * class.
         */
        public long getGoodsPrice() {
            return goodsPrice;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public long getOrderId() {
            return orderId;
        }

        public String getSpecification() {
            return specification;
        }
    }

    /**
     * Static nested like OrderGoods, describing one order with its buyer's identity and amounts.
     */
    public static class Order {

        /**
         * (订单ID
         */
        @Expose
        @SerializedName("orderId")
        private long orderId;

        /**
         * Raw integer order state; this class attaches no meaning to its values.
         */
        @Expose
        @SerializedName("state")
        private int state;


        @Expose
        @SerializedName("userId")
        private long userId;
        /**
         * (商品数量
         */
        @Expose
        @SerializedName("orderCount")
        private int orderCount;

        /**
         * Like payment, a plain long read through its getter with no conversion applied here.
         */
        @Expose
        @SerializedName("postTee")
        private long postTee;
        /**
         * (支付金额
         */
        @Expose
        @SerializedName("payment")
        private long payment;

        /**
         * (昵称
         */
        @Expose
        @SerializedName("nickname")
        private String nickname;

        /**
         * (用户真实名称
         */
        @Expose
        @SerializedName("realName")
        private String realName;
        /**
         * (用户账号
         */
        @Expose
        @SerializedName("userName")
        private String userName;

        /**
         * (店铺id
         */
        @Expose
        @SerializedName("storeId")
        private long storeId;

        public String getNickname() {
            return nickname;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public long getOrderId() {
            return orderId;
        }

        public long getPayment() {
            return payment;
        }

        public long getPostTee() {
            return postTee;
        }

        public String getRealName() {
            return realName;
        }

        public int getState() {
            return state;
        }

        public long getStoreId() {
            return storeId;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
