package unnamed;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

/**
 * The login headers token and userId, sent with every OkGo request after login.
 */
public class HttpSetup {

    public static void setLoginHeaders(String token, String userId) {
        clearLoginHeaders();
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", token);
        headers.put("userId", userId);
        OkGo.getInstance().addCommonHeaders(headers);
    }

    public static void clearLoginHeaders() {
        OkGo.getInstance().getCommonHeaders().remove("token");
        OkGo.getInstance().getCommonHeaders().remove("userId");
    }
}
