// Stand-in for ShareSDK's WeChat WechatHandlerActivity (Mob's share SDK, served by no registry
// here). The activity WeChat calls back into; subclasses handle the messages WeChat asks the app
// to supply or show. WeChat is not installed here, so nothing arrives through the SDK.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    /**
     * WeChat asks the app for a message to send.
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /**
     * WeChat asks the app to show a message opened in WeChat.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
