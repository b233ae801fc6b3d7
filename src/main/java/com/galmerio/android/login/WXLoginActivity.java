/*
 * Runs WeChat sign-in as a chain of steps, each posted to a main-thread Handler. Creation sends
 * the WeChat auth request. The auth code arrives in a WxLoginEvent and is posted as message 1,
 * which exchanges it for an access token. The token is posted as message 2, which fetches the
 * WeChat profile. The profile is posted as message 3, which sends it to the app server's
 * /system/auth. Failure paths show a toast and finish after a short delay, and onDestroy drops
 * pending messages and unregisters from the dispatcher.
 */
package com.galmerio.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.base.app.BaseActivity;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.BindPhoneFragment;
import unnamed.EventDispatcher;
import unnamed.EventSubscriber;
import unnamed.GsonHelper;
import unnamed.JsonCallback;
import unnamed.NicknameChangedEvent;
import unnamed.TextSource;
import unnamed.ImUtilProvider;
import unnamed.ToastUtils;
import unnamed.WxAccessTokenResult;
import unnamed.WxLoginEvent;
import unnamed.WxUserInfo;

public class WXLoginActivity extends BaseActivity {
    private IWXAPI wxApi;
    /**
     * Runs on the main looper, so each step of the chain runs on the main thread whatever thread a
     * network callback used.
     */
    MessageHandler messageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before registering with the dispatcher, because onMessageEvent posts to it as
        // soon as an event arrives.
        messageHandler = new MessageHandler(Looper.getMainLooper());
        EventDispatcher.getDefault().register(this);
        registerWxApi();
        sendAuthRequest();
    }

    /**
     * Makes GsonHelper parse TextSource values through the IM util's parseImInfo, so LoginResult's
     * im field is built from the raw JSON element.
     */
    private void registerDeserializer() {
        GsonHelper.configure(new Type[]{TextSource.class}, new Object[]{new JsonDeserializer() {
            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return deserializeImInfo(json, typeOfT, context);
            }

            public TextSource deserializeImInfo(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return ImUtilProvider.getImUtil().parseImInfo(json);
            }
        }});
    }

    @Override
    protected void onDestroy() {
        messageHandler.removeCallbacksAndMessages(null);
        EventDispatcher.getDefault().unregister(this);
        super.onDestroy();
    }

    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.wechatAppId, true);
        wxApi.registerApp(AppConstants.wechatAppId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one rather than the
        // launch intent.
        setIntent(intent);
    }

    /**
     * The snsapi_userinfo scope is what lets the token obtained later call the sns/userinfo
     * endpoint.
     */
    private void sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "ishare_wechat_123#";
        wxApi.sendReq(req);
    }

    /**
     * Exchanges the one-time auth code for a result holding an access token and openid. NO_CACHE
     * makes each call go to the network.
     */
    private void requestAccessToken(String code) {
        GetRequest<String> getRequest = OkGo.<String>get("https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + AppConstants.wechatAppId + "&" +
                "secret=" + AppConstants.appKey + "&" +
                "code=" + code + "&" +
                "grant_type=authorization_code");
        getRequest.tag(this);
        getRequest.cacheKey("access_token").cacheMode(CacheMode.NO_CACHE).execute(new StringCallback(this) {
            @Override
            public void onError(Response<String> response) {
                ToastUtils.showToastRes(WXLoginActivity.this, "微信登录失败", 1);
                finishDelayed();
            }

            @Override
            public void onSuccess(Response<String> response) {
                handleAccessTokenResponse(response.body());
            }
        });
    }

    /**
     * A body that parses but carries errcode is a WeChat-side error, and its errmsg is shown. A
     * body that fails JSON or Gson parsing lands in the catch with the generic failure toast. Only
     * a clean result moves on, as message 2.
     */
    private void handleAccessTokenResponse(String responseBody) {
        try {
            JSONObject jObject = new JSONObject(responseBody);
            if (jObject.has("errcode")) {
                ToastUtils.showToastRes(this, jObject.optString("errmsg"), 1);
                finishDelayed();

            } else {
                //获得微信的access token

                WxAccessTokenResult wxAccessToken = new Gson().fromJson(responseBody, WxAccessTokenResult.class);
                Message msg = messageHandler.obtainMessage(2, wxAccessToken);
                messageHandler.sendMessage(msg);
            }


        } catch (Exception e) {
            ToastUtils.showToastRes(this, "微信登录失败", 1);
            e.printStackTrace();
            finishDelayed();
        }
    }

    /**
     * Posts finish() to run 200 ms later through a fresh main-looper Handler, not messageHandler,
     * so onDestroy's removeCallbacksAndMessages does not cancel it.
     */
    private void finishDelayed(){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },200);
    }

    /**
     * Requests the WeChat profile with the token's access_token and openid, asking for
     * Chinese-language fields through lang=zh_CN.
     */
    private void requestUserInfo(WxAccessTokenResult wxat) {
        String url = "https://api.weixin.qq.com/sns/userinfo?" +
                "access_token=" + wxat.getAccessToken() + "&" +
                "lang=zh_CN&" +
                "openid=" + wxat.getOpenId();

        GetRequest<String> getRequest = OkGo.<String>get(url);
        getRequest.tag(this);
        getRequest.cacheKey("userInfo").cacheMode(CacheMode.NO_CACHE).execute(new StringCallback(this) {
            @Override
            public void onError(Response<String> response) {
                ToastUtils.showToastRes(WXLoginActivity.this, "微信登录失败", 1);
                finishDelayed();
            }

            @Override
            public void onSuccess(Response<String> response) {
                handleUserInfoResponse(response.body());

            }
        });
    }


    /**
     * Works like handleAccessTokenResponse: errcode shows errmsg and finishes, a parse failure
     * shows the generic toast, and a parsed WxUserInfo is posted as message 3.
     */
    private void handleUserInfoResponse(String responseBody) {

        try {

            JSONObject jObject = new JSONObject(responseBody);
            if (jObject.has("errcode")) {
                ToastUtils.showToastRes(this, jObject.optString("errmsg"), 1);
                finishDelayed();
            } else {
                WxUserInfo wxUserInfo = new Gson().fromJson(responseBody, WxUserInfo.class);
                Message msg = messageHandler.obtainMessage(3, wxUserInfo);
                messageHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastRes(this, "微信登录失败", 1);
            finishDelayed();
        }
    }

    /**
     * Posts the WeChat nickname, avatar URL, openId, unionId and sex to /system/auth, and the
     * reply is parsed as CommonResponse<LoginResult>.
     */
    private void loginWithServer(final WxUserInfo wxuser) {

        PostRequest<CommonResponse<LoginResult>> postRequest = OkGo.<CommonResponse<LoginResult>>post(AppConfig.sAppName + "/system/auth");
        postRequest.tag(this);
        postRequest.cacheKey("auth").cacheMode(CacheMode.NO_CACHE);
        postRequest.params("nickName", wxuser.getNickname(), new boolean[0]);
        postRequest.params("image", wxuser.getHeadImgUrl(), new boolean[0]);
        postRequest.params("openId", wxuser.getOpenId(), new boolean[0]);
        postRequest.params("unionId", wxuser.getUnionId(), new boolean[0]);
        postRequest.params("sex", wxuser.getSex(), new boolean[0]);
        postRequest.params("authType", 1, new boolean[0]);//1,微信登录

        postRequest.execute(new JsonCallback<CommonResponse<LoginResult>>(this) {

            // OkGo calls onStart before the request is sent, so the TextSource deserializer is in
            // place when the reply is parsed. onFinish undoes it with GsonHelper.reset.
            @Override
            public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
                super.onStart(request);
                registerDeserializer();
            }

            @Override
            public void onSuccess(Response<CommonResponse<LoginResult>> response) {
                // A result that arrives after the activity is gone is dropped, so no login is
                // applied and no page is opened.
                if (!WXLoginActivity.this.isActivityAlive()) return;

                if (response != null) {
                    LoginResult loginResult = response.body().data;
                    handleLoginResult(loginResult, wxuser);
                }

            }

            @Override
            public void onFinish() {
                GsonHelper.reset();
                super.onFinish();
            }

            @Override
            public void onError(Response<CommonResponse<LoginResult>> response) {
                if (!WXLoginActivity.this.isActivityAlive()) return;

                ToastUtils.showToastRes(WXLoginActivity.this, "微信登录失败", 1);
                finishDelayed();
            }

            @Override
            public boolean onTokenError() {
                return true;
            }
        });

    }

    /**
     * Status 0 (STATUS_UNBIND) opens phone binding with the WeChat openId, avatar and nickname.
     * Any other status, such as 1, completes login and posts a NicknameChangedEvent. Both branches
     * then finish after 200 ms, and a null result only shows the failure toast and finishes.
     */
    private void handleLoginResult(LoginResult loginResult, WxUserInfo wxUserInfo) {

        if (loginResult != null) {

            if (loginResult.status == LoginResult.STATUS_UNBIND) {
                openBindPage(wxUserInfo);
            } else {
                loginResult.loginSuccess(this, new NicknameChangedEvent());

            }
            finishDelayed();
        } else {
            ToastUtils.showToastRes(this, "微信登录失败", 1);
            finishDelayed();
        }
    }

    private void openBindPage(WxUserInfo wxUserInfo) {

        BaseFragmentActivity.startFragment(this, BindPhoneFragment.class, BindPhoneFragment.newArguments(wxUserInfo.getOpenId(), wxUserInfo.getHeadImgUrl(), wxUserInfo.getNickname()));
    }


    /**
     * Receives the auth code on the main thread and hands it to the handler as message 1, which
     * starts the network chain.
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxLoginEvent wxLoginEvent) {
        String code = wxLoginEvent.code;
        Message msg = messageHandler.obtainMessage(1, code);
        messageHandler.sendMessage(msg);
    }


    class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the auth code, 2 a WxAccessTokenResult and 3 a WxUserInfo. Each
            // obj is cast to that type, so senders must pair them correctly. Other codes are
            // ignored.
            switch (msg.what) {
                case 1: {
                    requestAccessToken((String) msg.obj);
                    break;
                }
                case 2: {
                    requestUserInfo((WxAccessTokenResult) msg.obj);
                    break;
                }
                case 3: {
                    loginWithServer((WxUserInfo) msg.obj);
                    break;
                }
            }
        }
    }


    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }
}
