package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.BaseApp;
import com.android.base.user.UserInfo;
import com.android.map.amap.LocationPickerActivity;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.iwf.photopicker.PhotoPickerActivity;
import stubserver.StubServer;
import unnamed.AppConstants;
import unnamed.HttpSetup;
import unnamed.OrderMenuItem;
import unnamed.SimpleMenuItem;
import unnamed.StoreManageFragment2;
import unnamed.ToastUtils;

/**
 * Base of the job tests: one stand-in server per test class (the base-URL setting points the app at
 * it before the app starts), fresh seed data and no login for every test, and helpers that drive
 * the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshData() throws Exception {
        server.reset();
        HttpSetup.clearLoginHeaders();
        // ToastUtils holds back a text shown moments ago; an earlier test's toast is no repeat.
        Field lastToast = ToastUtils.class.getDeclaredField("lastToastMessage");
        lastToast.setAccessible(true);
        lastToast.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.CHANGE_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
                "android.permission.READ_PHONE_STATE");
    }

    /** A request still in flight at the end would answer into the next test's start, before its app exists. */
    @After
    public void settleRequests() {
        okhttp3.Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The screens of this test, left open, stop listening to the one chat client (a chat screen marks read what it hears). */
    @After
    public void dropChatListeners() throws Exception {
        Field listeners = EMChatManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(EMClient.getInstance().chatManager())).clear();
    }

    /** Stores a session of the seed user with this phone, as a finished login leaves it; returns the user id. */
    protected static long storeLogin(String phone) {
        JsonObject user = server.store().first("users", u -> phone.equals(u.get("phone").getAsString()));
        String token = server.login(user);
        long id = user.get("id").getAsLong();
        UserInfo.saveNewToken(RuntimeEnvironment.getApplication(), token, String.valueOf(id));
        HttpSetup.setLoginHeaders(token, String.valueOf(id));
        return id;
    }

    /** Runs the main looper (posted work, answers of the server) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        try {
            // A request whose handler has begun changing the data ends before the test reads on.
            if (server != null) server.awaitIdle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that `from` started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every shown text under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        find(root, v -> {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return out;
    }

    /** The first visible view showing exactly this text. */
    public static View viewWithText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view under root, in layout order, that passes the test; hidden subtrees are skipped. */
    protected static View find(View root, Predicate<View> test) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root, shown or hidden, whose R.id.view_tag passes the test. */
    protected static View tagged(View root, Predicate<Object> test) {
        if (test.test(root.getTag(R.id.view_tag))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tagged(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The toolbar action with this id on the activity's screen, shown or hidden; null if there is none. */
    protected static View toolbarAction(Activity activity, int actionId) {
        return tagged(activity.getWindow().getDecorView(), t -> Integer.valueOf(actionId).equals(t));
    }

    /** The menu row that opens the target screen (the store row, an OrderMenuItem, opens StoreManageFragment2). */
    protected static View menuRow(View root, Class<?> target) {
        return tagged(root, t -> t instanceof SimpleMenuItem && target == field(t, SimpleMenuItem.class, "targetClass")
                || t instanceof OrderMenuItem && target == StoreManageFragment2.class);
    }

    /** A field the tests cannot reach otherwise (SimpleMenuItem keeps its target protected). */
    private static Object field(Object of, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A visible text view, not an input, whose hint is the text (form rows that show a choice). */
    protected static TextView rowWithHint(View root, String hint) {
        return (TextView) find(root, v -> v instanceof TextView && !(v instanceof EditText)
                && ((TextView) v).getHint() != null && hint.equals(((TextView) v).getHint().toString()));
    }

    /** The fragment a BaseFragmentActivity (or any activity) shows as its content. */
    protected static Fragment content(Activity activity) {
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The rows of a list, each built by its adapter. */
    protected static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** Clicks the view, or its nearest ancestor that listens for clicks (list rows, form rows). */
    protected static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Answers the photo picker the activity just started with the picker stand-in's photo. */
    protected static void pickPhoto(Activity from) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the address row with this hint, types the point (named hint + "点") into the map picker and hands its answer back. */
    protected static void pickPoint(Activity from, String hint, String lat, String lng) {
        tap(rowWithHint(from.getWindow().getDecorView(), hint));
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class, request).setup().get();
        ((EditText) picker.findViewById(R.id.location_picker_latitude)).setText(lat);
        ((EditText) picker.findViewById(R.id.location_picker_longitude)).setText(lng);
        ((EditText) picker.findViewById(R.id.location_picker_name)).setText(hint + "点");
        picker.findViewById(R.id.location_picker_ok).performClick();
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** MainActivity as the splash leaves the app: the screen measured and the config's public key loaded. */
    protected static MainActivity startMain() {
        AppConstants.publicKey = server.rsa().publicKeyBase64();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        ((BaseApp) main.get().getApplication()).appInfo.initScreenInfo(main.get());
        return main.setup().get();
    }

    /** The seed or stored user with this id. */
    protected static JsonObject user(long id) {
        return server.store().byId("users", id);
    }
}
