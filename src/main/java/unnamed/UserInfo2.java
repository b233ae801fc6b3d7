/*
 * Gson entity for one contact in ContactListData; only the @Expose fields below are read or
 * written by GsonHelper's Gson.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  好友实体
 */
public class UserInfo2 {
    /**
     * The JSON key id maps to userId. Through GsonHelper's long adapter, an empty string or the
     * text null becomes 0 instead of failing.
     */
    @SerializedName("id")
    @Expose
    public long userId;

    @SerializedName("username")
    @Expose
    public String username;

    @SerializedName("nickname")
    @Expose
    public String nickname;

    @SerializedName("avatar")
    @Expose
    public String avatar;

    @SerializedName("friendRemark")
    @Expose
    public String friendRemark;

    @SerializedName("realName")
    @Expose
    public String realName;
    @SerializedName("status")
    @Expose
    public String status;
}
