/*
 * Receives WeChat SDK callbacks in a ShareSDK WechatHandlerActivity and turns a login result into
 * an app event or a toast. onCreate registers the app id and feeds the launching intent to the
 * SDK. onNewIntent feeds any later intent, and the SDK then calls onReq or onResp. onResp finishes
 * the activity after every response.
 */
package com.galmerio.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppConstants;
import unnamed.EventDispatcher;
import unnamed.ToastUtils;
import unnamed.WxLoginEvent;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI api;

    /**
     * 初始化微信api
     */
    private void initWxApi() {
        api = WXAPIFactory.createWXAPI(WXEntryActivity.this, AppConstants.wechatAppId, false);
        api.registerApp(AppConstants.wechatAppId);
        // An exception while handling the launch intent is printed and not rethrown.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWxApi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent before it goes to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Every request type falls through to a break, so requests are accepted and ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only SENDAUTH responses are handled, but finish runs for any response type.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            handleAuthResp(resp);
        }
        finish();
    }

    private void handleAuthResp(BaseResp resp) {
        // On success the authorization code is posted as a WxLoginEvent. Cancellation, denial and
        // any other error code each show a long toast and post nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                final String code = authResp.code;
                EventDispatcher.getInstance().post(new WxLoginEvent(code));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToast(this, "登录被取消", Toast.LENGTH_LONG);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToast(this, "登录被拒绝", Toast.LENGTH_LONG);
                break;
            default:
                ToastUtils.showToast(this, "登录异常", Toast.LENGTH_LONG);
                break;
        }
    }
}
