// Stand-in for the app's modified OkGo StringCallback (the OkGo HTTP library is not served by any
// registry here): the body is the response text.
package com.lzy.okgo.callback;

import android.content.Context;

import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    public StringCallback(Context context) {
        super(context);
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        return body.string();
    }
}
