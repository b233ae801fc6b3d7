/*
 * Gson model of an order-confirmation reply: the delivery address, the cart items, per-store
 * summaries and a total price, all read through getters. The nested classes map the elements of
 * the two lists and the address object, and both CartItem and StoreItem carry a storeId. Only
 * AddressInfo has setters, so its fields can be changed after parsing, while everything else keeps
 * its parsed values.
 */
package com.galmerio.android.confirm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderResult implements Serializable {

    @Expose
    @SerializedName("address")
    private AddressInfo address;

    @Expose
    @SerializedName("cartList")
    private List<CartItem> cartList;

    @Expose
    @SerializedName("storeList")
    private List<StoreItem> storeList;

    /**
     * Parsed as a double, unlike the integer price fields in the nested items, so a fractional
     * total keeps its decimals.
     */
    @Expose
    @SerializedName("totalPrice")
    private double totalPrice;

    public AddressInfo getAddress() {
        return address;
    }

    public List<CartItem> getCartList() {
        return cartList;
    }

    public List<StoreItem> getStoreList() {
        return storeList;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * One entry per store, with its payment, postage and count.
     */
    public static class StoreItem {

        @Expose
        @SerializedName("storeId")
        private long storeId;

        @Expose
        @SerializedName("storeName")
        private String storeName;

        @Expose
        @SerializedName("payment")
        private int payment;

        @Expose
        @SerializedName("postage")
        private int postage;

        /**
         * A String here, whereas CartItem.count is an int.
         */
        @Expose
        @SerializedName("count")
        private String count;

        public long getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public int getPayment() {
            return payment;
        }

        public int getPostage() {
            return postage;
        }

        public String getCount() {
            return count;
        }
    }

    /**
     * One line of the cart, linked to its store through storeId.
     */
    public static class CartItem {

        @Expose
        @SerializedName("count")
        private int count;

        @Expose
        @SerializedName("goodsName")
        private String goodsName;

        /**
         * Maps the exact JSON key goodsPhpto, so a reply that sends goodsPhoto leaves this field
         * null.
         */
        @Expose
        @SerializedName("goodsPhpto")
        private String goodsPhoto;

        /**
         * The cart entry's own JSON id, distinct from the storeId below.
         */
        @Expose
        @SerializedName("id")
        private long cartItemId;

        /**
         * Maps the lowercase key nowprice and is held as a long.
         */
        @Expose
        @SerializedName("nowprice")
        private long nowPrice;

        @Expose
        @SerializedName("specification")
        private String specification;

        @Expose
        @SerializedName("storeId")
        private long storeId;

        public int getCount() {
            return count;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public long getCartItemId() {
            return cartItemId;
        }

        public long getNowPrice() {
            return nowPrice;
        }

        public String getSpecification() {
            return specification;
        }

        public long getStoreId() {
            return storeId;
        }
    }

    /**
     * Receiver details for the order; this is the only nested class with setters.
     */
    public static class AddressInfo {

        @Expose
        @SerializedName("id")
        private long addressId;

        @Expose
        @SerializedName("receiveAddress")
        private String receiveAddress;

        @Expose
        @SerializedName("receiveMobile")
        private String receiveMobile;

        @Expose
        @SerializedName("receiveName")
        private String receiveName;

        /**
         * Filled from the JSON key "type" and kept as an int.
         */
        @Expose
        @SerializedName("type")
        private int addressType;

        public long getAddressId() {
            return addressId;
        }

        public void setAddressId(long addressId) {
            this.addressId = addressId;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public void setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
        }

        public String getReceiveMobile() {
            return receiveMobile;
        }

        public void setReceiveMobile(String receiveMobile) {
            this.receiveMobile = receiveMobile;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public int getAddressType() {
            return addressType;
        }

        public void setAddressType(int addressType) {
            this.addressType = addressType;
        }
    }



}
