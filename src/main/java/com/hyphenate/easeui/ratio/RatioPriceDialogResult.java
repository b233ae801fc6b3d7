/*
 * Gson model of the data returned by /im/comparePrice: a storeList array whose entries carry the
 * store id, the owner's userId, a logo and a photo.
 */
package com.hyphenate.easeui.ratio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RatioPriceDialogResult implements Serializable{

    /**
     * If the storeList key is absent, Gson leaves this list null, and successLoad calls size() on
     * it directly.
     */
    @SerializedName("storeList")
    @Expose
    List<storeList> list;

    public List<storeList> getList() {
        return list;
    }

    public static class storeList {
        @SerializedName("id")
        @Expose
        private long id;

        @SerializedName("userId")
        @Expose
        private long userId;

        @SerializedName("storeLogo")
        @Expose
        private String storeLogo;

        @SerializedName("storePhoto")
        @Expose
        private String storePhoto;

        public long getId() {
            return id;
        }

        /**
         * Kept as a long; the dialog turns it into a string with String.valueOf to use as the chat
         * recipient.
         */
        public long getUserId() {
            return userId;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public String getStorePhoto() {
            return storePhoto;
        }

    }

}
