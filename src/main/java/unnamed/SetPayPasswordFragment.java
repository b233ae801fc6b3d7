/*
 * Sets or changes the payment password. onCreate picks the screen title and builds a two-field
 * password group whose value is sent under the key passwordPay. onCreateMyView lays the fields
 * into the input panel and limits both to six digits. The submit button checks the group and posts
 * its parameters. A progress view stays up until the request finishes.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;

/**
 * 设置/修改支付密码. The new password is typed twice; the first field is sent RSA-encrypted as
 * passwordPay.
 */
public class SetPayPasswordFragment extends BaseFragment {

    /**
     * The key ActivityLinkItem puts its row title under.
     */
    private static final String titleKey = "pay_pwd_title";
    /**
     * Both inputs are capped at this length by a LengthFilter. A seventh typed digit is simply
     * dropped.
     */
    private static final int PAY_PWD_LENGTH = 6;

    String title;
    LoginPasswordGroup passwordGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the saved bundle wins over the arguments. onSaveInstanceState stores
        // the title under the same key, so a title from the arguments survives a rotation.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (args != null) {
            title = args.getString(titleKey);
        }
        // A missing or blank title falls back to the default set-password string.
        if (FormatUtils.isBlank(title)) {
            title = getResources().getString(R.string.pay_pwd_set);
        }
        passwordGroup = new LoginPasswordGroup(getResources().getString(R.string.set_pay_pwd_hint),
                getResources().getString(R.string.set_pay_pwd_re_hint));
        passwordGroup.paramKey = "passwordPay";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(titleKey, title);
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo(title);
        info.showBack = true;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.set_pay_password, container, false);
        ViewGroup inputPanel = (ViewGroup) rootView.findViewById(R.id.set_pay_pwd_inputs);
        passwordGroup.createAndBindView(getResources(), inflater, inputPanel, null);
        // The pay keyboard only has digits, so the password is made of digits as well.
        asPayPasswordInput(passwordGroup.usernameItem.getInput());
        asPayPasswordInput(passwordGroup.passwordItem.getInput());
        rootView.findViewById(R.id.set_pay_pwd_submit).setOnClickListener(this);
        return rootView;
    }

    private void asPayPasswordInput(EditText input) {
        // This input type gives a numeric keypad with masked digits. setFilters replaces any
        // filters the input already had.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PAY_PWD_LENGTH)});
    }

    @Override
    public void onClick(View v) {
        // onClick is shared by the fragment, and only the submit button starts a request.
        if (v.getId() == R.id.set_pay_pwd_submit) {
            submitPassword();
        }
    }

    private void submitPassword() {
        // An invalid group stops here, before any request is built.
        if (!passwordGroup.isValid(getActivity())) {
            return;
        }
        HashMap<String, String> params = passwordGroup.obtainParam(new HashMap<String, String>(2));

        PostRequest<CommonResponse<Void>> request = OkGo.post(AppConfig.sAppName + "/member/setPasswordPay");
        // Tagging the request with the fragment lets OkGo cancel it by this tag.
        request.tag(this);
        request.cacheKey("setPasswordPay");
        // NO_CACHE neither reads nor writes the cache, so every submit goes to the server.
        request.cacheMode(CacheMode.NO_CACHE);
        request.params(params);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // Shown when the request starts and hidden in onFinish, which OkGo calls after
                // both success and error.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // Skips the toast and the finish when isStateOk says no, since getActivity and
                // getResources are used next.
                if (!isStateOk()) {
                    return;
                }
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.set_pay_pwd_success), Toast.LENGTH_SHORT);
                delayFinish();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Only in a good state does JsonCallback's own error handling run.
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(false);
            }
        });
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
}
