/*
 * A Gson adapter for Double that accepts the strings "" and "null" where a number is expected.
 * deserialize and serialize hand off to the public deserializeDouble and serializeDouble, which
 * can also be called directly. Reading first checks the element's string form, then falls back to
 * getAsDouble, and wraps a NumberFormatException in a JsonSyntaxException.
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
 * Reads and writes Double; an empty string or the text "null" reads as 0.
 */
public class DoubleTypeAdapter implements JsonDeserializer<Double>
        , JsonSerializer<Double> {

    @Override
    public Double deserialize(JsonElement json,
                                Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
        return deserializeDouble(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeDouble(src, typeOfSrc, context);
    }

    public Double deserializeDouble(JsonElement json,
                                           Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {
        // getAsString throws for objects and arrays; such elements go on to getAsDouble.
        try {
            // Example: "" → 0, "null" → 0, "42" → 42.
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {
                // Returns 0 rather than null, so a caller cannot tell an empty value from a real
                // zero.
                return 0D;
            }
        } catch (Exception e) {
            //ignore
        }

        try {
            // Example: "3.5" or 3.5 gives 3.5, while "abc" raises NumberFormatException, which
            // becomes JsonSyntaxException. Other exceptions from getAsDouble are not wrapped.
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public JsonElement serializeDouble(Double src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the number itself, so a 0 that was read from "" is written back as 0, not as "".
        return new JsonPrimitive(src);
    }

}
