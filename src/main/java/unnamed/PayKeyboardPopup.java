/*
 * Full-width popup with a password field and a custom numeric keyboard. Callers chain
 * setCallback(...) and show(). show inflates the layout, binds the views, loads the keys, wires
 * listeners and sets the content view, so the callback must be set before any key or input
 * completion arrives. Digit keys append to the PayEditText and "<<" deletes. "完成" or the field's
 * own completion hands the password to PasswordCallback.onComplete.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.base.keyboard.Keyboard;
import com.android.base.keyboard.PayEditText;
import com.galmerio.android.R;

public class PayKeyboardPopup extends PopupWindow implements Keyboard.OnClickKeyboardListener, PayEditText.OnInputFinishedListener {
    private PasswordCallback callback;

    public interface PasswordCallback {
        void onComplete(String pwd);
    }

    public PayKeyboardPopup(Context context) {
        super(context);
        this.context = context;
        // The width fills the parent and the height wraps the keyboard.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Context context;

    public PayKeyboardPopup setCallback(PasswordCallback callback) {
        this.callback = callback;
        return this;
    }

    public PayKeyboardPopup show() {
        // The layout is inflated with no parent because the popup window supplies the container.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.key_borad_popwindow, null);
        bindViews(view);
        setupKeyboard();
        setupListeners();
        setContentView(view);
        return this;
    }

    private PayEditText payEditText;
    private Keyboard keyboard;

    private void bindViews(ViewGroup view) {
        payEditText = (PayEditText) view.findViewById(R.id.PayEditText_pay);
        keyboard = (Keyboard) view.findViewById(R.id.KeyboardView_pay);
    }

    /**
     * onKeyClick relies on these indices: 0–8 are "1"–"9", 9 is "<<", 10 is "0", and 11 is "完成".
     */
    private static final String[] KEYBOARD_KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "<<", "0", "完成"};

    private void setupKeyboard() {
        keyboard.setKeyboardKeys(KEYBOARD_KEYS);
    }

    private void setupListeners() {
        keyboard.setOnClickKeyboardListener(this);
        payEditText.setOnInputFinishedListener(this);
    }

    @Override
    public void onKeyClick(int i, String value) {
        // For example, i=10 passes i<11 and i!=9, so "0" is appended. Reordering KEYBOARD_KEYS
        // changes which key deletes or completes.
        if (i < 11 && i != 9) {
            //点击的是 1~9、0
            payEditText.add(value);
        } else if (i == 9) {
            //点击的是删除键
            payEditText.remove();
        } else if (i == 11) {
            //点击的是完成
            callback.onComplete(payEditText.getText().toString().trim());
            // Only the "完成" key dismisses the popup; the text is trimmed before it is reported.
            dismiss();
        }
    }

    @Override
    public void onInputFinished(String psd) {
        // PayEditText calls this when its input is complete; the popup stays open here.
        callback.onComplete(psd);
    }
}
