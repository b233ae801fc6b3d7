/*
 * Robolectric tests that drive the app's wallet screens against a stub server and check the views,
 * toasts and stored rows that result. Each test first logs in user 1 with storeLogin and then
 * navigates from MainActivity by clicking. Because screens load asynchronously, the tests poll
 * with idleUntil before reading them. openWallet saves the wallet's activity in walletActivity,
 * and openWithdraw and later assertions reuse it, so openWallet must run first. Money is stored as
 * integer hundredths of a yuan: a remainder of 100000 displays as "1000.00".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import testsupport.ServerTest;
import org.greenrobot.eventbus.EventBus;

/** Wallet balance, bills, top up, withdraw, collect money. */
public class WalletJobsTest extends ServerTest {

    /**
     * Set by openWallet; openWithdraw and the tests read it to find the dialogs and activities
     * started from the wallet screen.
     */
    private BaseFragmentActivity walletActivity;

    /** Me tab, then its wallet row: the WalletFragment that opens. */
    private WalletFragment openWallet() {
        MainActivity main = startMain();
        View dock = main.findViewById(R.id.dockbar);
        // Waits until the dock shows its three labels, so the "我的" lookup on the next line finds a
        // view; the click goes to that label's parent view.
        idleUntil(() -> texts(dock).size() == 3);
        ((View) viewWithText(dock, "我的").getParent()).performClick();
        // The Me fragment is added after the click, so poll until its tag is registered before
        // fetching it.
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("main_dock_my") != null);
        Fragment me = main.getFragmentManager().findFragmentByTag("main_dock_my");
        // The menu row exists only once the fragment's view is built.
        idleUntil(() -> me.getView() != null && menuRow(me.getView(), WalletFragment.class) != null);
        menuRow(me.getView(), WalletFragment.class).performClick();
        // next returns the activity the main screen started, and content gives the fragment it
        // hosts.
        walletActivity = next(main, BaseFragmentActivity.class);
        return (WalletFragment) content(walletActivity);
    }

    /** Wallet, draw, then WeChat in the chooser dialog: the withdraw screen's activity. */
    private BaseFragmentActivity openWithdraw() {
        WalletFragment wallet = openWallet();
        wallet.getView().findViewById(R.id.draw).performClick();
        // The draw button shows a chooser dialog tagged "choose_cash_dialog"; its view is built
        // later, hence the second wait.
        idleUntil(() -> walletActivity.getFragmentManager().findFragmentByTag("choose_cash_dialog") != null);
        Fragment choose = walletActivity.getFragmentManager().findFragmentByTag("choose_cash_dialog");
        idleUntil(() -> choose.getView() != null);
        choose.getView().findViewById(R.id.weixin_pay).performClick();
        // Returns the activity rather than its fragment, because the unbound-account test checks
        // what this activity starts next.
        return next(walletActivity, BaseFragmentActivity.class);
    }

    /**
     * Polls instead of reading once, because the toast appears only after the stub server replies.
     */
    private static void idleUntilToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void walletShowsTheBalanceInYuanAndReloadsOnExitEvent() {
        storeLogin("13800000001");
        WalletFragment wallet = openWallet();
        // The seeded remainder of 100000 shows as "1000.00".
        idleUntil(() -> "1000.00".equals(wallet.balanceText.getText().toString()));

        // Changing the stored remainder to 12345 and posting ExitEvent makes the wallet reload,
        // and it shows 12345 / 100 = "123.45".
        user(1).addProperty("remainder", 12345);
        EventBus.getDefault().post(new ExitEvent());
        idleUntil(() -> "123.45".equals(wallet.balanceText.getText().toString()));
    }

    @Test
    public void detailsListTheUsersBillsNewestFirst() {
        storeLogin("13800000001");
        // Three bills, one belonging to user 2, so the list for user 1 must hold exactly two.
        server.store().insert("bills", Json.obj("userId", 1, "consumeType", 4, "amount", 2550, "createTime", 1700000000000L, "orderId", 7));
        server.store().insert("bills", Json.obj("userId", 2, "consumeType", 2, "amount", 2550, "createTime", 1700000500000L, "orderId", 7));
        server.store().insert("bills", Json.obj("userId", 1, "consumeType", 1, "amount", 1000, "createTime", 1700000900000L, "orderId", 0));
        WalletFragment wallet = openWallet();
        idleUntil(() -> viewWithText(wallet.getView(), "明细") != null);
        ((View) viewWithText(wallet.getView(), "明细").getParent()).performClick();
        WalletDetailFragment detail = (WalletDetailFragment) content(next(walletActivity, BaseFragmentActivity.class));
        idleUntil(() -> detail.billList.getAdapter() != null);

        ListAdapter adapter = detail.billList.getAdapter();
        // The consumeType 1 bill has the latest createTime, so it comes first: "提现支出", with 1000
        // shown as "-10.00". Index 2 of a row's texts is the amount.
        assertEquals(2, adapter.getCount());
        List<String> newest = texts(adapter.getView(0, null, detail.billList));
        assertEquals("提现支出", newest.get(0));
        assertEquals("-10.00", newest.get(2));
        List<String> older = texts(adapter.getView(1, null, detail.billList));
        assertEquals("交易支出", older.get(0));
        assertEquals("-25.50", older.get(2));
    }

    @Test
    public void topUpKeepsTwoDecimalsNeedsAChannelAndStaysUnpaidWhenAlipayCancels() {
        storeLogin("13800000001");
        WalletFragment wallet = openWallet();
        wallet.getView().findViewById(R.id.recharge).performClick();
        RechargeFragment recharge = (RechargeFragment) content(next(walletActivity, BaseFragmentActivity.class));
        View root = recharge.getView();

        EditText amount = root.findViewById(R.id.pay_money);
        // A lone "." counts as no amount.
        amount.append(".");
        root.findViewById(R.id.btn).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        amount.setText("");
        // Typed one character at a time so the input rule sees each key; the third decimal is
        // dropped, so "12.345" becomes "12.34".
        for (char c : "12.345".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("12.34", amount.getText().toString());

        root.findViewById(R.id.btn).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Without a payment channel, no order reaches the server.
        assertTrue(server.store().all("pay_orders").isEmpty());

        ((View) viewWithText(root, "支付宝").getParent()).performClick();
        root.findViewById(R.id.btn).performClick();
        // The payment ends with the cancelled toast. The order still exists, with 1234 hundredths,
        // channel 4 and payStatus 1, and the remainder is unchanged at 100000.
        idleUntilToast("支付请求被取消");

        JsonObject pay = server.store().first("pay_orders", p -> true);
        assertEquals("recharge", Json.str(pay, "kind"));
        assertEquals(1234, Json.lng(pay, "amount"));
        assertEquals(4, Json.integer(pay, "payChannel"));
        assertEquals(1, Json.integer(pay, "payStatus"));
        assertEquals(100000, Json.lng(user(1), "remainder"));
    }

    /** Draw, WeChat, the withdraw form: more than the balance is refused, then 300 yuan goes out. */
    @Test
    public void withdrawTakesTheAmountFromTheBalanceAndRefusesMoreThanItHolds() {
        storeLogin("13800000001");
        // A bound WeChat account makes the withdraw form open instead of the binding page.
        user(1).addProperty("wxAccount", "zhangsan_wx");
        CashWithdrawFragment cash = (CashWithdrawFragment) content(openWithdraw());
        idleUntil(() -> cash.getView().findViewById(R.id.button_tixian) != null);
        assertEquals("zhangsan_wx", ((TextView) cash.getView().findViewById(R.id.youxiang)).getText().toString());

        EditText amount = cash.getView().findViewById(R.id.pay_money);
        // 2000 yuan is more than the 1000.00 balance, so it is refused and nothing is deducted.
        amount.setText("2000");
        cash.getView().findViewById(R.id.button_tixian).performClick();
        idleUntilToast("余额不足");
        assertEquals(100000, Json.lng(user(1), "remainder"));

        amount.setText("300");
        cash.getView().findViewById(R.id.button_tixian).performClick();
        // 300 yuan is 30000 hundredths, so the remainder drops from 100000 to 70000 and a
        // consumeType 1 bill of 30000 is written.
        idleUntil(() -> Json.lng(user(1), "remainder") == 70000);
        JsonObject bill = server.store().first("bills", b -> Json.lng(b, "userId") == 1);
        assertEquals(1, Json.integer(bill, "consumeType"));
        assertEquals(30000, Json.lng(bill, "amount"));
        assertEquals("zhangsan_wx", Json.str(server.store().first("withdraws", w -> true), "account"));
        // The wallet behind the withdraw screen refreshes to 70000 / 100 = "700.00".
        WalletFragment wallet = (WalletFragment) content(walletActivity);
        idleUntil(() -> "700.00".equals(wallet.balanceText.getText().toString()));
    }

    @Test
    public void withdrawWithoutABoundWechatAccountOpensTheBindingPage() {
        storeLogin("13800000001");
        BaseFragmentActivity cashActivity = openWithdraw();
        // With no wxAccount stored, the withdraw screen starts another activity, which must host
        // BindWxFragment.
        idleUntil(() -> shadowOf(cashActivity).peekNextStartedActivity() != null);
        assertTrue(content(next(cashActivity, BaseFragmentActivity.class)) instanceof BindWxFragment);
    }

    /**
     * Native graphics, so the saved code picture holds real pixels for ScanActivity to read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectMoneyShowsMyCodeSavesItAfterAnAmountAndOpensTheBills() {
        storeLogin("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("main_dock_transaction") != null);
        // The plus button is found by its tag value 123.
        View plus = tagged(main.getWindow().getDecorView(), t -> Integer.valueOf(123).equals(t));
        assertNotNull(plus);
        plus.performClick();
        // The plus button opens a popup window, and the "收付款" entry lives in that popup's content
        // view.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        viewWithText(popup, "收付款").performClick();
        BaseFragmentActivity act = next(main, BaseFragmentActivity.class);
        CollectMoneyFragment collect = (CollectMoneyFragment) content(act);
        View root = collect.getView();
        // Waits for the save button's click listener, which is set only once the screen has
        // loaded.
        idleUntil(() -> root.findViewById(R.id.save_photo).hasOnClickListeners());

        root.findViewById(R.id.save_photo).performClick();
        // Saving is refused until an amount is set.
        assertEquals("请先输入金额", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.set_pay_money).performClick();
        idleUntil(() -> act.getFragmentManager().findFragmentByTag("input") != null);
        PayMoneyDialog dialog = (PayMoneyDialog) act.getFragmentManager().findFragmentByTag("input");
        idleUntil(() -> dialog.getView() != null);
        ((EditText) dialog.getView().findViewById(R.id.input_money)).setText("12.5");
        dialog.getView().findViewById(R.id.btn).performClick();
        // The dialog's amount is shown as typed, "12.5", with a leading yuan sign and no padding
        // to two decimals.
        assertEquals("\u00a512.5", ((TextView) root.findViewById(R.id.pay_money)).getText().toString());

        // The saved picture is the code the scanner reads: my chat account.
        root.findViewById(R.id.save_photo).performClick();
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存至"));
        // The file path that follows the toast prefix is handed to ScanActivity through a system
        // property, which is cleared right after so later tests do not read it.
        System.setProperty(ScanActivity.IMAGE_PROPERTY, saved.substring("图片已保存至".length()));
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class).setup().get();
        System.clearProperty(ScanActivity.IMAGE_PROPERTY);
        // The code decodes to "1", the id of the logged-in user(1).
        assertEquals("1", shadowOf(scanner).getResultIntent().getBundleExtra("data").getString("result"));

        // The history button opens the bill list screen.
        root.findViewById(R.id.collet_history).performClick();
        assertTrue(content(next(act, BaseFragmentActivity.class)) instanceof WalletDetailFragment);
    }
}
