/*
 * Builds Gson instances that read and write only @Expose fields, with the module's Integer, Double
 * and Long adapters registered for both boxed and primitive types. configure stores extra type and
 * adapter pairs in static fields, and getGson builds a fresh Gson from them on each call. A
 * configure or reset therefore takes effect on the next parse. JsonConverter runs all of its Gson
 * parsing through fromJson2.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class GsonHelper {

    static Type[] typeArgs;
    static Object[] typeAdapters;

    /**
     * 支持使用自定义的TypeAdapter
     * @param typeArgs
     * @param typeAdapters
     */
    public static void configure(Type[] typeArgs, Object[] typeAdapters){
        GsonHelper.typeArgs = typeArgs;
        GsonHelper.typeAdapters = typeAdapters;
    }

    public static void reset(){
        typeArgs = null;
        GsonHelper.typeAdapters = null;
    }

    public static Gson getGson() {
        return buildGson(typeArgs, typeAdapters);
    }

    /**
     * 只序列化和反序列化带@Expose注解的字段
     */
    public static Gson buildGson(Type[] typeArgs, Object[] typeAdapters) {
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();

        builder.registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Integer.TYPE, new IntegerTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Double.TYPE, new DoubleTypeAdapter())
                .registerTypeAdapter(Long.class,new LongTypeAdapter())
                .registerTypeAdapter(Long.TYPE,new LongTypeAdapter())
        ;

        // Extra pairs are matched by index, typeArgs[i] with typeAdapters[i]. If either array is
        // null or empty, or their lengths differ, none of them is registered.
        if (typeArgs != null && typeAdapters != null && typeArgs.length > 0 && typeAdapters.length > 0 && typeArgs.length == typeAdapters.length) {
            int size = typeArgs.length;
            for (int i = 0; i < size; i++) {
                builder.registerTypeAdapter(typeArgs[i], typeAdapters[i]);
            }
        }

        Gson gson = builder.create();
        return gson;
    }

    // 解析JsonReader中的数据
    public static <T> T fromJson2(JsonReader reader, Type classOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(reader, classOfT);
    }
}
