/*
 * Shows a form for binding a WeChat account and sends it to the server. Once the view exists, a
 * GET to /member/getWXAccount fetches any account already bound. showAccount then builds the
 * label, a prefilled edit field and the 绑定 button inside the white content area. Tapping the
 * button validates the form and opens a BindConfirmDialog, and only that dialog's onConfirm
 * callback calls bindWxAccount, which POSTs the form values to /member/bindWXAccount and toasts
 * the server message. accountItem and the button are both created in showAccount, so they exist
 * before onClick or onConfirm can run.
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
 * 绑定微信账号
 */

public class BindWxFragment extends BaseBindFragment implements View.OnClickListener , BindConfirmDialog.BindConfirmListener {
    /**
     * Form container holding the label and accountItem2; built in showAccount and used both for
     * validation and for building the POST parameters.
     */
    ListContainerModel accountItem;
    ViewGroup contentView;
    /**
     * The editable account field; its current text is what the confirmation dialog shows.
     */
    EditTextItem accountItem2;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("绑定微信账号");
        info.showBack = true;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.common_scrollview, container, false);
        ViewGroup mainContent = (ViewGroup) contentView.findViewById(R.id.main_content);
        mainContent.setBackgroundColor(Color.parseColor("#ffffff"));
        // Only the inner main_content group is kept in the field, so showAccount adds its views
        // there while the outer scroll view is what gets returned.
        this.contentView = mainContent;
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The account lookup starts here, so the form appears only after the server answers.
        requestWxAccount();
    }

    private void requestWxAccount() {
        GetRequest request = OkGo.get(AppConfig.sAppName + "/member/getWXAccount")
                .tag(this)
                .cacheKey("getWXAccount")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<BindAliWxResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<BindAliWxResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<BindAliWxResult>> response) {
                // Returns before any view work when isStateOk() is false, so a late response does
                // not build a form.
                if (!isStateOk())return;
                CommonResponse<BindAliWxResult> body = response.body();
                BindAliWxResult account = body.data;
                showAccount(account);
            }

            @Override
            public void onError(Response<CommonResponse<BindAliWxResult>> response) {
                if (!isStateOk())return;
                super.onError(response);
                // A failed lookup calls delayFinish instead of showing an empty form; onFail does
                // the same, but without the isStateOk check.
                delayFinish();
            }

            @Override
            public void onFail(int failCode, String failMessage) {
                super.onFail(failCode, failMessage);
                delayFinish();
            }

            @Override
            public void onFinish() {
                hiddenProgressView(false, false);
                super.onFinish();
            }
        });
    }

    private void showAccount(BindAliWxResult account) {
        hiddenProgressView(false);
        // A null result means nothing is bound yet, so the field starts empty; otherwise it is
        // prefilled, e.g. an account "abc" shows as "abc" ready to edit.
        String accountText = account == null ? "" : account.getAccount();
        accountItem2 = new EditTextItem("account", accountText, "输入微信账户").setDivider(false);
        accountItem = new ListContainerModel(Arrays.asList(
                (LayoutModel) new TextInputItem("微信账号").setTextSize(14),
                accountItem2
                ));
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        accountItem.createAndBindView(getResources(), inflater, contentView, null);

        int btnMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.common_btn_top_bottom_margin);
        int widthSpec = getActivity().getResources().getDimensionPixelOffset(com.android.base.R.dimen.bind_btn_margin);
        // The two dimension values are passed as the button's margin and width arguments; the
        // fragment is the click listener, which is how onClick receives R.id.btn.
        addNextBtn(inflater, contentView, this, "绑定", true, btnMargin, widthSpec);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn:
                // The dialog opens only when isValid passes for the form; otherwise nothing
                // happens here.
                if (accountItem.isValid(getActivity())){
                    BindConfirmDialog dialog = new BindConfirmDialog();
                    dialog.configure("微信账号", accountItem2.getText()
                            , "请确认您输入的微信账号准确无误，如输入错误，产生的任何损失，我司概不负责。"
                            ,this);
                    dialog.show(getActivity().getFragmentManager(), "bind_wx");
                }
                break;
        }
    }

    private void bindWxAccount() {
        PostRequest request = OkGo.post(AppConfig.sAppName + "/member/bindWXAccount")
                .tag(this)
                .cacheKey("bindWXAccount")
                .cacheMode(CacheMode.NO_CACHE);
        // obtainParam fills this map from the form items, and the result is sent as the POST
        // parameters; 5 is only the initial capacity.
        HashMap<String, String> map = new HashMap<>(5);
        request = (PostRequest) request.params(accountItem.obtainParam(map));
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()){

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk())return;
                // Success only shows the server's message; the form keeps what was entered.
                showMessage(response.message());
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk())return;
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
    public void onConfirm(String passwordText) {
        // The passwordText argument is not used; confirming sends the bind request with the
        // current form values.
        bindWxAccount();
    }

    @Override
    public void onCancel() {
        //nothing to do
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }
}
