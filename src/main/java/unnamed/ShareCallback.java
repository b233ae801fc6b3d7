package unnamed;

/**
 * 分享结果回调; each method gets the name of the platform shared to.
 */
public interface ShareCallback {

    void onSuccess2(String platform);

    void onFailure(String platform);

    void onCancel(String platform);
}
