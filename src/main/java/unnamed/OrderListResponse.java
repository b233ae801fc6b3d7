/*
 * Gson response model for an order list. "orders" fills per-order summaries and "orderList" fills
 * the goods rows that OrderGoodsItem2 shows. When Gson is set to require @Expose, only these
 * fields are read, under their @SerializedName keys. Getters return the parsed values as they are,
 * and a list key missing from the JSON leaves its getter returning null.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResponse {
    @Expose
	@SerializedName("orders")
	private List<OrderSummary> orders;

    @Expose
    @SerializedName("orderList")
    private List<OrderGoods> goodsList;

    public List<OrderSummary> getOrders() {
        return orders;
    }

    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }

    /**
     * One order: store, state code, item count and money fields, each kept as the server sent it.
     */
    public static class OrderSummary {
        @Expose
        @SerializedName("orderCount")
        private int orderCount;
        @Expose
        @SerializedName("orderId")
        private long orderId;
        @Expose
        @SerializedName("payment")
        private long payment;
        /**
         * The JSON key is "postTee" while the field and getter say postage; the Java name can
         * change freely, but the key must match the server.
         */
        @Expose
        @SerializedName("postTee")
        private long postage;
        @Expose
        @SerializedName("state")
        private int state;
        @Expose
        @SerializedName("storeId")
        private long storeId;
        @Expose
        @SerializedName("storeName")
        private String storeName;

        public int getOrderCount() {
            return orderCount;
        }

        public long getOrderId() {
            return orderId;
        }

        public long getPayment() {
            return payment;
        }

        public long getPostage() {
            return postage;
        }

        public int getState() {
            return state;
        }

        public long getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }
    }

    /**
     * One goods line. orderId ties it back to an OrderSummary, and goodsPhoto may hold several
     * comma-separated entries, of which OrderGoodsItem2 uses the first.
     */
    public static class OrderGoods {
        @Expose
        @SerializedName("goodsPhoto")
        private String goodsPhoto;
        @Expose
        @SerializedName("goodsName")
        private String goodsName;
        /**
         * The price is a whole number; OrderGoodsItem2 converts it with doubleFenToYuan before
         * showing it.
         */
        @Expose
        @SerializedName("goodsPrice")
        private long goodsPrice;
        @Expose
        @SerializedName("orderCount")
        private int orderCount;
        @Expose
        @SerializedName("orderId")
        private long orderId;
        @Expose
        @SerializedName("storeId")
        private long storeId;
        @Expose
        @SerializedName("specification")
        private String specification;

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public long getGoodsPrice() {
            return goodsPrice;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public long getOrderId() {
            return orderId;
        }

        public long getStoreId() {
            return storeId;
        }

        public String getSpecification() {
            return specification;
        }
    }
}
