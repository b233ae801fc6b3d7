/*
 * Shows and edits the member's profile. Once the view is created it fetches member info and builds
 * a list of row models into the scroll container: avatar, nickname, gender, phone, intro, username
 * and real-name status. It rebuilds that list whenever an auth or certification event arrives. The
 * toolbar submit action first checks that there is something to send, uploads a newly picked
 * avatar when needed, then posts the row parameters plus any avatar URL. On success it posts an
 * OrderUpdatedEvent and closes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.model.CommonResponse;
import com.android.base.updownfile.UploadType;
import com.android.base.widget.CircleImageView;
import com.galmerio.android.R;
import com.galmerio.android.personal_data.PersonalResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：个人资料
 *
 */
public class PersonalInfoFragment extends BaseFragment implements View.OnClickListener {
    private Resources resources;
    private Activity activity;

    /**
     * Null until member info has loaded. validateChanges treats null as nothing to submit.
     */
    private ListContainerModel adapter = null;

    private Uri imageUri = null;

    /**
     * The main_content layout inside the scroll view; every row is added here.
     */
    private ViewGroup container = null;

    private CircleImageView avatarView = null;

    /**
     * Local file path of a newly picked avatar, set in onActivityResult.
     */
    String avatarPath = null;
    /**
     * Uploaded avatar URL with a size suffix. It is reset to null on each new pick so the picked
     * file gets uploaded again.
     */
    String avatarUrl = null;
    /**
     * The avatar URL from the server, used by openAvatar when there is no local pick.
     */
    String remoteAvatar = null;

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("个人资料");
        toolBarInfo.showBack = true;
        // 14545 is the action id that onToolBarMenuClick matches to start a submission.
        toolBarInfo.addColoredAction(14545, "提交", R.color.real_name_auth);
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int viewId, Object tag, View v) {
        if (viewId == 14545) {
            if (validateChanges()) {
                showProgressView(false, false);
                // An avatar that was picked but not yet uploaded goes through compress, upload and
                // then submitInfo; otherwise the form is posted directly. The progress view shown
                // here is hidden by the upload failure paths or by submitInfo's onFinish.
                if (avatarPath != null && avatarUrl == null) {
                    compressAndUpload();
                } else {
                    submitInfo();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caches the activity and its resources before the base class's onCreate runs.
        activity = getActivity();
        resources = getActivity().getResources();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        this.container = view.findViewById(R.id.main_content);
        view.setTag(R.id.view_tag_position, 2);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMemberInfo();
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    private void loadMemberInfo() {
        String url = AppConfig.sAppName + "/member/memberInfo";
        // Always goes to the network because of NO_CACHE. Progress is shown on start and hidden on
        // finish, whatever the outcome.
        OkGo.<CommonResponse<PersonalResult>>get(url)
                .tag(this)
                .cacheKey("memberInfo")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<PersonalResult>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<PersonalResult>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }
                    @Override
                    public void onSuccess(Response<CommonResponse<PersonalResult>> response) {
                        // Drops the result when isStateOk reports false, so no views are touched
                        // in that case.
                        if (!isStateOk()) return;
                        CommonResponse<PersonalResult> result = response.body();
                        showMemberInfo(result.data);
                    }
                    @Override
                    public void onError(Response<CommonResponse<PersonalResult>> response) {
                        if (!isStateOk()) return;
                        super.onError(response);
                    }

                    @Override
                    public void onFail(int code, String content) {
                        super.onFail(code, content);
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hiddenProgressView(true);
                    }

                    @Override
                    public boolean onTokenError() {
                        return true;
                    }
                });
    }

    private void showMemberInfo(PersonalResult data) {
        // A missing payload or missing member info ends the screen through delayFinish instead of
        // showing an empty form.
        if (data == null) {
            delayFinish();
            return;
        }
        PersonalResult.MemberInfo memberInfo = data.getMemberInfo();
        if (memberInfo == null) {
            delayFinish();
            return;
        }

        // Clears the old rows so that a reload after an auth or certification event does not add a
        // second copy of the list.
        if (container != null && container.getChildCount() > 0)
            container.removeAllViews();

        Activity activity = getActivity();
        Resources resources = activity.getResources();
        remoteAvatar = memberInfo.getAvatar();
        // The order of rows here is their order on screen. The username row is clickable only when
        // getBituState is not BituStatus.NONE, and it has no width limit. The phone row is
        // read-only.
        adapter = new ListContainerModel(Arrays.<LayoutModel>asList(
                new AvatarItem(activity, resources.getString(R.string.head), memberInfo.getAvatar(), PersonalInfoFragment.class),
                new EditTextItem2("nickname", activity, resources.getString(R.string.nick_name), memberInfo.getNickname()),
                new SelectItem(getActivity(), "sexs", "性别", memberInfo.getSex(), new String[]{"男", "女", "保密"}, new String[]{"1", "2", "3"}),
                new PhoneItem("phone",  activity, "电话号码", memberInfo.getPhone()),
                new EditTextItem2("intro", activity, resources.getString(R.string.autograph),  memberInfo.getIntro()),
                new EditTextItem2("username", activity, "BTK", memberInfo.getUserName()).setOptions(memberInfo.getBituState() != BituStatus.NONE, false),
                new RealNameItem(resources.getString(R.string.real_name), data.getMemberInfo().getAuthentication())
        ));

        adapter.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()), this.container, null);

        // Finds the avatar icon inside the AvatarItem row and sends its taps to this fragment,
        // which opens a full-size viewer. Taps elsewhere on that row still reach AvatarItem's
        // picker.
        avatarView = this.container.findViewById(R.id.avatar_img);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.avatar_img) {
            openAvatar();
        }
    }

    private void openAvatar() {
        // Does nothing when there is neither a local pick nor a server avatar. A local pick takes
        // precedence over the server avatar.
        if (FormatUtils.isBlank(avatarPath) && FormatUtils.isBlank(remoteAvatar)) return;
        String path = FormatUtils.isBlank(avatarPath) ? remoteAvatar : avatarPath;
        int defaultPosition = 0;
        ArrayList<String> images = new ArrayList<>(1);
        images.add(path);
        Bundle args = new Bundle();
        args.putInt("default-position", defaultPosition);
        args.putStringArrayList("image-urls", images);
        args.putBoolean("is_show_delete", false);
        // Opens the image viewer through an implicit action, passing one image at position 0 with
        // deletion hidden.
        Intent intent = new Intent("android.intent.action.show.image");
        intent.putExtra("extra_data", args);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts results from the photo picker's request code or from 666. A successful pick
        // stores the first path, clears avatarUrl so that submitting uploads it again, and
        // previews the file in the avatar view.
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                if (!images.isEmpty()) {
                    avatarPath = images.get(0);
                    avatarUrl = null;
                    imageUri = Uri.fromFile(new File(avatarPath));
                    avatarView.loadImageUrl(true, imageUri);
                }
            }
        }
    }

    private void uploadAvatar(UploadData uploadData) {
        // Null data shows a failure toast and hides the progress view without uploading.
        if (uploadData == null) {
            ToastUtils.showToast(getActivity(), "图片上传失败", 1);
            hiddenProgressView(false);
            return;
        }
        UploaderFactory.create(getActivity()).upload(uploadData, UploadType.AVATAR, new UploadCallback() {
            @Override
            public void onSuccess(String url, UploadInfo uploadInfo, int[] size) {
                // Appends the first and second size values to the URL. For example, url "u" with
                // size {200, 300} gives "u#200_300", which submitInfo then sends as avatar.
                avatarUrl = url + "#" + size[0] + "_" + size[1];
                submitInfo();
            }
            @Override
            public void onFailure(String localPath, Exception ex) {
                hiddenProgressView(false);
                ToastUtils.showToast(getActivity(), "图片上传失败", 1);
            }
            @Override
            public void onProgress(long progress, long total) {}
        });
    }

    private void compressAndUpload() {
        // Reads and scales the picked file off the main thread on the shared pool executor.
        // onPostExecute then runs on the main thread and either starts the upload or reports the
        // failure.
        new AsyncTask() {
            @Override
            protected void onPreExecute() {}

            @Override
            protected UploadData doInBackground(Object[] objects) {
                return prepareUpload((String[])objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                handleUploadData((UploadData) o);
            }

            protected UploadData prepareUpload(String... strings) {
                UploadData uploadData = new UploadData();
                byte[] data = BitmapUtil.loadScaledBytesWithSize(avatarPath, 100, 30, uploadData.size);
                // If the bitmap cannot be loaded, the result is null, and handleUploadData aborts
                // with a toast asking the user to pick again.
                if (data == null) {
                    return null;
                }
                uploadData.data = data;
                return uploadData;
            }

            protected void handleUploadData(UploadData uploadData) {
                if (uploadData == null) {
                    showToast("图片上传失败，请重新选择！");
                    hiddenProgressView(false);
                    return;
                }
                uploadAvatar(uploadData);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    private boolean validateChanges() {
        if (adapter == null) return false;
        // Collects the current row parameters into a temporary map that is only inspected here,
        // never sent.
        HashMap<String, String> param = new HashMap<>(10);
        adapter.obtainParam(param);
        // Blocks submission only when the collected map is empty and no avatar was picked.
        if (param.isEmpty() && avatarPath == null) {
            ToastUtils.showToast(getActivity(), "请至少修改一项资料", 1);
            return false;
        }
        return true;
    }

    public void submitInfo() {
        PostRequest<CommonResponse<Void>> postRequest = OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/member/complete")
                .tag(this)
                .cacheKey("complete")
                .cacheMode(CacheMode.NO_CACHE);

        HashMap<String, String> param = new HashMap<>(10);
        // Builds fresh parameters from the rows at submit time, so any edit made since validation
        // is included.
        postRequest.params(adapter.obtainParam(param));

        // The avatar field is sent only after a successful upload has set avatarUrl.
        if (!FormatUtils.isBlank(avatarUrl)) {
            postRequest.params("avatar", avatarUrl);
        }
        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                onSubmitSuccess();
            }
            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(true);
            }
        });
    }

    public void onSubmitSuccess() {
        ToastUtils.showToast(getActivity(), "完善成功", 1);
        // Notifies subscribers through the default EventBus before closing the host activity.
        EventBus.getDefault().post(new OrderUpdatedEvent());
        getActivity().finish();
    }

    /**
     * Both events reload member info on the main thread, so the real-name row shows the new
     * status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthSuccessEvent result) {
        loadMemberInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CertificationSuccessEvent result) {
        loadMemberInfo();
    }
    @Override
    protected boolean isSupportProgress() {
        return true;
    }
}
