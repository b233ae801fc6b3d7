/*
 * Receives WeChat pay results and republishes them as PayResult events through EventDispatcher.
 * onCreate creates the API with the app id and passes it the launching intent. onNewIntent handles
 * later intents, and onResp posts at most one result and then finishes the activity.
 */
package com.galmerio.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.android.base.app.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppConstants;
import unnamed.EventDispatcher;
import unnamed.PayResult;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, AppConstants.wechatAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent before the SDK handles it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case 0:
                    EventDispatcher.getInstance().post(PayResult.success());
                    break;
                case -1:
                    EventDispatcher.getInstance().post(PayResult.failure("支付失败,请重试"));
                    break;
                case -2:
                    EventDispatcher.getInstance().post(PayResult.failure("您取消了支付"));
                    break;
                default:
                    EventDispatcher.getInstance().post(PayResult.failure("支付失败,请重试"));
                    break;
            }
        }
        finish();
    }
}
