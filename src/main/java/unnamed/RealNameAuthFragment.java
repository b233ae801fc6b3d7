/*
 * Shows a real-name verification form (real name, ID number, front and back ID photos) and submits
 * it. In onViewCreated, the auth status taken from saved state or arguments picks the path. A
 * failed status fetches the earlier submission and review reason and prefills the form, and any
 * other status builds an empty form. The toolbar submit action validates every form item, and then
 * PhotoUploader uploads all images. Its onFinish2 callback posts the form parameters, and success
 * shows a toast, posts an AuthSuccessEvent and closes the screen. formAdapter, contentLayout and
 * imagePicker are shared across these steps, so the form must be built before submit runs.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.personal_data.RzztType;
import com.galmerio.android.realnameauth.RealNameAuthResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证
 */
public class RealNameAuthFragment extends BaseFragment implements PhotoUploader.UploadListener {

    /**
     * Id of the toolbar submit action. createToolBarInfo, onToolBarMenuClick and the hide and show
     * calls around loading all use it.
     */
    private static final int ACTION_REAL_NAME_AUTH = 786;

    /**
     * Builds the argument bundle under the "real_name_auth" key, which onCreate reads and
     * onSaveInstanceState writes back.
     */
    public static Bundle newInstance(int realNameAuthAuthentication) {
        Bundle args = new Bundle();
        args.putInt("real_name_auth", realNameAuthAuthentication);
        return args;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("实名认证");
        toolBarInfo.showBack = true;
        toolBarInfo.addColoredAction(ACTION_REAL_NAME_AUTH, "提交认证", R.color.real_name_auth);
        return toolBarInfo;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }


    @Override
    public void onToolBarMenuClick(int action, Object menu, View v) {
        if (action == ACTION_REAL_NAME_AUTH) {
            submit();
        }
        // The base class still receives every action, including the submit one.
        super.onToolBarMenuClick(action, menu, v);
    }

    /**
     * -1 remains only when neither saved state nor arguments exist; a bundle without the key makes
     * getInt return 0 instead.
     */
    private int authStatus = -1;  //实名认证状态
    PhotoUploader imagePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over arguments, so a recreated fragment keeps the status it
        // saved.
        Bundle args = savedInstanceState;
        if (savedInstanceState == null) {
            args = getArguments();
        }
        if (args != null) {
            authStatus = args.getInt("real_name_auth");
        }
        // onActivityResult routes results through this picker, and buildForm hands it to the form
        // items as the view options' tag.
        imagePicker = new PhotoUploader(getActivity(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("real_name_auth", authStatus);
    }

    ViewGroup contentLayout;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_scrollview, container, false);
        // buildForm adds the form rows into this container.
        contentLayout = (ViewGroup) v.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(getResources().getColor(com.android.base.R.color.commmon_write));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the failed code reloads server data; for example, an authStatus of -1 or 0 shows a
        // blank form.
        if (RzztType.FAIL.getCode().intValue() == authStatus) {
            loadAuthReviewReason();
        } else {
            showEmptyForm();
        }
    }

    /**
     * Fetches the previous submission and its review reason. The submit action stays hidden while
     * loading and is shown again only if showAuthResult gets usable data; a fail or error closes
     * the screen after a delay.
     */
    private void loadAuthReviewReason() {
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(AppConfig.sAppName + "/member/authReviewReason")
                .tag(this))
                .cacheKey("authReviewReason")
                .cacheMode(CacheMode.NO_CACHE)))
                .execute(new JsonCallback<CommonResponse<RealNameAuthResult>>(getActivity()) {

                    @Override
                    public void onStart(Request<CommonResponse<RealNameAuthResult>, ? extends Request> request) {
                        super.onStart(request);
                        hiddenToolBarMenu(ACTION_REAL_NAME_AUTH);
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<RealNameAuthResult>> response) {
                        // isStateOk keeps a late response from touching a fragment that is no
                        // longer usable.
                        if (!isStateOk() || response == null) {
                            return;
                        }
                        RealNameAuthResult result = response.body().data;
                        showAuthResult(result);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        delayFinish();
                    }

                    @Override
                    public void onError(Response<CommonResponse<RealNameAuthResult>> response) {
                        if (!isStateOk()) {
                            return;
                        }
                        super.onError(response);
                        delayFinish();
                    }

                    @Override
                    public void onFinish() {
                        hiddenProgressView(true);
                        super.onFinish();
                    }

                    @Override
                    public boolean onTokenError() {
                        return true;
                    }
                });
    }

    /**
     * A missing result or missing member info closes the screen, because the submit action is
     * still hidden. A missing reason becomes an empty string.
     */
    private void showAuthResult(RealNameAuthResult result) {
        if (result == null) {
            delayFinish();
            return;
        }
        RealNameAuthResult.RealNameMemberInfo info = result.getMemberInfo();
        RealNameAuthResult.RealNameAuthReason authReviewReason = result.getRealNameAuthReason();
        if (info == null) {
            delayFinish();
            return;
        }
        showToolBarMenu(ACTION_REAL_NAME_AUTH);
        buildForm(info.getAuthentication(), authReviewReason == null ? "" : authReviewReason.getReason(),
                info.getRealName(), info.getCardId(), info.getCardHeaderImg(), info.getCardBackImg());
    }

    ListContainerModel formAdapter;

    private void showEmptyForm() {
        buildForm(RzztType.NO, "", "", "", "", "");
    }

    /**
     * The picker goes in as the view options' tag and this fragment as the extra, so items can
     * reach both. The status row exists only when the state isn't NO; otherwise a null entry sits
     * in the list, and submit skips it.
     */
    private void buildForm(final RzztType authenticationState, String reason, String realName, String cardId, String cardHeaderImgUrl, String cardBackImgUrl) {
        LayoutModel.ViewOptions extViewOptions = new LayoutModel.ViewOptions()
                .setTag(this.imagePicker);
        extViewOptions.setExtra(this);
        AuditStatusItem auditStatusItem = null;
        if (authenticationState != RzztType.NO) {
            auditStatusItem = new AuditStatusItem(authenticationState, reason);
        }
        formAdapter = new ListContainerModel(Arrays.asList(new LayoutModel[]{
                auditStatusItem,
                new EditTextItem("realName", realName, "真实姓名")
                        .setDivider(false),
                new EditTextItem3("cardId", cardId, "身份证号"),
                new SimpleImageItem("cardHeaderImg", R.drawable.add_imagefront, "身份证正面",
                        "身份证正面清晰可见").setImageUrl(cardHeaderImgUrl),
                new SimpleImageItem("cardBackImg", R.drawable.add_imagereverse, "身份证反面",
                        "身份证反面清晰可见").setImageUrl(cardBackImgUrl)}));
        formAdapter.createAndBindView(getResources(), LayoutInflater.from(getActivity()),
                contentLayout, extViewOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker handles its own results first; only results it doesn't consume reach the base
        // class.
        if (imagePicker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //region 修改
    public void submit() {
        if (!isStateOk()) {
            return;
        }
        // Null entries, such as the absent status row, are skipped. The first item whose isValid
        // fails stops the submission before any upload starts.
        for (LayoutModel model : formAdapter.getModelList()) {
            if (model == null) {
                continue;
            }
            boolean result = model.isValid(getActivity());
            if (!result) {
                return;
            }
        }
        // Progress is shown before uploading. The form is posted only after the uploader reports
        // completion through onFinish2.
        showProgressView(false, false);
        imagePicker.uploadAll();
    }

    @Override
    public void onStart2() {

    }

    /**
     * Upload completion from PhotoUploader triggers the actual form post.
     */
    @Override
    public void onFinish2() {
        submitAuthentication();
    }

    @Override
    public void onError2() {

    }

    /**
     * Collects the parameters through formAdapter.obtainParam into a fresh map; the 20 only sets
     * its initial capacity.
     */
    private void submitAuthentication() {
        PostRequest loginRequest = (PostRequest) ((PostRequest) ((PostRequest) OkGo.post(AppConfig.sAppName + "/member/addAuthentication").tag(this))
                .cacheKey("addAuthentication"))
                .cacheMode(CacheMode.NO_CACHE);
        HashMap<String, String> params = new HashMap<>(20);
        loginRequest.params(formAdapter.obtainParam(params));

        loginRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                // The response message goes to onSubmitSuccess, which falls back to a default text
                // when the message is blank.
                onSubmitSuccess(response.message());
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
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
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public boolean onTokenError() {
                return true;
            }
        });
    }

    private void onSubmitSuccess(String msg) {
        ToastUtils.showToast(getActivity(), FormatUtils.isBlank(msg) ? "提交实名认证材料成功，正在审核中" : msg, Toast.LENGTH_LONG);
        // Subscribers on the default EventBus learn of the submission before this screen closes.
        EventBus.getDefault().post(new AuthSuccessEvent());
        delayFinish();
    }
    //endregion
}
