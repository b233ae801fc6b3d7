/*
 * Runs store-owner and supplier flows under Robolectric against the stub server. Every test logs a
 * seeded user in with storeLogin, opens a screen from the Me tab, fills and submits forms, then
 * reads the server's tables to check what was saved. Pickers that return a result are handled in
 * three steps: take the pending request intent, build the picker activity from it, and hand its
 * result back to the caller with receiveResult. seedStoreOrders, with its order and line helpers,
 * puts orders, comments and visits for store 1 in place, and tests that need them call it before
 * logging in. Waits go through waitFor, which adds the latest toast to the message when a wait
 * fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.google.gson.JsonObject;
import com.wheelview.library.wheelview.WheelView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import testsupport.ServerTest;

/** Store owner and supplier jobs , each from the Me tab (or the chat) as a user goes. */
public class StoreJobsTest extends ServerTest {

    // ---- apply for a store ----

    @Test
    public void applyingForAStoreSendsTheFormAndTheStoreWaitsForReview() {
        storeLogin("13800000001");
        BaseFragmentActivity entry = openFromMe(StoreEntryFragment.class);
        // The entry loads its state from the server, so the test waits for the label before
        // tapping it.
        idleUntil(() -> viewWithText(root(entry), "申请成为商家") != null);
        tap(viewWithText(root(entry), "申请成为商家"));
        BaseFragmentActivity apply = next(entry, BaseFragmentActivity.class);
        idleUntil(() -> editWithHint(root(apply), "店铺名称") != null);

        editWithHint(root(apply), "店铺名称").setText("张三水果摊");
        editWithHint(root(apply), "店铺描述").setText("当季水果");
        editWithHint(root(apply), "店铺负责人").setText("张三");
        // A seven-digit number, so the phone check on submit fails.
        editWithHint(root(apply), "联系方式").setText("1380000");
        pickMarket(apply, "所在市场", "上城区", "城东农贸市场");
        pickPoint(apply, "详细地址", "30.2592", "120.1903");
        editWithHint(root(apply), "详细地址").setText("城东农贸市场D区1号");
        pickStoreType(apply, "店铺类型", "水果");
        // Fills every image slot on the form, one photo per slot.
        for (View image : viewsWithId(root(apply), com.android.base.R.id.image)) {
            image.performClick();
            pickPhoto(apply);
        }
        ((CheckBox) root(apply).findViewById(R.id.bank_check)).setChecked(true);
        // A short phone number is refused before anything is sent.
        toolbarAction(apply, 9090).performClick();
        waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        // The server holds no store for user 1 yet.
        assertTrue(server.store().find("stores", s -> Json.lng(s, "userId") == 1).isEmpty());
        editWithHint(root(apply), "联系方式").setText("13800000001");
        // The pictures go up but the server refuses; the optional one is then taken back.
        JsonObject pending = server.store().insert("stores", Json.obj("userId", 1, "storeState", 1));
        // The server now sees a store of user 1 with storeState 1 and refuses the application.
        toolbarAction(apply, 9090).performClick();
        waitFor(() -> "您的店铺正在审核中，请勿重复申请".equals(ShadowToast.getTextOfLatestToast()));
        // Removes only the row inserted above, matched by identity, so the next submit can
        // succeed.
        server.store().delete("stores", s -> s == pending);
        // The eighth delete button clears the picture that ends up as the empty
        // specialQualifications below.
        viewsWithId(root(apply), R.id.delete).get(7).performClick();
        toolbarAction(apply, 9090).performClick();
        // Waits for exactly one store row of user 1, so the application was saved once.
        waitFor(() -> server.store().find("stores", s -> Json.lng(s, "userId") == 1).size() == 1);

        JsonObject store = server.store().first("stores", s -> Json.lng(s, "userId") == 1);
        assertEquals("张三水果摊", Json.str(store, "storeName"));
        // The picked market and store type arrive as ids, 1 and 2.
        assertEquals(1, Json.integer(store, "marketId"));
        assertEquals(2, Json.integer(store, "storeType"));
        // The two goods photos are stored as one comma-joined string.
        assertEquals(2, Json.str(store, "goodsPhoto").split(",").length);
        assertTrue(Json.str(store, "cardBackImg").contains("/files/"));
        assertEquals("", Json.str(store, "specialQualifications"));
        assertEquals(1, Json.integer(store, "storeState"));
        waitFor(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        // A failed review opens the form again on the store's market.
        store.addProperty("storeState", 2);
        // The storeState of 2 set just above makes the entry offer the failed-review row.
        BaseFragmentActivity failed = openFromMe(StoreEntryFragment.class);
        idleUntil(() -> viewWithText(root(failed), "已申请商家，但审核失败") != null);
        tap(viewWithText(root(failed), "已申请商家，但审核失败"));
        BaseFragmentActivity resubmit = next(failed, BaseFragmentActivity.class);
        // The form opened again shows the stored market's full region path and market name.
        idleUntil(() -> viewWithText(root(resubmit), "浙江省杭州市上城区城东农贸市场") != null);

        // Staff approve in the data; the entry then tells the user so.
        store.addProperty("storeState", 3);
        // With storeState 3 the entry shows the user as a store owner.
        BaseFragmentActivity again = openFromMe(StoreEntryFragment.class);
        idleUntil(() -> viewWithText(root(again), "已成为商家") != null);
    }

    @Test
    public void applyingWithoutRealNameLeadsToTheRealNameScreen() {
        // The user behind this number has no real-name record, so the apply page shows the error
        // layer.
        storeLogin("13800000004");
        BaseFragmentActivity entry = openFromMe(StoreEntryFragment.class);
        idleUntil(() -> viewWithText(root(entry), "申请成为商家") != null);
        tap(viewWithText(root(entry), "申请成为商家"));
        BaseFragmentActivity apply = next(entry, BaseFragmentActivity.class);
        idleUntil(() -> viewWithText(root(apply), "您还未实名认证哦") != null);
        // Tapping the layer starts a BaseFragmentActivity that hosts RealNameAuthFragment, named
        // in EXTRA_FRAGMENT_CLASS.
        root(apply).findViewById(R.id.common_error_layer).performClick();
        assertEquals(RealNameAuthFragment.class.getName(), shadowOf(apply).getNextStartedActivity()
                .getStringExtra(BaseFragmentActivity.EXTRA_FRAGMENT_CLASS));
    }

    // ---- suppliers ----

    @Test
    public void applyingAsSupplierPostsTheForm() {
        storeLogin("13800000001");
        BaseFragmentActivity entry = openFromMe(StoreEntryFragment.class);
        idleUntil(() -> viewWithText(root(entry), "成为供应商") != null);
        tap(viewWithText(root(entry), "成为供应商"));
        BaseFragmentActivity apply = next(entry, BaseFragmentActivity.class);

        editWithHint(root(apply), "供应商名称").setText("张三果业");
        editWithHint(root(apply), "描述").setText("产地直发");
        editWithHint(root(apply), "联系方式").setText("13800000001");
        pickPoint(apply, "详细地址", "30.2592", "120.1903");
        editWithHint(root(apply), "详细地址").setText("上城区望江路1号");
        editWithHint(root(apply), "标签").setText("水果");
        editWithHint(root(apply), "备注").setText("整箱批发");
        pickStoreType(apply, "类型", "水果");
        // Fills only the first seven image slots.
        for (View image : viewsWithId(root(apply), com.android.base.R.id.image).subList(0, 7)) {
            image.performClick();
            pickPhoto(apply);
        }
        ((CheckBox) root(apply).findViewById(R.id.bank_check)).setChecked(true);
        toolbarAction(apply, 3029).performClick();
        waitFor(() -> server.store().first("suppliers", s -> Json.lng(s, "userId") == 1) != null);

        JsonObject supplier = server.store().first("suppliers", s -> Json.lng(s, "userId") == 1);
        assertEquals("张三果业", Json.str(supplier, "supplierName"));
        // The type picked as 水果 is stored as the string "2".
        assertEquals("2", Json.str(supplier, "types"));
        assertEquals("30.2592", Json.str(supplier, "lat"));
        assertTrue(Json.str(supplier, "logoFile").contains("/files/"));
        assertEquals(1, Json.integer(supplier, "state"));
        waitFor(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void storeOwnerBrowsesTheApprovedSuppliers() {
        // A supplier still in review (state 1) must not appear; the list shows the two other rows.
        server.store().insert("suppliers", Json.obj("userId", 1, "supplierName", "待审供应商", "state", 1));
        storeLogin("13800000002");
        BaseFragmentActivity list = openFromMe(SupplierListFragment.class);
        android.widget.ListView listView = (android.widget.ListView) root(list).findViewById(R.id.image_list);
        idleUntil(() -> listView.getAdapter() != null);
        assertEquals(2, listView.getAdapter().getCount());
        // Binds row 0 through the adapter so that its texts can be read.
        View first = listView.getAdapter().getView(0, null, listView);
        assertTrue(texts(first).contains("城西果蔬供应"));
    }

    // ---- dashboard, trusted badge ----

    @Test
    public void dashboardShowsTurnoverOrdersGoodsAndVisits() {
        // Orders must exist before login, because the dashboard reads them when it opens.
        seedStoreOrders();
        storeLogin("13800000002");
        BaseFragmentActivity dash = openFromMe(StoreManageFragment2.class);
        waitFor(() -> viewWithText(root(dash), "李四蔬菜铺") != null);

        List<String> shown = texts(root(dash));
        // The order count shown as "共n笔" is compared with the real number of store 1 orders.
        int orders = server.store().find("orders", o -> Json.lng(o, "storeId") == 1).size();
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "17.00", "6.50", "共" + orders + "笔", "已上架2款", "2", "3", "诚信")));
        // Badges read the BadgeMenuItem tag on their row. With the seeded data, state 2 is order
        // 102 only, so 待发货 shows "1".
        assertEquals(String.valueOf(countOf(2)), ((BadgeMenuItem) tagOf(viewWithText(root(dash), "待发货"))).badgeCount);
        // Refund/after-sale adds states 5 and 10: the seed has none in state 5 and order 104 in
        // state 10, so the badge shows "1".
        assertEquals(String.valueOf(countOf(5) + countOf(10)), ((BadgeMenuItem) tagOf(viewWithText(root(dash), "退款/售后"))).badgeCount);
    }

    @Test
    public void applyingForTheTrustedBadgeOnceOnly() {
        // Resets tustedStore to 0 so the apply action is shown.
        server.store().byId("stores", 1).addProperty("tustedStore", 0);
        storeLogin("13800000002");
        BaseFragmentActivity dash = openFromMe(StoreManageFragment2.class);
        waitFor(() -> viewWithText(root(dash), "李四蔬菜铺") != null);
        assertTrue(toolbarAction(dash, 1023).isShown());

        toolbarAction(dash, 1023).performClick();
        waitFor(() -> "申请诚信商家成功".equals(ShadowToast.getTextOfLatestToast()));
        // The apply sets tustedStore to 1, so the second click below is refused.
        assertEquals(1, Json.integer(server.store().byId("stores", 1), "tustedStore"));

        toolbarAction(dash, 1023).performClick();
        waitFor(() -> "诚信商家审核中，请勿重复申请".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- edit the store ----

    @Test
    public void editingTheStoreUploadsThePhotosAndSavesTheForm() {
        storeLogin("13800000002");
        BaseFragmentActivity dash = openFromMe(StoreManageFragment2.class);
        waitFor(() -> viewWithText(root(dash), "编辑店铺 >") != null);
        tap(viewWithText(root(dash), "编辑店铺 >"));
        BaseFragmentActivity edit = next(dash, BaseFragmentActivity.class);
        // The edit form fills itself from the server, so the test waits for its phone input.
        waitFor(() -> editWithHint(root(edit), "联系电话") != null);

        editWithHint(root(edit), "编辑店铺介绍，让更多的人了解店铺，比如商铺的特色产品，产品来源等。").setText("有机蔬菜");
        editWithHint(root(edit), "联系电话").setText("13900000002");
        for (View image : viewsWithId(root(edit), com.android.base.R.id.image)) {
            image.performClick();
            pickPhoto(edit);
        }
        pickMarket(edit, "所在市场", "西湖区", "城西果蔬批发市场");
        toolbarAction(edit, 1232).performClick();
        // The new phone number on the server is the sign that the save has landed.
        waitFor(() -> "13900000002".equals(Json.str(server.store().byId("stores", 1), "managerMobile")));

        JsonObject store = server.store().byId("stores", 1);
        assertEquals("有机蔬菜", Json.str(store, "storeDesc"));
        // The market picked in 西湖区 saves as marketId 2, together with its district.
        assertEquals(2, Json.integer(store, "marketId"));
        assertEquals("西湖区", Json.str(store, "district"));
        assertTrue(Json.str(store, "storePhoto").contains("/files/"));
        assertTrue(Json.str(store, "storeLogo").contains("/files/"));
    }

    // ---- goods ----

    @Test
    public void deletingGoodsNeedsAChoiceThenRemovesTheChosen() {
        storeLogin("13800000002");
        BaseFragmentActivity goods = openGoods();
        // Toolbar action 12 switches the list into edit mode; after the delete its label is back
        // to 编辑.
        toolbarAction(goods, 12).performClick();
        tap(viewWithText(root(goods), "删除"));
        // With nothing checked the delete is refused at once, with no request.
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        ((CheckBox) listRow(root(goods), "土豆").findViewById(R.id.store_check_box)).setChecked(true);
        tap(viewWithText(root(goods), "删除"));
        waitFor(() -> server.store().byId("goods", 2) == null);
        // Deleting goods 2 also removes its specs, while goods 1 stays.
        assertTrue(server.store().find("specs", sp -> Json.lng(sp, "goodsId") == 2).isEmpty());
        assertNotNull(server.store().byId("goods", 1));
        waitFor(() -> listRow(root(goods), "土豆") == null);
        assertEquals("编辑", ((TextView) toolbarAction(goods, 12)).getText().toString());
    }

    @Test
    public void addingGoodsWithTypeSpecsAndPhotoPublishesThem() {
        storeLogin("13800000002");
        BaseFragmentActivity goods = openGoods();
        tap(viewWithText(root(goods), "添加商品"));
        BaseFragmentActivity add = next(goods, BaseFragmentActivity.class);
        waitFor(() -> editWithHint(root(add), "商品名称") != null);

        // Only the first image slot gets a photo.
        viewsWithId(root(add), com.android.base.R.id.image).get(0).performClick();
        pickPhoto(add);
        editWithHint(root(add), "商品名称").setText("菠菜");
        editWithHint(root(add), "商品简介：如：橙黄色橙黄色橙黄色橙黄色橙黄色橙黄色橙黄色橙黄色").setText("本地菠菜");
        pickStoreType(add, "类型", "叶菜");
        ((android.widget.Switch) root(add).findViewById(R.id.iv_switch)).setChecked(true);
        // Spec prices are typed in yuan.
        addSpec(add, "500g", "3.5");
        addSpec(add, "1kg", "6");
        toolbarAction(add, 10343).performClick();
        waitFor(() -> server.store().first("goods", g -> "菠菜".equals(Json.str(g, "goodsName"))) != null);

        JsonObject added = server.store().first("goods", g -> "菠菜".equals(Json.str(g, "goodsName")));
        assertEquals(1, Json.integer(added, "storeId"));
        // The type picked as 叶菜 saves as smallTypeid 1, and the checked switch saves as isSpecial
        // 1.
        assertEquals(1, Json.integer(added, "smallTypeid"));
        assertEquals(1, Json.integer(added, "isSpecial"));
        assertTrue(Json.str(added, "goodsPhpto").contains("/files/"));
        List<JsonObject> specs = server.store().find("specs", sp -> Json.lng(sp, "goodsId") == Json.lng(added, "id"));
        assertEquals(2, specs.size());
        // Spec names are stored Unicode-encoded with UnicodeUtils.
        assertEquals(UnicodeUtils.encodeUnicode("500g"), Json.str(specs.get(0), "specification"));
        // The second spec's 6 yuan is stored as 600 in cents.
        assertEquals(600, Json.integer(specs.get(1), "nowprice"));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The goods list still open underneath refreshes and shows the new goods.
        waitFor(() -> listRow(root(goods), "菠菜") != null);
    }

    @Test
    public void editingGoodsKeepsTheSpecsLeftAndDropsTheRemoved() {
        storeLogin("13800000002");
        BaseFragmentActivity goods = openGoods();
        // Taps the name inside the row, which opens the edit page for that goods.
        tap(viewWithText(listRow(root(goods), "小青菜"), "小青菜"));
        BaseFragmentActivity edit = next(goods, BaseFragmentActivity.class);
        // Waits until both existing specs are shown.
        waitFor(() -> viewsWithId(root(edit), R.id.guige_show).size() == 2);

        // Among the delete buttons carrying a view_tag9 tag, skip(1) clicks the second; the wait
        // below expects spec 2 to go.
        viewsWithId(root(edit), R.id.delete).stream().filter(v -> v.getTag(com.android.base.R.id.view_tag9) != null)
                .skip(1).findFirst().get().performClick();
        addSpec(edit, "2kg", "12");
        viewsWithId(root(edit), com.android.base.R.id.image).get(0).performClick();
        pickPhoto(edit);
        toolbarAction(edit, 10343).performClick();
        waitFor(() -> server.store().byId("specs", 2) == null);

        List<JsonObject> specs = server.store().find("specs", sp -> Json.lng(sp, "goodsId") == 1);
        assertEquals(2, specs.size());
        // Spec 1 is kept and the new 2kg spec is stored as 12 yuan, which is 1200.
        assertEquals(1, Json.integer(specs.get(0), "id"));
        assertEquals(1200, Json.integer(specs.get(1), "nowprice"));
    }

    // ---- the store's orders ----

    @Test
    public void shippingAPaidOrderCallsACourier() {
        seedStoreOrders();
        storeLogin("13800000002");
        BaseFragmentActivity tabs = openOrders("待发货");
        waitFor(() -> listRow(root(tabs), "土豆") != null);
        // Ships order 102; its state becomes 3.
        tap(viewWithText(listRow(root(tabs), "发货"), "发货"));
        waitFor(() -> Json.integer(server.store().byId("orders", 102), "state") == 3);

        JsonObject task = server.store().first("delivery_tasks", t -> Json.lng(t, "orderId") == 102);
        assertEquals(1, Json.integer(task, "deliveryState"));
        assertEquals("城东农贸市场A区12号", Json.str(task, "startAddress"));
        assertEquals("上城区望江路1号", Json.str(task, "endAddress"));
        // The courier price is order 102's postTee of 500, shown as "5.00".
        assertEquals("5.00", Json.str(task, "price"));
        // The shipped order leaves the 待发货 tab.
        waitFor(() -> listRow(root(tabs), "土豆") == null);

        tap(viewWithText(root(tabs), "待付款"));
        // Order 101 is the only seeded order with a count of 2, so its row shows X2.
        waitFor(() -> listRow(root(tabs), "X2") != null);
        assertTrue(texts(listRow(root(tabs), "待付款")).contains("张三"));
    }

    @Test
    public void orderDetailOfAReviewedOrderLeadsToTheReplies() {
        seedStoreOrders();
        storeLogin("13800000002");
        // The 待回复 tab lists order 103, state 9, which has a review.
        BaseFragmentActivity tabs = openOrders("待回复");
        waitFor(() -> listRow(root(tabs), "小青菜") != null);
        tap(viewWithText(listRow(root(tabs), "小青菜"), "小青菜"));
        BaseFragmentActivity detail = next(tabs, BaseFragmentActivity.class);
        waitFor(() -> viewWithText(root(detail), "回复评价") != null);

        assertTrue(listRow(root(detail), "小青菜") != null);
        tap(viewWithText(root(detail), "回复评价"));
        Intent replies = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentReplyFragment.class.getName(), replies.getStringExtra(BaseFragmentActivity.EXTRA_FRAGMENT_CLASS));
        // The reply page gets id 1 under StoreDetailFragment.ARG_ID.
        assertEquals(1, replies.getBundleExtra(BaseFragmentActivity.EXTRA_FRAGMENT_ARGS).getLong(StoreDetailFragment.ARG_ID));
    }

    @Test
    public void replyingToAReviewThreadsItUnderTheComment() {
        seedStoreOrders();
        storeLogin("13800000002");
        BaseFragmentActivity tabs = openOrders("待回复");
        waitFor(() -> listRow(root(tabs), "回复评价") != null);
        tap(viewWithText(listRow(root(tabs), "回复评价"), "回复评价"));
        BaseFragmentActivity replies = next(tabs, BaseFragmentActivity.class);
        waitFor(() -> listRow(root(replies), "菜很新鲜") != null);

        // Tapping the review opens a dialog fragment tagged comment_store; idling lets it show.
        tap(viewWithText(listRow(root(replies), "菜很新鲜"), "菜很新鲜"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View dialog = ((android.app.DialogFragment) replies.getFragmentManager().findFragmentByTag("comment_store"))
                .getDialog().getWindow().getDecorView();
        tap(dialog.findViewById(R.id.send_comment));
        // An empty reply is refused at once.
        assertEquals("还没输入评论信息哦", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.comment_text)).setText("谢谢惠顾");
        tap(dialog.findViewById(R.id.send_comment));
        waitFor(() -> listRow(root(replies), "谢谢惠顾") != null);

        JsonObject parent = server.store().first("comments", c -> "菜很新鲜".equals(Json.str(c, "comContent")));
        JsonObject reply = server.store().first("comments", c -> "谢谢惠顾".equals(Json.str(c, "comContent")));
        // The reply is threaded by setting its pid to the parent comment's id, and it is posted
        // under the store's name.
        assertEquals(Json.lng(parent, "id"), Json.lng(reply, "pid"));
        assertEquals("李四蔬菜铺", Json.str(reply, "name"));
    }

    @Test
    public void refundListShowsRefundOrdersAndRemindsAboutThem() {
        seedStoreOrders();
        // A refund at the owner's other store stays off this store's list.
        order(105, 10, System.currentTimeMillis(), 1, 350, 0, line(1, 1, "小青菜", 350, 1, "0xu350xu300xu300xu67"));
        // order() always writes storeId 1, so the row is moved to store 2 afterwards.
        server.store().byId("orders", 105).addProperty("storeId", 2);
        storeLogin("13800000002");
        BaseFragmentActivity dash = openFromMe(StoreManageFragment2.class);
        waitFor(() -> viewWithText(root(dash), "退款/售后") != null);
        tap(viewWithText(root(dash), "退款/售后"));
        BaseFragmentActivity refunds = next(dash, BaseFragmentActivity.class);
        waitFor(() -> listRow(root(refunds), "处理退款") != null);

        // Only order 104 is listed, so the order of the other store is filtered out.
        assertEquals(1, rowsOf(root(refunds), "处理退款"));
        tap(viewWithText(listRow(root(refunds), "处理退款"), "处理退款"));
        // The tap sends a reminder, and the server counts it on order 104.
        waitFor(() -> Json.integer(server.store().byId("orders", 104), "remindCount") == 1);
    }

    // ---- push an order in the chat ----

    @Test
    public void pushingAnOrderFromTheChatSendsItToTheBuyer() {
        seedStoreOrders();
        storeLogin("13800000002");
        BaseFragmentActivity tabs = openOrders("待发货");
        waitFor(() -> listRow(root(tabs), "土豆") != null);
        // Tapping the buyer's name on an order opens the chat with that buyer.
        tap(viewWithText(listRow(root(tabs), "张三"), "张三"));
        BaseFragmentActivity chat = next(tabs, BaseFragmentActivity.class);
        // The push-order button starts a picker for a result. The test builds that picker from the
        // request intent.
        tap(chat.findViewById(R.id.ease_chat_push_order));
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        BaseFragmentActivity push = Robolectric.buildActivity(BaseFragmentActivity.class, request).setup().get();
        waitFor(() -> listRow(root(push), "土豆") != null);

        tap(viewWithText(listRow(root(push), "土豆"), "土豆"));
        // The goods dialog is tagged aadd. The only spec of 土豆 is chosen and priced at 10 yuan.
        ViewGroup specs = (ViewGroup) dialogView(push, "aadd").findViewById(R.id.push_order_dialog_guige);
        waitFor(() -> specs.getChildCount() == 1);
        tap(specs.getChildAt(0));
        ((EditText) dialogView(push, "aadd").findViewById(R.id.push_order_change_price)).setText("10");
        // Add raises the count to 2, so at 10 yuan the cart shows ￥20.00.
        tap(dialogView(push, "aadd").findViewById(R.id.push_order_dialog_add));
        tap(dialogView(push, "aadd").findViewById(R.id.push_order_join));
        waitFor(() -> "￥20.00".equals(((TextView) push.findViewById(R.id.shop_cart_bottom).findViewById(R.id.push_order_price)).getText().toString()));
        // The pushed line is a cart row with cartType 1 for member 1.
        JsonObject line = server.store().first("carts", c -> Json.integer(c, "cartType") == 1 && Json.lng(c, "memberId") == 1);
        assertEquals(3, Json.integer(line, "specId"));
        assertEquals(2, Json.integer(line, "count"));

        tap(push.findViewById(R.id.push_order_shop_car));
        waitFor(() -> dialogView(push, "abcd") != null && listRow(dialogView(push, "abcd"), "土豆") != null);
        // Plus in the cart dialog, tagged abcd, raises the count to 3, so the total shows ￥30.00.
        tap(listRow(dialogView(push, "abcd"), "土豆").findViewById(R.id.push_order_dialog_add));
        waitFor(() -> Json.integer(line, "count") == 3);
        waitFor(() -> "￥30.00".equals(((TextView) push.findViewById(R.id.shop_cart_bottom).findViewById(R.id.push_order_price)).getText().toString()));

        tap(push.findViewById(R.id.push_order_button));
        waitFor(push::isFinishing);
        // Hands the picker's result back to the chat, which then sends the order message.
        shadowOf(chat).receiveResult(request, shadowOf(push).getResultCode(), shadowOf(push).getResultIntent());
        com.hyphenate.chat.EMMessage sent = com.hyphenate.chat.EMClient.getInstance().chatManager()
                .getConversation("1").getLastMessage();
        assertTrue(sent.getBooleanAttribute("is_send_order", false));
        assertEquals(String.valueOf(Json.lng(line, "id")), sent.getStringAttribute("push_store_cart_ids", ""));
        // ￥30.00 is sent as 3000 cents.
        assertEquals(3000, sent.getLongAttribute("push_store_price", 0));
        assertEquals("李四蔬菜铺", sent.getStringAttribute("push_store_name", ""));
    }

    // ---- helpers: data ----

    /**
     * Orders of store 1 (owner 李四) from buyer 张三: unpaid, paid today (to ship), reviewed
     * yesterday (to reply), refund requested; two reviews and three visits (two today).
     */
    static void seedStoreOrders() {
        // Times are relative to now, so "today" and "yesterday" hold whenever the test runs.
        long now = System.currentTimeMillis();
        // Midday of the previous local day, so the payment always falls on yesterday's date.
        long yesterday = java.time.LocalDate.now().minusDays(1).atTime(12, 0)
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        order(101, 1, now - 4000, 0, 700, 0, line(1, 1, "小青菜", 350, 2, "0xu350xu300xu300xu67"));
        // Paid now with a postTee of 500, so orderPrice is 1700 − 500 = 1200, the price of its
        // single line.
        order(102, 2, now - 3000, now - 3000, 1700, 500, line(2, 3, "土豆", 1200, 1, "0xu350xu65a40xu88c5"));
        order(103, 9, now - 2000, yesterday, 650, 0, line(1, 2, "小青菜", 650, 1, "0xu310xu6b0xu67"));
        order(104, 10, now - 1000, now - 3 * 86400000L, 350, 0, line(1, 1, "小青菜", 350, 1, "0xu350xu300xu300xu67"));
        // The review of order 103 that the reply tests answer; pid 0 marks a top-level comment.
        server.store().insert("comments", Json.obj("storeId", 1, "orderId", 103, "userId", 1, "name", "张三",
                "avatar", "", "comContent", "菜很新鲜", "score", 4, "commentTime", now - 1500, "pid", 0, "commentType", 1));
        server.store().insert("comments", Json.obj("storeId", 1, "orderId", 0, "userId", 4, "name", "赵六",
                "avatar", "", "comContent", "送货很快", "score", 5, "commentTime", now - 500000, "pid", 0, "commentType", 1));
        // Two visits today and one five days ago.
        for (long t : new long[]{now - 1000, now - 2000, now - 5 * 86400000L}) {
            server.store().insert("store_visits", Json.obj("storeId", 1, "userId", 1, "time", t));
        }
    }

    /** Orders of store 1 in the state. */
    static int countOf(int state) {
        // Counts orders of store 1 in one state, by reading the server table.
        return server.store().find("orders", o -> Json.lng(o, "storeId") == 1 && Json.integer(o, "state") == state).size();
    }

    /**
     * Writes one order of buyer user 1 at store 1 with a single line. A paid time of 0 gives
     * paymentType 0, and orderPrice is payment minus postTee.
     */
    static void order(long id, int state, long created, long paid, long payment, long postTee, JsonObject line) {
        com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
        lines.add(line);
        server.store().insert("orders", Json.obj("id", id, "userId", 1, "storeId", 1, "state", state,
                "createTime", created, "paymentType", paid > 0 ? 6 : 0, "paymentTime", paid,
                "receiveName", "张三", "receiveMobile", "13800000001", "receiveAddress", "上城区望江路1号",
                "orderPrice", payment - postTee, "postTee", postTee, "payment", payment, "buyerMessage", "",
                "lines", lines, "refund", null));
    }

    static JsonObject line(long goodsId, long specId, String name, long price, int count, String spec) {
        return Json.obj("goodsId", goodsId, "specId", specId, "goodsName", name, "goodsPhoto", "",
                "goodsPrice", price, "orderCount", count, "specification", spec);
    }

    /** The layout model a row view carries (R.id.view_tag), looking up from the view. */
    static Object tagOf(View view) {
        // Walks up through the parents and stops when the parent is no longer a View, returning
        // null if no level carries the tag.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getTag(R.id.view_tag) != null) {
                return v.getTag(R.id.view_tag);
            }
        }
        return null;
    }

    // ---- helpers: getting there ----

    /** IdleUntil that names the last toast when the condition is not met. */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        // Wraps the failure so its message ends with the latest toast, which often explains a wait
        // that timed out.
        try {
            idleUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opens the Me tab of a new main screen (the stored session restores itself) and taps the row that opens the target. */
    private static BaseFragmentActivity openFromMe(Class<?> target) {
        // Builds a fresh MainActivity each time, so screens already open from earlier steps do not
        // get in the way.
        MainActivity main = startMain();
        View dock = main.findViewById(R.id.dockbar);
        idleUntil(() -> viewWithText(dock, "我的") != null);
        tap(viewWithText(dock, "我的"));
        // menuRow finds the Me-tab row that opens the target fragment. It is awaited because the
        // Me tab fills in asynchronously.
        idleUntil(() -> menuRow(root(main), target) != null);
        menuRow(root(main), target).performClick();
        BaseFragmentActivity opened = next(main, BaseFragmentActivity.class);
        // Idles once so the opened page runs its first work before the caller looks at it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return opened;
    }

    /** Me -> my store -> goods management, with the goods listed. */
    static BaseFragmentActivity openGoods() {
        BaseFragmentActivity dash = openFromMe(StoreManageFragment2.class);
        waitFor(() -> viewWithText(root(dash), "商品管理") != null);
        tap(viewWithText(root(dash), "商品管理"));
        BaseFragmentActivity goods = next(dash, BaseFragmentActivity.class);
        // Waits until the seeded goods appear, so callers start with a filled list.
        waitFor(() -> listRow(root(goods), "小青菜") != null);
        return goods;
    }

    /** Me -> my store -> the order badge with this title -> the store's order tabs. */
    static BaseFragmentActivity openOrders(String badge) {
        BaseFragmentActivity dash = openFromMe(StoreManageFragment2.class);
        waitFor(() -> viewWithText(root(dash), badge) != null);
        tap(viewWithText(root(dash), badge));
        return next(dash, BaseFragmentActivity.class);
    }

    /** The decor view of the dialog fragment shown under the tag, or null. */
    static View dialogView(Activity host, String tag) {
        // Idles first so that pending fragment transactions commit. This lets waitFor poll it
        // until the dialog shows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DialogFragment f = (android.app.DialogFragment) host.getFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
    }

    /** Taps "添加规格" and fills the spec dialog. */
    static void addSpec(Activity from, String name, String yuan) {
        tap(viewWithText(root(from), "添加规格"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The spec dialog is a dialog fragment tagged input.
        View dialog = ((android.app.DialogFragment) from.getFragmentManager().findFragmentByTag("input"))
                .getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.specifications)).setText(name);
        ((EditText) dialog.findViewById(R.id.price)).setText(yuan);
        // Create adds the spec; idling lets the form show the new row.
        dialog.findViewById(R.id.create).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first list row (bound through the list's adapter) under root that shows the text. */
    static View listRow(View root, String text) {
        // Searches every ListView under root, in tree order, through its adapter-bound rows, and
        // returns the first row holding the text.
        for (View list : viewsOfType(root, ListView.class)) {
            for (View row : rows((ListView) list)) {
                if (viewWithText(row, text) != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** How many list rows under root show the text. */
    static int rowsOf(View root, String text) {
        int n = 0;
        for (View list : viewsOfType(root, ListView.class)) {
            for (View row : rows((ListView) list)) {
                if (viewWithText(row, text) != null) {
                    n++;
                }
            }
        }
        return n;
    }

    static List<View> viewsOfType(View root, Class<?> type) {
        List<View> out = new java.util.ArrayList<>();
        // The visitor never reports a match, so find walks the whole tree and every view of the
        // type is collected.
        find(root, v -> {
            if (type.isInstance(v)) {
                out.add(v);
            }
            return false;
        });
        return out;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static List<View> viewsWithId(View root, int id) {
        List<View> out = new java.util.ArrayList<>();
        find(root, v -> {
            if (v.getId() == id) {
                out.add(v);
            }
            return false;
        });
        return out;
    }

    /**
     * Returns the first EditText whose hint equals the text. Unlike inputWithHint in the sign-in
     * tests, it does not require the view to be visible.
     */
    static EditText editWithHint(View root, String hint) {
        return (EditText) find(root, v -> v instanceof EditText && ((EditText) v).getHint() != null
                && hint.equals(((EditText) v).getHint().toString()));
    }

    // ---- helpers: pickers that hand back a result ----

    /** Taps the type row and picks the named type in StoreTypeFragment. */
    static void pickStoreType(Activity from, String title, String type) {
        tap(viewWithText(root(from), title));
        // Takes the request the tap started for a result and builds the picker activity from it.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        BaseFragmentActivity picker = Robolectric.buildActivity(BaseFragmentActivity.class, request).setup().get();
        idleUntil(() -> viewWithText(root(picker), type) != null);
        tap(viewWithText(root(picker), type));
        // Hands the picker's result code and intent back to the caller as onActivityResult would.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the market row, confirms the region wheels on the district, then picks the market. */
    static void pickMarket(Activity from, String hint, String district, String market) {
        // Tapping the row opens a dialog with region wheels.
        tap(rowWithHint(root(from), hint));
        Dialog wheels = ShadowDialog.getLatestDialog();
        WheelView districts = (WheelView) wheels.findViewById(com.android.base.R.id.id_area_child2);
        AddressDataCache cache = AddressDataCache.getInstance(from);
        // Sets the district wheel to the district's position in the first province's first city
        // list.
        districts.setCurrentItem(java.util.Arrays.asList(cache.getDistrictNames().get(0).get(0)).indexOf(district));
        wheels.findViewById(com.android.base.R.id.tv_ok).performClick();
        // The market list is a dialog fragment tagged market that loads after the region is
        // confirmed, so the row is looked up again on every poll.
        java.util.function.Supplier<View> row = () -> {
            android.app.DialogFragment picker = (android.app.DialogFragment) from.getFragmentManager().findFragmentByTag("market");
            return picker == null || picker.getDialog() == null ? null
                    : viewWithText(picker.getDialog().getWindow().getDecorView(), market);
        };
        waitFor(() -> row.get() != null);
        tap(row.get());
    }
}
