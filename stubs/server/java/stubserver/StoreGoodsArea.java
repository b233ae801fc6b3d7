package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Store owner side, continued: the store's goods (types, add, edit, delete), replies to reviews,
 * the push-order cart a store fills for a buyer in chat (cart lines of cartType 1), and
 * suppliers.
 */
public class StoreGoodsArea implements Area {

    /** The keys becomeSupplier takes from the form. */
    static final String[] SUPPLIER_KEYS = {"supplierName", "supplierDesc", "managerMobile", "lat", "lng", "province",
            "city", "district", "adcode", "supplierAddress", "storeAddress", "remark", "types", "licenseFile",
            "photoFile", "goodsPhotoFile", "logoFile", "cardHandFile", "cardFrontFile", "cardBackFile",
            "specialQualifications"};

    @Override
    public void register(Router r) {
        r.route("/goods/searchGoodsType", this::searchGoodsType);
        r.route("/goods/addGoods", this::addGoods);
        r.route("/goods/updateGoods", this::updateGoods);
        r.route("/goods/deleteByGoodsId", this::deleteByGoodsId);
        r.route("/comment/replyList", this::replyList);
        r.route("/comment/addReply", this::addReply);
        r.route("/pushSheet/addCart", this::pushAddCart);
        r.route("/pushSheet/selectSheetCartList", this::selectSheetCartList);
        r.route("/pushSheet/selectCartNum", this::selectCartNum);
        r.route("/member/becomeSupplier", this::becomeSupplier);
        r.route("/supplier/list", this::supplierList);
    }

    // ---- goods ----

    /** storeType -> {storeGoodsTypeList: [{id, xtypename}]}. */
    Reply searchGoodsType(Req req) {
        long storeType = req.paramLong("storeType", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : req.store().find("goods_types", t -> Json.lng(t, "storeType") == storeType)) {
            list.add(Json.pick(t, "id", "xtypename"));
        }
        return Reply.ok(Json.obj("storeGoodsTypeList", Json.array(list)));
    }

    /** storeId, goodsName, goodsDesc, goodsPhpto, smallTypeid, isSpecial, specifications -> Void. */
    Reply addGoods(Req req) {
        JsonObject store = StoreArea.ownStore(req, "storeId");
        JsonObject goods = Json.obj("storeId", Json.lng(store, "id"), "goodsLevel", 0, "sellCount", 0, "state", 1,
                "addTime", System.currentTimeMillis());
        fillGoods(req, store, goods);
        List<String[]> specs = parseSpecs(req);
        req.store().insert("goods", goods);
        for (String[] spec : specs) addSpec(req, Json.lng(goods, "id"), spec);
        return Reply.ok(null, "发布成功");
    }

    /**
     * id + the add fields -> Void. Specs are matched by their encoded name: kept ones get the new
     * price (their ids stay, so cart lines stay valid), new ones are added, missing ones removed.
     */
    Reply updateGoods(Req req) {
        JsonObject goods = ownGoods(req, req.paramLong("id", 0));
        JsonObject store = req.store().byId("stores", Json.lng(goods, "storeId"));
        fillGoods(req, store, goods);
        List<String[]> specs = parseSpecs(req);
        long goodsId = Json.lng(goods, "id");
        List<String> names = new ArrayList<>();
        for (String[] spec : specs) {
            names.add(spec[0]);
            JsonObject old = req.store().first("specs", s -> Json.lng(s, "goodsId") == goodsId
                    && Json.str(s, "specification").equals(spec[0]));
            if (old == null) {
                addSpec(req, goodsId, spec);
            } else {
                old.addProperty("nowprice", Long.parseLong(spec[1]));
            }
        }
        List<Long> removed = new ArrayList<>();
        for (JsonObject s : req.store().find("specs", s -> Json.lng(s, "goodsId") == goodsId
                && !names.contains(Json.str(s, "specification")))) {
            removed.add(Json.lng(s, "id"));
        }
        req.store().delete("specs", s -> removed.contains(Json.lng(s, "id")));
        req.store().delete("carts", c -> removed.contains(Json.lng(c, "specId")));
        return Reply.ok(null, "修改成功");
    }

    /** goodsIds (comma) -> Void; the goods, their specs and cart lines go. */
    Reply deleteByGoodsId(Req req) {
        List<Long> ids = req.paramIds("goodsIds");
        if (ids.isEmpty()) return Reply.fail(1, "请先选择商品");
        for (long id : ids) ownGoods(req, id);
        req.store().delete("goods", g -> ids.contains(Json.lng(g, "id")));
        req.store().delete("specs", s -> ids.contains(Json.lng(s, "goodsId")));
        req.store().delete("carts", c -> ids.contains(Json.lng(c, "goodsId")));
        return Reply.ok(null, "删除成功");
    }

    /** A goods row of one of the user's stores. */
    private static JsonObject ownGoods(Req req, long goodsId) {
        JsonObject goods = req.store().byId("goods", goodsId);
        if (goods == null) throw new ReplyException(1, "商品不存在");
        JsonObject store = req.store().byId("stores", Json.lng(goods, "storeId"));
        if (store == null || Json.lng(store, "userId") != req.userId()) throw new ReplyException(1, "不是您的商品");
        return goods;
    }

    private static void fillGoods(Req req, JsonObject store, JsonObject goods) {
        goods.addProperty("goodsName", req.need("goodsName"));
        goods.addProperty("goodsDesc", req.param("goodsDesc", ""));
        goods.addProperty("goodsPhpto", req.param("goodsPhpto", ""));
        long typeId = req.paramLong("smallTypeid", 0);
        JsonObject type = req.store().byId("goods_types", typeId);
        if (type == null || Json.lng(type, "storeType") != Json.lng(store, "storeType")) {
            throw new ReplyException(1, "请选择分类");
        }
        goods.addProperty("smallTypeid", typeId);
        goods.addProperty("isSpecial", req.paramInt("isSpecial", 0) == 1 ? 1 : 0);
    }

    /** "specifications": "<encoded name>#<price fen>," repeated -> [name, price] pairs. */
    private static List<String[]> parseSpecs(Req req) {
        List<String[]> specs = new ArrayList<>();
        for (String part : req.need("specifications").split(",")) {
            if (part.trim().isEmpty()) continue;
            int hash = part.lastIndexOf('#');
            if (hash <= 0 || !part.substring(hash + 1).trim().matches("\\d+")) {
                throw new ReplyException(1, "规格格式错误");
            }
            specs.add(new String[]{part.substring(0, hash), part.substring(hash + 1).trim()});
        }
        if (specs.isEmpty()) throw new ReplyException(1, "请添加规格");
        return specs;
    }

    /** The app sends no stock: specs added from it start with this own stock. */
    static final int NEW_SPEC_STOCK = 999;

    private static void addSpec(Req req, long goodsId, String[] spec) {
        long price = Long.parseLong(spec[1]);
        req.store().insert("specs", Json.obj("goodsId", goodsId, "specification", spec[0], "nowprice", price,
                "disprice", price, "postage", 0, "freeState", 1, "goodsUnit", "", "selfStock", NEW_SPEC_STOCK, "otherStock", 0, "sellCount", 0,
                "addTime", System.currentTimeMillis()));
    }

    // ---- replies to reviews ----

    /** storeId, commentType -> {size, storeLevel, commentList}: the store's reviews and replies. */
    Reply replyList(Req req) {
        JsonObject store = StoreArea.ownStore(req, "storeId");
        long storeId = Json.lng(store, "id");
        int type = req.paramInt("commentType", 1);
        List<JsonObject> rows = req.store().find("comments", c -> Json.lng(c, "storeId") == storeId
                && Json.integer(c, "commentType") == type);
        rows.sort((a, b) -> Long.compare(Json.lng(b, "commentTime"), Json.lng(a, "commentTime")));
        int size = 0;
        double total = 0;
        JsonArray list = new JsonArray();
        for (JsonObject c : rows) {
            if (Json.lng(c, "pid") == 0) {
                size++;
                total += Json.dbl(c, "score");
            }
            list.add(Json.pick(c, "id", "pid", "name", "avatar", "comContent", "score", "commentTime"));
        }
        return Reply.ok(Json.obj("size", size, "storeLevel", size == 0 ? 0 : (int) Math.round(total / size),
                "commentList", list));
    }

    /** id (the comment replied to), comContent -> Void; the store answers under that comment. */
    Reply addReply(Req req) {
        long userId = req.userId();
        JsonObject parent = req.store().byId("comments", req.paramLong("id", 0));
        JsonObject store = parent == null ? null : req.store().byId("stores", Json.lng(parent, "storeId"));
        if (store == null) return Reply.fail(1, "评论不存在");
        if (Json.lng(store, "userId") != userId) return Reply.fail(1, "只能回复自己店铺的评论");
        String content = req.need("comContent").trim();
        req.store().insert("comments", Json.obj("storeId", Json.lng(store, "id"), "orderId", Json.lng(parent, "orderId"),
                "userId", userId, "name", Json.str(store, "storeName"), "avatar", Json.str(store, "storePhoto"),
                "comContent", content, "score", 0, "commentTime", System.currentTimeMillis(),
                "pid", Json.lng(parent, "id"), "commentType", Json.integer(parent, "commentType")));
        return Reply.ok(null, "回复成功");
    }

    // ---- push order (the store fills a buyer's cart) ----

    /**
     * goodsId, memberId (buyer), storeId (own store), count, specId, changePrice (fen) -> {num}:
     * adds to the buyer's push line of that spec (cartType 1) at the store's price.
     */
    Reply pushAddCart(Req req) {
        JsonObject store = StoreArea.ownStore(req, "storeId");
        long storeId = Json.lng(store, "id");
        long buyerId = req.paramLong("memberId", 0);
        if (req.store().byId("users", buyerId) == null) return Reply.fail(1, "买家不存在");
        long goodsId = req.paramLong("goodsId", 0);
        JsonObject goods = req.store().byId("goods", goodsId);
        if (goods == null || Json.lng(goods, "storeId") != storeId) return Reply.fail(1, "商品不存在");
        long specId = req.paramLong("specId", 0);
        JsonObject spec = req.store().byId("specs", specId);
        if (spec == null || Json.lng(spec, "goodsId") != goodsId) return Reply.fail(1, "请选择规格");
        int count = req.paramInt("count", 0);
        if (count <= 0) return Reply.fail(1, "数量为空哦");
        long price = req.paramLong("changePrice", Json.lng(spec, "nowprice"));
        if (price <= 0) return Reply.fail(1, "价格错误");
        JsonObject line = req.store().first("carts", c -> Json.integer(c, "cartType") == 1
                && Json.lng(c, "memberId") == buyerId && Json.lng(c, "specId") == specId);
        if (line == null) {
            req.store().insert("carts", Json.obj("memberId", buyerId, "goodsId", goodsId, "specId", specId,
                    "storeId", storeId, "count", count, "cartType", 1, "changePrice", price));
        } else {
            line.addProperty("count", Json.integer(line, "count") + count);
            line.addProperty("changePrice", price);
        }
        return Reply.ok(Json.obj("num", pushLines(req, buyerId, storeId).size()), "加入成功");
    }

    /** buyerId, storeId, cartType=1 -> {cartList: [{id, count, goodsName, specification, nowprice, storeName, storePhoto}]}. */
    Reply selectSheetCartList(Req req) {
        JsonObject store = StoreArea.ownStore(req, "storeId");
        JsonArray list = new JsonArray();
        for (JsonObject c : pushLines(req, req.paramLong("buyerId", 0), Json.lng(store, "id"))) {
            JsonObject goods = req.store().byId("goods", Json.lng(c, "goodsId"));
            JsonObject spec = req.store().byId("specs", Json.lng(c, "specId"));
            list.add(Json.obj("id", Json.lng(c, "id"), "count", Json.lng(c, "count"),
                    "goodsName", Json.str(goods, "goodsName"), "specification", Json.str(spec, "specification"),
                    "nowprice", Json.lng(c, "changePrice"), "storeName", Json.str(store, "storeName"),
                    "storePhoto", Json.str(store, "storePhoto")));
        }
        return Reply.ok(Json.obj("cartList", list));
    }

    /** buyerId, storeId -> {num (pieces), totalPrice (fen, at the store's prices)}. */
    Reply selectCartNum(Req req) {
        JsonObject store = StoreArea.ownStore(req, "storeId");
        long num = 0, total = 0;
        for (JsonObject c : pushLines(req, req.paramLong("buyerId", 0), Json.lng(store, "id"))) {
            num += Json.lng(c, "count");
            total += Json.lng(c, "count") * Json.lng(c, "changePrice");
        }
        return Reply.ok(Json.obj("num", num, "totalPrice", total));
    }

    private static List<JsonObject> pushLines(Req req, long buyerId, long storeId) {
        return req.store().find("carts", c -> Json.integer(c, "cartType") == 1
                && Json.lng(c, "memberId") == buyerId && Json.lng(c, "storeId") == storeId);
    }

    // ---- suppliers ----

    /** The supplier form -> Void; the application stays under review (or the review setting approves it). */
    Reply becomeSupplier(Req req) {
        long userId = req.userId();
        JsonObject old = req.store().first("suppliers", s -> Json.lng(s, "userId") == userId
                && Json.integer(s, "state") != StoreArea.FAIL);
        if (old != null) {
            return Reply.fail(1, Json.integer(old, "state") == StoreArea.SUCCESS ? "您已是供应商" : "您的申请正在审核中，请勿重复申请");
        }
        req.need("supplierName");
        req.need("managerMobile");
        req.need("photoFile");
        JsonObject supplier = Json.obj("userId", userId);
        for (String k : SUPPLIER_KEYS) supplier.addProperty(k, req.param(k, ""));
        boolean approved = StoreArea.autoApprove("stub.supplierAutoApprove");
        supplier.addProperty("state", approved ? StoreArea.SUCCESS : StoreArea.REVIEW);
        supplier.addProperty("createTime", System.currentTimeMillis());
        req.store().insert("suppliers", supplier);
        return Reply.ok(null, approved ? "申请成功" : "提交成功，请等待审核");
    }

    /** -> {list: [{supplierName, supplierPhoto}]}: the approved suppliers, newest first. */
    Reply supplierList(Req req) {
        req.needUser();
        List<JsonObject> rows = req.store().find("suppliers", s -> Json.integer(s, "state") == StoreArea.SUCCESS);
        rows.sort((a, b) -> Long.compare(Json.lng(b, "createTime"), Json.lng(a, "createTime")));
        JsonArray list = new JsonArray();
        for (JsonObject s : rows) {
            String photo = Json.str(s, "photoFile");
            list.add(Json.obj("supplierName", Json.str(s, "supplierName"),
                    "supplierPhoto", photo.contains(",") ? photo.substring(0, photo.indexOf(',')) : photo));
        }
        return Reply.ok(Json.obj("list", list));
    }
}
