/*
 * A screen that binds an account. When the view is created, it fetches the current account from
 * /member/getAliAccount, then builds a form with a label, an input prefilled with that account and
 * a "bind" button. The button validates the form and opens BindConfirmDialog with the typed
 * account. Confirming posts the form's parameters to /member/bindAliAccount and shows the server's
 * message as a toast. formGroup and accountInput exist only after the load succeeds, and a failed
 * load closes the screen.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.bind.BindAliWxResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 绑定支付宝
 */

public class BindAliPayFragment extends BaseBindFragment implements View.OnClickListener, BindConfirmDialog.BindConfirmListener {

    /**
     * The scroll content container into which showAccount adds the form and the button.
     */
    ViewGroup contentView;
    /**
     * Null until showAccount runs, and onClick relies on it being set.
     */
    ListContainerModel formGroup;
    EditTextItem accountInput;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("绑定支付宝");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.common_scrollview, container, false);
        contentView = (ViewGroup) root.findViewById(R.id.main_content);
        contentView.setBackgroundColor(Color.parseColor("#ffffff"));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only once the view exists, because showAccount appends into contentView.
        loadAccount();
    }

    private void loadAccount() {
        GetRequest<CommonResponse<BindAliWxResult>> request = OkGo.<CommonResponse<BindAliWxResult>>get(AppConfig.sAppName + "/member/getAliAccount")
                .tag(this)
                .cacheKey("getAliAccount")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<BindAliWxResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<BindAliWxResult>, ? extends Request> request) {
                super.onStart(request);

                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<BindAliWxResult>> response) {
                // Results that arrive while isStateOk is false are dropped without building the
                // form.
                if (!isStateOk()) {
                    return;
                }

                showAccount(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<BindAliWxResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                super.onError(response);
                // No form is built without the account data, so the screen closes after reporting
                // the error.
                delayFinish();
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);

                // Unlike onError, this path does not check isStateOk before closing.
                delayFinish();
            }

            @Override
            public void onFinish() {
                hiddenProgressView(false, false);
                super.onFinish();
            }
        });
    }

    private void showAccount(BindAliWxResult data) {
        hiddenProgressView(false);

        // Null data gives an empty prefilled field, so a first-time binding still gets the form.
        String account = data == null ? "" : data.getAccount();

        accountInput = new EditTextItem("account", account, "输入支付宝账户")
                .setDivider(false);

        // The posted parameters come from these items' obtainParam. TextInputItem adds none, so
        // the request carries only what accountInput contributes under the key "account".
        formGroup = new ListContainerModel(
                Arrays.<LayoutModel>asList(
                        new TextInputItem("支付宝账号").setTextSize(14),
                        accountInput
                ));


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // No ViewOptions are passed, so the child items get null options.
        formGroup.createAndBindView(getResources(), inflater, contentView, null);

        int top = getActivity().getResources().getDimensionPixelOffset(R.dimen.common_btn_top_bottom_margin);
        int buttonBottomMargin = getActivity().getResources().getDimensionPixelOffset(com.android.base.R.dimen.bind_btn_margin);
        // This fragment is the button's click listener, and the button sits below the form with
        // the given top and bottom margins in pixels.
        addNextBtn(inflater, contentView, this, "绑定", true, top, buttonBottomMargin);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn) {
            // A failed validation stops here, so the confirm dialog is never shown.
            if (!formGroup.isValid(getActivity())) {
                return;
            }

            /**
             * 确认支付宝账号
             */
            BindConfirmDialog dialog = new BindConfirmDialog();
            // The dialog shows the text currently typed, and this fragment becomes its listener so
            // that confirming reaches onConfirm.
            dialog.configure("支付宝账号", accountInput.getText(), "请确认您输入的支付宝准确无误，如输入错误，产生的任何损失，我司概不负责。", this);
            dialog.show(getActivity().getFragmentManager(), "bind_ali");
        }
    }

    private void submitBinding() {
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/member/bindAliAccount")
                .tag(this)
                .cacheKey("bindAliAccount")
                .cacheMode(CacheMode.NO_CACHE);
        HashMap<String, String> paramMap = new HashMap<>(5);
        // The parameters are read from the form at submit time, so they reflect the input as it is
        // now, not the value shown in the dialog.
        request.params(formGroup.obtainParam(paramMap));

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

                // On success the server's message is only shown as a toast; the screen stays open.
                showMessage(response.message());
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

    private void showMessage(String message) {
        ToastUtils.showToast(getActivity(), message, Toast.LENGTH_LONG);
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onConfirm(String accountValue) {
        // The confirmed accountValue is not used; submitBinding rereads the form instead.
        submitBinding();
    }

    @Override
    public void onCancel() {

    }
}
