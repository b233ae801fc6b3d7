/*
 * Drives the delivery and driver flows end to end against the stub server inherited from
 * ServerTest: a sender's one-key delivery form, a driver taking and finishing tasks across the
 * task tabs, a take lost to another driver, the driver centre figures, and the driver application
 * with its later approval. Each test logs in a seed user with storeLogin and builds MainActivity.
 * It waits with idleUntil for each server round trip before reading the server's store. It also
 * edits that store directly, to set up states that another phone or staff would cause. The helpers
 * at the end find views by hint, id or tab title, hidden ones included.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import testsupport.ServerTest;

/** One-key delivery, driver tasks, driver centre, driver application. */
public class DriverJobsTest extends ServerTest {

    @Test
    public void oneKeyDeliveryFormOpensATaskForTheDrivers() {
        // Registers the Contacts provider below under the contacts authority, so the app's contact
        // lookup reads its fixed rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        storeLogin("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The selected dock tab and its view appear only after the login data loads, so both are
        // awaited before the one-key button is clicked.
        idleUntil(() -> main.getSelectedFragment() instanceof TransactionMapFragment
                && main.getSelectedFragment().getView() != null);
        main.getSelectedFragment().getView().findViewById(R.id.one_key).performClick();
        BaseFragmentActivity host = next(main, BaseFragmentActivity.class);
        View form = root(host);

        // Two inputs share the name hint; index 0 and index 1 follow their order in the layout.
        List<View> names = all(form, v -> hinted(v, "姓名"));
        ((EditText) names.get(0)).setText("李四");
        ((EditText) names.get(1)).setText("赵六");
        all(form, v -> v.getId() == R.id.phone_image).get(0).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the contact pick with contact 7, whose first number is blank; the senderMobile
        // check below shows that the app skipped it for 13800000002.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        pickPoint(host, "取货地址", "30.2592", "120.1903");
        // This second point is the delivery end: its latitude 30.2801 comes back as endLat.
        pickPoint(host, "收货地址", "30.2801", "120.1302");
        withHint(form, "详细取货地址").setText("城东农贸市场A区12号");
        withHint(form, "详细收货地址").setText("西湖区文三路100号");
        withHint(form, "填写配送物品").setText("蔬菜三箱");
        tap(withHint(form, "现在取货"));
        // Confirms the time dialog with the time it already shows.
        ShadowDialog.getLatestDialog().findViewById(com.hh.timeselector.R.id.btn_time_select_submit).performClick();
        ((Switch) all(form, v -> v instanceof Switch).get(0)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.bank_check)).setChecked(true);

        form.findViewById(R.id.check_xieyi).performClick();
        BaseFragmentActivity agreement = next(host, BaseFragmentActivity.class);
        // The agreement opens as a BaseFragmentActivity whose fragment args carry the about-page
        // path with type 3.
        assertTrue(agreement.getIntent().getBundleExtra(BaseFragmentActivity.EXTRA_FRAGMENT_ARGS).toString()
                .contains("/app/about?type=3"));

        // This first order is refused on the client because the second phone input is still empty,
        // so the store keeps its two seed tasks.
        form.findViewById(R.id.order).performClick();
        assertEquals("请输入收货人电话", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store().all("delivery_tasks").size());

        ((EditText) all(form, v -> hinted(v, "电话")).get(1)).setText("13800000004");
        form.findViewById(R.id.order).performClick();
        // The new task is read back as id 3, the next after the two seeds.
        idleUntil(() -> server.store().all("delivery_tasks").size() == 3);
        JsonObject task = server.store().byId("delivery_tasks", 3);
        assertEquals("13800000002", Json.str(task, "senderMobile"));
        assertEquals("城东农贸市场A区12号", Json.str(task, "startAddress"));
        assertEquals(30.2801, Json.dbl(task, "endLat"), 1e-6);
        assertEquals("蔬菜三箱", Json.str(task, "goodsDesc"));
        assertEquals(1, Json.integer(task, "isLoaded"));
        assertEquals("16", Json.str(task, "price"));
        // createTime is stamped when the order is made, so it must lie within two minutes of now.
        assertTrue(Math.abs(Json.lng(task, "createTime") - System.currentTimeMillis()) < 120000);
        // Waits for the success toast, so that no answer is still pending when the test ends.
        idleUntil(() -> "OK".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The address book: contact 7 with two numbers, the first blank. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone queries are recognised by their URI prefix and answered per contact id in
            // args[0], with "data1" being the number column of ContactsContract. Any other URI,
            // such as the picked contact, gets a one-row cursor echoing its last path segment as
            // _id.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {"data1"});
                if ("7".equals(args[0])) {
                    // The blank number comes first, so the app has to pass over it.
                    phones.addRow(new Object[] {""});
                    phones.addRow(new Object[] {"13800000002"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[] {"_id"});
            contact.addRow(new Object[] {uri.getLastPathSegment()});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void driverTakesATaskAndFinishesItAcrossTheTabs() {
        // 13800000003 is the seed driver; his pending list starts with four rows.
        long me = storeLogin("13800000003");
        DriverHomeFragment home = driverHome();
        List<View> pending = rows(list(home));
        assertEquals(4, pending.size());
        assertTrue(texts(pending.get(0)).contains("城西果蔬批发市场B区3号"));
        assertTrue(texts(pending.get(0)).contains("26元"));

        // Takes the row at index 1, which holds task 2; the store then shows state 2 and this
        // driver's id on it.
        pending.get(1).findViewById(R.id.model_robbing).performClick();
        idleUntil(() -> rows(list(home)).size() == 2);
        JsonObject task = server.store().byId("delivery_tasks", 2);
        assertEquals(2, Json.integer(task, "deliveryState"));
        assertEquals(me, Json.lng(task, "driverId"));

        openTab(home, "配送中", DistributionFragment.class);
        List<View> taken = rows(list(home));
        assertEquals(2, taken.size());
        assertTrue(texts(taken.get(0)).contains("滨江区江南大道200号"));
        taken.get(1).findViewById(R.id.button_consignor).performClick();
        // The consignor button starts an intent whose data is the sender's tel: URI.
        Intent dial = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals("tel:13800000002", dial.getDataString());
        taken.get(1).findViewById(R.id.button_finish).performClick();
        // The wait reads the task object fetched earlier, so it passes only because the store
        // hands out its live objects, which the server then updates.
        idleUntil(() -> Json.integer(task, "deliveryState") == 3);
        // Finishing credits the driver: both the remainder and a consumeType 3 bill show 2600.
        assertEquals(2600, Json.lng(server.store().byId("users", me), "remainder"));
        assertEquals(1, server.store().find("bills", b -> Json.lng(b, "userId") == me
                && Json.integer(b, "consumeType") == 3 && Json.lng(b, "amount") == 2600).size());

        openTab(home, "配送完成", OrderFinishFragment.class);
        idleUntil(() -> rows(list(home)).size() == 2);
        assertEquals(View.VISIBLE, rows(list(home)).get(1).findViewById(R.id.model_orderfinish).getVisibility());
    }

    @Test
    public void aTaskTakenByAnotherDriverIsRefusedAndGoneFromTheList() {
        storeLogin("13800000003");
        DriverHomeFragment home = driverHome();
        List<View> pending = rows(list(home));
        // Meanwhile another approved driver takes task 2 on his phone.
        JsonObject other = server.store().byId("users", 1);
        other.addProperty("driverState", 3);
        server.store().byId("delivery_tasks", 2).addProperty("deliveryState", 2);
        server.store().byId("delivery_tasks", 2).addProperty("driverId", 1);

        pending.get(1).findViewById(R.id.model_robbing).performClick();
        idleUntil(() -> "订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
        // Posting OrderRefreshEvent makes the list reload; the taken task is then gone, and the
        // remaining rows start with 城东农贸市场A区12号.
        EventDispatcher.getDefault().post(new OrderRefreshEvent());
        idleUntil(() -> rows(list(home)).size() == 2);
        assertTrue(texts(rows(list(home)).get(0)).contains("城东农贸市场A区12号"));
    }

    @Test
    public void avatarOpensTheDriverCentreWithTheDriversTasks() {
        storeLogin("13800000003");
        // Taken today: task 1 (16 yuan) finished, one (26 yuan) on its way; an older one (9.5 yuan) finished.
        long now = System.currentTimeMillis();
        JsonObject done = server.store().byId("delivery_tasks", 1);
        done.addProperty("deliveryState", 3);
        // driverId 3 ties these tasks to the logged-in driver, and the figures below count only
        // his tasks.
        done.addProperty("driverId", 3);
        done.addProperty("takeTime", now);
        done.addProperty("finishTime", now);
        server.store().insert("delivery_tasks", Json.obj("deliveryState", 2, "driverId", 3, "price", "26", "takeTime", now));
        server.store().insert("delivery_tasks", Json.obj("deliveryState", 3, "driverId", 3, "price", "9.5",
                "takeTime", now - 3 * 86400000L, "finishTime", now - 3 * 86400000L));
        DriverHomeFragment home = driverHome();
        View avatar = home.getContentLayout().findViewById(R.id.persona_image);
        // The avatar gets its click listener only after the driver data loads, so it is awaited
        // before the click.
        idleUntil(avatar::hasOnClickListeners);
        avatar.performClick();
        BaseFragmentActivity host = next(home.getActivity(), BaseFragmentActivity.class);
        DriverCenterPage page = (DriverCenterPage) content(host);
        idleUntil(() -> page.itemGroup != null);
        assertNotNull(page.driverInfo);
        List<String> shown = texts(root(host));
        assertTrue(shown.containsAll(List.of("司机中心", "王五", "浙A D1234", "订单总数")));
        List<String> figures = new ArrayList<>();
        for (int id : new int[]{R.id.order_number, R.id.income, R.id.progress, R.id.order_totals, R.id.income_totals}) {
            figures.add(((TextView) root(host).findViewById(id)).getText().toString());
        }
        // Worked: today one task is finished (order_number 1, income 16.00) out of two taken
        // (progress 1/2); over all time two are finished (order_totals 2), and 16 + 9.5 gives
        // 25.50.
        assertEquals(List.of("1", "16.00", "1/2", "2", "25.50"), figures);
    }

    @Test
    public void userAppliesAsDriverAndStaffApprovalGivesTheDriverTab() {
        long me = storeLogin("13800000001");
        BaseFragmentActivity host = openDriverApplication();
        View action = toolbarAction(host, 9090);
        // The apply action stays hidden until the page has loaded its member info.
        idleUntil(() -> action.getVisibility() == View.VISIBLE);
        View form = root(host);
        withHint(form, "姓名").setText("张三");
        withHint(form, "联系方式").setText("13800000001");
        pickPoint(host, "住址", "30.2801", "120.1302");
        // Every image slot, hidden ones too, is filled through the photo picker.
        for (View image : all(form, v -> v.getId() == com.android.base.R.id.image)) {
            image.performClick();
            pickPhoto(host);
        }
        action.performClick();
        idleUntil(() -> !server.store().all("driver_applications").isEmpty());
        JsonObject application = server.store().all("driver_applications").get(0);
        assertEquals(me, Json.lng(application, "userId"));
        assertEquals("13800000001", Json.str(application, "phone"));
        // licenseImg holds two comma-joined entries, and the user's driverState becomes 1 on
        // submission; setting it to 3 below is what brings the driver tab.
        assertEquals(2, Json.str(application, "licenseImg").split(",").length);
        assertEquals(1, Json.integer(server.store().byId("users", me), "driverState"));
        idleUntil(() -> "申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        // Staff approve the application in the data; the next start shows the driver tab.
        server.store().byId("users", me).addProperty("driverState", 3);
        // A fresh start reads the user again; the running screens would not switch tabs.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> again.getSelectedFragment() instanceof DriverHomeFragment);
    }

    @Test
    public void userWithoutRealNameGetsNoApplyAction() {
        storeLogin("13800000004");
        BaseFragmentActivity host = openDriverApplication();
        idleUntil(() -> viewWithText(root(host), "您还未实名认证哦") != null);
        // With no real-name record the page shows the notice instead, and the apply action never
        // becomes visible.
        assertFalse(toolbarAction(host, 9090).getVisibility() == View.VISIBLE);
    }

    // ---- helpers ----

    /** 我的 -> the apply-as-driver row -> DriverAuthPage, its member info loaded. */
    private static BaseFragmentActivity openDriverApplication() {
        // startMain is used instead of a bare build, so the screen info and public key set up by
        // the splash are in place.
        MainActivity main = startMain();
        View dock = main.findViewById(R.id.dockbar);
        idleUntil(() -> viewWithText(dock, "我的") != null);
        ((View) viewWithText(dock, "我的").getParent()).performClick();
        idleUntil(() -> main.getSelectedFragment() instanceof MyInfoFragment
                && viewWithText(main.getSelectedFragment().getView(), "\u7533\u8bf7\u53f8\u673a") != null);
        // tap climbs from the row's text to the ancestor that listens for clicks.
        tap(viewWithText(main.getSelectedFragment().getView(), "\u7533\u8bf7\u53f8\u673a"));
        BaseFragmentActivity host = next(main, BaseFragmentActivity.class);
        assertTrue(content(host) instanceof DriverAuthPage);
        return host;
    }

    /** The driver dock tab of a stored driver session, its first task list loaded. */
    private static DriverHomeFragment driverHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.getSelectedFragment() instanceof DriverHomeFragment);
        DriverHomeFragment home = (DriverHomeFragment) main.getSelectedFragment();
        // The driver tab creates its first list fragment and adapter only after loading, so both
        // are awaited.
        idleUntil(() -> home.getCurrentFragment() != null && list(home).getAdapter() != null);
        return home;
    }

    private static ListView list(DriverHomeFragment home) {
        return ((OrderListFragment) home.getCurrentFragment()).listView;
    }

    private static void openTab(DriverHomeFragment home, String title, Class<? extends OrderListFragment> tab) {
        viewWithText(home.dockBar, title).performClick();
        // The wait checks the new tab's type, so an adapter left over from the previous tab cannot
        // satisfy it.
        idleUntil(() -> tab.isInstance(home.getCurrentFragment()) && list(home).getAdapter() != null);
    }

    private static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Unlike ServerTest.find, collects every match, hidden views included, in depth-first order
     * with each parent before its children.
     */
    private static List<View> all(View root, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        if (test.test(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return out;
    }

    private static boolean hinted(View view, String hint) {
        // contentEquals compares against the hint as a CharSequence, so a styled hint still
        // matches.
        return view instanceof TextView && ((TextView) view).getHint() != null
                && hint.contentEquals(((TextView) view).getHint());
    }

    private static TextView withHint(View root, String hint) {
        // Throws when no view has the hint, which fails the test at the lookup.
        return (TextView) all(root, v -> hinted(v, hint)).get(0);
    }
}
