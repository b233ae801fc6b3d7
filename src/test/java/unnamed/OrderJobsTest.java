/*
 * Walks the buyer's order flows end to end through the real screens: cart, checkout, payment,
 * order actions, review, refund, orders pushed in chat, and QR scanning. Each test seeds or edits
 * rows in the server's store, opens screens from MainActivity's Me tab and taps views with click.
 * It then reads both the UI and the stored rows to check the outcome. The helpers lay each window
 * out at 480 x 4000, so list rows are attached and visible before they are looked up. opened and
 * fragment poll the main looper until the next screen, or its content, exists. The server stores
 * amounts in cents, and the screens show them in yuan with two decimals: 2400 is shown as 24.00.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import testsupport.ServerTest;

/** Cart, checkout, payment, my orders, order actions, review, refund, pushed order, QR scan. */
public class OrderJobsTest extends ServerTest {

    // ---- cart ----

    @Test
    public void cartSavesCountsTotalsDeletesAndChecksOutOneStore() {
        // Goods 1 and 2 belong to one store and goods 3 to another; each helper call returns the
        // new cart row id, which later checks use.
        long me = storeLogin("13800000001");
        long greens = cart(me, 1, 1, 2);
        long potato = cart(me, 2, 3, 1);
        long apple = cart(me, 3, 4, 1);
        ShopCartFragment2 cart = fragment(meRow(startMain(), "购物车"));
        ListView list = cart.listView;
        // Five rows: each store gets a header row above its lines, so two stores plus three lines.
        idleUntil(() -> shownRows(list).size() == 5);
        assertEquals(list("李四蔬菜铺", "小青菜", "土豆", "李四鲜果行", "苹果"), rowTitles(list));

        // Checking the store checks its goods; the server adds up 2 x 3.50 + 12.00.
        click(row(list, "李四蔬菜铺").findViewById(R.id.store_checkbox));
        TextView total = (TextView) cart.bottomBar.findViewById(R.id.pay_money);
        TextView settle = (TextView) cart.bottomBar.findViewById(R.id.delete_goods);
        idleUntil(() -> "19.00".equals(total.getText().toString()));
        // The settle label counts pieces, not lines: 2 greens plus 1 potato gives 3.
        assertEquals("结算(3)", settle.getText().toString());

        // The count dialog saves 4 for the greens.
        click(row(list, "小青菜").findViewById(R.id.goods_Num));
        ShopCartNumberDialog dialog = (ShopCartNumberDialog) cart.getFragmentManager().findFragmentByTag("goods_number");
        EditText count = (EditText) dialog.getView().findViewById(R.id.goods_detail_number);
        // Clearing the field and tapping + must give 1 rather than fail on the blank text.
        count.setText("");
        click(dialog.getView().findViewById(R.id.goods_detail_add));
        assertEquals("1", count.getText().toString());
        // From 2, two taps of + give 4; saving recomputes the total as 4 x 3.50 + 12.00 = 26.00.
        count.setText("2");
        click(dialog.getView().findViewById(R.id.goods_detail_add));
        click(dialog.getView().findViewById(R.id.goods_detail_add));
        click(dialog.getView().findViewById(R.id.btn));
        idleUntil(() -> "26.00".equals(total.getText().toString()));
        assertEquals(4, Json.integer(server.store().byId("carts", greens), "count"));

        // Two stores cannot be settled together.
        click(row(list, "苹果").findViewById(R.id.single_checkBox));
        // With the apple checked, the label counts 4 + 1 + 1 = 6 pieces across both stores, which
        // settling refuses.
        idleUntil(() -> "结算(6)".equals(settle.getText().toString()));
        click(settle);
        assertEquals("暂时不能在多家店铺下单哦", ShadowToast.getTextOfLatestToast());

        // Edit mode deletes the apple after ConfirmDialog 3.
        click(viewWithText(cart.getActivity().getWindow().getDecorView(), "编辑"));
        // In edit mode the same bottom button becomes the delete button, so tapping settle now
        // deletes the checked line.
        assertEquals("删除", settle.getText().toString());
        click(row(list, "苹果").findViewById(R.id.single_checkBox));
        click(settle);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three rows are left because the fruit store's header goes away with its only line.
        idleUntil(() -> shownRows(list).size() == 3);
        assertEquals(null, server.store().byId("carts", apple));

        // Back in settle mode, the store's lines open the order confirmation.
        click(viewWithText(cart.getActivity().getWindow().getDecorView(), "完成"));
        click(row(list, "李四蔬菜铺").findViewById(R.id.store_checkbox));
        // Only the first store is checked again: 4 + 1 = 5 pieces.
        idleUntil(() -> "结算(5)".equals(settle.getText().toString()));
        click(settle);
        BaseFragmentActivity confirmScreen = opened(cart.getActivity());
        ConfirmOrderFragment confirmOrder = fragment(confirmScreen);
        // The confirmation receives the checked cart ids in cart order, joined by a comma.
        assertEquals(greens + "," + potato, confirmOrder.getArguments().getString("cart_ids"));
    }

    // ---- checkout ----

    @Test
    public void checkoutPicksAnAddressTakesAMessageAndOpensPayment() {
        long me = storeLogin("13800000001");
        cart(me, 1, 1, 2);
        cart(me, 2, 3, 1);
        ConfirmOrderFragment confirm = settle(cartScreen(), "李四蔬菜铺");
        ListView list = confirm.listView;
        idleUntil(() -> shownRows(list).size() == 6);
        // Goods 2 x 3.50 + 12.00 and the potato's postage 5.00.
        assertEquals("￥24.00", confirm.amountView.getText().toString());
        assertTrue(texts(list).containsAll(list("西湖区文三路100号", "李四蔬菜铺", "小青菜", "土豆", "+￥5.00")));

        // Tapping the address opens the address list; picking another address returns to the
        // confirmation and replaces the shown address.
        click(row(list, "西湖区文三路100号").findViewById(R.id.address_detail));
        AddressListFragment addresses = fragment(opened(confirm.getActivity()));
        idleUntil(() -> addresses.addressListView.getAdapter() != null);
        click(row(addresses.addressListView, "拱墅区湖墅南路50号").findViewById(R.id.address_main_cntent));
        idleUntil(() -> viewWithText(list, "拱墅区湖墅南路50号") != null);

        ((TextView) row(list, "+￥5.00").findViewById(R.id.confirm_order_total_message)).setText("请尽快发货");
        // The store's row scrolls off the screen before the order goes in.
        View screen = list.getRootView();
        // A 300 px high window detaches the row holding the typed message, so the order must still
        // carry text that was entered into a row that is now off screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 300);
        assertEquals(null, viewWithText(list, "+￥5.00"));
        confirm.commitButton.performClick();
        PayOrderFragment pay = fragment(opened(confirm.getActivity()));
        // Four orders are seeded before the test, so the new order gets id 5.
        JsonObject order = server.store().byId("orders", 5);
        assertEquals("拱墅区湖墅南路50号", Json.str(order, "receiveAddress"));
        assertEquals("请尽快发货", Json.str(order, "buyerMessage"));
        // 2400 is the 24.00 total in cents, and state 1 is the same state the unpaid order 4 keeps
        // in the payment tests.
        assertEquals(2400, Json.lng(order, "payment"));
        assertEquals(1, Json.integer(order, "state"));
        assertEquals(0, server.store().all("carts").size());
        assertEquals("5", pay.orderInfo.getOrderId());
        assertEquals("24.00", ((TextView) pay.getView().findViewById(R.id.pay_money)).getText().toString());
    }

    @Test
    public void checkoutWithoutAnAddressIsRefused() {
        long me = storeLogin("13800000001");
        // With every address removed, the confirmation shows the address prompt instead of an
        // address.
        server.store().delete("addresses", a -> true);
        cart(me, 3, 4, 1);
        ConfirmOrderFragment confirm = settle(cartScreen(), "李四鲜果行");
        idleUntil(() -> viewWithText(confirm.listView, "请选择地址") != null);
        click(confirm.commitButton);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // The order count stays at the four seeded orders.
        assertEquals(4, server.store().all("orders").size());
    }

    // ---- online payment, balance payment ----

    @Test
    public void onlinePaymentStaysUnpaidWhileCashOnDeliveryMovesTheOrderOn() {
        storeLogin("13800000001");
        // Order 4 is the seeded unpaid order, with a total of 10.50.
        PayOrderFragment pay = payUnpaidOrder();
        assertEquals("10.50", ((TextView) pay.getView().findViewById(R.id.pay_money)).getText().toString());

        // Neither online channel completes here; each leaves a pay_orders record with status 1,
        // the order in state 1 and the payment screen open.
        payWith(pay, "微信");
        idleUntil(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        payWith(pay, "支付宝");
        idleUntil(() -> "支付请求被取消".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.store().byId("orders", 4);
        assertEquals(1, Json.integer(order, "state"));
        assertEquals(list("1", "1"), payStatuses());
        assertTrue(pay.isAdded());
        assertTrue(rowTitles(ordersTab("待付款").listView).contains("小青菜"));

        // Cash on delivery moves the order to state 2 with payment type 2, adds a third pay record
        // with status 3 and opens my orders on the deliver_my event.
        payWith(pay, "货到付款");
        MyOrdersActivity orders = fragment(opened(pay.getActivity()));
        assertEquals("deliver_my", orders.event);
        assertEquals(2, Json.integer(order, "state"));
        assertEquals(2, Json.integer(order, "paymentType"));
        assertEquals(list("1", "1", "3"), payStatuses());
    }

    @Test
    public void balancePaymentChecksBalanceAndPayPasswordThenPays() {
        long me = storeLogin("13800000001");
        JsonObject user = server.store().byId("users", me);
        // 500 cents is below the 1050 due, so choosing the balance opens the recharge screen.
        user.addProperty("remainder", 500);
        PayOrderFragment pay = payUnpaidOrder();
        payWith(pay, "余额");
        assertEquals(RechargeFragment.class, fragment(opened(pay.getActivity())).getClass());

        // With enough balance but no pay password set, the password setup screen comes first.
        user.addProperty("remainder", 100000);
        payWith(pay, "余额");
        assertEquals(SetPayPasswordFragment.class, fragment(opened(pay.getActivity())).getClass());

        user.addProperty("payPassword", "123456");
        payWith(pay, "余额");
        idleUntil(() -> pay.popupWindow != null && pay.popupWindow.isShowing());
        View keyboard = pay.popupWindow.getContentView();
        // Six digits are enough to send the password; a wrong one is refused and the order stays
        // in state 1.
        type(keyboard, "111111");
        idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Json.integer(server.store().byId("orders", 4), "state"));
        // Six deletes clear the wrong digits, then the right password is typed and the payment
        // goes through.
        type(keyboard, "<<<<<<123456");
        MyOrdersActivity orders = fragment(opened(pay.getActivity()));
        assertEquals("deliver_my", orders.event);
        JsonObject order = server.store().byId("orders", 4);
        assertEquals(2, Json.integer(order, "state"));
        assertEquals(6, Json.integer(order, "paymentType"));
        // The balance drops by exactly the 1050 due, a single pay record with status 2 exists, and
        // a bill of consume type 4 is written for order 4.
        assertEquals(100000 - 1050, Json.lng(user, "remainder"));
        assertEquals(list("2"), payStatuses());
        JsonObject bill = server.store().first("bills", b -> Json.lng(b, "orderId") == 4);
        assertEquals(4, Json.integer(bill, "consumeType"));
        assertEquals(1050, Json.lng(bill, "amount"));
    }

    // ---- my orders, order detail, order actions ----

    @Test
    public void orderCardBadgesOpenTheirTabs() {
        storeLogin("13800000001");
        OrderListFragment2 toShip = ordersTab("待发货");
        assertEquals(ToShipOrderListFragment.class, toShip.getClass());
        // rowTitles takes the first text of each row, so an order shows as its store, its goods,
        // the summary row starting with 共, and its action button.
        assertEquals(list("李四鲜果行", "苹果", "共", "取消订单"), rowTitles(toShip.listView));
        assertTrue(texts(toShip.listView).contains("待发货"));

        OrderListFragment2 all = ordersTab("全部订单");
        assertEquals(AllOrdersFragment.class, all.getClass());
        assertEquals(list("李四蔬菜铺", "小青菜", "共", "取消订单", "李四鲜果行", "苹果", "共", "取消订单",
                "李四蔬菜铺", "土豆", "共", "查看物流", "江北鲜鱼档", "鲈鱼", "共", "查看物流"), rowTitles(all.listView));
    }

    @Test
    public void orderGoodsRowOpensTheOrderDetail() {
        storeLogin("13800000001");
        OrderListFragment2 toReceive = ordersTab("待收货");
        OrderDetailFragment detail = detail(toReceive, "土豆");
        // importantTexts drops labels and dates, leaving status, receiver, address, the goods
        // line, 12.00 plus 5.00 postage giving 17.00, and the payment fields.
        assertEquals(list("待收货", "张三", "13800000001", "西湖区文三路100号", "李四蔬菜铺", "土豆", "5斤装", "￥12.00",
                "X1", "￥12.00", "+￥5.00", "￥17.00", "2", "余额"), importantTexts(detail.listView));
        assertTrue(detail.getView().findViewById(R.id.confrim_button).isShown());
    }

    @Test
    public void orderActionsMoveTheOrdersOnTheServer() {
        storeLogin("13800000001");
        OrderListFragment2 unpaid = ordersTab("待付款");
        // Cancelling order 4 sets state 6 and leaves the unpaid tab empty.
        click(row(unpaid.listView, "取消订单").findViewById(R.id.cancel_button_unpay));
        idleUntil(() -> viewWithText(unpaid.getView(), "没有相关订单") != null);
        assertEquals(6, state(4));

        OrderListFragment2 toShip = ordersTab("待发货");
        // A reminder changes only the remindCount of order 3, so the test waits on that field.
        click(row(toShip.listView, "提醒发货").findViewById(R.id.remind_button));
        idleUntil(() -> Json.integer(server.store().byId("orders", 3), "remindCount") == 1);

        OrderListFragment2 toReceive = ordersTab("待收货");
        // Confirming receipt of order 2 sets state 4 and credits its 17.00 to the store owner's
        // balance.
        click(row(toReceive.listView, "确认收货").findViewById(R.id.confrim_button));
        idleUntil(() -> viewWithText(toReceive.getView(), "没有相关订单") != null);
        assertEquals(4, state(2));
        // The store's owner gets the payment.
        assertEquals(50000 + 1700, Json.lng(server.store().byId("users", 2), "remainder"));

        // The received order now sits under the review tab, and deleting it from its detail sets
        // state 7.
        OrderDetailFragment received = detail(ordersTab("待评价"), "土豆");
        click(received.getView().findViewById(R.id.order_detail_delete));
        idleUntil(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, state(2));
    }

    // ---- review, refund ----

    @Test
    public void reviewNeedsAScoreAndShowsInTheStoresReviews() {
        storeLogin("13800000001");
        OrderListFragment2 toReview = ordersTab("待评价");
        click(row(toReview.listView, "评价").findViewById(R.id.evaluate_button));
        EvaluateFragment evaluate = fragment(opened(toReview.getActivity()));
        View decor = evaluate.getActivity().getWindow().getDecorView();
        ((TextView) evaluate.getView().findViewById(R.id.evaluate_text)).setText("鱼很新鲜");
        // Publishing with text but no rating is refused with a toast.
        click(viewWithText(decor, "发布"));
        assertEquals("请输入评分", ShadowToast.getTextOfLatestToast());

        ((android.widget.RatingBar) evaluate.getView().findViewById(R.id.evaluate_ratingbar)).setRating(4.5f);
        click(viewWithText(decor, "发布"));
        // A 4.5 rating is stored unchanged, and order 1 moves to state 9 with a comment tied to
        // store 3.
        idleUntil(() -> state(1) == 9);
        JsonObject review = server.store().first("comments", c -> Json.lng(c, "orderId") == 1);
        assertEquals(3, Json.lng(review, "storeId"));
        assertEquals("鱼很新鲜", Json.str(review, "comContent"));
        assertEquals(4.5, Json.dbl(review, "score"), 0.001);
        idleUntil(() -> viewWithText(toReview.getView(), "没有相关订单") != null);

        // The store page's 评价 tab shows it.
        BaseFragmentActivity store = screen(StoreDetailFragment.class, StoreDetailFragment.newInstance(3));
        View storeView = store.getWindow().getDecorView();
        idleUntil(() -> viewWithText(storeView, "评价") != null);
        // The tab label is a text inside a clickable container, so the click goes to the nearest
        // ancestor with a listener.
        click(clickableParent(viewWithText(storeView, "评价")));
        idleUntil(() -> viewWithText(storeView, "鱼很新鲜") != null);
    }

    @Test
    public void refundIsAskedFromTheDetailAndListedUnderRefunds() {
        storeLogin("13800000001");
        OrderDetailFragment detail = detail(ordersTab("待评价"), "鲈鱼");
        click(detail.getView().findViewById(R.id.order_detail_return));
        RefundDetailFragment refund = fragment(opened(detail.getActivity()));
        idleUntil(() -> refund.goodsListView.getAdapter() != null);
        // The refund screen shows the fish at 28.00 plus 8.00 postage, 36.00 in all.
        assertEquals(list("张三", "鲈鱼", "每条约1斤", "￥28.00", "X1", "￥28.00", "+￥8.00", "￥36.00"),
                importantTexts(refund.goodsListView));
        click(refund.refundButton);
        // Asking for the refund moves order 1 to state 10, and the order then heads the refunds
        // list.
        idleUntil(() -> state(1) == 10);
        idleUntil(() -> "退款申请已提交，等待商家处理".equals(ShadowToast.getTextOfLatestToast()));

        RefundOrderListFragment refunds = fragment(meRow(startMain(), "退款/售后"));
        idleUntil(() -> refunds.listView.getAdapter() != null);
        assertEquals(list("江北鲜鱼档", "鲈鱼", "共"), rowTitles(refunds.listView).subList(0, 3));
    }

    // ---- pushed order, QR scan ----

    @Test
    public void orderPushedInChatIsPaidAtTheStoresPrice() {
        long me = storeLogin("13800000001");
        // The owner of 李四蔬菜铺 pushed two lines at his own prices and sent them in the chat.
        long greens = pushed(me, 1, 1, 2, 300);
        // Pushed lines are cart type 1 and carry changePrice, the store's price in cents; ordinary
        // cart lines from cart are type 2 with changePrice 0.
        long potato = pushed(me, 2, 3, 1, 1000);
        // Sends the push while logged in as user 2, then logs back in as user 1, the buyer who
        // then opens the chat.
        EMClient.getInstance().login("2", "", null);
        EMMessage push = EMMessage.createTxtSendMessage("推单", "1");
        push.setAttribute("is_send_order", true);
        push.setAttribute("push_store_name", "李四蔬菜铺");
        // 1600 cents = 2 x 3.00 + 10.00, the total of the two pushed lines.
        push.setAttribute("push_store_price", 1600L);
        push.setAttribute("push_store_cart_ids", greens + "," + potato);
        push.setAttribute("push_store_photo", "");
        push.setAttribute("user_id", "1");
        EMClient.getInstance().chatManager().sendMessage(push);
        EMClient.getInstance().login("1", "", null);

        BaseFragmentActivity chat = screen(EaseChatFragment.class, EaseChatFragment.createDataArgs("2"));
        ListView messages = (ListView) chat.findViewById(com.hyphenate.easeui.R.id.ease_chat_list);
        idleUntil(() -> !shownRows(messages).isEmpty());
        // The newest row is the push.
        messages.setSelection(messages.getAdapter().getCount() - 1);
        List<View> shown = shownRows(messages);
        // The pay button in the push starts an order.push intent; Robolectric does not launch it,
        // so the test checks that it resolves to OrderPushActivity and then builds that activity
        // from the same intent.
        click(shown.get(shown.size() - 1).findViewById(com.hyphenate.easeui.R.id.send_pay));
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals("order.push", intent.getAction());
        assertEquals(com.galmerio.android.OrderPushActivity.class.getName(),
                chat.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity pushScreen = Robolectric.buildActivity(com.galmerio.android.OrderPushActivity.class, intent).setup().get();
        ShopCartFragment pushCart = (ShopCartFragment) pushScreen.getFragmentManager().findFragmentByTag("detail");
        // Three rows: the store header and the two pushed lines at their changed prices.
        idleUntil(() -> shownRows(pushCart.listView).size() == 3);
        assertTrue(texts(pushCart.listView).containsAll(list("李四蔬菜铺", "小青菜", "￥3.00", "土豆", "￥10.00")));

        // Raising the greens to 3 gives 3 x 3.00 + 10.00 = 19.00.
        click(row(pushCart.listView, "小青菜").findViewById(R.id.increase_goods_Num));
        idleUntil(() -> Json.integer(server.store().byId("carts", greens), "count") == 3);
        click(row(pushCart.listView, "李四蔬菜铺").findViewById(R.id.store_checkbox));
        TextView total = (TextView) pushCart.bottomLayout.findViewById(R.id.pay_money);
        idleUntil(() -> "19.00".equals(total.getText().toString()));
        click(pushCart.bottomLayout.findViewById(R.id.delete_goods));
        ConfirmOrderFragment confirm = fragment(opened(pushScreen));
        idleUntil(() -> confirm.listView.getAdapter() != null);
        assertEquals("￥24.00", confirm.amountView.getText().toString());
        click(confirm.commitButton);
        PayOrderFragment pay = fragment(opened(confirm.getActivity()));
        JsonObject order = server.store().byId("orders", 5);
        // The order keeps the pushed prices: 1900 for the goods, and 2400 once the 5.00 postage is
        // added.
        assertEquals(1900, Json.lng(order, "orderPrice"));
        assertEquals(2400, Json.lng(order, "payment"));
        assertEquals("5", pay.orderInfo.getOrderId());
        // The push cart behind reloads the lines that became the order, with no error.
        settleRequests();
        assertNotEquals("购物车商品不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Native graphics give the bitmap real pixels, so the scanner has a readable image to decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningAFriendsQrCodeOpensTheChatWithHim() throws Exception {
        storeLogin("13800000001");
        // The camera sees 李四's "my code": a QR code of his user id.
        Bitmap code = QrCodeUtils.createQrBitmap("2", 300, 300, null);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ScanActivity.IMAGE_PROPERTY points the scanner at the saved PNG.
        System.setProperty(ScanActivity.IMAGE_PROPERTY, picture.getPath());

        MainActivity main = startMain();
        idleUntil(() -> toolbarAction(main, 123) != null);
        click(toolbarAction(main, 123));
        click(clickableParent(popupText("扫一扫")));
        // The scan is started for a result; the test builds ScanActivity itself, checks that it
        // finished with RESULT_OK and feeds its result intent back to main.
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(),
                main.getPackageManager().resolveActivity(scan.intent, 0).activityInfo.name);
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, new Intent(scan.intent)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        EaseChatFragment chat = fragment(opened(main));
        assertEquals("2", chat.getArguments().getString(EaseChatFragment.EXTRA_USER_ID));
        // Clears the property so that later tests in the same JVM do not see the file path.
        System.clearProperty(ScanActivity.IMAGE_PROPERTY);
    }

    // ---- helpers ----

    private static long pushed(long buyerId, long goodsId, long specId, int count, long price) {
        // Inserts a pushed cart line with the store taken from the goods row, and returns the new
        // row id.
        JsonObject goods = server.store().byId("goods", goodsId);
        return Json.lng(server.store().insert("carts", Json.obj("memberId", buyerId, "goodsId", goodsId,
                "specId", specId, "storeId", Json.lng(goods, "storeId"), "count", count, "cartType", 1,
                "changePrice", price)), "id");
    }

    /** The view showing this text in the newest popup window. */
    @SuppressWarnings("unchecked")
    private static View popupText(String text) throws Exception {
        // Popups are separate windows that cannot be reached from an activity's decor view, so the
        // window list is read from the private mViews field of WindowManagerGlobal.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> windows = (List<View>) field.get(global);
        // Searching from the end finds the newest window first.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = viewWithText(windows.get(i), text);
            if (found != null) return found;
        }
        throw new AssertionError("no popup shows " + text);
    }

    private static int state(long orderId) {
        return Json.integer(server.store().byId("orders", orderId), "state");
    }

    /** Taps the goods row of the order list; returns the order detail once loaded. */
    private static OrderDetailFragment detail(OrderListFragment2 tab, String goods) {
        click(row(tab.listView, goods).findViewById(R.id.order_all));
        OrderDetailFragment detail = fragment(opened(tab.getActivity()));
        // The detail is ready to read once its list has an adapter.
        idleUntil(() -> detail.listView.getAdapter() != null);
        return detail;
    }

    /** The texts of the list without the fixed labels and the times. */
    private static List<String> importantTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (View row : shownRows(list)) {
            for (String t : texts(row)) {
                // matches must fit the whole text: it drops texts ending in a full-width or ASCII
                // colon, the three exact total labels, and any text starting with four digits and
                // a dash, such as a date.
                if (!t.matches(".*[：:]$|商品总价|运费|实付款|\\d{4}-.*")) out.add(t);
            }
        }
        return out;
    }

    /** Me -> 待付款 -> the unpaid order's 付款 button. */
    private static PayOrderFragment payUnpaidOrder() {
        OrderListFragment2 unpaid = ordersTab("待付款");
        click(row(unpaid.listView, "付款").findViewById(R.id.pay_button));
        return fragment(opened(unpaid.getActivity()));
    }

    /** Picks the channel and taps 支付. */
    private static void payWith(PayOrderFragment pay, String channel) {
        click(clickableParent(viewWithText(pay.getView(), channel)));
        click(viewWithText(pay.getView(), "支付"));
    }

    /** Taps the keys of the pay keyboard ('<' is the delete key "<<"). */
    private static void type(View keyboard, String keys) {
        // split("") yields one string per character, so "<<1" taps delete, delete and then 1.
        for (String key : keys.split("")) {
            click(viewWithText(keyboard, key.equals("<") ? "<<" : key));
        }
    }

    private static List<String> payStatuses() {
        List<String> out = new ArrayList<>();
        // Collects the status of every pay record in the order the store returns them.
        for (JsonObject p : server.store().all("pay_orders")) out.add(Json.str(p, "payStatus"));
        return out;
    }

    /** My orders opened from the Me order card (a badge, or 全部订单); returns the tab shown. */
    private static OrderListFragment2 ordersTab(String badge) {
        MyOrdersActivity orders = fragment(meRow(startMain(), badge));
        // Waits for the tab chosen by the badge to have a view, then for its list to get an
        // adapter before returning it.
        idleUntil(() -> orders.getCurrentFragment() != null && orders.getCurrentFragment().getView() != null);
        OrderListFragment2 tab = (OrderListFragment2) orders.getCurrentFragment();
        idleUntil(() -> tab.listView.getAdapter() != null);
        return tab;
    }

    /** The cart screen, as Me -> 购物车 opens it. */
    private static ShopCartFragment2 cartScreen() {
        ShopCartFragment2 cart = fragment(meRow(startMain(), "购物车"));
        // Waits until at least one row shows, so callers can find the store rows.
        idleUntil(() -> !shownRows(cart.listView).isEmpty());
        return cart;
    }

    /** Checks the store's lines in the cart and settles them. */
    private static ConfirmOrderFragment settle(ShopCartFragment2 cart, String store) {
        click(row(cart.listView, store).findViewById(R.id.store_checkbox));
        TextView settle = (TextView) cart.bottomBar.findViewById(R.id.delete_goods);
        // Waits until the label shows the checked count before tapping it.
        idleUntil(() -> settle.getText().toString().startsWith("结算("));
        click(settle);
        return fragment(opened(cart.getActivity()));
    }

    private static List<String> list(String... items) {
        return Arrays.asList(items);
    }

    private static long cart(long memberId, long goodsId, long specId, int count) {
        JsonObject goods = server.store().byId("goods", goodsId);
        // Unlike pushed, these lines are type 2 with changePrice 0.
        return Json.lng(server.store().insert("carts", Json.obj("memberId", memberId, "goodsId", goodsId,
                "specId", specId, "storeId", Json.lng(goods, "storeId"), "count", count, "cartType", 2,
                "changePrice", 0)), "id");
    }

    /** Opens the Me tab and taps its row with this title; returns the screen it opens. */
    private static BaseFragmentActivity meRow(MainActivity main, String title) {
        View decor = main.getWindow().getDecorView();
        View dock = main.findViewById(R.id.dockbar);
        idleUntil(() -> viewWithText(dock, "我的") != null);
        ((View) viewWithText(dock, "我的").getParent()).performClick();
        idleUntil(() -> viewWithText(decor, title) != null);
        // Waits for the Me page to show the title, then taps its clickable container.
        click(clickableParent(viewWithText(decor, title)));
        return opened(main);
    }

    /** The screen the activity started (after the server's answer). */
    static BaseFragmentActivity opened(Activity from) {
        idleUntil(() -> {
            // Lets delayed work (the 1 s payment poll) come due as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the started intent in place for next to take.
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return next(from, BaseFragmentActivity.class);
    }

    static BaseFragmentActivity screen(Class<? extends Fragment> type, Bundle args) {
        // Hosts a given fragment type and its arguments in a BaseFragmentActivity, for screens
        // that the tests open directly.
        return Robolectric.buildActivity(BaseFragmentActivity.class, BaseFragmentActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), type, args)).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity host) {
        // Polls until the host shows its content fragment, then casts it to the type the caller
        // assigns it to; a wrong type fails at that assignment.
        idleUntil(() -> content(host) != null);
        return (T) content(host);
    }

    /** Taps the view; its window is laid out first on a tall screen, so every list row is attached. */
    static void click(View v) {
        assertNotNull(v);
        // Without this layout, list rows or views below the fold could be detached or not shown,
        // and the isShown check would fail.
        layOut(v.getRootView());
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        // The trailing idleUntil takes a condition that is already true.
        idleUntil(() -> true);
    }

    static View clickableParent(View v) {
        // Climbs the parents until a view with a click listener; it returns null once it reaches
        // the top without finding one.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    static void layOut(View root) {
        // Exact 480 x 4000 specs make the window tall enough for the lists used here to attach all
        // their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** Lays the list out on a 480 x 4000 screen and returns its shown rows. */
    static List<View> shownRows(ListView list) {
        layOut(list.getRootView());
        List<View> out = new ArrayList<>();
        // ListView has children only for the rows it has laid out, so the tall layout above
        // decides which rows are seen.
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** The first text of each shown row. */
    static List<String> rowTitles(ListView list) {
        List<String> out = new ArrayList<>();
        for (View row : shownRows(list)) {
            List<String> t = texts(row);
            // A row without any text gives an empty title, so the titles stay aligned with the
            // rows.
            out.add(t.isEmpty() ? "" : t.get(0));
        }
        return out;
    }

    /** The shown row that contains this text. */
    static View row(ListView list, String text) {
        for (View row : shownRows(list)) {
            if (viewWithText(row, text) != null) return row;
        }
        // The failure message lists the titles that were shown, to help find the missing row.
        throw new AssertionError("no row with " + text + " in " + rowTitles(list));
    }
}
