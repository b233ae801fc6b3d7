// Stand-in for ShareSDK's WeChat WXAppExtendObject (Mob's share SDK, served by no registry here):
// app data carried by a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
