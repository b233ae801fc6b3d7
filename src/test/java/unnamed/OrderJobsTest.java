package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import testsupport.ServerTest;

/** J31-J41: cart, checkout, payment, my orders, order actions, review, refund, pushed order, QR scan. */
public class OrderJobsTest extends ServerTest {

    // ---- J31 cart ----

    @Test
    public void cartSavesCountsTotalsDeletesAndChecksOutOneStore() {
        long me = storeLogin("13800000001");
        long greens = cart(me, 1, 1, 2);
        long potato = cart(me, 2, 3, 1);
        long apple = cart(me, 3, 4, 1);
        ShopCartFragment2 cart = fragment(screen(ShopCartFragment2.class, null)); // TODO meRow(main(), "购物车")
        ListView list = cart.listView;
        idleUntil(() -> rows(list).size() == 5);
        assertEquals(list("李四蔬菜铺", "小青菜", "土豆", "李四鲜果行", "苹果"), rowTitles(list));

        // Checking the store checks its goods; the server adds up 2 x 3.50 + 12.00.
        click(row(list, "李四蔬菜铺").findViewById(R.id.store_checkbox));
        TextView total = (TextView) cart.bottomBar.findViewById(R.id.pay_money);
        TextView settle = (TextView) cart.bottomBar.findViewById(R.id.delete_goods);
        idleUntil(() -> "19.00".equals(total.getText().toString()));
        assertEquals("结算(3)", settle.getText().toString());

        // The count dialog saves 4 for the greens.
        click(row(list, "小青菜").findViewById(R.id.goods_Num));
        ShopCartNumberDialog dialog = (ShopCartNumberDialog) cart.getFragmentManager().findFragmentByTag("goods_number");
        click(dialog.getView().findViewById(R.id.goods_detail_add));
        click(dialog.getView().findViewById(R.id.goods_detail_add));
        click(dialog.getView().findViewById(R.id.btn));
        idleUntil(() -> "26.00".equals(total.getText().toString()));
        assertEquals(4, Json.integer(server.store().byId("carts", greens), "count"));

        // Two stores cannot be settled together.
        click(row(list, "苹果").findViewById(R.id.single_checkBox));
        idleUntil(() -> "结算(6)".equals(settle.getText().toString()));
        click(settle);
        assertEquals("暂时不能在多家店铺下单哦", ShadowToast.getTextOfLatestToast());

        // Edit mode deletes the apple after ConfirmDialog 3.
        click(viewWithText(cart.getActivity().getWindow().getDecorView(), "编辑"));
        assertEquals("删除", settle.getText().toString());
        click(row(list, "苹果").findViewById(R.id.single_checkBox));
        click(settle);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> rows(list).size() == 3);
        assertEquals(null, server.store().byId("carts", apple));

        // Back in settle mode, the store's lines open the order confirmation.
        click(viewWithText(cart.getActivity().getWindow().getDecorView(), "完成"));
        click(row(list, "李四蔬菜铺").findViewById(R.id.store_checkbox));
        idleUntil(() -> "结算(5)".equals(settle.getText().toString()));
        click(settle);
        BaseFragmentActivity confirmScreen = next(cart.getActivity(), BaseFragmentActivity.class);
        ConfirmOrderFragment confirmOrder = fragment(confirmScreen);
        assertEquals(greens + "," + potato, confirmOrder.getArguments().getString("cart_ids"));
    }

    // ---- J32 checkout ----

    @Test
    public void checkoutPicksAnAddressTakesAMessageAndOpensPayment() {
        long me = storeLogin("13800000001");
        cart(me, 1, 1, 2);
        cart(me, 2, 3, 1);
        ConfirmOrderFragment confirm = settle(cartScreen(), "李四蔬菜铺");
        ListView list = confirm.listView;
        idleUntil(() -> rows(list).size() == 6);
        // Goods 2 x 3.50 + 12.00 and the potato's postage 5.00.
        assertEquals("￥24.00", confirm.amountView.getText().toString());
        assertTrue(texts(list).containsAll(list("西湖区文三路100号", "李四蔬菜铺", "小青菜", "土豆", "+￥5.00")));

        click(row(list, "西湖区文三路100号").findViewById(R.id.address_detail));
        AddressListFragment addresses = fragment(next(confirm.getActivity(), BaseFragmentActivity.class));
        idleUntil(() -> addresses.addressListView.getAdapter() != null);
        click(row(addresses.addressListView, "拱墅区湖墅南路50号").findViewById(R.id.address_main_cntent));
        idleUntil(() -> viewWithText(list, "拱墅区湖墅南路50号") != null);

        ((TextView) row(list, "+￥5.00").findViewById(R.id.confirm_order_total_message)).setText("请尽快发货");
        click(confirm.commitButton);
        PayOrderFragment pay = fragment(next(confirm.getActivity(), BaseFragmentActivity.class));
        JsonObject order = server.store().byId("orders", 5);
        assertEquals("拱墅区湖墅南路50号", Json.str(order, "receiveAddress"));
        assertEquals("请尽快发货", Json.str(order, "buyerMessage"));
        assertEquals(2400, Json.lng(order, "payment"));
        assertEquals(1, Json.integer(order, "state"));
        assertEquals(0, server.store().all("carts").size());
        assertEquals("5", pay.orderInfo.getOrderId());
        assertEquals("24.00", ((TextView) pay.getView().findViewById(R.id.pay_money)).getText().toString());
    }

    @Test
    public void checkoutWithoutAnAddressIsRefused() {
        long me = storeLogin("13800000001");
        server.store().delete("addresses", a -> true);
        cart(me, 3, 4, 1);
        ConfirmOrderFragment confirm = settle(cartScreen(), "李四鲜果行");
        idleUntil(() -> viewWithText(confirm.listView, "请选择地址") != null);
        click(confirm.commitButton);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.store().all("orders").size());
    }

    // ---- helpers ----

    /** The cart screen, as Me -> 购物车 opens it. */
    private static ShopCartFragment2 cartScreen() {
        ShopCartFragment2 cart = fragment(screen(ShopCartFragment2.class, null)); // TODO meRow(main(), "购物车")
        idleUntil(() -> !rows(cart.listView).isEmpty());
        return cart;
    }

    /** Checks the store's lines in the cart and settles them. */
    private static ConfirmOrderFragment settle(ShopCartFragment2 cart, String store) {
        click(row(cart.listView, store).findViewById(R.id.store_checkbox));
        TextView settle = (TextView) cart.bottomBar.findViewById(R.id.delete_goods);
        idleUntil(() -> settle.getText().toString().startsWith("结算("));
        click(settle);
        return fragment(next(cart.getActivity(), BaseFragmentActivity.class));
    }

    private static java.util.List<String> list(String... items) {
        return java.util.Arrays.asList(items);
    }

    private static long cart(long memberId, long goodsId, long specId, int count) {
        JsonObject goods = server.store().byId("goods", goodsId);
        return Json.lng(server.store().insert("carts", Json.obj("memberId", memberId, "goodsId", goodsId,
                "specId", specId, "storeId", Json.lng(goods, "storeId"), "count", count, "cartType", 2,
                "changePrice", 0)), "id");
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the Me tab and taps its row with this title; returns the screen it opens. */
    private static BaseFragmentActivity meRow(MainActivity main, String title) {
        View decor = main.getWindow().getDecorView();
        View dock = main.findViewById(R.id.dockbar);
        idleUntil(() -> viewWithText(dock, "我的") != null);
        ((View) viewWithText(dock, "我的").getParent()).performClick();
        idleUntil(() -> viewWithText(decor, title) != null);
        click(clickableParent(viewWithText(decor, title)));
        return next(main, BaseFragmentActivity.class);
    }

    static BaseFragmentActivity screen(Class<? extends Fragment> type, android.os.Bundle args) {
        return Robolectric.buildActivity(BaseFragmentActivity.class, BaseFragmentActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), type, args)).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity host) {
        idleUntil(() -> host.getFragmentManager().findFragmentById(android.R.id.content) != null);
        return (T) host.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static void click(View v) {
        assertNotNull(v);
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        idleUntil(() -> true);
    }

    static View clickableParent(View v) {
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** Lays the list out on a 480 x 2000 screen and returns its shown rows. */
    static java.util.List<View> rows(ListView list) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        java.util.List<View> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** The first text of each shown row. */
    static java.util.List<String> rowTitles(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (View row : rows(list)) {
            java.util.List<String> t = texts(row);
            out.add(t.isEmpty() ? "" : t.get(0));
        }
        return out;
    }

    /** The shown row that contains this text. */
    static View row(ListView list, String text) {
        for (View row : rows(list)) {
            if (viewWithText(row, text) != null) return row;
        }
        throw new AssertionError("no row with " + text + " in " + rowTitles(list));
    }
}
