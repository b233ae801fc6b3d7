/*
 * Maps a token JSON response onto fields by their snake_case keys; only accessToken and openId
 * have getters, and toString prints every field.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WxAccessTokenResult {
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;
    @Expose
    @SerializedName("unionid")
    private String unionId;
    @Expose
    @SerializedName("openid")
    private String openId;
    @Expose
    @SerializedName("scope")
    private String scope;
    @SerializedName("expires_in")
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public String toString() {
        return "WxAccessTokenResult{" +
                "access_token = '" + accessToken + '\'' +
                ",refresh_token = '" + refreshToken + '\'' +
                ",unionid = '" + unionId + '\'' +
                ",openid = '" + openId + '\'' +
                ",scope = '" + scope + '\'' +
                ",expires_in = '" + expiresIn + '\'' +
                '}';
    }
}
