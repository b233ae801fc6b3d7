// Stand-in for the Easemob (Hyphenate) chat SDK's EMCallBack (the SDK needs native libraries and
// its server). Result callback of login and logout.
package com.hyphenate.chat;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
