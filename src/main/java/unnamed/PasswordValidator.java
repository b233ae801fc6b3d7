/*
 * Checks one or two password entries and returns true only when all pass. The first failed check
 * shows a long toast with a string resource and returns false. texts[0] must be non-blank and at
 * least 6 characters. When a second entry is present, it gets the same checks and must also equal
 * the first.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmerio.android.R;

public class PasswordValidator {
    public boolean validate(Context context, View[] views, String[] texts)
    {
        // texts needs at least one element, because texts[0] is read before any length check.
        if (FormatUtils.isBlank(texts[0]))
        {
            ToastUtils.showToast(context, context.getResources().getString(R.string.warn_password_null), Toast.LENGTH_LONG);
            return false;
        }

        // length() counts UTF-16 chars: "abcde" (5) fails and "abcdef" (6) passes. Only non-blank
        // input reaches this check.
        if (texts[0].length() < 6)
        {
            ToastUtils.showToast(context,
                    context.getResources().getString(R.string.warn_pwd_length),
                    Toast.LENGTH_LONG);
            return false;
        }

        // A one-element array stops here with true, so callers that validate a single password
        // field skip all confirmation checks.
        if (texts.length > 1)
        {
            if (FormatUtils.isBlank(texts[1]))
            {
                ToastUtils.showToast(context,
                        context.getResources().getString(R.string.warn_re_password_null),
                        Toast.LENGTH_LONG);
                return false;
            }

            // 校验密码长度
            if (texts[1].length() < 6)
            {
                ToastUtils.showToast(context,
                        context.getResources().getString(R.string.warn_re_pwd_length),
                        Toast.LENGTH_LONG);
                return false;
            }

            // 检验两次密码是否一致
            if (!texts[0].equals(texts[1]))
            {
                ToastUtils.showToast(context,
                        context.getResources().getString(R.string.warn_pwd_no_equal),
                        Toast.LENGTH_LONG);
                return false;
            }
        }

        return true;
    }
}
