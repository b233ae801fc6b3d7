package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat and contacts: names and avatars of chat peers, friend requests and friends, the per-peer
 * switches (keep, black, top, dnd, speech), remarks, labels (contact groups), complaints, the chat
 * settings of a peer and transfers between users.
 *
 * Tables: friends {userId (asker), friendId (asked), state 1 asked / 2 friends, createTime},
 * chat_flags {userId, toId, kind}, remarks {userId, friendId, remark},
 * labels {userId, labelName, userIds: [ids]}, complain_reasons {name, type},
 * complaints {userId, complainId, reasonId, remark, type, createTime}; transfers move
 * users.remainder and write bills.
 */
public class ChatArea implements Area {

    /** The switches of /im/add_* and /im/delete_*. */
    static final String[] FLAGS = {"keep", "black", "top", "dnd", "speech"};
    static final int ASKED = 1, FRIENDS = 2;
    /** bills.consumeType of the sender and of the receiver of a transfer. */
    static final int TRADE_OUTCOME = 4, TRADE_INCOME = 2;

    @Override
    public void register(Router r) {
        r.route("/app/getAvatarAndNickname", this::avatarAndNickname);
        r.route("/member/selectByUsername", this::selectByUsername);
        r.route("/member/transfer", this::transfer);
        r.route("/store/chatSettings", this::chatSettings);
        r.route("/im/topSpeechDnd_list", this::topSpeechDndList);
        for (String flag : FLAGS) {
            r.route("/im/add_" + flag, req -> setFlag(req, flag, true));
            r.route("/im/delete_" + flag, req -> setFlag(req, flag, false));
        }
        r.route("/im/friend_detail", this::friendDetail);
        r.route("/im/add_friend", this::addFriend);
        r.route("/im/newsFriends", this::newsFriends);
        r.route("/im/agree_friend", this::agreeFriend);
        r.route("/im/friends_list", this::friendsList);
        r.route("/im/keep_list", this::keepList);
        r.route("/label/selectList", this::labelList);
        r.route("/label/selectInfo", this::labelInfo);
        r.route("/label/saveInfo", this::saveLabel);
        r.route("/label/selectFriendsbyId", this::selectFriendsById);
        r.route("/label/getFriendLabel", this::friendLabels);
        r.route("/label/updateRemark", this::remark);
        r.route("/label/saveRemark", this::saveRemark);
        r.route("/complain/reason", this::complainReasons);
        r.route("/complain/report", this::report);
    }

    // ---- names, search ----

    /**
     * ids (comma user ids of the conversations; others are skipped) -> {memberInfo, recentContactsList}
     * as UserInfo2 {id, username, nickname, avatar, friendRemark, realName, status "1" friend / "0"}.
     */
    Reply avatarAndNickname(Req req) {
        long me = req.userId();
        JsonArray contacts = new JsonArray();
        for (String part : req.param("ids", "").split(",")) {
            JsonObject user = userOf(req, part.trim());
            if (user != null) contacts.add(userInfo2(req, me, user));
        }
        return Reply.ok(Json.obj("memberInfo", userInfo2(req, me, req.user()), "recentContactsList", contacts));
    }

    private JsonObject userInfo2(Req req, long me, JsonObject user) {
        JsonObject o = Json.pick(user, "id", "username", "nickname", "avatar", "realName");
        long id = Json.lng(user, "id");
        o.addProperty("friendRemark", remarkOf(req, me, id));
        o.addProperty("status", friendState(req, me, id) == FRIENDS ? "1" : "0");
        return o;
    }

    /** username (keyword of the account name, or a whole phone number) -> {memberList:[{id, nickname, realName, username}]}. */
    Reply selectByUsername(Req req) {
        String keyword = req.need("username").trim();
        JsonObject me = req.user();
        JsonArray list = new JsonArray();
        for (JsonObject user : req.store().all("users")) {
            if (me != null && Json.lng(me, "id") == Json.lng(user, "id")) continue;
            if (Json.str(user, "username").contains(keyword) || Json.str(user, "phone").equals(keyword)) {
                JsonObject o = Json.pick(user, "nickname", "realName", "username");
                o.addProperty("id", Json.str(user, "id"));
                list.add(o);
            }
        }
        return Reply.ok(Json.obj("memberList", list));
    }

    // ---- settings and switches ----

    /** userId (the peer) -> {store:{id, storeName, storePhoto}|null, is_keep, is_back, is_top, is_dnd, is_speech}. */
    Reply chatSettings(Req req) {
        long me = req.userId();
        long peer = needUser(req, "userId");
        JsonObject store = req.store().first("stores",
                s -> Json.lng(s, "userId") == peer && Json.integer(s, "storeState") == 3);
        JsonObject o = Json.obj("store", store == null ? null : Json.pick(store, "id", "storeName", "storePhoto"));
        o.addProperty("is_keep", hasFlag(req, me, peer, "keep"));
        o.addProperty("is_back", hasFlag(req, me, peer, "black"));
        o.addProperty("is_top", hasFlag(req, me, peer, "top"));
        o.addProperty("is_dnd", hasFlag(req, me, peer, "dnd"));
        o.addProperty("is_speech", hasFlag(req, me, peer, "speech"));
        return Reply.ok(o);
    }

    /** toId -> Void: sets or clears one switch of the current user for that peer. */
    Reply setFlag(Req req, String kind, boolean on) {
        long me = req.userId();
        long peer = needUser(req, "toId");
        if (peer == me) return Reply.fail(1, "不能对自己操作");
        req.store().delete("chat_flags", f -> isFlag(f, me, peer, kind));
        if (on) req.store().insert("chat_flags", Json.obj("userId", me, "toId", peer, "kind", kind));
        return Reply.ok(null);
    }

    /** -> {topList, dndList, speechList}: the peers' user ids of each switch. */
    Reply topSpeechDndList(Req req) {
        long me = req.userId();
        return Reply.ok(Json.obj("topList", flagged(req, me, "top"), "dndList", flagged(req, me, "dnd"),
                "speechList", flagged(req, me, "speech")));
    }

    private List<Long> flagged(Req req, long me, String kind) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject f : req.store().find("chat_flags", f -> Json.lng(f, "userId") == me && kind.equals(Json.str(f, "kind")))) {
            ids.add(Json.lng(f, "toId"));
        }
        return ids;
    }

    private static boolean isFlag(JsonObject f, long me, long peer, String kind) {
        return Json.lng(f, "userId") == me && Json.lng(f, "toId") == peer && kind.equals(Json.str(f, "kind"));
    }

    private boolean hasFlag(Req req, long me, long peer, String kind) {
        return req.store().first("chat_flags", f -> isFlag(f, me, peer, kind)) != null;
    }

    // ---- friends ----

    /**
     * toId -> {friend:{id, username, nickname, realName, avatar, intro, storeIds (the user's
     * approved store, 0 for none), state (2 friends, 1 asked, 0 none), friendId}}.
     */
    Reply friendDetail(Req req) {
        long me = req.userId();
        long peer = needUser(req, "toId");
        JsonObject user = req.store().byId("users", peer);
        JsonObject o = Json.pick(user, "id", "username", "nickname", "realName", "avatar", "intro");
        JsonObject store = req.store().first("stores",
                s -> Json.lng(s, "userId") == peer && Json.integer(s, "storeState") == 3);
        o.addProperty("storeIds", store == null ? 0 : Json.lng(store, "id"));
        o.addProperty("state", friendState(req, me, peer));
        o.addProperty("friendId", peer);
        return Reply.ok(Json.obj("friend", o));
    }

    /** toId -> null: asks the user to be friends (once); refused for oneself and for friends. */
    Reply addFriend(Req req) {
        long me = req.userId();
        long peer = needUser(req, "toId");
        if (peer == me) return Reply.fail(1, "不能添加自己为好友");
        JsonObject row = friendRow(req, me, peer);
        if (row != null && Json.integer(row, "state") == FRIENDS) return Reply.fail(1, "你们已经是好友了");
        if (row == null) {
            req.store().insert("friends", Json.obj("userId", me, "friendId", peer, "state", ASKED,
                    "createTime", System.currentTimeMillis()));
        }
        return Reply.ok(null, "好友申请已发送");
    }

    /** -> {friends:[{id (asker), avatar, nickname, realName, username, state}]}: requests to me, newest first. */
    Reply newsFriends(Req req) {
        long me = req.userId();
        List<JsonObject> rows = req.store().find("friends", f -> Json.lng(f, "friendId") == me);
        rows.sort((a, b) -> Long.compare(Json.lng(b, "createTime"), Json.lng(a, "createTime")));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject user = req.store().byId("users", Json.lng(row, "userId"));
            if (user == null) continue;
            JsonObject o = Json.pick(user, "id", "avatar", "nickname", "realName", "username");
            o.addProperty("state", Json.integer(row, "state"));
            list.add(o);
        }
        return Reply.ok(Json.obj("friends", list));
    }

    /** toId (the asker) -> Void: the request becomes a friendship. */
    Reply agreeFriend(Req req) {
        long me = req.userId();
        long asker = req.paramLong("toId", 0);
        JsonObject row = req.store().first("friends",
                f -> Json.lng(f, "userId") == asker && Json.lng(f, "friendId") == me);
        if (row == null) return Reply.fail(1, "好友申请不存在");
        row.addProperty("state", FRIENDS);
        return Reply.ok(null, "已添加");
    }

    /** -> {friends:[ChatBean]}: my friends. */
    Reply friendsList(Req req) {
        long me = req.userId();
        JsonArray list = new JsonArray();
        for (JsonObject row : req.store().find("friends", f -> Json.integer(f, "state") == FRIENDS
                && (Json.lng(f, "userId") == me || Json.lng(f, "friendId") == me))) {
            long other = Json.lng(row, "userId") == me ? Json.lng(row, "friendId") : Json.lng(row, "userId");
            JsonObject user = req.store().byId("users", other);
            if (user != null) list.add(chatBean(req, me, user));
        }
        return Reply.ok(Json.obj("friends", list));
    }

    /** -> {friends:[ChatBean]}: the peers I keep (收藏). */
    Reply keepList(Req req) {
        long me = req.userId();
        JsonArray list = new JsonArray();
        for (long id : flagged(req, me, "keep")) {
            JsonObject user = req.store().byId("users", id);
            if (user != null) list.add(chatBean(req, me, user));
        }
        return Reply.ok(Json.obj("friends", list));
    }

    private JsonObject chatBean(Req req, long me, JsonObject user) {
        JsonObject o = Json.pick(user, "id", "nickname", "realName", "username", "avatar");
        o.addProperty("friendRemark", remarkOf(req, me, Json.lng(user, "id")));
        return o;
    }

    private JsonObject friendRow(Req req, long a, long b) {
        return req.store().first("friends", f -> (Json.lng(f, "userId") == a && Json.lng(f, "friendId") == b)
                || (Json.lng(f, "userId") == b && Json.lng(f, "friendId") == a));
    }

    /** 2 friends, 1 asked (either way), 0 none. */
    private int friendState(Req req, long a, long b) {
        JsonObject row = friendRow(req, a, b);
        return row == null ? 0 : Json.integer(row, "state");
    }

    // ---- remarks and labels ----

    /** userId -> {remark}: my remark for that user ("" when none). */
    Reply remark(Req req) {
        return Reply.ok(Json.obj("remark", remarkOf(req, req.userId(), needUser(req, "userId"))));
    }

    /** userId, remark -> Void: sets (a blank remark clears) my remark for that user. */
    Reply saveRemark(Req req) {
        long me = req.userId();
        long other = needUser(req, "userId");
        String remark = req.param("remark", "").trim();
        req.store().delete("remarks", r -> Json.lng(r, "userId") == me && Json.lng(r, "friendId") == other);
        if (!remark.isEmpty()) {
            req.store().insert("remarks", Json.obj("userId", me, "friendId", other, "remark", remark));
        }
        return Reply.ok(null, "保存成功");
    }

    private String remarkOf(Req req, long me, long other) {
        JsonObject row = req.store().first("remarks", r -> Json.lng(r, "userId") == me && Json.lng(r, "friendId") == other);
        return row == null ? "" : Json.str(row, "remark");
    }

    /** -> {memberLabelList:[{labelId, labelName}]}: my labels. */
    Reply labelList(Req req) {
        return Reply.ok(Json.obj("memberLabelList", labelNames(myLabels(req, req.userId()))));
    }

    /** labelId -> {label:{labelId, labelName}, memberLabelList:[member]} of one of my labels. */
    Reply labelInfo(Req req) {
        long me = req.userId();
        JsonObject label = myLabel(req, me, req.paramLong("labelId", 0));
        List<Long> ids = new ArrayList<>();
        for (JsonElement id : label.getAsJsonArray("userIds")) ids.add(id.getAsLong());
        return Reply.ok(Json.obj("label", labelName(label), "memberLabelList", members(req, me, label, ids)));
    }

    /** userIds -> {label:null, memberLabelList:[member]}: label rows for picked users. */
    Reply selectFriendsById(Req req) {
        long me = req.userId();
        return Reply.ok(Json.obj("label", null, "memberLabelList", members(req, me, null, req.paramIds("userIds"))));
    }

    /** labelId (0 = a new label), userIds (the members, replacing the old ones), labelName -> Void. */
    Reply saveLabel(Req req) {
        long me = req.userId();
        String name = req.param("labelName", "").trim();
        if (name.isEmpty()) return Reply.fail(1, "请输入标签名称");
        JsonArray ids = new JsonArray();
        for (long id : req.paramIds("userIds")) {
            if (req.store().byId("users", id) == null) return Reply.fail(1, "用户不存在");
            ids.add(id);
        }
        long labelId = req.paramLong("labelId", 0);
        JsonObject label = labelId == 0 ? req.store().insert("labels", Json.obj("userId", me))
                : myLabel(req, me, labelId);
        label.addProperty("labelName", name);
        label.add("userIds", ids);
        return Reply.ok(null, "保存成功");
    }

    /** userId -> {memberLabelList: all my labels, friendLabel: my labels holding that user}. */
    Reply friendLabels(Req req) {
        long me = req.userId();
        long friend = needUser(req, "userId");
        List<JsonObject> all = myLabels(req, me);
        List<JsonObject> his = new ArrayList<>();
        for (JsonObject label : all) {
            if (label.getAsJsonArray("userIds").contains(new JsonPrimitive(friend))) his.add(label);
        }
        return Reply.ok(Json.obj("memberLabelList", labelNames(all), "friendLabel", labelNames(his)));
    }

    private List<JsonObject> myLabels(Req req, long me) {
        return req.store().find("labels", l -> Json.lng(l, "userId") == me);
    }

    private JsonObject myLabel(Req req, long me, long labelId) {
        JsonObject label = req.store().first("labels", l -> Json.lng(l, "id") == labelId && Json.lng(l, "userId") == me);
        if (label == null) throw new ReplyException(1, "标签不存在");
        return label;
    }

    private static JsonObject labelName(JsonObject label) {
        return Json.obj("labelId", Json.lng(label, "id"), "labelName", Json.str(label, "labelName"));
    }

    private static JsonArray labelNames(List<JsonObject> labels) {
        JsonArray list = new JsonArray();
        for (JsonObject label : labels) list.add(labelName(label));
        return list;
    }

    /** member = {labelId, friendId, friendName (remark, nickname, realName, username), friendImg, labelName, nickName, realName, userName}. */
    private JsonArray members(Req req, long me, JsonObject label, List<Long> ids) {
        JsonArray list = new JsonArray();
        for (long id : ids) {
            JsonObject user = req.store().byId("users", id);
            if (user == null) continue;
            String name = remarkOf(req, me, id);
            for (String key : new String[]{"nickname", "realName", "username"}) {
                if (name.isEmpty()) name = Json.str(user, key);
            }
            list.add(Json.obj("labelId", label == null ? 0 : Json.lng(label, "id"), "friendId", id,
                    "friendName", name, "friendImg", Json.str(user, "avatar"),
                    "labelName", label == null ? "" : Json.str(label, "labelName"),
                    "nickName", Json.str(user, "nickname"), "realName", Json.str(user, "realName"),
                    "userName", Json.str(user, "username")));
        }
        return list;
    }

    // ---- complaints ----

    /** -> {reportReasonList:[{id, name, type, reasonId}]}. */
    Reply complainReasons(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject reason : req.store().all("complain_reasons")) {
            JsonObject o = Json.pick(reason, "id", "name", "type");
            o.addProperty("reasonId", Json.lng(reason, "id"));
            list.add(o);
        }
        return Reply.ok(Json.obj("reportReasonList", list));
    }

    /** complainId (the user complained of), reasonId, remark, type -> Void. */
    Reply report(Req req) {
        long me = req.userId();
        long target = needUser(req, "complainId");
        long reasonId = req.paramLong("reasonId", 0);
        if (req.store().byId("complain_reasons", reasonId) == null) return Reply.fail(1, "请选择投诉原因");
        req.store().insert("complaints", Json.obj("userId", me, "complainId", target, "reasonId", reasonId,
                "remark", req.param("remark", ""), "type", req.paramInt("type", 0),
                "createTime", System.currentTimeMillis()));
        return Reply.ok(null, "投诉成功");
    }

    // ---- transfer ----

    /** toId, amount (fen) -> {status:1}: moves the amount from my balance to the user's; never more than my balance. */
    Reply transfer(Req req) {
        JsonObject me = req.needUser();
        long to = needUser(req, "toId");
        long amount = req.paramLong("amount", 0);
        if (to == Json.lng(me, "id")) return Reply.fail(1, "不能转账给自己");
        if (amount <= 0) return Reply.fail(1, "请输入转账金额");
        if (amount > Json.lng(me, "remainder")) return Reply.fail(1, "余额不足");
        JsonObject receiver = req.store().byId("users", to);
        me.addProperty("remainder", Json.lng(me, "remainder") - amount);
        receiver.addProperty("remainder", Json.lng(receiver, "remainder") + amount);
        long now = System.currentTimeMillis();
        req.store().insert("bills", Json.obj("userId", Json.lng(me, "id"), "consumeType", TRADE_OUTCOME,
                "amount", amount, "createTime", now, "orderId", 0));
        req.store().insert("bills", Json.obj("userId", to, "consumeType", TRADE_INCOME,
                "amount", amount, "createTime", now, "orderId", 0));
        return Reply.ok(Json.obj("status", 1), "转账成功");
    }

    // ---- helpers ----

    /** The user row of a numeric id text, or null. */
    private static JsonObject userOf(Req req, String id) {
        if (!id.matches("\\d+")) return null;
        return req.store().byId("users", Long.parseLong(id));
    }

    /** The id param naming an existing user; code 1 otherwise. */
    private static long needUser(Req req, String param) {
        JsonObject user = userOf(req, req.need(param).trim());
        if (user == null) throw new ReplyException(1, "用户不存在");
        return Json.lng(user, "id");
    }
}
