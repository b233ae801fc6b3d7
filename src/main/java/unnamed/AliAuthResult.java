package unnamed;

import java.util.Map;

/**
 * The result map of an Alipay authorization: resultStatus, and in result the "&"-joined pairs
 * that hold result_code ("200" = granted) and auth_code.
 */
public class AliAuthResult {

    private String resultStatus;

    private String resultCode;

    private String authCode;

    /**
     * @param removeBrackets whether the values in result are wrapped in double quotes to strip
     */
    public AliAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
