/*
 * Base for activities that load the signed-in user at startup and check notification permission.
 * loadUserInfo sends the token to the user-info endpoint without caching. On success it registers
 * push with the returned IM info, stores token, user id and driver state in AppConfig2, and calls
 * showMainContent. Every failure path calls showLoginContent. Both hooks are empty here and are
 * overridden by subclasses such as MainActivity.
 */
package com.galmerio.android;

import android.os.Bundle;

import com.android.base.app.BaseActivity;
import com.android.base.model.CommonResponse;
import com.galmerio.android.login.LoginResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;

import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.ConfirmDialog;
import unnamed.GsonHelper;
import unnamed.ImUtilProvider;
import unnamed.JsonCallback;
import unnamed.NotificationUtil;
import unnamed.PushManager;
import unnamed.TextSource;

public class MsgCenterActivity extends BaseActivity implements ConfirmDialog.ConfirmCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void showMainContent(){

    }
    protected void showLoginContent(){

    }
    /**
     * 检测通知权限
     */
    protected void showNotificationDialog() {
        final boolean areNotificationsEnabled = NotificationUtil.isNotificationEnabled(this);
        // The dialog appears only while system notifications are off. Its confirm button calls
        // onConfirm with request code 1.
        if (!areNotificationsEnabled) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setup("提示", "检测到该应用的系统通知权限没有打开，请前往 “设置->通知” 打开",
                this, 1, true);
        confirmDialog.show(getFragmentManager(), "forum-discovery-detail-dialog");
        }
    }

    /**
     * 注册gson解析器,登录接口中的imInfo解析器
     */
    private void registerJsonDeserializer(){
        // Gives Gson a deserializer that turns the imInfo JSON into a TextSource through the IM
        // util.
        GsonHelper.configure(new Type[]{TextSource.class},
                new Object[]{new JsonDeserializer<TextSource>(){
            @Override
            public TextSource deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context)
                    throws JsonParseException {

                TextSource imInfo = ImUtilProvider.getImUtil().parseImInfo(json);
               return imInfo;
            }
        }});
    }

    /**
     * 进入主页检测用户信息
     */
    protected void loadUserInfo(String token) {
        // tag(this) ties the request to this activity, and NO_CACHE makes every call go to the
        // network.
        GetRequest<CommonResponse<LoginResult>> cache = OkGo.<CommonResponse<LoginResult>>get(AppConfig.sAppName + "/app/getUserInfo")
                .tag(this)
                .cacheKey("getUserInfo")
                .cacheMode(CacheMode.NO_CACHE);
        cache.params("token", token);
        cache.execute(new JsonCallback<CommonResponse<LoginResult>>(getApplicationContext()) {

            @Override
            public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
                super.onStart(request);
                // Registered before the response arrives so parsing can use it; onFinish calls
                // GsonHelper.reset after either outcome.
                registerJsonDeserializer();
            }

            @Override
            public void onSuccess(Response<CommonResponse<LoginResult>> response) {
                // Push registration and the AppConfig2 update both happen before the main content
                // is shown.
                registerPush(response.body().data.getImInfo());
                AppConfig2.getInstance()
                        .setUrls(response.body().data.token, response.body().data.userId,
                                response.body().data.driverState);

                //显示主页
                showMainContent();
            }

            @Override
            public void onFail(int code, String message) {
                //显示登录页面
                showLoginContent();
            }

            @Override
            public void onError(Response<CommonResponse<LoginResult>> response) {
                showLoginContent();
            }

            @Override
            public boolean onTokenError() {
                // An expired or rejected token sends the user to login, like any other failure
                // here.
                showLoginContent();
                return true;
            }

            @Override
            public void onFinish() {
                // Reset runs before super.onFinish, pairing with the configure call made in
                // onStart.
                GsonHelper.reset();
                super.onFinish();
            }

        });
    }

    private void registerPush(TextSource imInfo){
        // Push registration is skipped when the response has no IM info.
        if (imInfo != null){
            PushManager.getPushUtil().register(this, ((TextSource)imInfo).getText());
        }
    }

    @Override
    public void onConfirm(int requestCode) {
        NotificationUtil.openNotificationSettings(this);
    }
}
