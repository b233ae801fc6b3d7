package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The app's web pages: GET /app/about answers an HTML page from the table about_pages (type 0
 * about us, 1 user service agreement, 2 store/supplier terms, 3 freight agreement).
 */
public class AboutArea implements Area {

    @Override
    public void register(Router r) {
        r.route("/app/about", this::about);
    }

    /** type (none = 0) -> HTML page of that type; 404 page when there is none. */
    Reply about(Req req) {
        int type = req.paramInt("type", 0);
        JsonObject page = req.store().first("about_pages", p -> Json.integer(p, "type") == type);
        if (page == null) {
            return Reply.raw(404, "text/html; charset=utf-8", html("页面不存在", "").getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder body = new StringBuilder();
        for (JsonElement line : page.getAsJsonArray("content")) {
            body.append("<p>").append(escape(line.getAsString())).append("</p>\n");
        }
        return Reply.html(html(Json.str(page, "title"), body.toString()));
    }

    private static String html(String title, String body) {
        String t = escape(title);
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + t + "</title></head>\n<body><h3>" + t + "</h3>\n" + body + "</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
