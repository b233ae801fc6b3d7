/*
 * Pays an order through the Alipay SDK. startPay passes the order string in unifiedOrder.body to
 * PayTask.payV2 on a new thread, and the resulting map comes back as a Message with what=1 on
 * messageHandler. The handler wraps the map in AliPayResult. A resultStatus of "9000" calls the
 * listener's onChannelResult with the ALI channel code; any other status calls onChannelError with
 * the SDK's memo or, when that is blank, a message picked from the status. For what=2 the handler
 * only shows a toast about authorization and does not call the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.galmerio.android.R;
import com.galmerio.android.pay.PayChannelType;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.UnifiedOrder;

import java.util.Map;

public class AliPayChannel  extends PayChannel {
    public AliPayChannel(Activity activity, ChannelListener listener) {
        super(activity, "支付宝", R.drawable.pay_alipay,listener);
    }

    @Override
    public void startPay(Activity activity, PayOrderInfo payOrderInfo, UnifiedOrder unifiedOrder) {
       // A null order or blank body returns silently, so no PayTask starts and the listener is
       // never called.
       if(unifiedOrder==null ||FormatUtils.isBlank(unifiedOrder.body)){
           return;
       }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Uses the activity field inherited from PayChannel, not the activity argument of
                // startPay.
                PayTask alipay = new PayTask(AliPayChannel.this.activity);
                // payV2 blocks until the Alipay flow ends, which is why it runs on a worker
                // thread; true asks the SDK to show its loading UI.
                Map<String, String> result = alipay.payV2(unifiedOrder.body, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Sending through messageHandler moves the result onto the thread whose Looper the
                // handler was bound to, so listener calls and toasts run there.
                messageHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    @Override
    public int getChannelCode() {
        // The same ALI code is passed to both listener callbacks below.
        return PayChannelType.ALI.getCode();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * channel. The handler is an anonymous inner class that holds the channel, hence the lint
     * suppression.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler= new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1: //支付宝支付
                    // msg.obj is the Map that the pay thread put there, so the unchecked cast
                    // matches what was sent.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功

                    if (TextUtils.equals(resultInfo, "9000")) {

                        if(listener!=null){
                            listener.onChannelResult(PayChannelType.ALI.getCode());
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                       String info=payResult.getMemo();
                       // A non-blank memo is used as it is. Otherwise the status picks the text:
                       // for example "6001" gives "支付请求被取消", and an unlisted status such as "7000"
                       // falls to "支付失败".
                       if(FormatUtils.isBlank(info)){
                           switch (resultInfo) {
                               case "8000":
                                   info = "支付结果确认中";
                                   break;
                               case "4000":
                                   info = "订单支付失败";
                                   break;
                               case "5000":
                                   info = "重复请求";
                                   break;
                               case "6001":
                                   info = "支付请求被取消";
                                   break;
                               case "6002":
                                   info = "网络连接出错";
                                   break;
                               default:
                                   info = "支付失败";
                                   break;
                           }
                       }

                        if(listener!=null){
                            listener.onChannelError(PayChannelType.ALI.getCode(),info);
                        }

                    }
                    break;
                case 2: //支付宝授权
                    AliAuthResult authResult= new AliAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showToast(activity,"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),Toast.LENGTH_SHORT);

                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showToast(activity,"授权失败" + String.format("authCode:%s", authResult.getAuthCode()),Toast.LENGTH_SHORT);

                    }
                    break;
                default:
                    break;
            }
        }
    };
}
