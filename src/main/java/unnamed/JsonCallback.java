/*
 * Base OkGo callback that turns HTTP responses into T and routes failures. convertResponse hands
 * the body to JsonConverter using an explicit Type, an explicit Class, or T read from the subclass
 * declaration. onError sends SimpleNetException failures through checkCodeState, where code -3
 * logs out and dispatches a token error. Any other exception shows a generic network toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.android.base.BaseApp;
import com.android.base.model.SimpleNetException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p>描述：自定义的Json回调</p>
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

        /**
         * Keeps the application context, which outlives any activity passed in and is what
         * onFail's toast uses.
         */
        public JsonCallback(Context mContext) {
        super(mContext);
        this.mContext = mContext.getApplicationContext();
    }

    public JsonCallback(Context mContext,Type type) {
        this(mContext);
        this.type = type;
    }


    public JsonCallback(Context mContext,Class<T> clazz) {
        this(mContext);
        this.clazz = clazz;

    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    /**
     *onFail和onError的回调方法可以写成抽象的, 由使用者自己实现
     */
    public void onFail(int code, String error) {
        ToastUtils.showToast(mContext, error, Toast.LENGTH_LONG);
    }

    @Override
    public void onError(Response<T> response) {
        // A non-zero envelope code arrives as a SimpleNetException: -3 takes the token path, any
        // other code goes to onFail.
        if (response.getException() instanceof SimpleNetException) {
            SimpleNetException e = (SimpleNetException) response.getException();
            if (checkCodeState(response)) onFail(e.code, e.message);
            return;
        }
        ToastUtils.showToast(mContext, "网络异常", Toast.LENGTH_LONG);
    }

    /**
     * Subclasses return true to handle an expired token themselves; the default false lets
     * dispatchTokenError call BaseApp.onTokenInvalid.
     */
    public boolean onTokenError(){
        return false;
    }

    /**
     * Logs out of IM before notifying the app, so ImUtilProvider must already be configured when a
     * -3 code arrives.
     */
    public void dispatchTokenError(){
        ImUtilProvider.getImUtil().logout();

        if(!onTokenError())
            ((BaseApp)mContext.getApplicationContext()).onTokenInvalid();
    }

    private boolean checkCodeState(Response<T> response) {
        int code = ((SimpleNetException) response.getException()).code;
        // -3: token失效
        if(code == -3){
            dispatchTokenError();
            // Returning false keeps onError from also calling onFail for a token error.
            return false;
        }
        return true;
    }

    /**
     * 注:
     * 强转的Type,   Type一般放置具体对象的类型; Class一般方式Gson默认支持的类型
     * type的转换最终还是交给 Gson
     */
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        T t = null;
        if (type == null) {
            if (clazz != null){
                t = new JsonConverter<T>(clazz).convertResponse(response);
            }else {
                // With no explicit type, T comes from the subclass declaration. For example, new
                // JsonCallback<CommonResponse<UserInfo2>>(ctx){...} yields
                // CommonResponse<UserInfo2>, which is cached in type for later calls.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                t = new JsonConverter<T>(type).convertResponse(response);
            }
        } else {
            t = new JsonConverter<T>(type).convertResponse(response);
        }

        return t;
    }


}
