package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** App start-up: config (with the password public key), the current user, token check. */
public class AppArea implements Area {

    @Override
    public void register(Router r) {
        r.route("/app/getConfigInfo", this::getConfigInfo);
        r.route("/app/getUserInfo", this::getUserInfo);
        r.route("/app/checkToken", this::checkToken);
    }

    /**
     * -> {configInfo}: "key":"value" pairs without braces: publicKey (Base64 X.509 of this run's
     * RSA key) and every member of the first row of the "config" table.
     */
    Reply getConfigInfo(Req req) {
        StringBuilder info = new StringBuilder();
        info.append(Reply.GSON.toJson("publicKey")).append(':')
                .append(Reply.GSON.toJson(req.server().rsa().publicKeyBase64()));
        JsonObject config = req.store().first("config", c -> true);
        if (config != null) {
            for (Map.Entry<String, JsonElement> e : config.entrySet()) {
                if (e.getKey().equals("id")) continue;
                info.append(',').append(Reply.GSON.toJson(e.getKey())).append(':')
                        .append(Reply.GSON.toJson(e.getValue().getAsString()));
            }
        }
        return Reply.ok(Json.obj("configInfo", info.toString()));
    }

    /** token (param or header) -> LoginResult of the current session; -3 when unknown. */
    Reply getUserInfo(Req req) {
        JsonObject user = req.needUser();
        return Reply.ok(SystemArea.loginResult(user, req.token()));
    }

    /** -> Void; code 0 when the token is valid, -3 otherwise. */
    Reply checkToken(Req req) {
        req.needUser();
        return Reply.ok(null);
    }
}
