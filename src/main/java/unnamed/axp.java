package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The UnionPay payment plug-in's start call under the short name UnionPayChannel uses
 * (a(context, spId, sysProvider, tn, mode)). The plug-in is a vendor app that cannot be had here,
 * so its screen is a stand-in that ends every payment as cancelled: the calling activity gets
 * onActivityResult(REQUEST_CODE, RESULT_CANCELED, data) with data's "pay_result" = "cancel".
 * Nothing is ever paid.
 */
public class axp {

    public static final int REQUEST_CODE = 10;
    public static final String EXTRA_PAY_RESULT = "pay_result";
    public static final String RESULT_CANCEL = "cancel";
    public static final String EXTRA_TN = "tn";

    /**
     * 0 when the payment screen was started; -1 without an activity to start it from.
     */
    public static int a(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) {
            return -1;
        }
        Intent intent = new Intent(context, PayScreen.class);
        intent.putExtra(EXTRA_TN, tn);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    /**
     * The stand-in payment screen: answers "cancel" at once.
     */
    public static class PayScreen extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent data = new Intent();
            data.putExtra(EXTRA_PAY_RESULT, RESULT_CANCEL);
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }
}
