package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps paths below /api to handlers. Every route answers GET and POST alike.
 */
public class Router {

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** Longest prefix first. */
    private final TreeMap<String, Handler> prefixes = new TreeMap<>((a, b) -> b.length() != a.length() ? b.length() - a.length() : a.compareTo(b));

    /** Registers an exact path such as "/system/login"; a path registered twice is an error. */
    public void route(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    /** Registers every path starting with the prefix, e.g. "/files/". */
    public void prefix(String prefix, Handler handler) {
        if (prefixes.put(prefix, handler) != null) {
            throw new IllegalStateException("prefix registered twice: " + prefix);
        }
    }

    public Map<String, Handler> routes() {
        return routes;
    }

    Reply dispatch(Req req) throws Exception {
        Handler handler = routes.get(req.path);
        if (handler == null) {
            for (Map.Entry<String, Handler> p : prefixes.entrySet()) {
                if (req.path.startsWith(p.getKey())) {
                    handler = p.getValue();
                    break;
                }
            }
        }
        if (handler == null) return Reply.fail(404, "未知接口: " + req.path);
        try {
            return handler.handle(req);
        } catch (ReplyException e) {
            return e.reply;
        }
    }
}
