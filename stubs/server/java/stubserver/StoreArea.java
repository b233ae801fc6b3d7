package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Store owner side: store applications (kept under review; staff approval is the data's
 * storeState or the review setting), markets and store types, the store dashboard, the trusted
 * badge and other applications, store editing, the store's orders and asking for a courier.
 */
public class StoreArea implements Area {

    /** storeState / tustedStore codes. */
    static final int UNREVIEW = 0, REVIEW = 1, FAIL = 2, SUCCESS = 3;

    /** The keys addStore / updateStoreReview take from the form. */
    static final String[] APPLY_KEYS = {"storeName", "storeDesc", "managerName", "managerMobile", "storeLat",
            "storeLng", "storeAddress", "storeLicense", "storePhoto", "goodsPhoto", "cardHandImg", "cardHeaderImg",
            "cardBackImg", "specialQualifications"};

    @Override
    public void register(Router r) {
        r.route("/store/selectStoreState", this::selectStoreState);
        r.route("/store/addStore", this::addStore);
        r.route("/store/storeReviewReason", this::storeReviewReason);
        r.route("/store/updateStoreReview", this::updateStoreReview);
        r.route("/store/searchStoreByUserId", this::searchStoreByUserId);
        r.route("/store/storeManage", this::storeManage);
        r.route("/store/updateTusted_store", this::updateTustedStore);
        r.route("/store/updatePay_afterGet", req -> applyFlag(req, "payAfterGet", "已申请货到付款"));
        r.route("/store/updateNoWorry_afterSale", req -> applyFlag(req, "noWorryAfterSale", "已申请售后无忧"));
        r.route("/store/updateStore", this::updateStore);
        r.route("/store/storeOrderList", this::storeOrderList);
        r.route("/store/searchMarket", this::searchMarket);
        r.route("/store/searchStoreType", this::searchStoreType);
        r.route("/deliveryOrder/requestForDelivery", this::requestForDelivery);
    }

    // ---- shared helpers ----

    /**
     * Review settings: the system property stub.storeAutoApprove, stub.trustedAutoApprove or
     * stub.supplierAutoApprove set to "true" approves such applications at once. Otherwise they
     * stay under review (state 1) until staff set the state in the data.
     */
    static boolean autoApprove(String property) {
        return Boolean.getBoolean(property);
    }

    /** The store of param storeId (or the given key), which the current user must own. */
    static JsonObject ownStore(Req req, String key) {
        long userId = req.userId();
        JsonObject store = req.store().byId("stores", req.paramLong(key, 0));
        if (store == null) throw new ReplyException(1, "店铺不存在");
        if (Json.lng(store, "userId") != userId) throw new ReplyException(1, "不是您的店铺");
        return store;
    }

    /** StoreInfo: the store row plus marketName and typename. */
    static JsonObject storeInfo(DataStore data, JsonObject store) {
        JsonObject info = store.deepCopy();
        JsonObject market = data.byId("markets", Json.lng(store, "marketId"));
        info.addProperty("marketName", market == null ? "" : Json.str(market, "market_name"));
        JsonObject type = data.byId("store_types", Json.lng(store, "storeType"));
        info.addProperty("typename", type == null ? "" : Json.str(type, "typename"));
        return info;
    }

    /** Copies the market's region onto the store. */
    static void setMarket(Req req, JsonObject store, long marketId) {
        JsonObject market = req.store().byId("markets", marketId);
        if (market == null) throw new ReplyException(1, "市场不存在");
        store.addProperty("marketId", marketId);
        for (String k : new String[]{"province", "city", "district"}) store.addProperty(k, Json.str(market, k));
    }

    // ---- applying for a store ----

    /** -> {store: StoreInfo|null}: the user's latest store application. */
    Reply selectStoreState(Req req) {
        long userId = req.userId();
        JsonObject latest = null;
        for (JsonObject s : req.store().find("stores", s -> Json.lng(s, "userId") == userId)) {
            if (latest == null || Json.lng(s, "id") > Json.lng(latest, "id")) latest = s;
        }
        return Reply.ok(Json.obj("store", latest == null ? null : storeInfo(req.store(), latest)));
    }

    /** The apply form -> Void; a real-name verified user gets a new store under review. */
    Reply addStore(Req req) {
        JsonObject user = req.needUser();
        if (Json.integer(user, "authentication") != 3) return Reply.fail(1, "请先完成实名认证");
        long userId = Json.lng(user, "id");
        if (req.store().first("stores", s -> Json.lng(s, "userId") == userId
                && Json.integer(s, "storeState") == REVIEW) != null) {
            return Reply.fail(1, "您的店铺正在审核中，请勿重复申请");
        }
        JsonObject store = new JsonObject();
        store.addProperty("userId", userId);
        fillApplication(req, store);
        store.addProperty("storeTag", "");
        store.addProperty("storeLogo", "");
        store.addProperty("tustedStore", UNREVIEW);
        store.addProperty("payAfterGet", 0);
        store.addProperty("noWorryAfterSale", 0);
        store.addProperty("createTime", System.currentTimeMillis());
        req.store().insert("stores", store);
        return Reply.ok(null, reviewMessage(store));
    }

    /** storeId -> {store: StoreInfo, reviewStoreReason: {reason}} of the user's own store. */
    Reply storeReviewReason(Req req) {
        JsonObject store = ownStore(req, "storeId");
        return Reply.ok(Json.obj("store", storeInfo(req.store(), store),
                "reviewStoreReason", Json.obj("reason", Json.str(store, "reviewReason"))));
    }

    /** id + the apply form -> Void; a failed application is sent for review again. */
    Reply updateStoreReview(Req req) {
        JsonObject store = ownStore(req, "id");
        if (Json.integer(store, "storeState") != FAIL) return Reply.fail(1, "该店铺不在审核失败状态");
        fillApplication(req, store);
        store.remove("reviewReason");
        return Reply.ok(null, reviewMessage(store));
    }

    private void fillApplication(Req req, JsonObject store) {
        req.need("storeName");
        req.need("managerMobile");
        req.need("storeAddress");
        for (String k : APPLY_KEYS) store.addProperty(k, req.param(k, ""));
        store.addProperty("storeType", req.paramLong("storeType", 0));
        if (req.store().byId("store_types", Json.lng(store, "storeType")) == null) {
            throw new ReplyException(1, "请选择店铺类型");
        }
        setMarket(req, store, req.paramLong("marketId", 0));
        store.addProperty("storeState", autoApprove("stub.storeAutoApprove") ? SUCCESS : REVIEW);
    }

    private static String reviewMessage(JsonObject store) {
        return Json.integer(store, "storeState") == SUCCESS ? "申请成功" : "提交成功，请等待审核";
    }

    /** province, city, district -> {marketList: [{id, market_name}]}. */
    Reply searchMarket(Req req) {
        String province = req.param("province", ""), city = req.param("city", ""), district = req.param("district", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : req.store().find("markets", m -> Json.str(m, "province").equals(province)
                && Json.str(m, "city").equals(city) && Json.str(m, "district").equals(district))) {
            list.add(Json.pick(m, "id", "market_name"));
        }
        return Reply.ok(Json.obj("marketList", Json.array(list)));
    }

    /** -> {storeTypeList: [{id, typename}]}. */
    Reply searchStoreType(Req req) {
        return Reply.ok(Json.obj("storeTypeList", Json.array(req.store().all("store_types"))));
    }

    // ---- the owner's stores ----

    /** -> {storeList: [{id, storeName, storePhoto}]}: the user's approved stores. */
    Reply searchStoreByUserId(Req req) {
        long userId = req.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : req.store().find("stores", s -> Json.lng(s, "userId") == userId
                && Json.integer(s, "storeState") == SUCCESS)) {
            list.add(Json.pick(s, "id", "storeName", "storePhoto"));
        }
        return Reply.ok(Json.obj("storeList", Json.array(list)));
    }

    /**
     * storeId -> the dashboard: store, turnover of today and yesterday (payments of paid orders,
     * by payment day), order counts by state, goods on sale, visits (table store_visits).
     */
    Reply storeManage(Req req) {
        JsonObject store = ownStore(req, "storeId");
        long storeId = Json.lng(store, "id");
        ZoneId zone = ZoneId.systemDefault();
        long today = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        long yesterday = LocalDate.now(zone).minusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        long todayAmount = 0, yesterdayAmount = 0;
        int[] counts = new int[12];
        List<JsonObject> orders = req.store().find("orders", o -> Json.lng(o, "storeId") == storeId);
        for (JsonObject o : orders) {
            int state = Json.integer(o, "state");
            if (state >= 0 && state < counts.length) counts[state]++;
            long paid = Json.lng(o, "paymentTime");
            if (paid > 0 && !Arrays.asList(1, 6, 8, 11).contains(state)) {
                if (paid >= today) todayAmount += Json.lng(o, "payment");
                else if (paid >= yesterday) yesterdayAmount += Json.lng(o, "payment");
            }
        }
        List<JsonObject> visits = req.store().find("store_visits", v -> Json.lng(v, "storeId") == storeId);
        long todayVisits = visits.stream().filter(v -> Json.lng(v, "time") >= today).count();
        int onSale = req.store().find("goods", g -> Json.lng(g, "storeId") == storeId
                && Json.integer(g, "state") == 1).size();
        return Reply.ok(Json.obj(
                "store", Json.obj("id", storeId, "storeName", Json.str(store, "storeName"),
                        "storePhoto", Json.str(store, "storePhoto"), "tustedStore", Json.integer(store, "tustedStore")),
                "price", Json.obj("yesterday", yesterdayAmount, "today", todayAmount),
                "orderMap", Json.obj("pay", counts[1], "send", counts[2], "take", counts[3], "judge", counts[9],
                        "back", counts[5] + counts[10], "storeOrderCount", orders.size()),
                "goodsDetailCount", onSale,
                "visitor", Json.obj("toDayVisitor", todayVisits, "allVisitor", visits.size())));
    }

    /** storeId -> Void; applies for the trusted badge (tustedStore 0 or 2 -> 1 under review). */
    Reply updateTustedStore(Req req) {
        JsonObject store = ownStore(req, "storeId");
        int state = Json.integer(store, "tustedStore");
        if (state == REVIEW) return Reply.fail(1, "诚信商家审核中，请勿重复申请");
        if (state == SUCCESS) return Reply.fail(1, "您已是诚信商家");
        if (state != UNREVIEW && state != FAIL) return Reply.fail(1, "该店铺不能申请诚信商家");
        store.addProperty("tustedStore", autoApprove("stub.trustedAutoApprove") ? SUCCESS : REVIEW);
        return Reply.ok(null, "申请成功");
    }

    /** storeId -> Void; applies for a store service flag (0 -> 1 under review). */
    private Reply applyFlag(Req req, String key, String already) {
        JsonObject store = ownStore(req, "storeId");
        if (Json.integer(store, key) != 0) return Reply.fail(1, already);
        store.addProperty(key, 1);
        return Reply.ok(null, "申请成功");
    }

    /** id + any of storePhoto, storeName, storeLogo, storeDesc, marketId, storeAddress, managerMobile -> Void. */
    Reply updateStore(Req req) {
        JsonObject store = ownStore(req, "id");
        for (String k : new String[]{"storeName", "storeAddress", "managerMobile"}) {
            if (req.param(k) != null && req.param(k).trim().isEmpty()) throw new ReplyException(1, "缺少参数: " + k);
        }
        for (String k : new String[]{"storePhoto", "storeName", "storeLogo", "storeDesc", "storeAddress", "managerMobile"}) {
            if (req.param(k) != null) store.addProperty(k, req.param(k));
        }
        if (req.param("marketId") != null) setMarket(req, store, req.paramLong("marketId", 0));
        return Reply.ok(null, "修改成功");
    }

    // ---- the store's orders ----

    /**
     * storeId (0 = all the user's stores), state (absent = all but deleted; 14 = refunds 5/10)
     * -> {orders: [...], orderList: [goods lines]}, newest first.
     */
    Reply storeOrderList(Req req) {
        long userId = req.userId();
        long storeId = req.paramLong("storeId", 0);
        List<Long> storeIds = new ArrayList<>();
        if (storeId > 0) {
            storeIds.add(Json.lng(ownStore(req, "storeId"), "id"));
        } else {
            for (JsonObject s : req.store().find("stores", s -> Json.lng(s, "userId") == userId)) {
                storeIds.add(Json.lng(s, "id"));
            }
        }
        int state = req.paramInt("state", 0);
        List<JsonObject> orders = req.store().find("orders", o -> storeIds.contains(Json.lng(o, "storeId"))
                && matches(Json.integer(o, "state"), state));
        orders.sort((a, b) -> Long.compare(Json.lng(b, "createTime"), Json.lng(a, "createTime")));
        JsonArray out = new JsonArray(), lines = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject buyer = req.store().byId("users", Json.lng(o, "userId"));
            int count = 0;
            if (o.has("lines")) {
                for (com.google.gson.JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject line = Json.pick(e.getAsJsonObject(), "goodsName", "goodsPhoto", "goodsPrice",
                            "orderCount", "specification");
                    line.addProperty("orderId", Json.lng(o, "id"));
                    lines.add(line);
                    count += Json.integer(line, "orderCount");
                }
            }
            out.add(Json.obj("orderId", Json.lng(o, "id"), "state", Json.integer(o, "state"),
                    "userId", Json.lng(o, "userId"), "orderCount", count, "postTee", Json.lng(o, "postTee"),
                    "payment", Json.lng(o, "payment"), "nickname", Json.str(buyer, "nickname"),
                    "realName", Json.str(buyer, "realName"), "userName", Json.str(buyer, "username"),
                    "storeId", Json.lng(o, "storeId")));
        }
        return Reply.ok(Json.obj("orders", out, "orderList", lines));
    }

    private static boolean matches(int orderState, int filter) {
        if (filter == 0) return orderState != 7;
        if (filter == 14) return orderState == 5 || orderState == 10;
        return orderState == filter;
    }

    /**
     * orderId (a paid order of the user's store) -> Void; the store ships: a delivery task from
     * the store to the order's address opens for the drivers and the order becomes 3 (已发货).
     */
    Reply requestForDelivery(Req req) {
        long userId = req.userId();
        JsonObject order = req.store().byId("orders", req.paramLong("orderId", 0));
        JsonObject store = order == null ? null : req.store().byId("stores", Json.lng(order, "storeId"));
        if (store == null || Json.lng(store, "userId") != userId) return Reply.fail(1, "订单不存在");
        if (Json.integer(order, "state") != 2) return Reply.fail(1, "该订单不是待发货订单");
        StringBuilder goods = new StringBuilder();
        if (order.has("lines")) {
            for (com.google.gson.JsonElement e : order.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                if (goods.length() > 0) goods.append('、');
                goods.append(Json.str(line, "goodsName")).append('x').append(Json.integer(line, "orderCount"));
            }
        }
        JsonObject type = req.store().byId("store_types", Json.lng(store, "storeType"));
        req.store().insert("delivery_tasks", Json.obj("deliveryState", 1, "driverId", 0,
                "orderId", Json.lng(order, "id"), "senderName", Json.str(store, "managerName"),
                "senderMobile", Json.str(store, "managerMobile"), "startAddress", Json.str(store, "storeAddress"),
                "startLat", Json.dbl(store, "storeLat"), "startLng", Json.dbl(store, "storeLng"),
                "receiverName", Json.str(order, "receiveName"), "receiverMobile", Json.str(order, "receiveMobile"),
                "endAddress", Json.str(order, "receiveAddress"), "endLat", 0, "endLng", 0,
                "goodsDesc", goods.toString(), "typeName", type == null ? "" : Json.str(type, "typename"),
                "price", String.format("%.2f", Json.lng(order, "postTee") / 100.0), "isLoaded", 0,
                "createTime", System.currentTimeMillis()));
        order.addProperty("state", 3);
        return Reply.ok(null, "已发货");
    }
}
