// Stand-in for the app's modified OkGo AbsCallback (the OkGo HTTP library is not served by any registry
// here): it takes a Context and keeps it in the assignable field mContext.
package com.lzy.okgo.callback;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Callback<T> {

    protected Context mContext;

    public AbsCallback(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void onFinish() {
    }
}
