/*
 * Adapts the ShareSDK one-key share dialog to IShareUtil. initShareSdk picks a key pair by app
 * mode and initializes the SDK, and shareContent fills an OnekeyShare and shows it. The instance
 * registers itself as the dialog's PlatformActionListener and forwards each outcome, with the
 * platform's name, to the ShareCallback stored by the latest shareContent call.
 */
package com.galmerio.android.lib_sharesdk;

import android.app.Activity;
import android.app.Application;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.base.AppMode;
import com.android.base.share.IShareUtil;

import java.util.HashMap;

import unnamed.FormatUtils;
import unnamed.ShareCallback;
import unnamed.ShareSdkInitializer;

public class ShareSdkUtil implements PlatformActionListener, IShareUtil{

    /**
     * Set by shareContent and read by the three callbacks. Each new share replaces it, and while
     * it is null the callbacks do nothing.
     */
    ShareCallback listener;
    @Override
    public void shareFromActivity(Activity context, AppMode appMode, String extra) {

    }

    @Override
    public void initShareSdk(Application application, AppMode appMode, String extra) {
        String appKey = "YOUR_RELEASE_APP_KEY";
        String secretKey = "YOUR_RELEASE_APP_SECRET";

        // Only AppMode.RELEASE keeps the release pair; every other mode switches both values to
        // the debug pair.
        if (appMode != AppMode.RELEASE) {
            appKey = "YOUR_DEBUG_APP_KEY";
            secretKey = "YOUR_DEBUG_APP_SECRET";
        }
        ShareSdkInitializer.init(application, appKey, secretKey);
    }

    @Override
    public void shareContent(Activity context, String title, String titleUrl, String message, String imagePath, String url, String comment, String commentSuffix, String site, String siteUrl, ShareCallback listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        // A blank message is replaced with a fixed default text, so setText never receives blank
        // text.
        if(FormatUtils.isBlank(message)) {
            message = "分享";
        }
        oks.setText(message);
        // A path containing /sdcard/ is treated as a local file. Any other non-null value is sent
        // as an image URL, and null sets no image.
        if(imagePath!=null && imagePath.contains("/sdcard/")) {
            oks.setImagePath(imagePath);
        }else if(imagePath != null){
            oks.setImageUrl(imagePath);
        }
        oks.setUrl(url);
        // String concatenation turns a null comment or suffix into the text "null".
        oks.setComment("邀请码" + comment + " "+commentSuffix);
        oks.setSite(site);
        oks.setSiteUrl(siteUrl);
        this.listener = listener;
        oks.setCallback(this);
        oks.show(context);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if(listener!=null){
            listener.onSuccess2(platform.getName());
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if(listener!=null){
            listener.onFailure(platform.getName());
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if(listener!=null){
            listener.onCancel(platform.getName());
        }
    }
}
