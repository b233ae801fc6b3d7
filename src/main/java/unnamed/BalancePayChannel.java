/*
 * Balance channel shown as "余额" with its own icon. startPay does nothing, so no listener callback
 * follows it, and getChannelCode reports PayChannelType.BALANCE's code.
 */
package unnamed;

import android.app.Activity;

import com.galmerio.android.R;
import com.galmerio.android.pay.PayChannelType;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.UnifiedOrder;

public class BalancePayChannel extends PayChannel {
    public BalancePayChannel(Activity activity, ChannelListener listener) {
        super(activity, "余额",R.drawable.pay_balance,listener);
    }

    @Override
    public void startPay(Activity activity, PayOrderInfo payOrderInfo, UnifiedOrder unifiedOrder) {

    }

    @Override
    public int getChannelCode() {
        return PayChannelType.BALANCE.getCode();
    }
}
