/*
 * Drives the app's sign-in screens under Robolectric against the stub server: each test starts
 * MainActivity, reaches a form through the Me tab or by intent, fills inputs found by their hint
 * text and clicks. Server replies arrive asynchronously, so each step waits with idleUntil for a
 * toast, a stored token or view text before asserting. openLoginFromMeTab sets the fields main and
 * loginPage, which later steps read, so it must run before a test uses them. Each success is
 * checked on both sides: the stored token must map to the expected user on the server, and the
 * chat login, push alias and shared token header must follow it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.push.getui.GePushUtil;
import com.android.base.user.UserInfo;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.galmerio.android.login.WXLoginActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTest;

/** Password, SMS and WeChat login, binding a phone, register, password reset, logout. */
public class SigninJobsTest extends ServerTest {

    /**
     * Application context used for the UserInfo lookups and for the package manager in the WeChat
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private BaseFragmentActivity loginPage;

    /**
     * Runs before every test because tests open screens directly and never pass through the splash
     * screen.
     */
    @Before
    public void configLoaded() {
        // The password key, as the splash leaves it after /app/getConfigInfo.
        AppConstants.publicKey = server.rsa().publicKeyBase64();
    }

    @Test
    public void passwordLoginFromTheMeTabLogsInToChatAndPushAndShowsTheUser() {
        View login = openLoginFromMeTab().getView();
        type(login, "请输入手机号", "13800000001");
        type(login, "请输入密码", "654321");
        login.findViewById(R.id.login_btn).performClick();
        // The first attempt uses a wrong password, so the failure toast must appear and no token
        // may be stored.
        idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserInfo.findToken(app));

        type(login, "请输入密码", "123456");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> UserInfo.findToken(app) != null);
        String token = UserInfo.findToken(app);
        // The server maps the stored token back to user 1, which proves the token came from this
        // login.
        assertEquals(1L, server.userForToken(token).get("id").getAsLong());
        assertEquals("1", UserInfo.findUserId(app));
        // The token also sits in OkGo's common headers, so later requests carry it.
        assertEquals(token, OkGo.getInstance().getCommonHeaders().get("token"));
        assertEquals("1", EMClient.getInstance().getCurrentUser());
        assertEquals("1", ((GePushUtil) PushManager.getPushUtil()).getAlias());
        View meTab = main.getFragmentManager().findFragmentByTag("main_dock_my").getView();
        idleUntil(() -> texts(meTab).contains("张三"));
        // Runs main-looper tasks that are due within the next 400 ms, so a delayed finish of the
        // login page happens before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(loginPage.isFinishing());
    }

    @Test
    public void smsCodeLoginChecksTheCodeTheServerSent() {
        openLoginFromMeTab().getView().findViewById(R.id.code_login).performClick();
        BaseFragmentActivity page = next(loginPage, BaseFragmentActivity.class);
        View form = content(page).getView();
        type(form, "请输入手机号", "13800000002");
        form.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code the server recorded for this phone, which is the one the app must send
        // back.
        String code = server.lastVerifyCode("13800000002", 5);

        // Picks a code that cannot match: if the real code is 000000 it types 111111, otherwise
        // 000000.
        type(form, "请输入验证码", code.equals("000000") ? "111111" : "000000");
        form.findViewById(R.id.btn).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserInfo.findToken(app));

        type(form, "请输入验证码", code);
        // This is the second tap on the same button, so it goes through the debounce wait.
        clickAfterDebounce(form.findViewById(R.id.btn));
        idleUntil(() -> UserInfo.findToken(app) != null);
        assertEquals("2", UserInfo.findUserId(app));
        assertEquals(2L, server.userForToken(UserInfo.findToken(app)).get("id").getAsLong());
        assertEquals("2", EMClient.getInstance().getCurrentUser());
        View meTab = main.getFragmentManager().findFragmentByTag("main_dock_my").getView();
        idleUntil(() -> texts(meTab).contains("李四"));
        assertTrue(loginPage.isFinishing());
    }

    @Test
    public void wechatLoginOpensTheMarketLinkWithoutWechatAndTheWechatPageWithIt() {
        View login = openLoginFromMeTab().getView();
        login.findViewById(R.id.wechat).performClick();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // launch from the second click.
        Intent market = shadowOf(loginPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.tencent.mm", market.getDataString());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package under the WeChat name, so the next click finds it installed and
        // opens WXLoginActivity.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        login.findViewById(R.id.wechat).performClick();
        assertEquals(WXLoginActivity.class.getName(),
                shadowOf(loginPage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindPhoneToAWechatLoginOpensPickerAndAgreementThenBinds() throws IOException {
        // Opened as WXLoginActivity opens it for an unbound WeChat account.
        Intent intent = BaseFragmentActivity.createIntent(app, BindPhoneFragment.class,
                BindPhoneFragment.newArguments("wx-openid-new", null, "小明"));
        // Builds the page straight from the intent, with no login page in front of it.
        BaseFragmentActivity page = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        View form = content(page).getView();
        assertTrue(texts(form).contains("小明,请完善资料"));

        form.findViewById(R.id.id_address_list).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // The agreement link opens a LinkFragment on /app/about?type=1, and that page's HTML title
        // must be 用户服务协议.
        assertEquals("用户服务协议", pageTitle(openedLink(page, viewWithText(form, "服务协议")), "/app/about?type=1"));

        type(form, "请输入手机号", "13800000002");
        form.findViewById(R.id.tv_send).performClick();
        // Sending is asynchronous, so the test waits until the server holds a code before typing
        // it.
        idleUntil(() -> server.lastVerifyCode("13800000002", 2) != null);
        type(form, "请输入验证码", server.lastVerifyCode("13800000002", 2));
        type(form, "密码(最少六位)", "123456");
        ((CheckBox) form.findViewById(R.id.bank_check)).setChecked(true);
        form.findViewById(R.id.btn).performClick();
        idleUntil(() -> UserInfo.findToken(app) != null);
        assertEquals("2", UserInfo.findUserId(app));
        // Phone 13800000002 belongs to user 2, so the binding writes the WeChat openid onto that
        // user's record.
        assertEquals("wx-openid-new", server.store().byId("users", 2).get("openId").getAsString());
    }

    @Test
    public void registerNeedsTheAgreementThenLogsTheNewAccountIn() {
        openLoginFromMeTab().getView().findViewById(R.id.register_now).performClick();
        BaseFragmentActivity page = next(loginPage, BaseFragmentActivity.class);
        View form = content(page).getView();
        type(form, "请输入手机号", "13900000007");
        form.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> server.lastVerifyCode("13900000007", 1) != null);
        type(form, "请输入验证码", server.lastVerifyCode("13900000007", 1));
        type(form, "请输入密码（6-16位）", "abc123");
        type(form, "请再次输入密码", "abc123");
        // The agreement box is still unchecked, and the toast is asserted with no wait, so the
        // refusal happens before any request.
        form.findViewById(R.id.btn).performClick();
        assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) form.findViewById(R.id.bank_check)).setChecked(true);
        clickAfterDebounce(form.findViewById(R.id.btn));
        idleUntil(() -> UserInfo.findToken(app) != null);
        JsonObject user = server.store().first("users", u -> "13900000007".equals(u.get("phone").getAsString()));
        assertEquals("abc123", user.get("password").getAsString());
        assertEquals(user.get("id").getAsString(), UserInfo.findUserId(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The register page and the login page under it must both close.
        assertTrue(page.isFinishing());
        assertTrue(loginPage.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        View login = openLoginFromMeTab().getView();
        login.findViewById(R.id.forget_pwd).performClick();
        BaseFragmentActivity page = next(loginPage, BaseFragmentActivity.class);
        View form = content(page).getView();
        assertTrue(texts(page.getWindow().getDecorView()).contains("忘记密码"));
        type(form, "请输入手机号", "13800000001");
        form.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> server.lastVerifyCode("13800000001", 2) != null);
        type(form, "请输入验证码", server.lastVerifyCode("13800000001", 2));
        type(form, "请输入密码（6-16位）", "newpass1");
        type(form, "请再次输入密码", "newpass1");
        form.findViewById(R.id.btn).performClick();
        // The reset page closes itself on success; the toast is checked after that.
        idleUntil(page::isFinishing);
        assertEquals("忘记密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.store().byId("users", 1).get("password").getAsString());

        // The login form from the start of the test is still live under the closed reset page, so
        // the new password is typed there.
        type(login, "请输入手机号", "13800000001");
        type(login, "请输入密码", "newpass1");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> UserInfo.findToken(app) != null);
        assertEquals("1", UserInfo.findUserId(app));
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndRemovesTheDriverTab() throws IOException {
        // The session is stored before MainActivity is built, so the screen starts logged in.
        storeLogin("13800000003");
        String token = UserInfo.findToken(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.findViewById(R.id.dock_container) != null);
        View dock = dock(main);
        // A logged-in dock has four tabs; the driver tab is the one that goes away on logout.
        idleUntil(() -> texts(dock).size() == 4);
        idleUntil(() -> "3".equals(EMClient.getInstance().getCurrentUser()));
        View meTab = openMeTab();
        idleUntil(() -> menuRow(meTab, SettingFragment.class) != null);
        menuRow(meTab, SettingFragment.class).performClick();
        BaseFragmentActivity settings = next(main, BaseFragmentActivity.class);
        View root = content(settings).getView();
        assertEquals("关于我们", pageTitle(openedLink(settings, viewWithText(root, "关于我们")), "/app/about"));

        viewWithText(root, "退出登录").performClick();
        idleUntil(() -> UserInfo.findToken(app) == null);
        // The server no longer knows the old token, so logout revoked it and did not only clear
        // local state.
        assertNull(server.userForToken(token));
        assertNull(OkGo.getInstance().getCommonHeaders().get("token"));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertNull(((GePushUtil) PushManager.getPushUtil()).getAlias());
        idleUntil(() -> texts(dock).size() == 3);
        assertFalse(texts(dock).contains("司机接单"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(settings.isFinishing());
    }

    // ---- helpers ----

    /** MainActivity, then the "我的" tab: logged out, it opens the login page. */
    private LoginFragment openLoginFromMeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A logged-out dock shows three tabs; waiting for them also ensures the dock has been
        // built before it is clicked.
        idleUntil(() -> texts(dock(main)).size() == 3);
        openMeTab();
        loginPage = next(main, BaseFragmentActivity.class);
        return (LoginFragment) content(loginPage);
    }

    /**
     * Clicks the parent of the "我的" label, which is the clickable tab, and returns the view of the
     * fragment tagged main_dock_my.
     */
    private View openMeTab() {
        ((View) viewWithText(dock(main), "我的").getParent()).performClick();
        // The fragment can be found before its view is created, so both must be non-null.
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("main_dock_my") != null
                && main.getFragmentManager().findFragmentByTag("main_dock_my").getView() != null);
        return main.getFragmentManager().findFragmentByTag("main_dock_my").getView();
    }

    /** The dock bar: the parent of the tabs. */
    private static View dock(MainActivity main) {
        return (View) main.findViewById(R.id.dock_container).getParent();
    }

    /** Types into the input showing this hint. */
    private static void type(View root, String hint, String text) {
        EditText input = inputWithHint(root, hint);
        // Fails at once with the hint in the message, instead of letting a later wait time out.
        if (input == null) {
            throw new AssertionError("no input with hint " + hint);
        }
        input.setText(text);
    }

    /**
     * Depth-first search in child order that returns the first visible EditText whose hint text
     * equals the given hint, or null. Inputs with no hint are skipped.
     */
    private static EditText inputWithHint(View v, String hint) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE && ((EditText) v).getHint() != null
                && hint.equals(((EditText) v).getHint().toString())) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = inputWithHint(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Buttons drop a second click within 800 ms. */
    private static void clickAfterDebounce(View button) {
        // One second is longer than the 800 ms window, so the following click is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
    }

    /** Clicks a link row and returns the web view of the LinkFragment it opens. */
    private static WebView openedLink(BaseFragmentActivity from, View link) {
        tap(link);
        LinkFragment page = (LinkFragment) content(next(from, BaseFragmentActivity.class));
        return page.webView;
    }

    /** Checks the web view loads that page of the server and returns the page's title. */
    private static String pageTitle(WebView web, String path) throws IOException {
        String url = shadowOf(web).getLastLoadedUrl();
        // The web view must have loaded exactly the server's base URL plus the path.
        assertEquals(server.baseUrl() + path, url);
        // Fetches the same page with a separate OkHttpClient, outside the app, so its HTML can be
        // read.
        try (okhttp3.Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String html = page.body().string();
            // Skips the seven characters of "<title>": for "<title>关于我们</title>" it returns 关于我们.
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        }
    }
}
