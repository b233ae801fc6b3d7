package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * The Me tab: my page, profile, real-name submission, delivery addresses, payment password,
 * withdrawal accounts, feedback and system messages. The real-name review is staff work: a
 * submission leaves the user at authentication 1 until the user row is set to 3 (approved) or to 2
 * with an authReason (refused).
 */
public class MeArea implements Area {

    @Override
    public void register(Router r) {
        r.route("/app/personal", this::personal);
        r.route("/member/memberInfo", this::memberInfo);
        r.route("/member/complete", this::complete);
        r.route("/member/authReviewReason", this::authReviewReason);
        r.route("/member/addAuthentication", this::addAuthentication);
        r.route("/address/addressList", this::addressList);
        r.route("/address/selectAddressById", this::selectAddressById);
        r.route("/address/addAddress", this::addAddress);
        r.route("/address/updateAddress", this::updateAddress);
        r.route("/address/deleteAddress", this::deleteAddress);
        r.route("/address/updateAddressType", this::updateAddressType);
        r.route("/member/selectPasswordPayExist", this::selectPasswordPayExist);
        r.route("/member/setPasswordPay", this::setPasswordPay);
        r.route("/member/getAliAccount", req -> account(req, "aliAccount"));
        r.route("/member/bindAliAccount", req -> bindAccount(req, "aliAccount"));
        r.route("/member/getWXAccount", req -> account(req, "wxAccount"));
        r.route("/member/bindWXAccount", req -> bindAccount(req, "wxAccount"));
        r.route("/feedback/add", this::addFeedback);
        r.route("/news/selectListNews", this::newsList);
        r.route("/news/selectById", this::newsById);
    }

    static final int AUTH_NONE = 0, AUTH_REVIEWING = 1, AUTH_REFUSED = 2, AUTH_DONE = 3;

    // ---- my page, profile ----

    /**
     * -> {user, order {unpay, send, take, judge, back}, storeids, driverState}. The counts are my
     * orders in states 1-4 and my refund orders (5, 10); storeids are my approved stores.
     */
    Reply personal(Req req) {
        JsonObject me = req.needUser();
        long uid = Json.lng(me, "id");
        JsonObject user = Json.obj("avatar", Json.str(me, "avatar"),
                "auth", Json.integer(me, "authentication") == AUTH_DONE, "id", Json.str(me, "id"),
                "nickname", Json.str(me, "nickname"), "username", Json.str(me, "username"),
                "phone", Json.str(me, "phone"));
        int[] counts = new int[11];
        for (JsonObject o : req.store().find("orders", o -> Json.lng(o, "userId") == uid)) {
            int state = Json.integer(o, "state");
            if (state >= 0 && state < counts.length) counts[state]++;
        }
        JsonObject order = Json.obj("unpay", counts[1], "send", counts[2], "take", counts[3],
                "judge", counts[4], "back", counts[5] + counts[10]);
        StringJoiner storeIds = new StringJoiner(",");
        for (JsonObject s : req.store().find("stores",
                s -> Json.lng(s, "userId") == uid && Json.integer(s, "storeState") == 3)) {
            storeIds.add(Json.str(s, "id"));
        }
        return Reply.ok(Json.obj("user", user, "order", order, "storeids", storeIds.toString(),
                "driverState", Json.integer(me, "driverState")));
    }

    /** -> {memberInfo {avatar, nickname, intro, sex, authentication, phone, userName, bituState}}. */
    Reply memberInfo(Req req) {
        JsonObject me = req.needUser();
        JsonObject info = Json.obj("avatar", Json.str(me, "avatar"), "nickname", Json.str(me, "nickname"),
                "intro", Json.str(me, "intro"), "sex", Json.str(me, "sex"),
                "authentication", Json.integer(me, "authentication"), "phone", Json.str(me, "phone"),
                "userName", Json.str(me, "username"), "bituState", Json.integer(me, "bituState"));
        return Reply.ok(Json.obj("memberInfo", info));
    }

    /**
     * Any of nickname, sexs ("1" male, "2" female, "3" secret), intro, username, avatar (url#w_h)
     * -> Void. A username another user has is refused.
     */
    Reply complete(Req req) {
        JsonObject me = req.needUser();
        String sex = req.param("sexs");
        if (!blank(sex) && !sex.matches("[123]")) return Reply.fail(1, "性别取值错误");
        String username = req.param("username");
        if (!blank(username) && req.store().first("users",
                u -> u != me && username.equals(Json.str(u, "username"))) != null) {
            return Reply.fail(1, "该用户名已被使用");
        }
        copy(req, me, "nickname", "nickname");
        copy(req, me, "sexs", "sex");
        copy(req, me, "intro", "intro");
        copy(req, me, "username", "username");
        copy(req, me, "avatar", "avatar");
        return Reply.ok(null, "完善成功");
    }

    // ---- real name ----

    /** -> {memberInfo {cardBackImg, cardHeaderImg, cardId, realName, authentication}, reviewAuthReason}. */
    Reply authReviewReason(Req req) {
        JsonObject me = req.needUser();
        JsonObject info = Json.pick(me, "cardBackImg", "cardHeaderImg", "cardId", "realName");
        info.addProperty("authentication", Json.integer(me, "authentication"));
        JsonObject result = Json.obj("memberInfo", info);
        String reason = Json.str(me, "authReason");
        result.add("reviewAuthReason", blank(reason) ? JsonNull.INSTANCE : Json.obj("reason", reason));
        return Reply.ok(result);
    }

    /**
     * realName, cardId, cardHeaderImg, cardBackImg (url#w_h) -> Void; the user waits for review
     * (authentication 1). Refused while a review runs or once verified.
     */
    Reply addAuthentication(Req req) {
        JsonObject me = req.needUser();
        int state = Json.integer(me, "authentication");
        if (state == AUTH_DONE) return Reply.fail(1, "已完成实名认证");
        if (state == AUTH_REVIEWING) return Reply.fail(1, "实名认证审核中");
        String realName = req.need("realName"), cardId = req.need("cardId");
        String front = req.need("cardHeaderImg"), back = req.need("cardBackImg");
        me.addProperty("realName", realName.trim());
        me.addProperty("cardId", cardId.trim());
        me.addProperty("cardHeaderImg", front);
        me.addProperty("cardBackImg", back);
        me.addProperty("authentication", AUTH_REVIEWING);
        me.addProperty("authReason", "");
        return Reply.ok(null, "提交实名认证材料成功，正在审核中");
    }

    // ---- addresses ----

    /** -> {addressList [{id, receiveName, receiveMobile, receiveAddress, type}]}. */
    Reply addressList(Req req) {
        long uid = req.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : req.store().find("addresses", a -> Json.lng(a, "userId") == uid)) {
            rows.add(addressJson(a));
        }
        return Reply.ok(Json.obj("addressList", Json.array(rows)));
    }

    /** id -> {address {receiveName, receiveMobile, receiveAddress, type}}. */
    Reply selectAddressById(Req req) {
        JsonObject a = myAddress(req, req.paramLong("id", 0));
        return Reply.ok(Json.obj("address", addressJson(a)));
    }

    /** receiveName, receiveMobile, receiveAddress, type ("1" default) -> Void. */
    Reply addAddress(Req req) {
        long uid = req.userId();
        JsonObject a = Json.obj("userId", uid);
        fillAddress(req, a);
        req.store().insert("addresses", a);
        if (Json.integer(a, "type") == 1) onlyDefault(req, uid, a);
        return Reply.ok(null, "添加成功");
    }

    /** id, receiveName, receiveMobile, receiveAddress, type -> Void. */
    Reply updateAddress(Req req) {
        JsonObject a = myAddress(req, req.paramLong("id", 0));
        fillAddress(req, a);
        if (Json.integer(a, "type") == 1) onlyDefault(req, Json.lng(a, "userId"), a);
        return Reply.ok(null, "修改成功");
    }

    /** addressIds (comma list of my addresses) -> Void. */
    Reply deleteAddress(Req req) {
        long uid = req.userId();
        List<Long> ids = req.paramIds("addressIds");
        if (ids.isEmpty()) return Reply.fail(1, "缺少参数: addressIds");
        int n = req.store().delete("addresses",
                a -> Json.lng(a, "userId") == uid && ids.contains(Json.lng(a, "id")));
        if (n == 0) return Reply.fail(1, "地址不存在");
        return Reply.ok(null, "删除成功");
    }

    /** addressId, type (1 = make it the only default, 0 = not default) -> Void. */
    Reply updateAddressType(Req req) {
        JsonObject a = myAddress(req, req.paramLong("addressId", 0));
        int type = req.paramInt("type", 1) == 1 ? 1 : 0;
        a.addProperty("type", type);
        if (type == 1) onlyDefault(req, Json.lng(a, "userId"), a);
        return Reply.ok(null, "设置成功");
    }

    private static JsonObject myAddress(Req req, long id) {
        long uid = req.userId();
        JsonObject a = req.store().byId("addresses", id);
        if (a == null || Json.lng(a, "userId") != uid) throw new ReplyException(1, "地址不存在");
        return a;
    }

    private static void fillAddress(Req req, JsonObject a) {
        a.addProperty("receiveName", req.need("receiveName").trim());
        String mobile = req.need("receiveMobile").trim();
        if (!mobile.matches("1\\d{10}")) throw new ReplyException(1, "手机号码格式错误");
        a.addProperty("receiveMobile", mobile);
        a.addProperty("receiveAddress", req.need("receiveAddress").trim());
        a.addProperty("type", "1".equals(req.param("type")) ? 1 : 0);
    }

    private static void onlyDefault(Req req, long uid, JsonObject keep) {
        for (JsonObject a : req.store().find("addresses", a -> Json.lng(a, "userId") == uid)) {
            if (a != keep) a.addProperty("type", 0);
        }
    }

    private static JsonObject addressJson(JsonObject a) {
        return Json.pick(a, "id", "receiveName", "receiveMobile", "receiveAddress", "type");
    }

    // ---- payment password, withdrawal accounts ----

    /** -> {isExist}: 1 when a payment password is set. */
    Reply selectPasswordPayExist(Req req) {
        JsonObject me = req.needUser();
        return Reply.ok(Json.obj("isExist", blank(Json.str(me, "payPassword")) ? 0 : 1));
    }

    /** passwordPay (RSA, six digits) -> Void; sets or replaces the payment password. */
    Reply setPasswordPay(Req req) {
        JsonObject me = req.needUser();
        String password = SystemArea.password(req, "passwordPay");
        if (!password.matches("\\d{6}")) return Reply.fail(1, "支付密码须为6位数字");
        me.addProperty("payPassword", password);
        return Reply.ok(null, "支付密码设置成功");
    }

    /** -> {account}: the bound account ("" when none). */
    Reply account(Req req, String field) {
        JsonObject me = req.needUser();
        return Reply.ok(Json.obj("account", Json.str(me, field)));
    }

    /** account -> Void; binds (or replaces) the account. */
    Reply bindAccount(Req req, String field) {
        JsonObject me = req.needUser();
        me.addProperty(field, req.need("account").trim());
        return Reply.ok(null, "绑定成功");
    }

    // ---- feedback, news ----

    /** content, images (url#w_h, comma list, optional) -> Void. */
    Reply addFeedback(Req req) {
        long uid = req.userId();
        req.store().insert("feedbacks", Json.obj("userId", uid, "content", req.need("content").trim(),
                "images", req.param("images", ""), "createTime", System.currentTimeMillis()));
        return Reply.ok(null, "感谢您的反馈");
    }

    /** -> {news [{id, type, newsTitle, newsContent, addTime}]}, newest first. */
    Reply newsList(Req req) {
        List<JsonObject> rows = new ArrayList<>(req.store().all("news"));
        rows.sort((a, b) -> Long.compare(Json.lng(b, "addTime"), Json.lng(a, "addTime")));
        JsonArray list = new JsonArray();
        for (JsonObject n : rows) list.add(Json.pick(n, "id", "type", "newsTitle", "newsContent", "addTime"));
        return Reply.ok(Json.obj("news", list));
    }

    /** newsId -> {news {newsTitle, newsContent, addTime}}. */
    Reply newsById(Req req) {
        JsonObject n = req.store().byId("news", req.paramLong("newsId", 0));
        if (n == null) return Reply.fail(1, "消息不存在");
        return Reply.ok(Json.obj("news", Json.pick(n, "newsTitle", "newsContent", "addTime")));
    }

    // ---- helpers ----

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Copies a non-blank param into the row. */
    private static void copy(Req req, JsonObject row, String param, String field) {
        String v = req.param(param);
        if (!blank(v)) row.addProperty(field, v.trim());
    }
}
