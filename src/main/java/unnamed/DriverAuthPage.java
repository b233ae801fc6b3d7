/*
 * Lets a member apply as a driver only once the member's real-name check has succeeded, then
 * uploads the chosen photos and posts the form. The apply menu item is hidden while the member
 * info loads and is shown only when the status is SUCCESS, which also sets verified. Tapping it
 * validates each item, shows progress and starts the photo uploader. The uploader reports back
 * through the UploadListener callbacks, and a finished upload triggers the form post, whose
 * success shows the server message, posts an event and closes the page. Activity results are
 * offered to the uploader, then the item that launched them, then the map helper.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.personal_data.PersonalResult;
import com.galmerio.android.personal_data.RzztType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 司机认证申请界面
 */
public class DriverAuthPage extends BaseBindFragment implements FragmentCallback, ActivityLauncher, PhotoUploader.UploadListener {
    ListContainerModel itemGroup;
    /**
     * Handed to the items as the view options tag and run by submitIfValid; its listener callbacks
     * drive the post.
     */
    PhotoUploader certHelper;
    /**
     * The item that last asked to start an activity, so its result can be routed back to it.
     */
    LayoutModel pendingItem;
    /**
     * Stays false until the member info reports SUCCESS; the apply action is ignored while it is
     * false.
     */
    private boolean verified = false;

    @Override
    protected BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo("司机认证申请");
        info.showBack = true;
        // 9090 is the menu id that loadMemberInfo hides, applyMemberInfo shows and
        // onToolBarMenuClick matches.
        info.addColoredAction(9090, "申请",com.galmerio.android.R.color.apply_for_store);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object menuItem, View viewItem) {
        // verified is checked as well as the menu's visibility, so a tap does nothing until the
        // member check has succeeded.
        if (menuId == 9090 && verified) {
            submitIfValid();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        certHelper = new PhotoUploader(getActivity(), this);
        ImageItem imageItem1 = new ImageItem("licenseImg", R.drawable.add_image, "请选择驾驶证照片!")
                .setTitle("驾驶证");
        ImageItem imageItem2 = new ImageItem("licenseImg", R.drawable.add_image, "请选择人车合照!")
                .setTitle("人车合照");
        this.itemGroup = new ListContainerModel(Arrays.asList(
                new EditTextItem("storeName", "姓名"),
                new EditTextItem("storeDesc", "联系方式"),
                new AddressSelector("storeLat", "storeLng", "userAddress", "住址",this),
                new GroupItem(Arrays.asList(
                        imageItem1, imageItem2
                ))
        ));
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        ViewGroup mainContent = (ViewGroup) view.findViewById(R.id.main_content);
        mainContent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bindItems(mainContent);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMemberInfo();

    }

    private void loadMemberInfo() {
        GetRequest getRequest = (GetRequest) OkGo
                .get(AppConfig.sAppName + "/member/memberInfo").tag(this);
        // NO_CACHE makes every visit fetch the current status.
        getRequest.cacheKey("memberInfo").cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new JsonCallback<CommonResponse<PersonalResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<PersonalResult>, ? extends Request> request) {
                super.onStart(request);
                // Hides the apply action until the response decides whether the member may apply.
                DriverAuthPage.this.hiddenToolBarMenu(9090);
                DriverAuthPage.this.showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<PersonalResult>> response) {
                if (!DriverAuthPage.this.isStateOk()) {
                    return;
                }
                CommonResponse<PersonalResult> resp = response.body();
                DriverAuthPage.this.applyMemberInfo(resp.data);
            }

            @Override
            public void onError(Response<CommonResponse<PersonalResult>> response) {
                if (!DriverAuthPage.this.isStateOk()) {
                    return;
                }
                super.onError(response);
                // A failed load closes the page after a delay, since verified stays false and the
                // form could never be submitted.
                DriverAuthPage.this.delayFinish();
            }

            @Override
            public void onFail(int errCode, String msg) {
                super.onFail(errCode, msg);
                DriverAuthPage.this.delayFinish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DriverAuthPage.this.hiddenProgressView(false, false);
            }
        });
    }

    private void applyMemberInfo(PersonalResult data) {
        // With no data, the earlier state stays: verified false and the apply action hidden.
        if (data == null || data.getMemberInfo() == null) {
            return;
        }
        // Null and NO show the same prompt; the in-progress status uses layer code 1232, and any
        // other status is reported as a failed check.
        RzztType rzType = data.getMemberInfo().getAuthentication();
        if (rzType == null) {
            verified = false;
            showErrorLayer(1920, -1, "您还未实名认证哦", "快去实名认证吧", null);
        } else if (RzztType.SUCCESS == rzType) {
            verified = true;
            showToolBarMenu(9090);
            removeErrorLayer(true);
        } else if (RzztType.NO == rzType) {
            verified = false;
            showErrorLayer(1920, -1, "您还未实名认证哦", "快去实名认证吧", null);
        } else if (RzztType.RENZHENGZHONG == rzType) {
            verified = false;
            showErrorLayer(1232, -1, "实名认证中", "未实名认证入驻平台哦", null);
        } else {
            verified = false;
            showErrorLayer(1920, -1, "认证失败", "快去实名认证吧", null);
        }
    }

    public void bindItems(ViewGroup parent) {
        // The uploader travels as the tag, and the page itself as host and extra, so the items can
        // reach both.
        LayoutModel.ViewOptions formViewHolder = new LayoutModel.ViewOptions().setTag(this.certHelper);
        formViewHolder.setHost(this);
        formViewHolder.setExtra(this);
        itemGroup.createAndBindView(getResources(), LayoutInflater.from(getActivity()), parent, formViewHolder);

    }

    public void submitIfValid() {
        // Stops at the first invalid item, so only one message is shown; null entries are skipped.
        for (LayoutModel item : itemGroup.getModelList()) {
            if (item == null) {
                continue;
            }
            boolean valid = item.isValid(getActivity());
            if (!valid) {
                return;
            }
        }
        showProgressView(false, false);
        // The form is not posted here; posting waits until the uploader calls onFinish2.
        this.certHelper.uploadAll();
    }

    @Override
    public void startActivityForResult(LayoutModel formItem, Intent intent, int requestCode) {
        this.pendingItem = formItem;
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uploader gets the first look at every result, whatever its code. The pending item is
        // asked only for successful results, then the map helper, then the default handling.
        if (certHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (pendingItem != null && pendingItem.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        if (MapUtilProvider.getMapUtil().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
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
    public void onError2() {
        // An upload failure only hides the progress; the form is not posted.
        hiddenProgressView(true);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onFinish2() {
        // Posting starts only after the photo upload has finished.
        submitAuth();

    }

    private void submitAuth() {
        PostRequest postRequest = (PostRequest) OkGo.post(AppConfig.sAppName + "/member/driver_auth").tag(this);
        postRequest.cacheKey("driver_auth").cacheMode(CacheMode.NO_CACHE);
        // Initial capacity 20; each item adds its own keys through obtainParam.
        HashMap<String, String> map = new HashMap<>(20);
        postRequest.params(itemGroup.obtainParam(map));
        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                DriverAuthPage.this.showProgressView(false, false);
            }

            @Override
            public void onFinish() {
                // Progress is hidden on every outcome, success or error.
                DriverAuthPage.this.hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!DriverAuthPage.this.isStateOk()) {
                    return;
                }
                CommonResponse<Void> resp = response.body();
                DriverAuthPage.this.showAuthResult(resp.msg);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!DriverAuthPage.this.isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFail(int errCode, String msg) {
                super.onFail(errCode, msg);
            }
        });
    }

    private void showAuthResult(String msg) {
        ToastUtils.showToast(getActivity(), msg, Toast.LENGTH_LONG);
        // Posts an AddressChangedEvent2 to the default bus before the page closes.
        EventBus.getDefault().post(new AddressChangedEvent2());
        // The page closes after a delay, once the message has been shown.
        delayFinish();
    }
}
