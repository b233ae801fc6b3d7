/*
 * Payment channel that takes the transaction number from the unified order's response data and
 * passes it to axp.a, using the channel's own activity field rather than the activity argument.
 * getChannelCode reports PayChannelType.YINLAN.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.galmerio.android.pay.PayChannelType;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.UnifiedOrder;

// 银联支付渠道
public class UnionPayChannel extends PayChannel {

    @Override
    public void startPay(Activity activity, PayOrderInfo info, UnifiedOrder order) {
        // A missing order, missing response data or blank transaction number ends with a failure
        // toast, and nothing is started.
        if (order == null || order.getRespData() == null || FormatUtils.isBlank(order.getRespData().transactionNumber)) {
            ToastUtils.showToast(activity, "银联支付失败", Toast.LENGTH_LONG);
            return;
        }
        String payOrderId = order.getRespData().transactionNumber;
        axp.a(this.activity, null, null, payOrderId, "01");
    }

    @Override
    public int getChannelCode() {
        return PayChannelType.YINLAN.getCode();
    }

    protected UnionPayChannel() {
        super(null, null, 0, null);
    }

}
