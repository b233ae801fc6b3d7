package stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Sign-up and sign-in: SMS codes, register, password / SMS / WeChat login, WeChat binding, logout,
 * password reset. Login-type calls answer a LoginResult {token, userId, status, driverState, im}.
 */
public class SystemArea implements Area {

    @Override
    public void register(Router r) {
        r.route("/system/vertifyCode", this::vertifyCode);
        r.route("/system/register", this::register);
        r.route("/system/login", this::login);
        r.route("/system/code_login", this::codeLogin);
        r.route("/system/logout", this::logout);
        r.route("/system/auth", this::auth);
        r.route("/system/bind", this::bind);
        r.route("/member/resetPwd", this::resetPwd);
    }

    /** Captcha types as the app sends them. */
    static final int REGISTER = 1, UPDATE_PWD = 2, LOGIN_CODE = 5;

    /**
     * phone, type -> {vertifyCode}. No SMS gateway exists: the code is kept (last one per phone
     * and type) and written to the server log.
     */
    Reply vertifyCode(Req req) {
        String phone = req.need("phone");
        int type = req.paramInt("type", 0);
        if (type == REGISTER && userByPhone(req, phone) != null) {
            return Reply.fail(1, "该手机号已注册");
        }
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        req.store().delete("verify_codes", c -> phone.equals(Json.str(c, "phone")) && Json.integer(c, "type") == type);
        req.store().insert("verify_codes", Json.obj("phone", phone, "type", type, "code", code,
                "time", System.currentTimeMillis()));
        System.out.println("[stub] SMS code for " + phone + " (type " + type + "): " + code);
        return Reply.ok(Json.obj("vertifyCode", code), "验证码已发送");
    }

    /** accountType, phone, vertifyCode, password (RSA) -> LoginResult of the new account. */
    Reply register(Req req) {
        String phone = req.need("phone");
        if (userByPhone(req, phone) != null) return Reply.fail(1, "该手机号已注册");
        checkCode(req, phone, REGISTER);
        String password = password(req, "password");
        JsonObject user = newUser(req, phone, password);
        return Reply.ok(loginResult(req, user), "注册成功");
    }

    /** phone, password (RSA) -> LoginResult; unknown phone or wrong password -> code 1. */
    Reply login(Req req) {
        String phone = req.need("phone");
        String password = password(req, "password");
        JsonObject user = userByPhone(req, phone);
        if (user == null) return Reply.fail(1, "该手机号未注册");
        if (!password.equals(Json.str(user, "password"))) return Reply.fail(1, "密码错误");
        return Reply.ok(loginResult(req, user), "登录成功");
    }

    /** phone, vertifyCode (type 5) -> LoginResult. */
    Reply codeLogin(Req req) {
        String phone = req.need("phone");
        JsonObject user = userByPhone(req, phone);
        if (user == null) return Reply.fail(1, "该手机号未注册");
        checkCode(req, phone, LOGIN_CODE);
        return Reply.ok(loginResult(req, user), "登录成功");
    }

    /** Ends the session of the token sent. */
    Reply logout(Req req) {
        req.server().logout(req.token());
        return Reply.ok(null, "退出成功");
    }

    /**
     * WeChat login: nickName, image, openId, unionId, sex, authType=1. A bound openId logs in
     * (status 1); an unknown one answers status 0 (no token) and the app opens the bind page.
     */
    Reply auth(Req req) {
        String openId = req.need("openId");
        JsonObject user = req.store().first("users", u -> openId.equals(Json.str(u, "openId")));
        if (user != null) return Reply.ok(loginResult(req, user), "登录成功");
        // The WeChat profile is kept for the bind call that follows.
        req.store().delete("wechat_profiles", p -> openId.equals(Json.str(p, "openId")));
        req.store().insert("wechat_profiles", Json.obj("openId", openId,
                "unionId", req.param("unionId", ""), "nickName", req.param("nickName", ""),
                "image", req.param("image", ""), "sex", req.param("sex", "")));
        JsonObject unbound = Json.obj("token", null, "userId", null, "status", 0, "driverState", 0);
        unbound.add("im", JsonNull.INSTANCE);
        return Reply.ok(unbound, "未绑定手机号");
    }

    /**
     * phone, vertifyCode (type 2), password (RSA), authType=1, openId -> LoginResult. Binds the
     * openId to the phone's account; an unknown phone gets a new account with that password, an
     * existing account must give its password.
     */
    Reply bind(Req req) {
        String phone = req.need("phone");
        String openId = req.need("openId");
        String password = password(req, "password");
        JsonObject user = userByPhone(req, phone);
        JsonObject other = req.store().first("users", u -> openId.equals(Json.str(u, "openId")));
        if (other != null && other != user) return Reply.fail(1, "该微信已绑定其他账号");
        if (user != null && !password.equals(Json.str(user, "password"))) return Reply.fail(1, "密码错误");
        checkCode(req, phone, UPDATE_PWD);
        if (user == null) user = newUser(req, phone, password);
        user.addProperty("openId", openId);
        JsonObject profile = req.store().first("wechat_profiles", p -> openId.equals(Json.str(p, "openId")));
        if (profile != null) {
            user.addProperty("unionId", Json.str(profile, "unionId"));
            if (Json.str(user, "avatar").isEmpty()) user.addProperty("avatar", Json.str(profile, "image"));
            if (!Json.str(profile, "nickName").isEmpty() && Json.str(user, "nickname").startsWith("用户")) {
                user.addProperty("nickname", Json.str(profile, "nickName"));
            }
        }
        return Reply.ok(loginResult(req, user), "绑定成功");
    }

    /** phone, vertifyCode (type 2), password (RSA) -> Void; sets the new password. */
    Reply resetPwd(Req req) {
        String phone = req.need("phone");
        JsonObject user = userByPhone(req, phone);
        if (user == null) return Reply.fail(1, "该手机号未注册");
        String password = password(req, "password");
        checkCode(req, phone, UPDATE_PWD);
        user.addProperty("password", password);
        return Reply.ok(null, "密码修改成功");
    }

    // ---- helpers ----

    static JsonObject userByPhone(Req req, String phone) {
        return req.store().first("users", u -> phone.equals(Json.str(u, "phone")));
    }

    /** The decrypted value of an RSA-encrypted param; code 1 when it does not decrypt. */
    static String password(Req req, String name) {
        String plain = req.server().rsa().decrypt(req.need(name));
        if (plain == null) throw new ReplyException(1, "密码解密失败");
        return plain;
    }

    /** Checks and uses up the last code sent to the phone for the type; code 1 when wrong. */
    static void checkCode(Req req, String phone, int type) {
        String code = req.need("vertifyCode").trim();
        JsonObject sent = req.store().first("verify_codes",
                c -> phone.equals(Json.str(c, "phone")) && Json.integer(c, "type") == type);
        if (sent == null || !code.equals(Json.str(sent, "code"))) throw new ReplyException(1, "验证码错误");
        req.store().delete("verify_codes", c -> c == sent);
    }

    static JsonObject newUser(Req req, String phone, String password) {
        String tail = phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
        return req.store().insert("users", Json.obj(
                "phone", phone, "password", password, "username", phone, "nickname", "用户" + tail,
                "avatar", "", "intro", "", "sex", "3", "realName", "", "authentication", 0,
                "driverState", 0, "remainder", 0, "openId", "", "unionId", "",
                "createTime", System.currentTimeMillis()));
    }

    /** A new session for the user, as the LoginResult the app reads (im: the chat account, named by the user id). */
    static JsonObject loginResult(Req req, JsonObject user) {
        return loginResult(user, req.server().login(user));
    }

    static JsonObject loginResult(JsonObject user, String token) {
        JsonObject result = Json.obj("token", token, "userId", Json.str(user, "id"), "status", 1,
                "driverState", Json.integer(user, "driverState"));
        result.add("im", Json.obj("username", Json.str(user, "id")));
        return result;
    }
}
