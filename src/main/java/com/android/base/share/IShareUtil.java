package com.android.base.share;

import android.app.Activity;
import android.app.Application;

import com.android.base.AppMode;
import com.android.base.INoObscure;

import unnamed.ShareCallback;

/**
 * 分享sdk基本接口
 */
public interface IShareUtil extends INoObscure {

    /**
     * 初始化sdk
     *
     * @param application 上下文
     * @param appKey      分享平台appKey
     * @param appMode     模式
     */
    void initShareSdk(Application application, AppMode appMode, String appKey);

    /**
     * 直接分享平台内容
     *
     * @param contextActivity 上下文
     * @param appMode         模式
     * @param content         分享内容
     */
    void shareFromActivity(Activity contextActivity, final AppMode appMode, String content);

    /**
     * 根据平台参数，执行分享
     *
     * @param activity     上下文
     * @param platform     平台参数
     * @param title        标题
     * @param content      内容
     * @param imgUrl       图片网络path参数
     * @param imgPath      图片sd卡path参数
     * @param serviceName  服务名称
     * @param serviceUrl   服务链接
     * @param discription  内容  详情
     * @param callback     分享回调
     * @param shareType    分享类别
     */
    void shareContent(Activity activity, final String platform,
                      final String title, final String content, final String imgUrl, final String imgPath,
                      final String serviceName, final String serviceUrl, final String discription,
                      final String shareType, final ShareCallback callback);


}
