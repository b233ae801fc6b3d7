/*
 * Maps a user profile JSON object onto nine fields by key, with getters for union id, open id,
 * sex, nickname and head image URL, and a toString that prints all nine fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * 微信用户信息实体类
 */
public class WxUserInfo {
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("unionid")
    private String unionId;
    @Expose
    @SerializedName("province")
    private String province;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("openid")
    private String openId;
    /**
     * This is an int, so a missing or null sex key leaves it at 0.
     */
    @Expose
    @SerializedName("sex")
    private int sex;
    @Expose
    @SerializedName("nickname")
    private String nickname;
    @Expose
    @SerializedName("headimgurl")
    private String headImgUrl;
    /**
     * Stays null when the key is absent, and toString then prints null inside the quotes.
     */
    @Expose
    @SerializedName("privilege")
    private List<String> privilege;

    public String getUnionId() {
        return unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public int getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    @Override
    public String toString() {
        return "WxUserInfo{" +
                "country = '" + country + '\'' +
                ",unionid = '" + unionId + '\'' +
                ",province = '" + province + '\'' +
                ",city = '" + city + '\'' +
                ",openid = '" + openId + '\'' +
                ",sex = '" + sex + '\'' +
                ",nickname = '" + nickname + '\'' +
                ",headimgurl = '" + headImgUrl + '\'' +
                ",privilege = '" + privilege + '\'' +
                '}';
    }
}
