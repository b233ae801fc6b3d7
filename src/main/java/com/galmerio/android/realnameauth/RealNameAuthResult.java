/*
 * Carries the real-name verification data from the server: the member's identity card details and
 * current authentication state, plus a review reason text read from the JSON key reviewAuthReason.
 * Gson fills both nested objects, and either can be null when its key is absent.
 */
package com.galmerio.android.realnameauth;

import com.galmerio.android.personal_data.RzztType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RealNameAuthResult implements Serializable{
    @Expose
    @SerializedName("memberInfo")
    private RealNameMemberInfo memberInfo;
    @Expose
    @SerializedName("reviewAuthReason")
    private RealNameAuthReason realNameAuthReason;

    public RealNameMemberInfo getMemberInfo() {
        return memberInfo;
    }

    public RealNameAuthReason getRealNameAuthReason() {
        return realNameAuthReason;
    }

    public RealNameAuthResult() {
    }


    public static class RealNameMemberInfo{
        @Expose
        @SerializedName("cardBackImg")
        private String cardBackImg;
        @Expose
        @SerializedName("cardHeaderImg")
        private String cardHeaderImg;

        public String getCardBackImg() {
            return cardBackImg;
        }

        public String getCardHeaderImg() {
            return cardHeaderImg;
        }

        public String getCardId() {
            return cardId;
        }

        @Expose
        @SerializedName("cardId")
        private String cardId;
        @Expose
        @SerializedName("realName")
        private String realName;
        //认证状态
        @Expose
        @SerializedName("authentication")
        private RzztType authentication;

        /**
         * Returns null when the JSON code matches none of RzztType's four constants or when the
         * key is missing.
         */
        public RzztType getAuthentication() {
            return authentication;
        }

        public String getRealName() {
            return realName;
        }
    }
    public static class RealNameAuthReason{
        @Expose
        @SerializedName("reason")
        private String reason;

        public String getReason() {
            return reason;
        }

        public RealNameAuthReason() {
        }
    }

}
