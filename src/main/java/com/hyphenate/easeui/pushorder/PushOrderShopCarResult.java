/*
 * Gson wrapper whose cartList array becomes the row items that the dialog lists; it stays null if
 * the key is absent.
 */
package com.hyphenate.easeui.pushorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PushOrderShopCarResult implements Serializable {
    @Expose
    @SerializedName("cartList")
    List<PushOrderShopCarItem> result;

    public List<PushOrderShopCarItem> getResult() {
        return result;
    }
}
