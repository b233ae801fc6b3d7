package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Wallet: balance (users.remainder, fen), the bill list (table bills, written by every money move),
 * top-up pay records (table pay_orders) and withdrawals (table withdraws, to the bound WeChat
 * account users.wxAccount).
 */
public class WalletArea implements Area {

    /** PayType.RECHARGE as the app sends it. */
    static final int PAY_TYPE_RECHARGE = 2;
    static final int CHANNEL_WX = 3;
    static final int CHANNEL_ALI = 4;
    /** ConsumeType 1 提现支出. */
    static final int CONSUME_WITHDRAW = 1;

    @Override
    public void register(Router r) {
        r.route("/member/wallet", this::wallet);
        r.route("/member/walletDetail", this::walletDetail);
        r.route("/member/collectMoney", this::collectMoney);
        r.route("/order/addMoney", this::addMoney);
        r.route("/withdraw/create_order", this::createWithdraw);
    }

    /** -> {remainder} (fen). */
    Reply wallet(Req req) {
        JsonObject user = req.needUser();
        return Reply.ok(Json.obj("remainder", Json.lng(user, "remainder")));
    }

    /** -> {codeUrl}: what the user's collect-money code holds, their chat account (the user id). */
    Reply collectMoney(Req req) {
        return Reply.ok(Json.obj("codeUrl", String.valueOf(req.userId())));
    }

    /** -> {consumeRecord:{list:[{consumeType, amount, createTime, orderId}]}}: the user's bills, newest first. */
    Reply walletDetail(Req req) {
        long userId = req.userId();
        List<JsonObject> bills = req.store().find("bills", b -> Json.lng(b, "userId") == userId);
        bills.sort(Comparator.comparingLong((JsonObject b) -> Json.lng(b, "createTime"))
                .thenComparingLong(b -> Json.lng(b, "id")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject bill : bills) {
            list.add(Json.pick(bill, "id", "consumeType", "amount", "createTime", "orderId"));
        }
        return Reply.ok(Json.obj("consumeRecord", Json.obj("list", list)));
    }

    /**
     * Top-up: incomeAmount (fen), payChannel (3 WeChat, 4 Alipay), payType (2), sign =
     * md5("incomeAmount=..&payChannel=..&payType=..&key=" + the public key of /app/getConfigInfo).
     * Records an unpaid pay record (kind "recharge") and answers the channel's order: WeChat prepay
     * fields or an Alipay order string. No payment provider exists here, so it stays unpaid.
     */
    Reply addMoney(Req req) throws Exception {
        long userId = req.userId();
        String income = req.need("incomeAmount");
        String channelText = req.need("payChannel");
        String payTypeText = req.need("payType");
        String raw = "incomeAmount=" + income + "&payChannel=" + channelText + "&payType=" + payTypeText
                + "&key=" + req.server().rsa().publicKeyBase64();
        if (!md5(raw).equalsIgnoreCase(req.param("sign", ""))) {
            return Reply.fail(1, "签名错误");
        }
        long amount = req.paramLong("incomeAmount", 0);
        int channel = req.paramInt("payChannel", 0);
        if (amount <= 0) return Reply.fail(1, "充值金额须大于0");
        if (req.paramInt("payType", 0) != PAY_TYPE_RECHARGE) return Reply.fail(1, "支付类型错误");
        if (channel != CHANNEL_WX && channel != CHANNEL_ALI) return Reply.fail(1, "不支持的支付方式");

        long now = System.currentTimeMillis();
        JsonObject pay = req.store().insert("pay_orders", Json.obj("userId", userId, "kind", "recharge",
                "orderIds", new JsonArray(), "amount", amount, "payChannel", channel, "payStatus", 1,
                "createTime", now));
        String payOrderId = String.valueOf(Json.lng(pay, "id"));
        JsonObject order = Json.obj("payOrderId", payOrderId, "totalAmount", yuan(amount), "outTradeNo", payOrderId);
        if (channel == CHANNEL_WX) {
            JsonObject config = req.store().first("config", c -> true);
            String appId = Json.str(config, "wechatAppId");
            String nonce = md5(payOrderId + now).substring(0, 16);
            String timestamp = String.valueOf(now / 1000);
            String prepayId = "wx-prepay-" + payOrderId;
            order.addProperty("appid", appId);
            order.addProperty("partnerid", "stub-partner");
            order.addProperty("prepayid", prepayId);
            order.addProperty("package", "Sign=WXPay");
            order.addProperty("noncestr", nonce);
            order.addProperty("timestamp", timestamp);
            order.addProperty("sign", md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay"
                    + "&partnerid=stub-partner&prepayid=" + prepayId + "&timestamp=" + timestamp).toUpperCase(Locale.US));
        } else {
            order.addProperty("body", "out_trade_no=" + payOrderId + "&total_amount=" + yuan(amount)
                    + "&subject=余额充值");
        }
        return Reply.ok(order);
    }

    /**
     * Withdrawal to the bound WeChat account: amount in yuan (the typed number). Takes the amount
     * from the balance, records the withdrawal and a bill of type 1; refuses a blank account, an
     * amount of 0 or less, and more than the balance.
     */
    Reply createWithdraw(Req req) {
        JsonObject user = req.needUser();
        long fen = Math.round(req.paramDouble("amount", 0) * 100);
        String account = Json.str(user, "wxAccount");
        if (account.trim().isEmpty()) return Reply.fail(1, "请先绑定微信账号");
        if (fen <= 0) return Reply.fail(1, "提现金额须大于0");
        long balance = Json.lng(user, "remainder");
        if (fen > balance) return Reply.fail(1, "余额不足");

        long now = System.currentTimeMillis();
        user.addProperty("remainder", balance - fen);
        JsonObject withdraw = req.store().insert("withdraws", Json.obj("userId", Json.lng(user, "id"),
                "amount", fen, "account", account, "state", 1, "createTime", now));
        req.store().insert("bills", Json.obj("userId", Json.lng(user, "id"), "consumeType", CONSUME_WITHDRAW,
                "amount", fen, "createTime", now, "orderId", 0, "withdrawId", Json.lng(withdraw, "id")));
        return Reply.ok(null, "提现申请已提交");
    }

    static String yuan(long fen) {
        return String.format(Locale.US, "%d.%02d", fen / 100, fen % 100);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
