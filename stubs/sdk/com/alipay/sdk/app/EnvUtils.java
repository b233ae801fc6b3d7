// Stand-in for the Alipay SDK's EnvUtils (served, but the SDK's payment flow cannot run here; see
// PayTask). Keeps which Alipay environment the app chose.
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum value) {
        env = value;
    }
}
