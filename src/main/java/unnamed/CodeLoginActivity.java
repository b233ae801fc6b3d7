/*
 * Implements a code login screen. onCreate builds a form holding one captcha item keyed "phone",
 * onCreateMyView binds it into a scroll view followed by a login button, and a click on that
 * button calls login. login validates the form, collects every item's parameters and posts them; a
 * custom TextSource deserializer is installed for the request and later reset. A non-null
 * LoginResult is handed to loginSuccess, followed by a toast and a delayed finish.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.captcha.CaptchaType;
import com.galmerio.android.login.LoginResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;

public class CodeLoginActivity extends BaseBindFragment implements View.OnClickListener {
    ListContainerModel form;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("短信快捷登录");
        info.showBack = true;
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here, before onCreateMyView binds it, so the views and the later isValid and
        // obtainParam calls all use the same item.
        form = new ListContainerModel(Arrays.asList(
                new CaptchaItem(CaptchaType.LOGIN_HATTED_CODE, "phone", getActivity().getResources().getString(R.string.register_mobile_hint), true)
        ));
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_scrollview, container, false);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.main_content);
        form.createAndBindView(getResources(), LayoutInflater.from(getActivity()), content, null);
        // DebouncedClickListener wraps this fragment, so clicks reach onClick below; only a view
        // with the id btn starts login.
        addNextBtn(inflater, content, new DebouncedClickListener(this), "立即登录", true);
        return root;
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.btn) {
            login();
        }
    }

    private void login() {
        // When form.isValid returns false, no request is built or sent.
        if (!form.isValid(getActivity())) return;
        final PostRequest<CommonResponse<LoginResult>> request =
                OkGo.<CommonResponse<LoginResult>>post(AppConfig.sAppName + "/system/code_login").tag(this)
                        .cacheKey("code_login").cacheMode(CacheMode.NO_CACHE);
        // Every LayoutModel in the form adds its parameters to this one map, which becomes the
        // request's parameters.
        final HashMap<String, String> params = new HashMap<String, String>(5);
        for (LayoutModel item : form.getModelList()) {
            item.obtainParam(params);
        }
        request.params(params);
        request.execute(new JsonCallback<CommonResponse<LoginResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
                // The TextSource deserializer is registered here in onStart, before the response
                // body is parsed. GsonHelper.reset() in onFinish runs after both success and error.
                registerResultDeserializer();
            }

            @Override
            public void onFinish() {
                // Reset runs before anything else here so the deserializer from onStart does not
                // stay installed for later requests.
                GsonHelper.reset();
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<LoginResult>> response) {
                // Responses arriving when isStateOk is false are dropped before any UI work;
                // onError does the same.
                if (!isStateOk()) return;
                final LoginResult result = response.body().data;
                // A response with null data counts as failure; only a non-null LoginResult reaches
                // loginSuccess.
                if (result != null) {
                    result.loginSuccess(getActivity(), new PostLoginHandler());
                    ToastUtils.showToast(getActivity(), "登录成功", Toast.LENGTH_LONG);
                    delayFinish(600);
                } else {
                    ToastUtils.showToast(getActivity(), "登录失败", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<CommonResponse<LoginResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public boolean onTokenError() {
                return true;
            }
        });
    }


    private void registerResultDeserializer() {
        // The two arrays are parallel: TextSource at index 0 pairs with the deserializer at index
        // 0.
        GsonHelper.configure(new Type[]{TextSource.class}, new Object[]{
                new JsonDeserializer<TextSource>() {
                    @Override
                    public TextSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // Gson's type and context arguments go unused; the element alone is
                        // parsed, by the object ImUtilProvider.getImUtil() returns.
                        return parseLoginPayload(json, typeOfT, context);
                    }

                    public TextSource parseLoginPayload(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        return ImUtilProvider.getImUtil().parseImInfo(json);
                    }
                }

        });
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }


    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

}
