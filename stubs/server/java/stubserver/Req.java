package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to a route: method, path (below /api), merged params (query + url-encoded form +
 * multipart fields), headers, uploaded files and the current user.
 */
public class Req {

    /** One uploaded multipart file. */
    public static final class FilePart {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path below /api, e.g. "/system/login". */
    public final String path;
    public final Headers headers;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, FilePart> files = new LinkedHashMap<>();
    private final StubServer server;

    Req(StubServer server, String method, String path, Headers headers) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.headers = headers;
    }

    public StubServer server() {
        return server;
    }

    public DataStore store() {
        return server.store();
    }

    // ---- params ----

    /** The first value of the param, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    public long paramLong(String name, long def) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new ReplyException(1, "参数格式错误: " + name);
        }
    }

    public int paramInt(String name, int def) {
        return (int) paramLong(name, def);
    }

    public double paramDouble(String name, double def) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new ReplyException(1, "参数格式错误: " + name);
        }
    }

    /** The param's value; a missing or blank param ends the call with code 1. */
    public String need(String name) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) throw new ReplyException(1, "缺少参数: " + name);
        return v;
    }

    /** A comma-joined id list ("11,12") as longs; blank parts are skipped. */
    public List<Long> paramIds(String name) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) return Collections.emptyList();
        List<Long> ids = new ArrayList<>();
        for (String part : v.split(",")) {
            if (!part.trim().isEmpty()) ids.add((long) Double.parseDouble(part.trim()));
        }
        return ids;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    // ---- user ----

    /** The token from header "token", else param "token"; null if none. */
    public String token() {
        String token = header("token");
        if (token == null || token.isEmpty()) token = param("token");
        return token == null || token.isEmpty() ? null : token;
    }

    /** The logged-in user's row, or null when the token is missing or unknown. */
    public JsonObject user() {
        return server.userForToken(token());
    }

    /** The logged-in user's row; a missing or unknown token ends the call with code -3. */
    public JsonObject needUser() {
        JsonObject user = user();
        if (user == null) throw new ReplyException(-3, "token失效");
        return user;
    }

    /** The logged-in user's id (code -3 when not logged in). */
    public long userId() {
        return Json.lng(needUser(), "id");
    }

    // ---- body parsing ----

    void addParam(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /** Parses "a=1&b=2" (query string or url-encoded form). */
    void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            addParam(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Parses a multipart/form-data body: fields go to params, file parts to files. */
    void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter ends the body.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);

            String name = null, fileName = null, contentType = "application/octet-stream";
            for (String line : partHeaders.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new FilePart(fileName, contentType, data));
                } else {
                    addParam(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String header, String attr) {
        String key = attr + "=\"";
        int i = 0;
        while ((i = header.indexOf(key, i)) >= 0) {
            // "name" must not match the end of "filename".
            if (i == 0 || header.charAt(i - 1) == ' ' || header.charAt(i - 1) == ';') {
                int end = header.indexOf('"', i + key.length());
                return end < 0 ? null : header.substring(i + key.length(), end);
            }
            i += key.length();
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
