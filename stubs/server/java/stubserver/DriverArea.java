package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Delivery tasks and drivers: the one-key delivery form, a driver's task lists, taking and
 * finishing a task, and the driver application.
 */
public class DriverArea implements Area {

    /** Task states: open (no driver yet), taken (on its way), done. */
    static final int OPEN = 1, TAKEN = 2, DONE = 3;
    /** users.driverState of an approved driver; 1 = application under review. */
    static final int DRIVER = 3, REVIEWING = 1;
    /** bills.consumeType of a driver's delivery income. */
    static final int DELIVERY_INCOME = 3;
    /**
     * Set to "true" (system property) to approve driver applications at once. Otherwise staff
     * approve them by setting the user's driverState to 3 in the data.
     */
    static final String AUTO_APPROVE = "stub.driverAutoApprove";

    @Override
    public void register(Router r) {
        r.route("/driver/specDriverTasks", this::specDriverTasks);
        r.route("/driver/driverCenter", this::driverCenter);
        r.route("/deliveryOrder/driverFirmOrder", this::driverFirmOrder);
        r.route("/deliveryOrder/deliveryOnKey", this::deliveryOnKey);
        r.route("/member/driver_auth", this::driverAuth);
    }

    static JsonObject needDriver(Req req) {
        JsonObject user = req.needUser();
        if (Json.integer(user, "driverState") != DRIVER) throw new ReplyException(1, "您还不是认证司机");
        return user;
    }

    /**
     * deliveryState -> {allList}: state 1 lists every open task, 2 and 3 the current driver's own
     * tasks in that state; newest first.
     */
    Reply specDriverTasks(Req req) {
        long me = Json.lng(needDriver(req), "id");
        int state = req.paramInt("deliveryState", OPEN);
        List<JsonObject> tasks = req.store().find("delivery_tasks", t -> Json.integer(t, "deliveryState") == state
                && (state == OPEN || Json.lng(t, "driverId") == me));
        tasks.sort(Comparator.comparingLong((JsonObject t) -> Json.lng(t, "createTime")).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tasks) {
            list.add(Json.pick(t, "id", "deliveryState", "startAddress", "endAddress", "receiverMobile",
                    "senderMobile", "typeName", "price"));
        }
        return Reply.ok(Json.obj("allList", Json.array(list)));
    }

    /**
     * -> {allList:[the signed-in driver]}: driverName (of the approved application, else the
     * user's), plateNumber (users.plateNumber, may be blank) and the task figures: orderNumber
     * (taken, not finished), income (fees finished today, yuan), progress (today's taken ones
     * finished, "finished/taken"), orderTotals (all finished) and incomeTotals (their fees, yuan).
     */
    Reply driverCenter(Req req) {
        JsonObject driver = needDriver(req);
        long me = Json.lng(driver, "id");
        JsonObject application = req.store().first("driver_applications",
                a -> Json.lng(a, "userId") == me && Json.integer(a, "state") == DRIVER);
        String name = application != null ? Json.str(application, "name")
                : Json.str(driver, Json.str(driver, "realName").isEmpty() ? "nickname" : "realName");
        ZoneId zone = ZoneId.systemDefault();
        long today = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        long current = 0, takenToday = 0, doneToday = 0, done = 0, feesToday = 0, fees = 0;
        for (JsonObject t : req.store().find("delivery_tasks", t -> Json.lng(t, "driverId") == me)) {
            int state = Json.integer(t, "deliveryState");
            long fee = Math.round(Json.dbl(t, "price") * 100);
            boolean takenTodayToo = Json.lng(t, "takeTime") >= today;
            if (takenTodayToo) takenToday++;
            if (state == TAKEN) current++;
            if (state != DONE) continue;
            done++;
            fees += fee;
            if (Json.lng(t, "finishTime") >= today) feesToday += fee;
            if (takenTodayToo) doneToday++;
        }
        return Reply.ok(Json.obj("allList", Collections.singletonList(Json.obj("driverName", name,
                "plateNumber", Json.str(driver, "plateNumber"), "orderNumber", String.valueOf(current),
                "income", WalletArea.yuan(feesToday), "progress", doneToday + "/" + takenToday,
                "orderTotals", String.valueOf(done), "incomeTotals", WalletArea.yuan(fees)))));
    }

    /**
     * deliveryOrderId, deliveryState -> null. 2 takes an open task for the current driver; 3
     * finishes the driver's own taken task and credits its fee to the driver's balance.
     */
    Reply driverFirmOrder(Req req) {
        JsonObject driver = needDriver(req);
        long me = Json.lng(driver, "id");
        JsonObject task = req.store().byId("delivery_tasks", req.paramLong("deliveryOrderId", 0));
        if (task == null) return Reply.fail(1, "订单不存在");
        int state = req.paramInt("deliveryState", 0);
        long now = System.currentTimeMillis();
        if (state == TAKEN) {
            if (Json.integer(task, "deliveryState") != OPEN) return Reply.fail(1, "订单已被抢");
            task.addProperty("deliveryState", TAKEN);
            task.addProperty("driverId", me);
            task.addProperty("takeTime", now);
            return Reply.ok(null, "抢单成功");
        }
        if (state == DONE) {
            if (Json.integer(task, "deliveryState") != TAKEN || Json.lng(task, "driverId") != me) {
                return Reply.fail(1, "订单不在配送中");
            }
            long fee = Math.round(Json.dbl(task, "price") * 100);
            task.addProperty("deliveryState", DONE);
            task.addProperty("finishTime", now);
            driver.addProperty("remainder", Json.lng(driver, "remainder") + fee);
            req.store().insert("bills", Json.obj("userId", me, "consumeType", DELIVERY_INCOME, "amount", fee,
                    "createTime", now, "orderId", Json.lng(task, "orderId")));
            return Reply.ok(null, "配送完成");
        }
        return Reply.fail(1, "配送状态错误");
    }

    /**
     * The one-key form (sender, receiver, points, goods, pickup time, loading help) -> null; opens
     * a task for the drivers, its fee reckoned from the distance between the points.
     */
    Reply deliveryOnKey(Req req) {
        long me = req.userId();
        double startLat = req.paramDouble("startLat", 0), startLng = req.paramDouble("startLng", 0);
        double endLat = req.paramDouble("endLat", 0), endLng = req.paramDouble("endLng", 0);
        String goods = req.need("goodsDesc");
        long pickup = req.paramLong("createTime", 0);
        JsonObject task = Json.obj("deliveryState", OPEN, "driverId", 0, "orderId", 0, "userId", me,
                "senderName", req.need("sendName"), "senderMobile", req.need("sendMobile"),
                "startAddress", req.need("startAddress"), "startLat", startLat, "startLng", startLng,
                "receiverName", req.need("receiverName"), "receiverMobile", req.need("receiverMobile"),
                "endAddress", req.need("endAddress"), "endLat", endLat, "endLng", endLng,
                "goodsDesc", goods, "typeName", goods, "price", fee(startLat, startLng, endLat, endLng),
                "isLoaded", "1".equals(req.param("isLoaded")) ? 1 : 0,
                "createTime", pickup > 0 ? pickup : System.currentTimeMillis());
        req.store().insert("delivery_tasks", task);
        return Reply.ok(null, "下单成功");
    }

    /** Delivery fee in yuan (text): 8 for the first 3 km, then 2 for each further km begun. */
    static String fee(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double km = 2 * r * Math.asin(Math.sqrt(a));
        return String.valueOf(8 + 2 * (long) Math.max(0, Math.ceil(km - 3)));
    }

    /**
     * storeName (name), storeDesc (phone), storeLat, storeLng, userAddress, licenseImg -> null,
     * msg shown. Needs real-name verification; records the application under review (driverState
     * 1) unless the auto-approve setting approves it at once.
     */
    Reply driverAuth(Req req) {
        JsonObject user = req.needUser();
        if (Json.integer(user, "authentication") != 3) return Reply.fail(1, "请先完成实名认证");
        if (Json.integer(user, "driverState") == DRIVER) return Reply.fail(1, "您已是认证司机");
        String images = req.need("licenseImg");
        if (images.split(",").length < 2) return Reply.fail(1, "请上传驾驶证照片和人车合照");
        long me = Json.lng(user, "id");
        boolean approve = Boolean.getBoolean(AUTO_APPROVE);
        req.store().delete("driver_applications", a -> Json.lng(a, "userId") == me);
        req.store().insert("driver_applications", Json.obj("userId", me, "name", req.need("storeName"),
                "phone", req.need("storeDesc"), "address", req.need("userAddress"),
                "lat", req.paramDouble("storeLat", 0), "lng", req.paramDouble("storeLng", 0),
                "licenseImg", images, "state", approve ? DRIVER : REVIEWING,
                "createTime", System.currentTimeMillis()));
        user.addProperty("driverState", approve ? DRIVER : REVIEWING);
        return Reply.ok(null, approve ? "司机认证已通过" : "申请已提交，请等待审核");
    }
}
