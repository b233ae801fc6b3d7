package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Shopping as a buyer sees it: the map home (markets and nearby stores), a market's stores,
 * search, a store and its goods, reviews, share content, adding to the cart, price comparison.
 * Only approved stores (storeState 3) are shown to buyers.
 */
public class ShopArea implements Area {

    /** Markets and stores farther than this from the user are left off the map home. */
    static final double HOME_RADIUS_KM = 50;

    @Override
    public void register(Router r) {
        r.route("/app/home", this::home);
        r.route("/store/selectStoreByMarketId", this::storesOfMarket);
        r.route("/store/searchByStoreName", this::search);
        r.route("/store/searchStoreById", this::storeById);
        r.route("/store/addVisitor_store", this::addVisitor);
        r.route("/store/share", this::share);
        r.route("/goods/goodsList", this::goodsList);
        r.route("/goods/searchByGoodsId", this::goodsById);
        r.route("/cart/addCart", this::addCart);
        r.route("/cart/selectCartNumByMemberId", this::cartNum);
        r.route("/comment/commentInfo", this::commentInfo);
        r.route("/im/comparePrice", this::comparePrice);
    }

    /**
     * lat, lng (, province, city, district) -> {market:{list}, store:{list}}: the markets and the
     * approved stores within HOME_RADIUS_KM, nearest first.
     */
    Reply home(Req req) {
        double lat = req.paramDouble("lat", 0);
        double lng = req.paramDouble("lng", 0);
        List<JsonObject> markets = nearest(req.store().all("markets"), "lat", "lng", lat, lng);
        JsonArray marketList = new JsonArray();
        for (JsonObject m : markets) {
            marketList.add(Json.pick(m, "id", "market_name", "lat", "lng"));
        }
        List<JsonObject> stores = nearest(approvedStores(req, s -> true), "storeLat", "storeLng", lat, lng);
        return Reply.ok(Json.obj("market", Json.obj("list", marketList),
                "store", Json.obj("list", storeRows(req, stores))));
    }

    /** marketId -> {storeList}: the market's approved stores. */
    Reply storesOfMarket(Req req) {
        long marketId = Long.parseLong(req.need("marketId"));
        return Reply.ok(Json.obj("storeList",
                storeRows(req, approvedStores(req, s -> Json.lng(s, "marketId") == marketId))));
    }

    /**
     * storeName (keyword) -> {storeList:[{id, storeName}], goodsList:[{id, goodsName, storeId,
     * storeName}]}: approved stores and their goods whose name contains the keyword.
     */
    Reply search(Req req) {
        String keyword = req.need("storeName").trim();
        JsonArray storeList = new JsonArray();
        JsonArray goodsList = new JsonArray();
        List<JsonObject> stores = approvedStores(req, s -> true);
        for (JsonObject s : stores) {
            if (Json.str(s, "storeName").contains(keyword)) {
                storeList.add(Json.pick(s, "id", "storeName"));
            }
        }
        for (JsonObject g : req.store().all("goods")) {
            JsonObject store = stores.stream().filter(s -> Json.lng(s, "id") == Json.lng(g, "storeId"))
                    .findFirst().orElse(null);
            if (store != null && Json.str(g, "goodsName").contains(keyword)) {
                goodsList.add(Json.obj("id", Json.lng(g, "id"), "goodsName", Json.str(g, "goodsName"),
                        "storeId", Json.lng(store, "id"), "storeName", Json.str(store, "storeName")));
            }
        }
        return Reply.ok(Json.obj("storeList", storeList, "goodsList", goodsList));
    }

    /** storeId -> {store: StoreInfo with marketName and typename}; owners also see their stores under review. */
    Reply storeById(Req req) {
        JsonObject store = req.store().byId("stores", Long.parseLong(req.need("storeId")));
        JsonObject user = req.user();
        if (store == null || (Json.integer(store, "storeState") != 3
                && (user == null || Json.lng(user, "id") != Json.lng(store, "userId")))) {
            return Reply.fail(1, "店铺不存在");
        }
        JsonObject info = store.deepCopy();
        JsonObject market = req.store().byId("markets", Json.lng(store, "marketId"));
        info.addProperty("marketName", Json.str(market, "market_name"));
        info.addProperty("typename", typeName(req, store));
        return Reply.ok(Json.obj("store", info));
    }

    /** storeId -> null; the logged-in user's visit is kept in table "store_visits" {storeId, userId, time}. */
    Reply addVisitor(Req req) {
        long userId = req.userId();
        JsonObject store = needStore(req);
        req.store().insert("store_visits", Json.obj("storeId", Json.lng(store, "id"), "userId", userId,
                "time", System.currentTimeMillis()));
        return Reply.ok(null);
    }

    /**
     * -> {title, titleUrl, text, promoteCode, imgUrl, url, siteUrl, site}: the "share" row of the
     * data; the logged-in user's id is the promote code, added to the links.
     */
    Reply share(Req req) {
        JsonObject row = req.store().first("share", s -> true);
        if (row == null) return Reply.fail(1, "暂无分享内容");
        JsonObject user = req.user();
        String code = user == null ? "" : String.valueOf(Json.lng(user, "id"));
        String url = Json.str(row, "url") + (code.isEmpty() ? "" : "?promoteCode=" + code);
        return Reply.ok(Json.obj("title", Json.str(row, "title"), "titleUrl", url, "text", Json.str(row, "text"),
                "promoteCode", code, "imgUrl", Json.str(row, "imgUrl"), "url", url,
                "siteUrl", Json.str(row, "siteUrl"), "site", Json.str(row, "site")));
    }

    /**
     * storeId -> {goodslist:[goods + nowpriceShow (lowest spec price), nowprice, disprice],
     * store:{userId, managerMobile, storeName, storePhoto}}.
     */
    Reply goodsList(Req req) {
        JsonObject store = needStore(req);
        JsonArray list = new JsonArray();
        for (JsonObject g : req.store().find("goods", g -> Json.lng(g, "storeId") == Json.lng(store, "id"))) {
            JsonObject row = g.deepCopy();
            JsonObject cheapest = cheapestSpec(req, Json.lng(g, "id"));
            row.addProperty("nowpriceShow", Json.lng(cheapest, "nowprice"));
            row.addProperty("nowprice", Json.lng(cheapest, "nowprice"));
            row.addProperty("disprice", Json.dbl(cheapest, "disprice"));
            list.add(row);
        }
        return Reply.ok(Json.obj("goodslist", list,
                "store", Json.pick(store, "userId", "managerMobile", "storeName", "storePhoto")));
    }

    /** goodsId -> {good: goods + xtypename + storeType, speList, leastPrice}. */
    Reply goodsById(Req req) {
        JsonObject goods = needGoods(req, req.need("goodsId"));
        JsonObject good = goods.deepCopy();
        JsonObject type = req.store().byId("goods_types", Json.lng(goods, "smallTypeid"));
        JsonObject store = req.store().byId("stores", Json.lng(goods, "storeId"));
        good.addProperty("xtypename", Json.str(type, "xtypename"));
        good.addProperty("storeType", Json.lng(store, "storeType"));
        JsonArray specs = new JsonArray();
        for (JsonObject s : specsOf(req, Json.lng(goods, "id"))) specs.add(s);
        return Reply.ok(Json.obj("good", good, "speList", specs,
                "leastPrice", Json.lng(cheapestSpec(req, Json.lng(goods, "id")), "nowprice")));
    }

    /**
     * goodsId, storeId, cartType, count, specId -> {num}: the count is added to the user's line of
     * that spec and cart type (a new line when there is none); num is the cart's new item count.
     */
    Reply addCart(Req req) {
        long userId = req.userId();
        JsonObject goods = needGoods(req, req.need("goodsId"));
        long specId = Long.parseLong(req.need("specId"));
        int cartType = req.paramInt("cartType", 2);
        int count = req.paramInt("count", 0);
        if (count <= 0) return Reply.fail(1, "数量必须大于0");
        JsonObject spec = req.store().byId("specs", specId);
        if (spec == null || Json.lng(spec, "goodsId") != Json.lng(goods, "id")) return Reply.fail(1, "规格不存在");
        if (req.paramLong("storeId", 0) != Json.lng(goods, "storeId")) return Reply.fail(1, "商品不属于该店铺");
        JsonObject line = req.store().first("carts", c -> Json.lng(c, "memberId") == userId
                && Json.lng(c, "specId") == specId && Json.integer(c, "cartType") == cartType);
        if (line == null) {
            req.store().insert("carts", Json.obj("memberId", userId, "goodsId", Json.lng(goods, "id"),
                    "specId", specId, "storeId", Json.lng(goods, "storeId"), "count", count, "cartType", cartType,
                    "changePrice", 0));
        } else {
            line.addProperty("count", Json.integer(line, "count") + count);
        }
        return Reply.ok(Json.obj("num", cartCount(req, userId, cartType)), "加入购物车成功");
    }

    /** cartType -> {num}: the user's item count in that cart. */
    Reply cartNum(Req req) {
        return Reply.ok(Json.obj("num", cartCount(req, req.userId(), req.paramInt("cartType", 2))));
    }

    /**
     * storeId, commentType -> {size (top-level comments), storeLevel (their rounded mean score),
     * commentList (comments and replies)}.
     */
    Reply commentInfo(Req req) {
        long storeId = Long.parseLong(req.need("storeId"));
        int type = req.paramInt("commentType", 1);
        List<JsonObject> rows = req.store().find("comments",
                c -> Json.lng(c, "storeId") == storeId && Json.integer(c, "commentType") == type);
        JsonArray list = new JsonArray();
        int size = 0;
        double total = 0;
        for (JsonObject c : rows) {
            if (Json.lng(c, "pid") == 0) {
                size++;
                total += Json.dbl(c, "score");
            }
            list.add(Json.pick(c, "id", "pid", "name", "avatar", "comContent", "score", "commentTime"));
        }
        int level = size == 0 ? 0 : (int) Math.round(total / size);
        return Reply.ok(Json.obj("size", size, "storeLevel", level, "commentList", list));
    }

    /** storeIds -> {storeList:[{id, userId (the owner, who gets the chat message), storeLogo, storePhoto}]}. */
    Reply comparePrice(Req req) {
        req.needUser();
        JsonArray list = new JsonArray();
        for (long id : req.paramIds("storeIds")) {
            JsonObject store = req.store().byId("stores", id);
            if (store != null && Json.integer(store, "storeState") == 3) {
                list.add(Json.pick(store, "id", "userId", "storeLogo", "storePhoto"));
            }
        }
        if (list.size() == 0) return Reply.fail(1, "请选择商家");
        return Reply.ok(Json.obj("storeList", list));
    }

    // ---- helpers ----

    private static List<JsonObject> approvedStores(Req req, java.util.function.Predicate<JsonObject> filter) {
        return req.store().find("stores", s -> Json.integer(s, "storeState") == 3 && filter.test(s));
    }

    private static JsonObject needStore(Req req) {
        JsonObject store = req.store().byId("stores", Long.parseLong(req.need("storeId")));
        if (store == null || Json.integer(store, "storeState") != 3) throw new ReplyException(1, "店铺不存在");
        return store;
    }

    private static JsonObject needGoods(Req req, String id) {
        JsonObject goods = req.store().byId("goods", Long.parseLong(id));
        if (goods == null) throw new ReplyException(1, "商品不存在");
        return goods;
    }

    private static String typeName(Req req, JsonObject store) {
        return Json.str(req.store().byId("store_types", Json.lng(store, "storeType")), "typename");
    }

    /** StoreItem3 rows: {id, storeName, storeTag, storePhoto, storeAddress, typename, tustedStore, userId}. */
    private static JsonArray storeRows(Req req, List<JsonObject> stores) {
        JsonArray rows = new JsonArray();
        for (JsonObject s : stores) {
            JsonObject row = Json.pick(s, "id", "storeName", "storeTag", "storePhoto", "storeAddress",
                    "tustedStore", "userId");
            row.addProperty("typename", typeName(req, s));
            rows.add(row);
        }
        return rows;
    }

    /** The rows within HOME_RADIUS_KM of (lat, lng), nearest first. */
    private static List<JsonObject> nearest(List<JsonObject> rows, String latKey, String lngKey, double lat, double lng) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (distanceKm(lat, lng, Json.dbl(row, latKey), Json.dbl(row, lngKey)) <= HOME_RADIUS_KM) out.add(row);
        }
        out.sort(Comparator.comparingDouble(r -> distanceKm(lat, lng, Json.dbl(r, latKey), Json.dbl(r, lngKey))));
        return out;
    }

    /** Great-circle distance (haversine). */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<JsonObject> specsOf(Req req, long goodsId) {
        return req.store().find("specs", s -> Json.lng(s, "goodsId") == goodsId);
    }

    /** The spec with the lowest nowprice, or null. */
    private static JsonObject cheapestSpec(Req req, long goodsId) {
        return specsOf(req, goodsId).stream().min(Comparator.comparingLong(s -> Json.lng(s, "nowprice"))).orElse(null);
    }

    private static long cartCount(Req req, long userId, int cartType) {
        long num = 0;
        for (JsonObject c : req.store().find("carts",
                c -> Json.lng(c, "memberId") == userId && Json.integer(c, "cartType") == cartType)) {
            num += Json.lng(c, "count");
        }
        return num;
    }
}
