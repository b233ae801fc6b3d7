/*
 * Builds a password reset form. onCreate creates a captcha item for the phone and a
 * LoginPasswordGroup, onCreateMyView lays them out with initModelLayout and adds a bottom button
 * below them. A click on the view with id btn runs submitReset, which checks every item, collects
 * their params and posts them to "/member/resetPwd". On success it toasts the title and finishes
 * the activity. Title and phone come from the arguments on first start and from saved state after
 * recreation.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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

public class ResetPwdFragment extends BaseBindFragment implements View.OnClickListener{

    /**
     * These keys are read both from arguments and from saved state, so callers must pass the title
     * and phone under the same names.
     */
    private static String titleKey = "title";
    private static String phoneKey = "phone_number";
    String title = "";
    String phoneNumber = null;

    private List<LayoutModel> listIpt = null;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        // title is still "" only when neither bundle exists. A bundle without the key sets it to
        // null through getString.
        ToolBarInfo info = new ToolBarInfo(title);
        info.showBack = true;
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority. The arguments are used only when nothing was saved.
        if (savedInstanceState == null){
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null){
            title = savedInstanceState.getString(titleKey);
            phoneNumber = savedInstanceState.getString(phoneKey);
        }
        // Built after the bundle is read, so the captcha item receives the phoneNumber that was
        // just restored.
        listIpt = Arrays.asList(new LayoutModel[]{new CaptchaItem(CaptchaType.UPDATE_PWD, "phone", getActivity().getResources().getString(R.string.register_mobile_hint), phoneNumber, true), new LoginPasswordGroup("", "")});

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(titleKey, title);
        outState.putString(phoneKey, phoneNumber);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup main = (ViewGroup) inflater.inflate(R.layout.register, container, false);
        ViewGroup mainInfo = (ViewGroup) main.findViewById(R.id.main_content);
        initModelLayout(inflater, (ViewGroup) mainInfo.findViewById(R.id.register_input_panel), savedInstanceState, listIpt);
        // This fragment is passed as the listener, so button clicks arrive in onClick.
        addBottomButton(inflater, mainInfo, this, "");
        return main;
    }

    protected View addBottomButton(LayoutInflater inflater, ViewGroup profileBottomInfo, View.OnClickListener listener, String text) {
        return addBottomButton(inflater, profileBottomInfo, listener, text, true);
    }

    /**
     * With enabled false the button is made non-clickable, disabled and non-focusable together.
     * Both margins get the same dimension, and the cast assumes profileBottomInfo produced
     * margin-capable layout params when the button was inflated.
     */
    protected View addBottomButton(LayoutInflater inflater, ViewGroup profileBottomInfo, View.OnClickListener listener, String text, boolean enabled) {
        TextView button = (TextView) inflater.inflate(R.layout.common_btn_bottom, profileBottomInfo, false);
        if (listener != null) {
            button.setOnClickListener(listener);
        }
        button.setText(text);
        profileBottomInfo.addView(button);
        button.setClickable(enabled);
        button.setEnabled(enabled);
        button.setFocusable(enabled);

        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        mp.topMargin = mp.bottomMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.common_btn_top_bottom_margin);
        return button;
    }

    @Override
    public void onClick(View view) {
        // Only the id btn triggers a submit. Clicks from any other id are ignored.
        switch (view.getId()) {
            case R.id.btn:
                submitReset();
                break;
        }
    }

    private void submitReset(){
        // checkValid returning false stops the method before any request is built.
        if (!checkValid(listIpt)) {
            return;
        }

        PostRequest request = ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(AppConfig.sAppName + "/member/resetPwd").tag(this)).cacheKey("resetPwd")).cacheMode(CacheMode.NO_CACHE));
        // 4 is only the starting capacity; the map grows as items add keys. Each item writes into
        // the shared map, and a repeated key keeps the last value written.
        HashMap<String, String> params = new HashMap<>(4);
        for (LayoutModel item : listIpt) {
            item.obtainParam(params);
        }
        request.params(params);

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // A null response ends here, so onResetSuccess only runs with a reply.
                if (response == null) {
                    return;
                }

                onResetSuccess();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    public void onResetSuccess(){
        // The toast repeats the screen title, and the activity is then closed, which leaves the
        // reset screen.
        ToastUtils.showToast(getActivity(),title + "", Toast.LENGTH_SHORT);
        getActivity().finish();
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }
}
