/*
 * Checks app-wide plumbing against the test server from ServerTest: six bus entry points feeding
 * five subscriber annotations, a cart change closing the login screen, server config filling
 * AppConstants, and the rules of the validators, decimal filter and image upload. The default
 * greenrobot bus and AppConstants fields are static and outlive a test, so the bus test
 * unregisters its listener and the config test clears serviceNumber first. Asynchronous outcomes
 * are waited on with idleUntil conditions rather than fixed delays.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.updownfile.UploadType;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.galmerio.android.SplashActivity;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTest;

/** The event bus names, config constants, validators and input filter, upload. */
public class EventsAndRulesTest extends ServerTest {

    public static class Ping {
    }

    /** One handler under each subscriber annotation the app uses. */
    public static class Listener {
        /**
         * Synchronized because the BACKGROUND and ASYNC handlers add from other threads while the
         * test thread polls the size.
         */
        final List<String> got = Collections.synchronizedList(new ArrayList<>());
        volatile Thread backgroundThread;

        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
        public void onGreenrobotSubscribe(Ping ping) {
            got.add("greenrobot");
        }

        /**
         * These unqualified annotations are not the imported greenrobot Subscribe; the test
         * expects each to be honoured like it, with its own thread mode.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSubscribe(Ping ping) {
            got.add("Subscribe");
        }

        @EventSubscriber(threadMode = ThreadMode.POSTING)
        public void onEventSubscriber(Ping ping) {
            got.add("EventSubscriber");
        }

        /**
         * Records its thread so the test can check that BACKGROUND delivery left the test thread.
         */
        @EventSubscribe(threadMode = ThreadMode.BACKGROUND)
        public void onEventSubscribe(Ping ping) {
            backgroundThread = Thread.currentThread();
            got.add("EventSubscribe");
        }

        @EventHandler(threadMode = ThreadMode.ASYNC)
        public void onEventHandler(Ping ping) {
            got.add("EventHandler");
        }
    }

    @Test
    public void everyBusNameReachesEveryAnnotationOnItsThread() {
        Listener listener = new Listener();
        // Only the greenrobot default bus registers the listener; the other five names are posted
        // to unregistered, so they must reach the same registrations.
        org.greenrobot.eventbus.EventBus.getDefault().register(listener);
        org.greenrobot.eventbus.EventBus.getDefault().post(new Ping());
        EventBus.getDefault().post(new Ping());
        EventDispatcher.getInstance().post(new Ping());
        EventHub.getDefault().post(new Ping());
        EventCenter.getInstance().post(new Ping());
        AppEventBus.getInstance().post(new Ping());
        // Six posts times five handlers gives 30 entries; the wait lets the BACKGROUND and ASYNC
        // deliveries land.
        idleUntil(() -> listener.got.size() == 30);
        for (String name : new String[]{"greenrobot", "Subscribe", "EventSubscriber", "EventSubscribe", "EventHandler"}) {
            // Each handler must appear exactly six times, once per post, so no entry point skips
            // or repeats a handler.
            assertEquals(name, 6, Collections.frequency(listener.got, name));
        }
        assertNotEquals(Thread.currentThread(), listener.backgroundThread);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(listener);
        // After unregistering, a post through EventCenter must add nothing, which shows
        // EventCenter uses the default bus's registrations.
        EventCenter.getInstance().post(new Ping());
        assertEquals(30, listener.got.size());
    }

    /** Logged out, the Me tab opens the login screen, which closes on a cart change. */
    @Test
    public void loginScreenClosesOnACartChangePostedByTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dock = main.findViewById(R.id.dockbar);
        idleUntil(() -> texts(dock).size() == 3);
        ((View) viewWithText(dock, "我的").getParent()).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        BaseFragmentActivity login = next(main, BaseFragmentActivity.class);
        assertTrue(login.getFragmentManager().findFragmentById(android.R.id.content) instanceof LoginFragment);
        // No looper idle runs between the post and the check, so the screen must finish within the
        // post call itself.
        AppEventBus.getDefault().post(new CartChangedEvent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void configKeysSetConstantsIgnoringCaseAndOthersAreSkipped() {
        // Edits the first config record before the splash screen fetches it.
        JsonObject config = server.store().first("config", c -> true);
        config.remove("serviceNumber");
        // An upper-cased key must still set serviceNumber, and a key naming no constant must be
        // skipped without breaking the load.
        config.addProperty("SERVICENUMBER", "4009998888");
        config.addProperty("noSuchConstant", "x");
        // Cleared so the wait below passes only once this splash run sets it.
        AppConstants.serviceNumber = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> AppConstants.serviceNumber != null);
        assertEquals("4009998888", AppConstants.serviceNumber);
        assertEquals(server.rsa().publicKeyBase64(), AppConstants.publicKey);
    }

    private static void assertToast(int res) {
        assertEquals(RuntimeEnvironment.getApplication().getString(res), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validatorsStopAtTheFirstFault() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SmsValidator sms = new SmsValidator();
        // A phone of only spaces counts as missing, so the empty warning shows, not the format
        // one.
        assertFalse(sms.validate(c, null, new String[]{" "}));
        assertToast(R.string.warn_phone_null);
        // The first number passes but the ten-digit second fails, so every entry is checked.
        assertFalse(sms.validate(c, null, new String[]{"13800000001", "2380000000"}));
        assertToast(R.string.warn_phone_error);
        assertTrue(sms.validate(c, null, new String[]{" 13800000001 "}));

        PasswordValidator pwd = new PasswordValidator();
        // Five characters fall short; six pass length at the next call, which then fails on the
        // empty confirmation.
        assertFalse(pwd.validate(c, null, new String[]{"12345"}));
        assertToast(R.string.warn_pwd_length);
        assertFalse(pwd.validate(c, null, new String[]{"123456", ""}));
        assertToast(R.string.warn_re_password_null);
        assertFalse(pwd.validate(c, null, new String[]{"123456", "654321"}));
        assertToast(R.string.warn_pwd_no_equal);
        assertTrue(pwd.validate(c, null, new String[]{"123456", "123456"}));

        ValidatorUtils id = new ValidatorUtils();
        // An 18-digit number ending in lower-case x passes, as does a 15-digit one; an empty
        // string means valid.
        assertEquals("", id.validate("11010519491231002x"));
        assertEquals("", id.validate("110105491231002"));
        // Changing only the last character breaks the check digit; next, month 13 fails the date;
        // then 16 digits fail the length.
        assertEquals("身份证号码校验位错误", id.validate("110105194912310021"));
        assertEquals("身份证号码中的出生日期无效", id.validate("110105194913310026"));
        assertEquals("身份证号码应为18位或15位", id.validate("1101051949123100"));
    }

    @Test
    public void moneyFilterTakesDigitsAndOnePointOnly() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{new DecimalInputFilter()});
        // Trace: 1, point and 2 are kept, the second point is refused, 3 is kept and the letter
        // refused, leaving 1.23.
        for (char ch : "1.2.3a".toCharArray()) {
            edit.append(String.valueOf(ch));
        }
        assertEquals("1.23", edit.getText().toString());
    }

    @Test
    public void uploadedPictureIsServedBackAtTheReturnedUrl() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        UploadData data = new UploadData();
        data.data = jpeg.toByteArray();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UploadInfo[] result = new UploadInfo[1];
        UploaderFactory.create(activity).upload(data, UploadType.IMAGE, new UploadCallback() {
            @Override
            public void onSuccess(String url, UploadInfo info, int[] size) {
                result[0] = info;
            }

            @Override
            public void onFailure(String reason, Exception ex) {
                throw new AssertionError(reason, ex);
            }

            @Override
            public void onProgress(long current, long total) {
            }
        });
        idleUntil(() -> result[0] != null);
        assertEquals(4, result[0].width);
        assertEquals(3, result[0].height);
        // Fetches the returned URL with a fresh OkHttp client; the served bytes must equal the
        // uploaded ones unchanged.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(result[0].url).build()).execute().body().bytes();
        assertArrayEquals(data.data, served);
    }
}
