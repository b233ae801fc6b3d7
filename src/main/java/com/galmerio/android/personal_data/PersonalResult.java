/*
 * Holds the member profile the server returns, which Gson parses from a JSON object whose
 * memberInfo key wraps the profile fields. There are no setters here, and the constructors are
 * empty, so the values come only from deserialization and callers read them through getters.
 */
package com.galmerio.android.personal_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalResult implements Serializable {
    @Expose
    @SerializedName("memberInfo") //字段的别名
    private MemberInfo memberInfo;

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public PersonalResult() {
    }

    public static class MemberInfo {
        @Expose
        @SerializedName("avatar")
        private String avatar;

        @Expose
        @SerializedName("nickname")
        private String nickname;

        @Expose
        @SerializedName("intro")
        private String intro;
        @Expose
        @SerializedName("sex")
        private String sex;
        @Expose
        @SerializedName("authentication")
        private RzztType authentication;
        @Expose
        @SerializedName("phone")
        private String phone;
        @Expose
        @SerializedName("userName")
        private String userName;
        /**
         * A primitive, so it reads 0 when the key is missing from the JSON.
         */
        @Expose
        @SerializedName("bituState")
        private int bituState;

        public String getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public MemberInfo() {
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIntro() {
            return intro;
        }

        public RzztType getAuthentication() {
            return authentication;
        }

        public int getBituState() {
            return bituState;
        }

        public String getUserName() {
            return userName;
        }
    }
}
