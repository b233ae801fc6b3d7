/*
 * Starts a WeChat Pay payment for an order the server has already placed. startPay first checks
 * the order's prepay id and that the WeChat app is installed. It then registers the order's app id
 * and sends a PayReq whose fields are copied from the UnifiedOrder. A failure found before sending
 * goes to the listener's onChannelError with the WX channel code; a request that is sent reports
 * nothing back through this class.
 */
package unnamed;

import android.app.Activity;

import com.galmerio.android.R;
import com.galmerio.android.pay.PayChannelType;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.UnifiedOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay channel. It hands the prepay order to the WeChat app; the result comes back through
 * WXPayEntryActivity as a PayResult event, not through the listener.
 */
public class WxPayChannel extends PayChannel {
    public WxPayChannel(Activity activity, ChannelListener listener) {
        super(activity, "微信", R.drawable.pay_wx, listener);
    }

    @Override
    public void startPay(Activity activity, PayOrderInfo payOrderInfo, UnifiedOrder unifiedOrder) {
        // A missing order or a blank prepay id fails at once, before the SDK is called.
        if (unifiedOrder == null || FormatUtils.isBlank(unifiedOrder.wxPrePayId)) {
            if (listener != null) {
                listener.onChannelError(PayChannelType.WX.getCode(), "微信支付失败");
            }
            return;
        }
        // The API object is created with the app's configured id, but registration below uses the
        // order's wxAppId, so the two are separate settings.
        IWXAPI api = WXAPIFactory.createWXAPI(this.activity, AppConstants.wechatAppId);
        if (!api.isWXAppInstalled()) {
            if (listener != null) {
                listener.onChannelError(PayChannelType.WX.getCode(), "请先安装微信");
            }
            return;
        }
        api.registerApp(unifiedOrder.wxAppId);

        // Every field is copied unchanged from the server's order and none is computed here.
        PayReq req = new PayReq();
        req.appId = unifiedOrder.wxAppId;
        req.partnerId = unifiedOrder.wxPartnerId;
        req.prepayId = unifiedOrder.wxPrePayId;
        req.packageValue = unifiedOrder.packageValue;
        req.nonceStr = unifiedOrder.wxNonceStr;
        req.timeStamp = unifiedOrder.timestamp;
        req.sign = unifiedOrder.wxSign;
        api.sendReq(req);
    }

    @Override
    public int getChannelCode() {
        return PayChannelType.WX.getCode();
    }
}
