package unnamed;

import android.app.Activity;

import com.galmerio.android.R;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.UnifiedOrder;

/**
 * Cash-on-delivery channel. Its channel code is always 0, and startPay does nothing.
 */
public class DeliveryPayChannel extends PayChannel {
    public DeliveryPayChannel(Activity activity, ChannelListener listener) {
        super(activity, "货到付款",R.drawable.pay_hdfk,listener);
    }

    @Override
    public void startPay(Activity activity, PayOrderInfo payOrderInfo, UnifiedOrder unifiedOrder) {

    }

    @Override
    public int getChannelCode() {
        return 0;
    }

}
