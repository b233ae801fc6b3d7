/*
 * Gson target for one system message: the "news" object maps onto News, whose title, add time and
 * content are read through getters.
 */
package com.galmerio.android.systemmessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemMessageDetailResult implements Serializable {
    /**
     * Public with no accessor, so callers read newsBean directly; it stays null when the response
     * has no "news" key.
     */
    @Expose
    @SerializedName("news")
    public News newsBean;

    public static class News {
        /**
         * (标题
         */
        @Expose
        @SerializedName("newsTitle")
        private String title;

        /**
         * (添加时间
         */
        @Expose
        @SerializedName("addTime")
        private long addTime;

        /**
         * (内容
         */
        @Expose
        @SerializedName("newsContent")
        private String content;

        public long getAddTime() {
            return addTime;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }
}
