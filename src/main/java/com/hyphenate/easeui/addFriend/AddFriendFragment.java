/*
 * Shows another user's detail page and lets the current user send them a friend request. The
 * target id arrives through arguments built by createId and is kept across recreation. Once the
 * view exists, a GET to friend_detail fills the scrolling container with the models from
 * FriendDetailResult. Unless the returned state is 2, an add button is appended, and tapping it
 * posts to add_friend. The fragment also acts as the click listener and ActivityLauncher for child
 * models, which reach it through the ViewOptions extra.
 */
package com.hyphenate.easeui.addFriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.model.CommonResponse;
import com.hyphenate.easeui.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.BaseBindFragment;
import unnamed.BaseFragment;
import unnamed.DebouncedClickListener;
import unnamed.JsonCallback;
import unnamed.LayoutModel;

public class AddFriendFragment extends BaseBindFragment implements View.OnClickListener, ActivityLauncher {

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo = new BaseFragment.ToolBarInfo("详细资料");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }


    /**
     * Bundle key shared by createId, onCreate and onSaveInstanceState, so the id survives both
     * first launch and recreation.
     */
    private static String ID = "id";

    ViewGroup mainView;
    ListView listView;
    private String mId;

    /**
     * Pass the returned bundle as this fragment's arguments; onCreate reads the id back with the
     * same key.
     */
    public static Bundle createId(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        return bundle;
    }


    /**
     * Saved state takes priority over the arguments. If both are null, mId stays null and both
     * requests send that value as toId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            mId = savedInstanceState.getString(ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ID, mId);

    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_scrollview, container, false);
        mainView = rootView.findViewById(R.id.main_content);
        return rootView;
    }


    /**
     * Loading starts here rather than in onCreate because the response adds views into mainView,
     * which is only assigned in onCreateMyView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFriendDetail();
    }


    //    查看好友详情
    private void loadFriendDetail() {
        GetRequest<CommonResponse<FriendDetailResult>> friendDetail = (GetRequest<CommonResponse<FriendDetailResult>>) OkGo.<CommonResponse<FriendDetailResult>>get(AppConfig.sAppName + "/im/friend_detail").tag(this)
                .cacheKey("friend_detail")
                .cacheMode(CacheMode.NO_CACHE);

        friendDetail.params("toId", mId);

        friendDetail.execute(new JsonCallback<CommonResponse<FriendDetailResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<FriendDetailResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            // When isStateOk is false the result is dropped. In onError that check also skips the
            // parent's error handling.
            @Override
            public void onSuccess(Response<CommonResponse<FriendDetailResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    CommonResponse<FriendDetailResult> body = response.body();
                    getSuccess(body.data);
                }
            }


            @Override
            public void onError(Response<CommonResponse<FriendDetailResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            // hiddenProgressView runs on every outcome, pairing with the showProgressView call in
            // onStart.
            @Override
            public void onFinish() {
                final boolean isFirst = true;
                hiddenProgressView(isFirst);
                super.onFinish();
            }
        });
    }

    /**
     * createFakeData must run before createAndBindView because it builds the title model at the
     * head of the child list; the models then add their own views into mainView.
     */
    private void getSuccess(FriendDetailResult data) {
        Context context = getActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        FriendDetailResult.FriendDetail fff = data.getFriend();
        fff.createFakeData();

        // delayList goes to the models as the ViewOptions tag so any of them can queue work. The
        // extra is this fragment, which GoToStoreModel and RemarksModel cast to ActivityLauncher.
        ArrayList<Runnable> delayList = new ArrayList<>();
        LayoutModel.ViewOptions viewOptions = new LayoutModel.ViewOptions();
        viewOptions.setTag(delayList);
        viewOptions.setClickListener(this);
        viewOptions.setExtra(this);

        data.getFriend().createAndBindView(getResources(), LayoutInflater.from(getActivity()), mainView, viewOptions);

        // FriendDetail uses the same state value 2 to decide whether to show the remark row, so
        // the add button appears exactly when that row does not.
        if (fff.getState() != 2) {
            // The button's clicks pass through DebouncedClickListener to onClick below, which
            // starts the add request only when the view id is R.id.btn.
            addNextBtn(inflater, mainView, new DebouncedClickListener(this), "添加好友", true);
        }

        // Queued runnables run together, once, 300 ms later on the main thread, after all model
        // views have been added.
        if (!delayList.isEmpty()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (Runnable runnable : delayList) {
                        runnable.run();
                    }
                }
            }, 300);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn) {
            AddFriendLoad();
        }

    }


    //    添加好友
    private void AddFriendLoad() {
        PostRequest<CommonResponse<FriendDetailResult>> addFriend = (PostRequest<CommonResponse<FriendDetailResult>>) OkGo.<CommonResponse<FriendDetailResult>>post(AppConfig.sAppName + "/im/add_friend").tag(this)
                .cacheKey("add_friend")
                .cacheMode(CacheMode.NO_CACHE);
        addFriend.params("toId", mId);
        addFriend.execute(new JsonCallback<CommonResponse<FriendDetailResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<FriendDetailResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            // A successful add only passes the state check; the page is not reloaded, so the add
            // button stays visible.
            @Override
            public void onSuccess(Response<CommonResponse<FriendDetailResult>> response) {
                if (!isStateOk()) {
                    return;
                }
            }


            @Override
            public void onError(Response<CommonResponse<FriendDetailResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                final boolean isFirst = true;
                hiddenProgressView(isFirst);
                super.onFinish();
            }
        });
    }

    /**
     * Records which model last launched an activity; this is the only place it is assigned.
     */
    LayoutModel mModelStartActivity;

    /**
     * Child models such as GoToStoreModel call this through the ActivityLauncher they received as
     * the ViewOptions extra; it records the model, then launches normally.
     */
    @Override
    public void startActivityForResult(LayoutModel mode, Intent intent, int requestCode) {
        mModelStartActivity = mode;
        startActivityForResult(intent, requestCode);
    }

}
