/*
 * Converts an OkHttp response body into T, choosing a parser by how the target type was given. A
 * ParameterizedType goes to parseParameterized, a plain Class to parseClass, and any other Type to
 * parseType, and all Gson parsing goes through GsonHelper. Only the parameterized path checks the
 * CommonResponse envelope code. Each parser returns null when the body is missing.
 */
package unnamed;

import com.android.base.model.CommonResponse;
import com.android.base.model.SimpleNetException;
import com.android.base.model.SimpleResponse;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>描述：自定义的Json转换器</p>
 * <p>
 * 解析包括两种方式：<br>
 * 1.先将ResponseBody转换为String，然后处理<br>
 * 2.直接把ResponseBody传给Gson处理<br>
 */

public class JsonConverter<T> implements Converter<T> {

    private Type type;
    private Class<T> clazz;

    public JsonConverter() {
    }

    public JsonConverter(Type type) {
        this.type = type;
    }

    public JsonConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // An explicit Class skips the type dispatch. With neither a Class nor a Type given, T is
        // read from the generic superclass, so this path needs a subclass that fixes T.
        if (type == null) {
            if (clazz != null) return parseClass(response, clazz);
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        if (type instanceof ParameterizedType) {
            T t = parseParameterized(response, (ParameterizedType) type);
            // A non-zero envelope code goes to onError as a SimpleNetException with the code and msg.
            if (t instanceof CommonResponse && ((CommonResponse) t).code != 0)
                throw new SimpleNetException(((CommonResponse) t).code, ((CommonResponse) t).msg);
            return t;
        } else if (type instanceof Class) {
            return parseClass(response, (Class) type);
        } else {
            // Reached for Types that are neither parameterized nor classes, such as generic array
            // types.
            return parseType(response, type);
        }
    }

    //字节码解析的对象
    private T parseClass(Response response, Class<?> cls) throws Exception {
        if (cls == null)
            return null;
        ResponseBody body = response.body();
        if (body == null)
            return null;

        JsonReader jsonReader = new JsonReader(body.charStream());

        // String, JSONObject and JSONArray read the whole body as text with body.string() instead
        // of the JsonReader. Other classes stream through Gson, and the response is closed
        // afterwards.
        if (cls == String.class) {
            return (T) body.string();
        } else if (cls == JSONObject.class) {
            return (T) new JSONObject(body.string());
        } else if (cls == JSONArray.class) {
            return (T) new JSONArray(body.string());
        } else {
            T t = GsonHelper.fromJson2(jsonReader, cls);
            response.close();
            return t;
        }
    }

    //传Type解析
    private T parseType(Response response, Type type) throws Exception {
        if (type == null)
            return null;
        ResponseBody body = response.body();
        if (body == null)
            return null;

        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = GsonHelper.fromJson2(jsonReader, type);
        response.close();
        return t;
    }

    //带泛型的解析
    private T parseParameterized(Response response, ParameterizedType type) throws Exception {
        if (type == null)
            return null;
        ResponseBody body = response.body();
        if (body == null)
            return null;

        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = null;
        // Only the first type argument is inspected; for example, CommonResponse<UserInfo2> gives
        // the raw type CommonResponse and the argument UserInfo2.
        Type rawType = type.getRawType();              //获取非泛型的类型
        Type typeArgument = type.getActualTypeArguments()[0];     //获取泛型的类型
        if (rawType == CommonResponse.class) {
            // A CommonResponse<Void> is read into a SimpleResponse and converted with toResponse.
            // Any other argument falls through to the generic Gson parse below.
            if (typeArgument == Void.class) {
                SimpleResponse simple = (SimpleResponse) GsonHelper.fromJson2(jsonReader, SimpleResponse.class);
                response.close();
                return (T) simple.toResponse();
            }
        }
        t = GsonHelper.fromJson2(jsonReader, type);
        response.close();
        return t;
    }
}
