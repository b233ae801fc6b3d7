/*
 * Base fragment for chat screens that shows content only after a stored login token is checked,
 * and that supplies user profiles to EaseUI. Once the view exists it reads the token from shared
 * preferences. If a token is present, it asks the server to check it; on success it loads list
 * settings and fetches avatars and nicknames. Those profiles become an id-to-EaseUser map that
 * getUser reads. Subclasses supply initView, which runs before the token check, and setUpView,
 * which runs after the profile request succeeds or fails. Failures show an error layer whose
 * button either starts login or reruns the check.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.base.BaseApp;
import com.android.base.im.LoadListResult;
import com.android.base.model.CommonResponse;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.ContactListData;
import unnamed.FormatUtils;
import unnamed.JsonCallback;
import unnamed.UserInfo2;

/**
 * chat fragment base class
 *
 */
public abstract class EaseBaseFragment extends BaseFragment implements EaseUI.EaseUserProfileProvider {

    /**
     * Preferences file and key from which findToken reads the login token.
     */
    private static final String SPF_NAME = "_user_info";
    private static final String TOKEN_NAME = "_token";

    /**
     * Set in onActivityCreated; hideSoftKeyboard uses it, so that method must not run before then.
     */
    protected InputMethodManager inputMethodManager;

    protected EaseTitleBar titleBar;

    /**
     * Error-layer codes; onErrorBtnClick sends the first to the login screen and the second back
     * through checkToken.
     */
    public static final int TYPE_TOKEN_EROR = 900;
    public static final int EASNULL = 920;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Filled only by convertUsrInfo and replaced whole each time; it is null until then, so
     * getUser returns null for every name before a profile request succeeds.
     */
    protected HashMap<String, EaseUser> userInfoMap;

    @Override
    public EaseUser getUser(String username) {
        if (userInfoMap == null)
            return null;
        return userInfoMap.get(username);
    }

    protected EaseUserUtils easeUserUtils;

    /**
     * Registers this fragment as the profile provider on its own EaseUserUtils instance, so
     * lookups through that instance reach getUser.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        easeUserUtils = new EaseUserUtils();
        easeUserUtils.setUserProfileProvider(this);
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    /**
     * initView runs before checkToken, so the subclass views exist before any request callback
     * shows the error layer or calls setUpView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        initView();
        checkToken();
    }

    /**
     * A blank or missing token shows the login error layer without any network call; otherwise the
     * server check runs with its progress view.
     */
    protected void checkToken() {
        String token = findToken(getActivity());
        if (FormatUtils.isBlank(token)) {
            showErrorLayer(TYPE_TOKEN_EROR, 0, null, null, "请先登录");
        } else {
            doCheckToken(true);
        }
    }

    /**
     * isInit decides only whether the progress view is shown on start and hidden on finish; the
     * only call shown passes true. On success it removes the error layer and starts two further
     * requests, list settings and then profiles, whose callbacks run independently of each other.
     */
    private void doCheckToken(final boolean isInit) {
        PostRequest<CommonResponse<Void>> request = OkGo.post(AppConfig.sAppName + "/app/checkToken");
        // Tagging with this fragment lets OkGo cancel the request by tag; NO_CACHE makes every
        // check go to the server.
        request.tag(this);
        request.cacheKey("checkToken").cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                if (isInit)
                    showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // Each callback returns early when isStateOk() is false, so in that case nothing
                // touches the view.
                if (!isStateOk())
                    return;
                removeErrorLayer(true);
                loadList();
                checkUserNameNick();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk())
                    return;
                showErrorLayer(TYPE_TOKEN_EROR, 0, null, null, "请先登录");
            }

            @Override
            public boolean onTokenError() {
                showErrorLayer(TYPE_TOKEN_EROR, 0, null, null, "请先登录");
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isInit)
                    hiddenProgressView(true);
            }
        });
    }

    /**
     * Hands the response data to successLoadList; errors are ignored after the state check, while
     * a token error shows the login layer.
     */
    protected void loadList(){
        GetRequest<CommonResponse<LoadListResult>> getRequest =
                OkGo.get(AppConfig.sAppName + "/im/topSpeechDnd_list");
        getRequest.tag(this);
        getRequest.cacheKey("topSpeechDnd_list").cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new JsonCallback<CommonResponse<LoadListResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<LoadListResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<LoadListResult>> response) {
                if (!isStateOk())
                    return;
                successLoadList(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<LoadListResult>> response) {
                if (!isStateOk())
                    return;
            }

            @Override
            public boolean onTokenError() {
                showErrorLayer(TYPE_TOKEN_EROR, 0, null, null, "请先登录");
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void successLoadList(LoadListResult loadListResult) {
        loadListResult.getResult().apply();
    }

    /**
     * Builds userInfoMap keyed by the user id as a string. If recentContacts is null, size is 0
     * and only the empty-message layer is shown. Otherwise size is the list size plus one; for
     * example, 3 contacts give 4 entries with memberInfo last, so it overwrites any contact that
     * has the same id.
     */
    protected void convertUsrInfo(ContactListData contactListData) {
        // recent contacts plus the member's own entry
        int size = contactListData.recentContacts == null ? 0 : contactListData.recentContacts.size() + 1;
        if (size <= 0) {
            showErrorLayer(EASNULL, R.drawable.img_xiaoxi, "暂无消息", null, null);
        } else {
            removeErrorLayer(true);
            ArrayList<UserInfo2> newUserInfos = new ArrayList<>(size);
            if (contactListData.recentContacts != null && !contactListData.recentContacts.isEmpty()) {
                newUserInfos.addAll(contactListData.recentContacts);
            }
            newUserInfos.add(contactListData.memberInfo);
            userInfoMap = new HashMap<>(size);
            for (UserInfo2 userInfo2 : newUserInfos) {
                String searchStr = String.valueOf(userInfo2.userId);
                EaseUser easeUser = new EaseUser(searchStr);
                easeUser.setAvatar(userInfo2.avatar);
                // Display name precedence is friend remark, then nickname, real name and username;
                // when all are blank no nickname is set.
                if (!FormatUtils.isBlank(userInfo2.friendRemark)) {
                    easeUser.setNickname(userInfo2.friendRemark);
                } else {
                    if (!FormatUtils.isBlank(userInfo2.nickname)) {
                        easeUser.setNickname(userInfo2.nickname);
                    } else if (!FormatUtils.isBlank(userInfo2.realName)) {
                        easeUser.setNickname(userInfo2.realName);
                    } else if (!FormatUtils.isBlank(userInfo2.username)) {
                        easeUser.setNickname(userInfo2.username);
                    }
                }
                easeUser.setIsFriend(userInfo2.status);
                userInfoMap.put(searchStr, easeUser);
            }
        }
    }

    /**
     * Supplies the ids parameter of the profile request; subclasses can override it to name the
     * users to fetch.
     */
    public String queryAllUserNameNick(){
        return "";
    }

    /**
     * Shows the progress view on start and hides it on finish. setUpView runs on both success and
     * error, so on error it sees the previous userInfoMap, or null.
     */
    protected void checkUserNameNick() {
        GetRequest<CommonResponse<ContactListData>> getRequest =
                OkGo.get(AppConfig.sAppName + "/app/getAvatarAndNickname");
        getRequest.tag(this);
        getRequest.cacheKey("getAvatarAndNickname").cacheMode(CacheMode.NO_CACHE);
        getRequest.params("ids", queryAllUserNameNick());
        getRequest.execute(new JsonCallback<CommonResponse<ContactListData>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<ContactListData>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ContactListData>> response) {
                if (!isStateOk())
                    return;
                convertUsrInfo(response.body().data);
                setUpView();
            }

            @Override
            public void onError(Response<CommonResponse<ContactListData>> response) {
                if (!isStateOk())
                    return;
                setUpView();
            }

            @Override
            public boolean onTokenError() {
                showErrorLayer(TYPE_TOKEN_EROR, 0, null, null, "请先登录");
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(true);
            }
        });
    }

    public abstract void setUpView();

    @Override
    public void onErrorBtnClick(int errorCode) {
        switch (errorCode) {
            case TYPE_TOKEN_EROR:
                Activity activity = getActivity();
                BaseApp baseApp = (BaseApp) activity.getApplicationContext();
                baseApp.toLogin(activity);
                break;
            case EASNULL:
                checkToken();
                break;
        }
    }

    /**
     * Returns null when no token has been stored; being static, it needs only a Context.
     */
    public static String findToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SPF_NAME, Context.MODE_MULTI_PROCESS);
        String token = preferences.getString(TOKEN_NAME, null);
        return token;
    }

    /**
     * Both title bar methods do nothing when the layout has no title_bar view or the view has not
     * been created yet.
     */
    public void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public abstract void initView();

    /**
     * Hides the keyboard only when the window's soft input mode is not already the hidden state
     * and some view has focus, using that view's window token.
     */
    protected void hideSoftKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
