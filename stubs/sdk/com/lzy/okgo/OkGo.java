// Stand-in for the OkGo HTTP library (not served by any registry here). It does its work through the
// real OkHttp 3: one shared OkHttpClient, common headers added to every request, callbacks delivered
// on the main thread, and requests cancelled by tag.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final HttpHeaders commonHeaders = new HttpHeaders();
    /** Calls started and not yet delivered; only touched on the main thread. */
    private final List<Call> activeCalls = new ArrayList<>();
    private OkHttpClient okHttpClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** The headers added to every later request; a header of the same name replaces the old one. */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** The shared client; every request made through it carries the common headers. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            okhttp3.Request.Builder builder = chain.request().newBuilder();
                            for (Map.Entry<String, String> header : commonHeaders.toMap().entrySet()) {
                                builder.header(header.getKey(), header.getValue());
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    /** Cancels the calls whose request carries this tag; their callbacks are not called any more. */
    public void cancelTag(final Object tag) {
        if (tag == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Call call : new ArrayList<>(activeCalls)) {
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                        activeCalls.remove(call);
                    }
                }
            }
        });
    }

    public <T> void execute(final Request<T, ? extends Request> request, final Callback<T> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
                final Call call = getOkHttpClient().newCall(request.generateRequest());
                activeCalls.add(call);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliver(call, callback, Response.<T>error(null, e));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response rawResponse) {
                        Response<T> result;
                        try {
                            if (!rawResponse.isSuccessful()) {
                                throw new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message());
                            }
                            T body = callback.convertResponse(rawResponse);
                            result = Response.success(body, rawResponse);
                        } catch (Throwable t) {
                            result = Response.error(rawResponse, t);
                        } finally {
                            rawResponse.close();
                        }
                        deliver(call, callback, result);
                    }
                });
            }
        });
    }

    private <T> void deliver(final Call call, final Callback<T> callback, final Response<T> response) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A call cancelled by tag is dropped without callbacks.
                if (call.isCanceled() || !activeCalls.remove(call)) return;
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
