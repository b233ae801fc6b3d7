package unnamed;

import android.app.Activity;

import com.galmerio.android.R;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.UnifiedOrder;

/**
 * Cash-on-delivery channel. Its channel code is always 0; startPay has nothing to collect and tells
 * its listener at once, so the pay screen asks the server for the pay record's state.
 */
public class DeliveryPayChannel extends PayChannel {
    public DeliveryPayChannel(Activity activity, ChannelListener listener) {
        super(activity, "货到付款",R.drawable.pay_hdfk,listener);
    }

    @Override
    public void startPay(Activity activity, PayOrderInfo payOrderInfo, UnifiedOrder unifiedOrder) {
        if (listener != null) {
            listener.onChannelResult(getChannelCode());
        }
    }

    @Override
    public int getChannelCode() {
        return 0;
    }

}
