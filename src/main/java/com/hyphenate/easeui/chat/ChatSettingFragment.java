/*
 * Shows the chat settings screen for one user id, taken from saved state or from the arguments.
 * onViewCreated calls initLoad, which GETs /store/chatSettings and hands the data to successLoad,
 * which rebuilds every row in mainView. Toggle rows reach update through a ChatEvent delivered on
 * the main thread. update POSTs to the event's route and then calls initLoad again, so each toggle
 * is redrawn from the server's answer. The fragment also acts as the ActivityLauncher that rows
 * get through the view options tag, and it records which row launched an activity.
 */
package com.hyphenate.easeui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.R;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.BaseBindFragment;
import unnamed.BaseFragment;
import unnamed.JsonCallback;
import unnamed.LayoutModel;
import unnamed.ListContainerModel;
import unnamed.Subscribe;

public class ChatSettingFragment extends BaseBindFragment implements ActivityLauncher {

    /**
     * Bundle key shared by createUserId, onCreate and onSaveInstanceState, so arguments and saved
     * state are read the same way.
     */
    private static String ID="id";
    private int type=2;
    /**
     * Id of the other chat user. It stays 0 when neither bundle holds it, because Bundle.getLong
     * defaults to 0. It is sent as userId by initLoad, under the event's paramKey by update, and
     * passed to the rows.
     */
    private long mId;

    /**
     * Row that last called startActivityForResult; each new launch overwrites it.
     */
    LayoutModel mModelStartActivity;
    /**
     * Container inside common_scrollview that holds the rows; successLoad empties it before each
     * rebuild.
     */
    ViewGroup mainView;

    @Override
    protected BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo temp = new BaseFragment.ToolBarInfo("聊天设置");
        temp.showBack = true;
        return temp;
    }

    /**
     * Builds the arguments that onCreate reads back under ID.
     */
    public static Bundle createUserId(long id) {
        Bundle args = new Bundle();
        args.putLong(ID, id);
        return args;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    /**
     * The event's paramKey names the form field that carries mId, and its tag names the route
     * suffix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatEvent event) {
        update(event.getParamKey(),event.getTag());
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state, so the arguments are used; after recreation
        // the value written by onSaveInstanceState wins.
        if (savedInstanceState == null) {
            savedInstanceState = this.getArguments();
        }
        if (savedInstanceState != null){
            this.mId = savedInstanceState.getLong(ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads, so mId survives recreation.
        outState.putLong(ID,this.mId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_scrollview, container, false);
        mainView = root.findViewById(R.id.main_content);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //进入加载数据
        initLoad(mId);
    }

    @Override
    public void startActivityForResult(LayoutModel worker, Intent intent, int requestCode) {
        // The worker is stored before launching, so the fragment knows which row asked for the
        // result.
        mModelStartActivity = worker;
        startActivityForResult(intent, requestCode);
    }

    /**
     * Example: an event ("toId", "/im/add_top") with mId 42 POSTs toId=42 to AppConfig.sAppName +
     * "/im/add_top" without caching.
     */
    private void update(final String paramKey, final String tag) {
        PostRequest postRequest = (PostRequest) OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + tag)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE);
        postRequest.params(paramKey, mId);
        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden again in onFinish, which runs after both
                // success and error.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // When isStateOk reports false, the response is dropped and no UI work runs.
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // Reloading lets the server decide each row's checked state and its next route.
                // For example, once is_top comes back true, the top row switches from /im/add_top
                // to /im/delete_top.
                initLoad(mId);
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
        });
    }


    /**
     * Fetches the settings for userId with NO_CACHE, so every call, including the one after each
     * toggle, hits the server.
     */
    private void initLoad(long userId) {
        GetRequest getRequest = (GetRequest) ((GetRequest) ((GetRequest) OkGo.<CommonResponse<ChatSettingResult>>get(AppConfig.sAppName +"/store/chatSettings")
                .tag(this))
                .cacheKey("consumeRecord"))
                .cacheMode(CacheMode.NO_CACHE);
        getRequest.params("userId", userId);
        getRequest.execute(new JsonCallback<CommonResponse<ChatSettingResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<ChatSettingResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ChatSettingResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // successLoad returns early when data is null, so the current rows stay in place.
                successLoad(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<ChatSettingResult>> response) {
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
        });
    }

    private void successLoad(ChatSettingResult result) {
        if(result == null){
            return;
        }

        // Clears the previous rows first; otherwise each reload after a toggle would append a
        // second full set.
        if (mainView != null && mainView.getChildCount() > 0) {
            mainView.removeAllViews();
        }

        // Stays null when the result carries no store.
        IntoStoreItem baseItem = null;
        if (result.getStoreBean() != null){
            baseItem = new IntoStoreItem(result.getStoreBean().getStorePhoto(),
                    result.getStoreBean().getStoreName(),
                    result.getStoreBean().getStoreId());
        }

        // Each toggle picks the delete_ route when its flag is true and the add_ route otherwise,
        // and is checked to match. For example, isKeep true gives "/im/delete_keep" and checked,
        // isKeep false gives "/im/add_keep" and unchecked. Every toggle sends mId under "toId".
        rootModel = new ListContainerModel(Arrays.asList(
                baseItem,
                new ChatSettingItem("聊天记录","chatRecord",mId).setMarginTop(12),
                new LoadUnloadModel("toId", "收藏好友").setTag(result.isKeep() ? "/im/delete_keep":"/im/add_keep").setCheck(result.isKeep()).setMarginTop(12),
                new LoadUnloadModel("toId", "加入黑名单").setTag(result.isBack() ? "/im/delete_black":"/im/add_black").setCheck(result.isBack()),
                new LoadUnloadModel("toId", "置顶聊天").setTag(result.isTop() ? "/im/delete_top":"/im/add_top").setCheck(result.isTop()).setMarginTop(12),
                new LoadUnloadModel("toId", "消息免打扰").setTag(result.isDnd() ? "/im/delete_dnd":"/im/add_dnd").setCheck(result.isDnd()),
                new LoadUnloadModel("toId", "语音播报").setTag(result.isSpeech() ? "/im/delete_speech":"/im/add_speech").setCheck(result.isSpeech()),
                new ChatSettingItem("投诉","reportPost",mId).setMarginTop(12)));

        // Passing this fragment as the options tag is what lets IntoStoreItem cast the tag to
        // ActivityLauncher.
        rootModel.createAndBindView(getResources(), LayoutInflater.from(getActivity()), mainView, new LayoutModel.ViewOptions().setTag(this));
    }


}
