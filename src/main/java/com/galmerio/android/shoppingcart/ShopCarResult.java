/*
 * Holds the cart list returned by the server; Gson builds each entry as a GoodsShopCartItem, so
 * every element can also serve as a list row.
 */
package com.galmerio.android.shoppingcart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车详情的result
 */
public class ShopCarResult implements Serializable {

@Expose
    @SerializedName("cartList")
    private List<GoodsShopCartItem> cartList;


    public List<GoodsShopCartItem> getCartList() {
        return cartList;
    }

    public void setCartList(List<GoodsShopCartItem> cartList) {
        this.cartList = cartList;
    }

    public ShopCarResult() {
    }

}
