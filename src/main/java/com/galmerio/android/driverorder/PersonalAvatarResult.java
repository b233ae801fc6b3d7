/*
 * Gson model for a response whose memberInfo object carries an avatar string. Callers read it
 * through getMemberInfo().getAvatar(), and either step yields null when its JSON key is absent.
 */
package com.galmerio.android.driverorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalAvatarResult implements Serializable{
    @Expose
    @SerializedName("memberInfo")
    private MemberInfo memberInfo;

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public static class MemberInfo{

        @Expose
        @SerializedName("avatar")
        public String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
