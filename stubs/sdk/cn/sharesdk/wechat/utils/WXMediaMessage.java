// Stand-in for ShareSDK's WeChat WXMediaMessage (Mob's share SDK, served by no registry here): a
// message WeChat hands to the app, with its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /**
     * The kinds of media a message can carry.
     */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
