/*
 * Gson model of the /store/chatSettings data: an optional store header plus five flags. Each flag
 * tells ChatSettingFragment whether a toggle row is checked and whether it uses the add_ or
 * delete_ route.
 */
package com.hyphenate.easeui.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatSettingResult implements Serializable {

    /**
     * Null when the JSON has no store object; successLoad then builds no store header.
     */
    @Expose
    @SerializedName("store")
    private storeBean storeBean;
    @Expose
    @SerializedName("is_keep")
    private boolean isKeep;
    /**
     * Drives the row whose routes are /im/add_black and /im/delete_black.
     */
    @Expose
    @SerializedName("is_back")
    private boolean isBack;
    @Expose
    @SerializedName("is_top")
    private boolean isTop;
    @Expose
    @SerializedName("is_dnd")
    private boolean isDnd;
    @Expose
    @SerializedName("is_speech")
    private boolean isSpeech;

    public ChatSettingResult.storeBean getStoreBean() {
        return storeBean;
    }

    public boolean isKeep() {
        return isKeep;
    }

    public boolean isBack() {
        return isBack;
    }

    public boolean isTop() {
        return isTop;
    }

    public boolean isDnd() {
        return isDnd;
    }

    public boolean isSpeech() {
        return isSpeech;
    }

    public static class storeBean implements Serializable {

        @Expose
        @SerializedName("storeName")
        private String storeName;
        @Expose
        @SerializedName("id")
        private long storeId;
        @Expose
        @SerializedName("storePhoto")
        private String storePhoto;

        public String getStoreName() {
            return storeName;
        }

        public long getStoreId() {
            return storeId;
        }

        public String getStorePhoto() {
            return storePhoto;
        }
    }
}
