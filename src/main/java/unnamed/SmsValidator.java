package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmerio.android.R;

import java.util.regex.Pattern;

/**
 * Checks phone numbers before a code is sent or a form is submitted, like PasswordValidator does
 * for passwords: every entry of texts must be a mainland mobile number (11 digits starting with
 * 1). The first failure shows its toast and returns false.
 */
public class SmsValidator {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    public boolean validate(Context context, View[] views, String[] texts) {
        for (String text : texts) {
            if (FormatUtils.isBlank(text)) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.warn_phone_null), Toast.LENGTH_LONG);
                return false;
            }
            if (!MOBILE.matcher(text.trim()).matches()) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.warn_phone_error), Toast.LENGTH_LONG);
                return false;
            }
        }
        return true;
    }
}
