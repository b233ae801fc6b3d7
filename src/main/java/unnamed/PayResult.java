/*
 * Outcome of a payment, created only through success, which leaves errorMsg null, or failure,
 * which carries the message.
 */
package unnamed;

/**
 * 微信支付结果返回
 */

public class PayResult {
    public boolean isSuccess;
    public String errorMsg;

    private PayResult(boolean isSuccess, String errorMsg) {
        this.isSuccess = isSuccess;
        this.errorMsg = errorMsg;
    }

    public static PayResult success() {
        return new PayResult(true, null);
    }

    public static PayResult failure(String errorMsg) {
        return new PayResult(false, errorMsg);
    }

    @Override
    public String toString() {
        return "WxPayEvent{" +
                "isSuccess=" + isSuccess +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
