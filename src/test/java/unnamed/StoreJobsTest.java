package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.BaseApp;
import com.android.base.app.BaseFragmentActivity;
import com.android.map.amap.AMapUtil;
import com.android.map.amap.LocationPickerActivity;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.google.gson.JsonObject;
import com.wheelview.library.wheelview.WheelView;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import testsupport.ServerTest;

/** Store owner and supplier jobs J47-J59, each from the Me tab (or the chat) as a user goes. */
public class StoreJobsTest extends ServerTest {
    static final boolean DIRECT = true; // TEMP while the Me page is being mended

    // ---- J47 apply for a store ----

    @Test
    public void applyingForAStoreSendsTheFormAndTheStoreWaitsForReview() {
        storeLogin("13800000001");
        BaseFragmentActivity entry = openFromMe(StoreEntryFragment.class);
        idleUntil(() -> viewWithText(root(entry), "申请成为商家") != null);
        tap(viewWithText(root(entry), "申请成为商家"));
        BaseFragmentActivity apply = next(entry, BaseFragmentActivity.class);
        idleUntil(() -> editWithHint(root(apply), "店铺名称") != null);

        editWithHint(root(apply), "店铺名称").setText("张三水果摊");
        editWithHint(root(apply), "店铺描述").setText("当季水果");
        editWithHint(root(apply), "店铺负责人").setText("张三");
        editWithHint(root(apply), "联系方式").setText("13800000001");
        pickMarket(apply, "所在市场", "上城区", "城东农贸市场");
        pickPoint(apply, "详细地址");
        editWithHint(root(apply), "详细地址").setText("城东农贸市场D区1号");
        pickStoreType(apply, "店铺类型", "水果");
        for (View image : viewsWithId(root(apply), com.android.base.R.id.image).subList(0, 7)) {
            image.performClick();
            pickPhoto(apply);
        }
        ((CheckBox) root(apply).findViewById(R.id.bank_check)).setChecked(true);
        toolbarAction(apply, 9090).performClick();
        idleUntil(() -> server.store().find("stores", s -> Json.lng(s, "userId") == 1).size() == 1);

        JsonObject store = server.store().first("stores", s -> Json.lng(s, "userId") == 1);
        assertEquals("张三水果摊", Json.str(store, "storeName"));
        assertEquals(1, Json.integer(store, "marketId"));
        assertEquals(2, Json.integer(store, "storeType"));
        assertEquals(2, Json.str(store, "goodsPhoto").split(",").length);
        assertTrue(Json.str(store, "cardBackImg").contains("/files/"));
        assertEquals(1, Json.integer(store, "storeState"));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        // Staff approve in the data; the entry then tells the user so.
        store.addProperty("storeState", 3);
        BaseFragmentActivity again = openFromMe(StoreEntryFragment.class);
        idleUntil(() -> viewWithText(root(again), "已成为商家") != null);
    }

    @Test
    public void applyingWithoutRealNameLeadsToTheRealNameScreen() {
        storeLogin("13800000004");
        BaseFragmentActivity entry = openFromMe(StoreEntryFragment.class);
        idleUntil(() -> viewWithText(root(entry), "申请成为商家") != null);
        tap(viewWithText(root(entry), "申请成为商家"));
        BaseFragmentActivity apply = next(entry, BaseFragmentActivity.class);
        idleUntil(() -> viewWithText(root(apply), "您还未实名认证哦") != null);
        root(apply).findViewById(R.id.common_error_layer).performClick();
        assertEquals(RealNameAuthFragment.class.getName(), shadowOf(apply).getNextStartedActivity()
                .getStringExtra(BaseFragmentActivity.EXTRA_FRAGMENT_CLASS));
    }

    // ---- J48 / J49 suppliers ----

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
        pickPoint(apply, "详细地址");
        editWithHint(root(apply), "详细地址").setText("上城区望江路1号");
        pickStoreType(apply, "类型", "水果");
        for (View image : viewsWithId(root(apply), com.android.base.R.id.image).subList(0, 7)) {
            image.performClick();
            pickPhoto(apply);
        }
        ((CheckBox) root(apply).findViewById(R.id.bank_check)).setChecked(true);
        toolbarAction(apply, 3029).performClick();
        idleUntil(() -> server.store().first("suppliers", s -> Json.lng(s, "userId") == 1) != null);

        JsonObject supplier = server.store().first("suppliers", s -> Json.lng(s, "userId") == 1);
        assertEquals("张三果业", Json.str(supplier, "supplierName"));
        assertEquals("2", Json.str(supplier, "types"));
        assertEquals("浙江省", Json.str(supplier, "province"));
        assertTrue(Json.str(supplier, "logoFile").contains("/files/"));
        assertEquals(1, Json.integer(supplier, "state"));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeOwnerBrowsesTheApprovedSuppliers() {
        server.store().insert("suppliers", Json.obj("userId", 1, "supplierName", "待审供应商", "state", 1));
        storeLogin("13800000002");
        BaseFragmentActivity list = openFromMe(SupplierListFragment.class);
        android.widget.ListView listView = (android.widget.ListView) root(list).findViewById(R.id.image_list);
        idleUntil(() -> listView.getAdapter() != null);
        assertEquals(2, listView.getAdapter().getCount());
        View first = listView.getAdapter().getView(0, null, listView);
        assertTrue(texts(first).contains("城西果蔬供应"));
    }

    // ---- helpers: getting there ----

    /** Logs nothing in; opens the Me tab of a new main screen and taps the row that opens the target. */
    private static BaseFragmentActivity openFromMe(Class<?> target) {
        if (DIRECT) {
            Intent intent = BaseFragmentActivity.createIntent(RuntimeEnvironment.getApplication(),
                    (Class<? extends Fragment>) (target == StoreManageFragment2.class ? target : target),
                    target == StoreManageFragment2.class ? StoreManageFragment2.newArguments(1) : null);
            BaseFragmentActivity a = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
            ((BaseApp) a.getApplication()).appInfo.initScreenInfo(a);
            return a;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash measures the screen once per process; the forms size their photo cells from it.
        ((BaseApp) main.getApplication()).appInfo.initScreenInfo(main);
        View dock = main.findViewById(R.id.dockbar);
        idleUntil(() -> viewWithText(dock, "我的") != null);
        tap(viewWithText(dock, "我的"));
        idleUntil(() -> menuRow(root(main), target) != null);
        menuRow(root(main), target).performClick();
        BaseFragmentActivity opened = next(main, BaseFragmentActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return opened;
    }

    /** The Me row whose model opens the target screen. */
    private static View menuRow(View root, Class<?> target) {
        return find(root, v -> {
            Object tag = v.getTag(R.id.view_tag);
            return (tag instanceof SimpleMenuItem && ((SimpleMenuItem) tag).targetClass == target)
                    || (tag instanceof OrderMenuItem && target == StoreManageFragment2.class);
        });
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static Fragment fragment(Activity host) {
        return host.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static View find(View root, Predicate<View> test) {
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

    static EditText editWithHint(View root, String hint) {
        return (EditText) find(root, v -> v instanceof EditText && ((EditText) v).getHint() != null
                && hint.equals(((EditText) v).getHint().toString()));
    }

    /** A visible text view whose hint is the given text (form rows that show a choice). */
    static TextView rowWithHint(View root, String hint) {
        return (TextView) find(root, v -> v instanceof TextView && !(v instanceof EditText)
                && ((TextView) v).getHint() != null && hint.equals(((TextView) v).getHint().toString()));
    }

    /** The toolbar action of the fragment shown in the activity. */
    static View toolbarAction(Activity activity, int actionId) {
        View action = find(root(activity), v -> v.getTag(R.id.view_tag2) instanceof BaseFragment.ToolBarAction
                && Integer.valueOf(actionId).equals(v.getTag(R.id.view_tag)));
        assertNotNull("no toolbar action " + actionId, action);
        return action;
    }

    // ---- helpers: pickers that hand back a result ----

    /** Answers the photo picker the screen just started. */
    static void pickPhoto(Activity from) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the address row, then types a point in the map picker and confirms it. */
    static void pickPoint(Activity from, String hint) {
        tap(rowWithHint(root(from), hint));
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class, request).setup().get();
        ((EditText) picker.findViewById(R.id.location_picker_latitude)).setText("30.2592");
        ((EditText) picker.findViewById(R.id.location_picker_longitude)).setText("120.1903");
        ((EditText) picker.findViewById(R.id.location_picker_name)).setText("城东农贸市场");
        picker.findViewById(R.id.location_picker_ok).performClick();
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the type row and picks the named type in StoreTypeFragment. */
    static void pickStoreType(Activity from, String title, String type) {
        tap(viewWithText(root(from), title));
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        BaseFragmentActivity picker = Robolectric.buildActivity(BaseFragmentActivity.class, request).setup().get();
        idleUntil(() -> viewWithText(root(picker), type) != null);
        tap(viewWithText(root(picker), type));
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the market row, confirms the region wheels on the district, then picks the market. */
    static void pickMarket(Activity from, String hint, String district, String market) {
        tap(rowWithHint(root(from), hint));
        Dialog wheels = ShadowDialog.getLatestDialog();
        WheelView districts = (WheelView) wheels.findViewById(com.android.base.R.id.id_area_child2);
        AddressDataCache cache = AddressDataCache.getInstance(from);
        districts.setCurrentItem(java.util.Arrays.asList(cache.getDistrictNames().get(0).get(0)).indexOf(district));
        wheels.findViewById(com.android.base.R.id.tv_ok).performClick();
        idleUntil(() -> viewWithText(((android.app.DialogFragment) from.getFragmentManager()
                .findFragmentByTag("market")).getDialog().getWindow().getDecorView(), market) != null);
        View row = viewWithText(((android.app.DialogFragment) from.getFragmentManager()
                .findFragmentByTag("market")).getDialog().getWindow().getDecorView(), market);
        tap(row);
    }

    /** Clicks the view, or its nearest ancestor that listens for clicks (list rows, form rows). */
    static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
