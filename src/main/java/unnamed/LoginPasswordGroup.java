/*
 * Builds two masked text fields with a divider line between them and validates both together. Each
 * field is a PasswordInput, so createAndBindView must run before isValid or obtainParam, which
 * read the inflated EditTexts. Only the first field adds a request parameter, under paramKey when
 * set or PasswordInput's default key otherwise, and its value is RSA-encrypted like a password.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmerio.android.R;

import java.util.HashMap;

public class LoginPasswordGroup extends LayoutModel {
    public String username = null;
    public String password = null;
    PasswordInput usernameItem = null;
    PasswordInput passwordItem = null;
    String paramKey;
    PasswordValidator validator;

    /**
     * The two strings become the fields' hints; both fields use the same icon.
     */
    public LoginPasswordGroup(String username, String password){
        this.username = username;
        this.password = password;
        usernameItem = new PasswordInput(username).setIconResId(R.drawable.ic_login_pwd);
        passwordItem = new PasswordInput(password).setIconResId(R.drawable.ic_login_pwd);
    }
    @Override
    public boolean isValid(Context context) {
        if(validator == null)
            validator = new PasswordValidator();
        String usernameStr = usernameItem.getText();
        EditText usernameEt = usernameItem.getInput();
        String passwordStr = passwordItem.getText();
        EditText passwordEt = passwordItem.getInput();
        // Views and texts are passed in matching order so the validator can pair each text with
        // its field.
        return validator.validate(context, new View[]{usernameEt, passwordEt}, new String[]{usernameStr, passwordStr});
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        usernameItem.obtainParam(param);
        return param;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup container, ViewOptions viewOptions) {
        usernameItem.createAndBindView(resources, layoutInflater, container, null);
        // paramKey is read here at bind time, so it must be set before createAndBindView.
        if(!FormatUtils.isBlank(paramKey))
            usernameItem.setParamKey(paramKey);
        layoutInflater.inflate(R.layout.common_h_line, container, true);
        passwordItem.createAndBindView(resources, layoutInflater, container, null);
        // Returns the container, since three views were added to it rather than one root.
        return container;
    }
}
