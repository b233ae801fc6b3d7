package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * What a handler answers: the JSON envelope {"code":0,"msg":"...","data":...} (always HTTP 200),
 * or raw bytes (served files, HTML pages).
 */
public final class Reply {

    /** Writes null members too, so that e.g. "im":null and "data":null are sent. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;
    private final String text;

    private Reply(int status, String contentType, byte[] body, String text) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.text = text;
    }

    /** Success envelope; data may be a JsonElement, any object Gson can write, or null. */
    public static Reply ok(Object data) {
        return ok(data, "操作成功");
    }

    public static Reply ok(Object data, String msg) {
        return envelope(0, msg, data);
    }

    /** Error envelope: code -3 = token invalid, any other non-zero code is shown as msg. */
    public static Reply fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static Reply envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        JsonElement d = data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        o.add("data", d);
        String json = GSON.toJson(o);
        return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), json);
    }

    public static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body, contentType + " (" + body.length + " bytes)");
    }

    public static Reply html(String html) {
        return raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return text;
    }
}
