// Stand-in for OkGo's response converter (the OkGo HTTP library is not served by any registry here).
package com.lzy.okgo.convert;

public interface Converter<T> {

    /**
     * Turns the raw OkHttp response into the body type. Runs on an OkHttp worker thread.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
