package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * Stand-in for the app's backend: an HTTP server on 127.0.0.1 whose routes all live under /api and
 * answer the JSON envelope {"code":0,"msg":"...","data":...}. Data is kept in memory, seeded from
 * one JSON file (system property "stub.data", default stubs/server/data.json).
 */
public class StubServer {

    /** The endpoint areas; each registers its own routes. Add a new area here. */
    static final List<Supplier<Area>> AREAS = List.of(
            SystemArea::new,
            AppArea::new,
            AboutArea::new,
            UploadArea::new,
            ShopArea::new,
            ChatArea::new,
            StoreArea::new,
            StoreGoodsArea::new,
            DriverArea::new,
            WalletArea::new,
            OrderArea::new,
            MeArea::new
    );

    private final HttpServer http;
    private final ExecutorService executor;
    private volatile DataStore store;
    private final Rsa rsa = new Rsa();
    private final Router router = new Router();

    private StubServer(int port, DataStore store) throws IOException {
        this.store = store;
        for (Supplier<Area> area : AREAS) {
            area.get().register(router);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // One thread: handlers never run at the same time, so rows can be changed in place.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the seed data file. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, DataStore.load(dataFile()));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("stub server: " + server.baseUrl());
    }

    /** e.g. http://127.0.0.1:8080/api */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    private static Path dataFile() {
        return Paths.get(System.getProperty("stub.data", "stubs/server/data.json"));
    }

    /** Drops every change: the data is seeded again from the data file. */
    public void reset() throws IOException {
        store = DataStore.load(dataFile());
    }

    /** Waits until the request being handled, if any, has been answered (requests run one at a time). */
    public void awaitIdle() throws Exception {
        executor.submit(() -> { }).get();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public DataStore store() {
        return store;
    }

    public Rsa rsa() {
        return rsa;
    }

    public Router router() {
        return router;
    }

    // ---- sessions ----

    /** Opens a session for the user and returns its new token. */
    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.insert("sessions", Json.obj("token", token, "userId", Json.lng(user, "id"),
                "time", System.currentTimeMillis()));
        return token;
    }

    public void logout(String token) {
        if (token != null) store.delete("sessions", s -> token.equals(Json.str(s, "token")));
    }

    /** The user row of a session token, or null. */
    public JsonObject userForToken(String token) {
        if (token == null) return null;
        JsonObject session = store.first("sessions", s -> token.equals(Json.str(s, "token")));
        return session == null ? null : store.byId("users", Json.lng(session, "userId"));
    }

    /** The last SMS code sent to the phone for the captcha type (1-5), or null. */
    public String lastVerifyCode(String phone, int type) {
        JsonObject row = store.first("verify_codes",
                c -> phone.equals(Json.str(c, "phone")) && Json.integer(c, "type") == type);
        return row == null ? null : Json.str(row, "code");
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getPath();
        try {
            if (!path.startsWith("/api/")) {
                reply = Reply.fail(404, "未知接口: " + path);
            } else {
                Req req = new Req(this, exchange.getRequestMethod(), path.substring(4), exchange.getRequestHeaders());
                req.parseUrlEncoded(exchange.getRequestURI().getRawQuery());
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && body.length > 0) {
                    String lower = contentType.toLowerCase();
                    if (lower.startsWith("application/x-www-form-urlencoded")) {
                        req.parseUrlEncoded(new String(body, java.nio.charset.StandardCharsets.UTF_8));
                    } else if (lower.startsWith("multipart/form-data")) {
                        int b = contentType.indexOf("boundary=");
                        if (b >= 0) req.parseMultipart(body, contentType.substring(b + 9).replace("\"", "").trim());
                    }
                }
                reply = router.dispatch(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "服务器异常: " + e);
        }
        System.out.println("[stub] " + exchange.getRequestMethod() + " " + path + " -> " + shorten(reply.toString()));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String shorten(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }
}
