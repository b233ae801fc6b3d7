/*
 * Single masked text field with an optional show/hide toggle, used alone or inside
 * LoginPasswordGroup. createAndBindView inflates the field and stores its EditText, which isValid,
 * obtainParam, getText and getInput read, so binding must come first. obtainParam trims the text
 * and stores it RSA-encrypted and Base64-encoded under paramKey, which defaults to "password". The
 * toggle swaps the transformation method and its icon, tracked in passwordHidden.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmerio.android.R;

import java.util.HashMap;

public class PasswordInput extends LayoutModel implements View.OnClickListener {
    protected String hint;
    int iconResId;
    protected EditText passwordInput;
    /**
     * Whether the field currently masks its text; each bind resets it to true.
     */
    protected Boolean passwordHidden = false;
    /**
     * When false the toggle icon is set to GONE.
     */
    protected Boolean showToggle = false;
    private String paramKey = "password";
    PasswordValidator validator;

    public PasswordInput(String hint){
        this.hint = hint;
    }

    public PasswordInput(String hint, Boolean showToggle){
        this.hint = hint;
        this.showToggle = showToggle;
    }

    public PasswordInput setIconResId(int resId){
        this.iconResId = resId;
        return this;
    }

    public PasswordInput setParamKey(String key){
        this.paramKey = key;
        return this;
    }

    @Override
    public boolean isValid(Context context) {
        if(validator == null)
            validator = new PasswordValidator();
        String passwordStr = passwordInput.getEditableText().toString();
        // Validation sees the untrimmed text while obtainParam trims; " abc " is validated with
        // spaces but sent as "abc".
        return validator.validate(context, new View[]{passwordInput}, new String[]{passwordStr});
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        String password = passwordInput.getEditableText().toString().trim();
        // The server receives only the Base64 ciphertext made with AppConstants.publicKey.
        param.put(paramKey, RsaUtils.encryptToBase64(password, AppConstants.publicKey));
        return param;
    }

    public String getText(){
        return passwordInput.getEditableText().toString();
    }
    public EditText getInput(){
        return passwordInput;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup container, ViewOptions viewOptions) {
        View v = layoutInflater.inflate(R.layout.common_passwd_input, container, false);
        passwordInput = (EditText)v.findViewById(R.id.pwd_input);
        // Resource ids are positive, so an unset 0 skips the left icon.
        if(iconResId > 0)
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        passwordInput.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.common_tv_left_magin));
        // The password variation makes the keyboard and field treat input as a password; it can
        // also switch the typeface to monospace, hence the reset to DEFAULT next.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        passwordHidden = true;
        passwordInput.setHint(hint);
        ViewIdUtils.setViewId(passwordInput);
        // Without a toggle the icon is removed from the layout; with one, it starts in the hidden
        // state to match the mask.
        if(!showToggle){
            v.findViewById(R.id.show_pwd).setVisibility(View.GONE);
        } else {
            ImageView hideView = (ImageView) v.findViewById(R.id.show_pwd);
            hideView.setImageResource(R.drawable.pwd_hide);
            hideView.setOnClickListener(this);
        }

        container.addView(v);
        return v;
    }

    @Override
    public void onClick(View v) {
        // v is the toggle itself, and findViewById on a view returns that view when its own id
        // matches, so hideView is the clicked ImageView.
        if(v.getId() == R.id.show_pwd) {
            if (!passwordHidden) {
                passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                ImageView hideView = (ImageView) v.findViewById(R.id.show_pwd);
                hideView.setImageResource(R.drawable.pwd_hide);
                passwordHidden = true;
            } else {
                // HideReturnsTransformationMethod shows the characters in clear text.
                passwordInput.setTransformationMethod(new HideReturnsTransformationMethod());
                ImageView hideView = (ImageView) v.findViewById(R.id.show_pwd);
                hideView.setImageResource(R.drawable.pwd_show);
                passwordHidden = false;
            }
        }
    }
}
