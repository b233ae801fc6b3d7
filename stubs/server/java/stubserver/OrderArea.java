package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Buyer's cart, checkout, orders, payment and refunds. Tables: carts (cartType 2 normal, 1 pushed by
 * a store with changePrice), orders (one per store, lines snapshot the goods), pay_orders (one per
 * /order/unified call; the wallet area adds kind "recharge" rows), bills, comments. Only balance
 * payment (channel 6) ever marks a pay record paid; no provider exists for WeChat, Alipay or UnionPay.
 */
public class OrderArea implements Area {

    static final int CART_PUSHED = 1, CART_NORMAL = 2;
    /** Order states (api.md §7). */
    static final int UNPAID = 1, PAID = 2, SHIPPED = 3, RECEIVED = 4, RETURNING = 5, CANCELLED = 6,
            DELETED = 7, CLOSED = 8, REVIEWED = 9, REFUNDING = 10, REFUNDED = 11;
    /** The list filter for refund orders. */
    static final int FILTER_REFUNDS = 14;
    /** payChannel values of /order/unified; paymentType 2 = cash on delivery. */
    static final int CHANNEL_DELIVERY = 0, CHANNEL_WX = 3, CHANNEL_ALI = 4, CHANNEL_UNION = 5, CHANNEL_BALANCE = 6;
    static final int PAYMENT_ON_DELIVERY = 2;
    /** Pay record states: 3 = settled on delivery (the app takes 2 and 3 as done). */
    static final int PAY_UNPAID = 1, PAY_PAID = 2, PAY_ON_DELIVERY = 3;
    /** ConsumeType: 0 other (money back), 2 trade income, 4 trade spending. */
    static final int CONSUME_OTHER = 0, CONSUME_INCOME = 2, CONSUME_SPEND = 4;
    /** How long a checked pay password allows one balance payment. */
    static final long PAY_PASSWORD_WINDOW = 5 * 60 * 1000L;

    @Override
    public void register(Router r) {
        r.route("/cart/selectCartList", this::selectCartList);
        r.route("/cart/updateCountById", this::updateCountById);
        r.route("/cart/selectCartTotalPrice", this::selectCartTotalPrice);
        r.route("/cart/deleteByCartIds", this::deleteByCartIds);
        r.route("/pushSheet/selectCartInfoByCartIds", this::selectCartInfoByCartIds);
        r.route("/order/confirmOrder", this::confirmOrder);
        r.route("/order/addOrder", this::addOrder);
        r.route("/order/selectMyOrder", this::selectMyOrder);
        r.route("/order/orderDetail", this::orderDetail);
        r.route("/order/cancelOrder", this::cancelOrder);
        r.route("/order/remindSeller", this::remindSeller);
        r.route("/order/confirmReceipt", this::confirmReceipt);
        r.route("/order/deleteOrder", this::deleteOrder);
        r.route("/order/refundOrderDetail", this::refundOrderDetail);
        r.route("/refund/create_order", this::createRefund);
        r.route("/order/unified", this::unified);
        r.route("/order/getPayOrderState", this::getPayOrderState);
        r.route("/member/judgeReminder", this::judgeReminder);
        r.route("/member/selectPasswordPay", this::selectPasswordPay);
        r.route("/comment/addComment", this::addComment);
    }

    // ---- cart ----

    /** cartType (default 2) -> {cartList:[cart line]} of the user, oldest first. */
    Reply selectCartList(Req req) {
        long userId = req.userId();
        int cartType = req.paramInt("cartType", CART_NORMAL);
        JsonArray list = new JsonArray();
        for (JsonObject line : req.store().find("carts",
                c -> Json.lng(c, "memberId") == userId && Json.integer(c, "cartType") == cartType)) {
            list.add(cartLine(req, line));
        }
        return Reply.ok(Json.obj("cartList", list));
    }

    /**
     * id (cart line), count -> Void; the count must be 1 or more and within the spec's stock. The
     * buyer changes own lines; a store's owner also the lines the store pushed (cartType 1).
     */
    Reply updateCountById(Req req) {
        long userId = req.userId();
        long id = req.paramLong("id", 0);
        JsonObject line = req.store().first("carts", c -> Json.lng(c, "id") == id && (Json.lng(c, "memberId") == userId
                || Json.integer(c, "cartType") == CART_PUSHED
                && Json.lng(req.store().byId("stores", Json.lng(c, "storeId")), "userId") == userId));
        if (line == null) return Reply.fail(1, "购物车商品不存在");
        int count = req.paramInt("count", 0);
        if (count < 1) return Reply.fail(1, "数量不能小于1");
        JsonObject spec = req.store().byId("specs", Json.lng(line, "specId"));
        if (spec != null && count > Json.lng(spec, "selfStock") + Json.lng(spec, "otherStock")) {
            return Reply.fail(1, "库存不足");
        }
        line.addProperty("count", count);
        return Reply.ok(null, "修改成功");
    }

    /** cartIds -> {count (pieces), totalPrice (fen)} of the user's lines. */
    Reply selectCartTotalPrice(Req req) {
        long count = 0, total = 0;
        for (JsonObject line : ownLines(req, req.paramIds("cartIds"))) {
            count += Json.lng(line, "count");
            total += unitPrice(req, line) * Json.lng(line, "count");
        }
        return Reply.ok(Json.obj("count", count, "totalPrice", total));
    }

    /** cartIds -> Void; removes the user's lines. */
    Reply deleteByCartIds(Req req) {
        List<JsonObject> lines = ownLines(req, req.paramIds("cartIds"));
        req.store().delete("carts", lines::contains);
        return Reply.ok(null, "删除成功");
    }

    /**
     * memberId (must be the user), cartIds -> {cartList} of lines a store pushed to the user; lines
     * already gone (ordered or deleted) are left out.
     */
    Reply selectCartInfoByCartIds(Req req) {
        long userId = req.userId();
        if (req.paramLong("memberId", 0) != userId) return Reply.fail(1, "只能查看推给自己的订单");
        JsonArray list = new JsonArray();
        for (long id : req.paramIds("cartIds")) {
            JsonObject line = req.store().first("carts", c -> Json.lng(c, "id") == id && Json.lng(c, "memberId") == userId);
            if (line != null) list.add(cartLine(req, line));
        }
        return Reply.ok(Json.obj("cartList", list));
    }

    // ---- checkout ----

    /**
     * cartIds -> {address (default address or null), cartList, storeList:[{storeId, storeName,
     * payment, postage, count}], totalPrice}.
     */
    Reply confirmOrder(Req req) {
        long userId = req.userId();
        List<JsonObject> lines = ownLines(req, req.paramIds("cartIds"));
        JsonObject address = req.store().first("addresses",
                a -> Json.lng(a, "userId") == userId && Json.integer(a, "type") == 1);
        JsonArray cartList = new JsonArray();
        for (JsonObject line : lines) {
            cartList.add(Json.pick(cartLine(req, line), "id", "count", "goodsName", "goodsPhpto", "nowprice",
                    "specification", "storeId"));
        }
        JsonArray storeList = new JsonArray();
        long total = 0;
        for (Map.Entry<Long, List<JsonObject>> group : byStore(lines).entrySet()) {
            long goods = 0, count = 0;
            for (JsonObject line : group.getValue()) {
                goods += unitPrice(req, line) * Json.lng(line, "count");
                count += Json.lng(line, "count");
            }
            long postage = postage(req, group.getValue());
            total += goods + postage;
            storeList.add(Json.obj("storeId", group.getKey(), "storeName", storeName(req, group.getKey()),
                    "payment", goods + postage, "postage", postage, "count", String.valueOf(count)));
        }
        return Reply.ok(Json.obj("address", address == null ? null
                        : Json.pick(address, "id", "receiveName", "receiveMobile", "receiveAddress", "type"),
                "cartList", cartList, "storeList", storeList, "totalPrice", total));
    }

    /**
     * addressId, cartIds, buyerMessage ("storeId#encoded,...", optional) -> {totalPrice, orderIds}:
     * one unpaid order per store with a snapshot of the address and the lines; the lines leave the
     * cart.
     */
    Reply addOrder(Req req) {
        long userId = req.userId();
        long addressId = req.paramLong("addressId", 0);
        JsonObject address = req.store().first("addresses",
                a -> Json.lng(a, "id") == addressId && Json.lng(a, "userId") == userId);
        if (address == null) return Reply.fail(1, "请选择地址");
        List<JsonObject> lines = ownLines(req, req.paramIds("cartIds"));
        Map<Long, String> messages = new LinkedHashMap<>();
        for (String part : req.param("buyerMessage", "").split(",")) {
            int hash = part.indexOf('#');
            if (hash > 0) messages.put(Long.parseLong(part.substring(0, hash).trim()), decode(part.substring(hash + 1)));
        }
        long now = System.currentTimeMillis();
        long total = 0;
        List<String> ids = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> group : byStore(lines).entrySet()) {
            JsonArray orderLines = new JsonArray();
            long goods = 0;
            for (JsonObject line : group.getValue()) {
                JsonObject item = cartLine(req, line);
                orderLines.add(Json.obj("goodsId", Json.lng(line, "goodsId"), "specId", Json.lng(line, "specId"),
                        "goodsName", Json.str(item, "goodsName"), "goodsPhoto", Json.str(item, "goodsPhpto"),
                        "goodsPrice", Json.lng(item, "nowprice"), "orderCount", Json.lng(line, "count"),
                        "specification", Json.str(item, "specification")));
                goods += Json.lng(item, "nowprice") * Json.lng(line, "count");
            }
            long postage = postage(req, group.getValue());
            JsonObject order = req.store().insert("orders", Json.obj("userId", userId, "storeId", group.getKey(),
                    "state", UNPAID, "createTime", now, "paymentType", 0, "paymentTime", 0,
                    "receiveName", Json.str(address, "receiveName"), "receiveMobile", Json.str(address, "receiveMobile"),
                    "receiveAddress", Json.str(address, "receiveAddress"), "type", Json.integer(address, "type"),
                    "orderPrice", goods, "postTee", postage, "payment", goods + postage,
                    "buyerMessage", messages.getOrDefault(group.getKey(), ""), "lines", orderLines, "refund", null));
            ids.add(String.valueOf(Json.lng(order, "id")));
            total += goods + postage;
        }
        req.store().delete("carts", lines::contains);
        return Reply.ok(Json.obj("totalPrice", total, "orderIds", String.join(",", ids)), "提交成功");
    }

    // ---- my orders ----

    /**
     * state (absent = all but deleted; 14 = refunds: 5, 10, 11) -> {orders:[summary],
     * orderList:[goods line with orderId, storeId]}, newest first.
     */
    Reply selectMyOrder(Req req) {
        long userId = req.userId();
        int state = req.paramInt("state", 0);
        List<JsonObject> orders = req.store().find("orders", o -> {
            if (Json.lng(o, "userId") != userId) return false;
            int s = Json.integer(o, "state");
            if (state == 0) return s != DELETED;
            if (state == FILTER_REFUNDS) return s == RETURNING || s == REFUNDING || s == REFUNDED;
            return s == state;
        });
        orders.sort(Comparator.comparingLong((JsonObject o) -> Json.lng(o, "createTime"))
                .thenComparingLong(o -> Json.lng(o, "id")).reversed());
        JsonArray summaries = new JsonArray();
        JsonArray goods = new JsonArray();
        for (JsonObject order : orders) {
            long count = 0;
            for (JsonElement e : order.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                count += Json.lng(line, "orderCount");
                JsonObject item = Json.pick(line, "goodsName", "goodsPhoto", "goodsPrice", "orderCount", "specification");
                item.addProperty("orderId", Json.lng(order, "id"));
                item.addProperty("storeId", Json.lng(order, "storeId"));
                goods.add(item);
            }
            summaries.add(Json.obj("orderId", Json.lng(order, "id"), "storeId", Json.lng(order, "storeId"),
                    "storeName", storeName(req, Json.lng(order, "storeId")), "state", Json.integer(order, "state"),
                    "orderCount", count, "payment", Json.lng(order, "payment"), "postTee", Json.lng(order, "postTee")));
        }
        return Reply.ok(Json.obj("orders", summaries, "orderList", goods));
    }

    /** orderId -> {orderDetail, orderList, order}; for the buyer and the store's owner. */
    Reply orderDetail(Req req) {
        JsonObject order = buyerOrOwnerOrder(req);
        JsonObject store = req.store().byId("stores", Json.lng(order, "storeId"));
        JsonObject detail = Json.pick(order, "id", "state", "createTime", "paymentType", "paymentTime",
                "receiveName", "receiveMobile", "receiveAddress", "type", "buyerMessage");
        JsonArray lines = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            lines.add(Json.pick(e.getAsJsonObject(), "goodsName", "goodsPhoto", "goodsPrice", "orderCount", "specification"));
        }
        return Reply.ok(Json.obj("orderDetail", detail, "orderList", lines,
                "order", Json.obj("storeId", Json.lng(order, "storeId"), "storeName", Json.str(store, "storeName"),
                        "orderPrice", Json.lng(order, "orderPrice"), "postTee", Json.lng(order, "postTee"),
                        "payment", Json.lng(order, "payment"))));
    }

    /** orderId -> Void; an unpaid or paid, unshipped order is cancelled; balance paid money goes back. */
    Reply cancelOrder(Req req) {
        JsonObject order = buyerOrder(req);
        int state = Json.integer(order, "state");
        if (state != UNPAID && state != PAID) return Reply.fail(1, "当前订单不能取消");
        if (state == PAID && Json.integer(order, "paymentType") == CHANNEL_BALANCE) {
            JsonObject buyer = req.needUser();
            buyer.addProperty("remainder", Json.lng(buyer, "remainder") + Json.lng(order, "payment"));
            bill(req, Json.lng(buyer, "id"), CONSUME_OTHER, Json.lng(order, "payment"), Json.lng(order, "id"));
        }
        order.addProperty("state", CANCELLED);
        return Reply.ok(null, "取消订单成功");
    }

    /** orderId -> Void; notes the reminder on the order (the buyer's or the store owner's order). */
    Reply remindSeller(Req req) {
        JsonObject order = buyerOrOwnerOrder(req);
        order.addProperty("remindCount", Json.lng(order, "remindCount") + 1);
        order.addProperty("remindTime", System.currentTimeMillis());
        return Reply.ok(null, "已提醒商家");
    }

    /** orderId -> Void; a shipped order is received; money paid online goes to the store's owner. */
    Reply confirmReceipt(Req req) {
        JsonObject order = buyerOrder(req);
        if (Json.integer(order, "state") != SHIPPED) return Reply.fail(1, "订单未发货");
        order.addProperty("state", RECEIVED);
        if (Json.integer(order, "paymentType") != PAYMENT_ON_DELIVERY) {
            JsonObject store = req.store().byId("stores", Json.lng(order, "storeId"));
            JsonObject owner = req.store().byId("users", Json.lng(store, "userId"));
            if (owner != null) {
                owner.addProperty("remainder", Json.lng(owner, "remainder") + Json.lng(order, "payment"));
                bill(req, Json.lng(owner, "id"), CONSUME_INCOME, Json.lng(order, "payment"), Json.lng(order, "id"));
            }
        }
        return Reply.ok(null, "确认收货成功");
    }

    /** orderId -> Void; a finished order (received, reviewed, cancelled, closed, refunded) is hidden. */
    Reply deleteOrder(Req req) {
        JsonObject order = buyerOrder(req);
        int state = Json.integer(order, "state");
        if (state != RECEIVED && state != REVIEWED && state != CANCELLED && state != CLOSED && state != REFUNDED) {
            return Reply.fail(1, "订单未完成，不能删除");
        }
        order.addProperty("state", DELETED);
        return Reply.ok(null, "删除订单成功");
    }

    // ---- refund ----

    /** orderId -> {orderDetail:{nickname, content, refundImg}, orderList, order:{orderPrice, postTee, payment}}. */
    Reply refundOrderDetail(Req req) {
        JsonObject order = buyerOrder(req);
        JsonObject refund = order.has("refund") && order.get("refund").isJsonObject()
                ? order.getAsJsonObject("refund") : new JsonObject();
        JsonArray lines = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            lines.add(Json.obj("goodsName", Json.str(line, "goodsName"), "specification", Json.str(line, "specification"),
                    "goodsPhoto", Json.str(line, "goodsPhoto"), "orderCount", Json.lng(line, "orderCount"),
                    "changePrice", Json.lng(line, "goodsPrice")));
        }
        return Reply.ok(Json.obj("orderDetail", Json.obj("nickname", Json.str(req.needUser(), "nickname"),
                        "content", Json.str(refund, "content"), "refundImg", Json.str(refund, "refundImg")),
                "orderList", lines,
                "order", Json.pick(order, "orderPrice", "postTee", "payment")));
    }

    /** orderId -> Void; a received order goes to 待退款 (10) with a refund record. */
    Reply createRefund(Req req) {
        JsonObject order = buyerOrder(req);
        if (Json.integer(order, "state") != RECEIVED) return Reply.fail(1, "当前订单不能申请退款");
        order.addProperty("state", REFUNDING);
        order.add("refund", Json.obj("content", req.param("content", ""), "refundImg", req.param("refundImg", ""),
                "amount", Json.lng(order, "payment"), "createTime", System.currentTimeMillis()));
        return Reply.ok(null, "退款申请已提交，等待商家处理");
    }

    // ---- payment ----

    /**
     * orderId (comma list), payChannel, payType -> UnifiedOrder with payOrderId. The orders must be the
     * user's and unpaid. Balance (6, after a checked pay password) pays at once; cash on delivery (0)
     * moves the orders on unpaid; WeChat (3), Alipay (4) and UnionPay (5) get their provider's order
     * data and stay unpaid, since no provider exists here.
     */
    Reply unified(Req req) {
        JsonObject user = req.needUser();
        long userId = Json.lng(user, "id");
        List<Long> ids = req.paramIds("orderId");
        if (ids.isEmpty()) return Reply.fail(1, "缺少参数: orderId");
        int channel = req.paramInt("payChannel", -1);
        if (channel != CHANNEL_DELIVERY && channel != CHANNEL_WX && channel != CHANNEL_ALI
                && channel != CHANNEL_UNION && channel != CHANNEL_BALANCE) {
            return Reply.fail(1, "不支持的支付方式");
        }
        List<JsonObject> orders = new ArrayList<>();
        long amount = 0;
        JsonArray orderIds = new JsonArray();
        for (long id : ids) {
            JsonObject order = req.store().byId("orders", id);
            if (order == null || Json.lng(order, "userId") != userId) return Reply.fail(1, "订单不存在");
            if (Json.integer(order, "state") != UNPAID) return Reply.fail(1, "订单已支付或已关闭");
            orders.add(order);
            amount += Json.lng(order, "payment");
            orderIds.add(id);
        }
        long now = System.currentTimeMillis();
        if (channel == CHANNEL_BALANCE) {
            if (now - Json.lng(user, "payPasswordCheckedAt") > PAY_PASSWORD_WINDOW) {
                return Reply.fail(1, "请先输入支付密码");
            }
            if (Json.lng(user, "remainder") < amount) return Reply.fail(1, "余额不足");
            user.addProperty("payPasswordCheckedAt", 0);
            user.addProperty("remainder", Json.lng(user, "remainder") - amount);
        }
        JsonObject pay = req.store().insert("pay_orders", Json.obj("userId", userId, "kind", "order",
                "orderIds", orderIds, "amount", amount, "payChannel", channel,
                "payStatus", channel == CHANNEL_BALANCE ? PAY_PAID : channel == CHANNEL_DELIVERY ? PAY_ON_DELIVERY : PAY_UNPAID,
                "createTime", now));
        String payOrderId = String.valueOf(Json.lng(pay, "id"));
        for (JsonObject order : orders) {
            if (channel == CHANNEL_BALANCE) {
                order.addProperty("state", PAID);
                order.addProperty("paymentType", CHANNEL_BALANCE);
                order.addProperty("paymentTime", now);
                bill(req, userId, CONSUME_SPEND, Json.lng(order, "payment"), Json.lng(order, "id"));
            } else if (channel == CHANNEL_DELIVERY) {
                order.addProperty("state", PAID);
                order.addProperty("paymentType", PAYMENT_ON_DELIVERY);
            }
        }
        JsonObject answer = Json.obj("payOrderId", payOrderId, "outTradeNo", payOrderId,
                "totalAmount", WalletArea.yuan(amount));
        if (channel == CHANNEL_WX) {
            JsonObject config = req.store().first("config", c -> true);
            answer.addProperty("appid", Json.str(config, "wechatAppId"));
            answer.addProperty("partnerid", "stub-partner");
            answer.addProperty("prepayid", "wx-prepay-" + payOrderId);
            answer.addProperty("package", "Sign=WXPay");
            answer.addProperty("noncestr", Long.toHexString(now));
            answer.addProperty("timestamp", String.valueOf(now / 1000));
            answer.addProperty("sign", Integer.toHexString(("wx" + payOrderId + now).hashCode()).toUpperCase(Locale.US));
        } else if (channel == CHANNEL_ALI) {
            answer.addProperty("body", "out_trade_no=" + payOrderId + "&total_amount=" + WalletArea.yuan(amount)
                    + "&subject=订单支付");
        } else if (channel == CHANNEL_UNION) {
            answer.addProperty("tn", "tn" + payOrderId);
            answer.add("rspData", Json.obj("tn", "tn" + payOrderId));
        }
        return Reply.ok(answer);
    }

    /** payOrderId -> {payStatus} (1 unpaid, 2 paid, 3 on delivery) of the user's pay record, order or recharge. */
    Reply getPayOrderState(Req req) {
        long userId = req.userId();
        long id = req.paramLong("payOrderId", 0);
        JsonObject pay = req.store().first("pay_orders", p -> Json.lng(p, "id") == id && Json.lng(p, "userId") == userId);
        if (pay == null) return Reply.fail(1, "支付单不存在");
        return Reply.ok(Json.obj("payStatus", Json.integer(pay, "payStatus")));
    }

    /** orderIds -> {price: 1 when the balance covers the orders' payments, else 0}. */
    Reply judgeReminder(Req req) {
        JsonObject user = req.needUser();
        long amount = 0;
        for (long id : req.paramIds("orderIds")) {
            JsonObject order = req.store().byId("orders", id);
            if (order == null || Json.lng(order, "userId") != Json.lng(user, "id")) return Reply.fail(1, "订单不存在");
            amount += Json.lng(order, "payment");
        }
        return Reply.ok(Json.obj("price", Json.lng(user, "remainder") >= amount ? 1 : 0));
    }

    /** passwordPay (RSA) -> Void when it is the user's pay password; that allows one balance payment. */
    Reply selectPasswordPay(Req req) {
        JsonObject user = req.needUser();
        String set = Json.str(user, "payPassword");
        if (set.isEmpty()) return Reply.fail(1, "请先设置支付密码");
        if (!set.equals(SystemArea.password(req, "passwordPay"))) return Reply.fail(1, "支付密码错误");
        user.addProperty("payPasswordCheckedAt", System.currentTimeMillis());
        return Reply.ok(null, "验证成功");
    }

    // ---- review ----

    /** storeId, orderId, score, comContent, commentType -> Void; a received order gets its review (-> 9). */
    Reply addComment(Req req) {
        JsonObject user = req.needUser();
        JsonObject order = buyerOrder(req);
        if (Json.lng(order, "storeId") != req.paramLong("storeId", 0)) return Reply.fail(1, "店铺与订单不符");
        if (Json.integer(order, "state") != RECEIVED) return Reply.fail(1, "当前订单不能评价");
        double score = req.paramDouble("score", 0);
        if (score <= 0 || score > 5) return Reply.fail(1, "请输入评分");
        String content = req.need("comContent");
        req.store().insert("comments", Json.obj("storeId", Json.lng(order, "storeId"), "orderId", Json.lng(order, "id"),
                "userId", Json.lng(user, "id"), "name", Json.str(user, "nickname"), "avatar", Json.str(user, "avatar"),
                "comContent", content, "score", score, "commentTime", System.currentTimeMillis(), "pid", 0,
                "commentType", req.paramInt("commentType", 1)));
        order.addProperty("state", REVIEWED);
        return Reply.ok(null, "评价成功");
    }

    // ---- helpers ----

    /** A cart line as the app reads it (GoodsShopCartItem); pushed lines carry the store's price. */
    static JsonObject cartLine(Req req, JsonObject line) {
        JsonObject goods = req.store().byId("goods", Json.lng(line, "goodsId"));
        JsonObject spec = req.store().byId("specs", Json.lng(line, "specId"));
        long storeId = Json.lng(line, "storeId");
        return Json.obj("id", Json.lng(line, "id"), "goodsId", Json.lng(line, "goodsId"),
                "memberId", Json.lng(line, "memberId"), "goodsName", Json.str(goods, "goodsName"),
                "goodsPhpto", Json.str(goods, "goodsPhpto"), "specification", Json.str(spec, "specification"),
                "nowprice", unitPrice(req, line), "count", Json.lng(line, "count"), "specId", Json.lng(line, "specId"),
                "storeId", storeId, "storeName", storeName(req, storeId));
    }

    /** The price of one piece: the store's changed price for pushed lines, else the spec's price. */
    static long unitPrice(Req req, JsonObject line) {
        if (Json.integer(line, "cartType") == CART_PUSHED && Json.lng(line, "changePrice") > 0) {
            return Json.lng(line, "changePrice");
        }
        return Json.lng(req.store().byId("specs", Json.lng(line, "specId")), "nowprice");
    }

    /** A store's postage: the highest postage among its lines whose spec does not ship free. */
    static long postage(Req req, List<JsonObject> lines) {
        long postage = 0;
        for (JsonObject line : lines) {
            JsonObject spec = req.store().byId("specs", Json.lng(line, "specId"));
            if (spec != null && Json.integer(spec, "freeState") != 1) postage = Math.max(postage, Json.lng(spec, "postage"));
        }
        return postage;
    }

    static String storeName(Req req, long storeId) {
        return Json.str(req.store().byId("stores", storeId), "storeName");
    }

    static Map<Long, List<JsonObject>> byStore(List<JsonObject> lines) {
        Map<Long, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            groups.computeIfAbsent(Json.lng(line, "storeId"), k -> new ArrayList<>()).add(line);
        }
        return groups;
    }

    /** The user's cart line; code 1 when it is not theirs. */
    static JsonObject ownLine(Req req, long id) {
        long userId = req.userId();
        JsonObject line = req.store().first("carts", c -> Json.lng(c, "id") == id && Json.lng(c, "memberId") == userId);
        if (line == null) throw new ReplyException(1, "购物车商品不存在");
        return line;
    }

    /** The user's cart lines of the id list; code 1 when the list is empty or one is not theirs. */
    static List<JsonObject> ownLines(Req req, List<Long> ids) {
        if (ids.isEmpty()) throw new ReplyException(1, "请先选择商品");
        List<JsonObject> lines = new ArrayList<>();
        for (long id : ids) lines.add(ownLine(req, id));
        return lines;
    }

    static JsonObject order(Req req, long id) {
        JsonObject order = req.store().byId("orders", id);
        if (order == null) throw new ReplyException(1, "订单不存在");
        return order;
    }

    /** The user's own order of param orderId; code 1 otherwise. */
    static JsonObject buyerOrder(Req req) {
        long userId = req.userId();
        JsonObject order = order(req, req.paramLong("orderId", 0));
        if (Json.lng(order, "userId") != userId) throw new ReplyException(1, "订单不存在");
        return order;
    }

    /** The order of param orderId when the user is its buyer or its store's owner; code 1 otherwise. */
    static JsonObject buyerOrOwnerOrder(Req req) {
        long userId = req.userId();
        JsonObject order = order(req, req.paramLong("orderId", 0));
        JsonObject store = req.store().byId("stores", Json.lng(order, "storeId"));
        if (Json.lng(order, "userId") != userId && Json.lng(store, "userId") != userId) {
            throw new ReplyException(1, "订单不存在");
        }
        return order;
    }

    static void bill(Req req, long userId, int consumeType, long amount, long orderId) {
        req.store().insert("bills", Json.obj("userId", userId, "consumeType", consumeType, "amount", amount,
                "createTime", System.currentTimeMillis(), "orderId", orderId));
    }

    /** Text in the app's "0xu<hex>" form (UnicodeUtils.encodeUnicode) back to plain text. */
    static String decode(String encoded) {
        StringBuilder out = new StringBuilder();
        for (String unit : encoded.split("0xu")) {
            if (!unit.isEmpty()) out.append((char) Integer.parseInt(unit, 16));
        }
        return out.toString();
    }
}
