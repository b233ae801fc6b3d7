/*
 * A Gson adapter for Integer that accepts the strings "" and "null" where a number is expected.
 * deserialize and serialize hand off to the public deserializeInteger and serializeInteger, which
 * can also be called directly. Reading first checks the element's string form, then falls back to
 * getAsInt, and wraps a NumberFormatException in a JsonSyntaxException.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Reads and writes Integer; an empty string or the text "null" reads as 0.
 */
public class IntegerTypeAdapter implements JsonDeserializer<Integer>
        , JsonSerializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json,
                                Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
        return deserializeInteger(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeInteger(src, typeOfSrc, context);
    }

    public Integer deserializeInteger(JsonElement json,
                                           Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {
        // getAsString throws for objects and arrays; such elements go on to getAsInt.
        try {
            // Example: "" → 0, "null" → 0, "42" → 42.
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {
                // Returns 0 rather than null, so a caller cannot tell an empty value from a real
                // zero.
                return 0;
            }
        } catch (Exception e) {
            //ignore
        }

        try {
            // A JSON number is truncated, so 3.7 gives 3. The string "3.7" is parsed as an int and
            // fails, becoming JsonSyntaxException. Other exceptions from getAsInt are not wrapped.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public JsonElement serializeInteger(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the number itself, so a 0 that was read from "" is written back as 0, not as "".
        return new JsonPrimitive(src);
    }

}
