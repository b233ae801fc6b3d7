/*
 * Screen that resets the account password. onCreate builds a captcha item and a password pair from
 * restored state or arguments, and onCreateMyView lays them out with a confirm button. A click on
 * that button validates every item, collects their parameters and posts them to the reset
 * endpoint. The items list is created in onCreate and shared by layout, validation and submission,
 * so it must exist before the view is made. On success a toast built from the title is shown and
 * the host activity is finished.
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ResetPasswordFragment extends BaseBindFragment {
    /**
     * Default toolbar title, replaced in onCreate by a title from saved state or arguments.
     */
    String title = "修改密码";
    String phoneNumber = null;
    private static String KEY_TITLE = "title";
    private static String KEY_PHONE_NUMBER = "phone_number";

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo(title);

        info.showBack = true;
        return info;
    }

    /**
     * Only the title is put into the bundle; a blank or null title gives an empty bundle, and
     * onCreate then keeps the default title.
     */
    public static Bundle createArguments(String title) {
        Bundle bundle = new Bundle();
        if (!FormatUtils.isBlank(title)) {
            bundle.putString(KEY_TITLE, title);
        }
        return bundle;
    }


    private List<LayoutModel> items = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start has no saved state, so the fragment arguments are read instead; a restore
        // reads the keys written by onSaveInstanceState.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            // keep the default title when none was passed
            title = savedInstanceState.getString(KEY_TITLE, title);
            phoneNumber = savedInstanceState.getString(KEY_PHONE_NUMBER);
        }
        items = Arrays.asList(new LayoutModel[]{
                new CaptchaItem(CaptchaType.UPDATE_PWD, "phone",
                        getActivity().getResources().getString(R.string.register_mobile_hint), phoneNumber,true),
                new LoginPasswordGroup(getActivity().getResources().getString(R.string.pwd_input_hint),
                        getActivity().getResources().getString(R.string.pwd_input_again))
        });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_PHONE_NUMBER,phoneNumber);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.register, container, false);
        ViewGroup mainContainer = (ViewGroup) rootView
                .findViewById(R.id.main_content);
        initModelLayout(inflater, (ViewGroup) mainContainer.findViewById(R.id.register_input_panel), savedInstanceState, items);
        addNextBtn(inflater, mainContainer, this, "确认");
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                if (!checkValid(items)) {
                    return;
                }
                submitResetPassword();
                break;
        }
    }

    private void submitResetPassword() {

        PostRequest<CommonResponse<Void>> customRequest = OkGo.<CommonResponse<Void>>post((AppConfig.sAppName + "/member/resetPwd")).tag(this).cacheKey("resetPwd").cacheMode(CacheMode.NO_CACHE);
        // Each item adds its own entries to the shared map; the initial capacity of 4 is only a
        // sizing hint.
        HashMap<String, String> params = new HashMap<>(4);
        for (LayoutModel item : items) {
            item.obtainParam(params);
        }
        customRequest.params(params);
        customRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // Results that arrive after the fragment is no longer in a usable state, or with
                // no response, are dropped.
                if (!isStateOk() || response == null) {
                    return;
                }
                showSuccessAndFinish();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) { return; }
                super.onError(response);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the progress view shown in onStart.
                hiddenProgressView(true);
            }
        });
    }

    public void showSuccessAndFinish() {
        // The toast text reuses the toolbar title, so a custom title from the arguments also
        // changes this message.
        ToastUtils.showToast(getActivity(), title + "成功", Toast.LENGTH_SHORT);
        getActivity().finish();
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }
}
