/*
 * Drives the shop screens end to end under Robolectric, against the server data that ServerTest
 * exposes as server.store(). Each test seeds or reads that store, fakes a GPS fix with locateAt,
 * opens the main screen or a store page, then clicks views and waits with idleUntil until the UI
 * shows the server's data. The helpers turn the UI into plain values: the first text of each list
 * row, the item ids behind each cluster marker, and the fragment class named by the next started
 * intent. Assertions can then compare simple lists. The fix must be set before startMain, or
 * before a re-locate or refresh, because the store order on the map home follows the last reported
 * position. The last test builds a ClusterManager directly on a bare MapView to check how items
 * group by zoom and which group a click hands over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonSlidePanel;
import com.android.base.widget.CommonViewFlipper;
import com.cluster.demo.RegionItem1;
import com.galmerio.android.MainActivity;
import com.galmerio.android.R;
import com.galmerio.android.RatioPriceActivity;
import com.galmerio.android.StoreActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import testsupport.ServerTest;

/**
 * Map home, a market's stores, search, store page, store details, reviews, share, goods to
 * cart, price comparison, and the map clustering they rest on.
 */
public class ShopJobsTest extends ServerTest {

    /** The device's position, as Android's location service reports it. */
    private static void locateAt(double lat, double lng) {
        // The manager comes from the Robolectric application, so the fix below lands on the same
        // system service the app's code gets from its context.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the fix is pushed, so the fix belongs to an active provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Without this the fix keeps Location's default time of zero and would look as old as the
        // epoch to any code that checks fix age.
        location.setTime(System.currentTimeMillis());
        // The shadow hands the fix to registered listeners and keeps it as the latest known GPS
        // location.
        shadowOf(lm).simulateLocation(location);
    }

    /** The map home tab of the main screen, once its store list is shown. */
    private static TransactionMapFragment home(MainActivity main) {
        // There are two waits: first for the fragment under the tag to be attached, then for its
        // list to fill from the server. Casting before the first wait would get null.
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("main_dock_transaction") != null);
        TransactionMapFragment home = (TransactionMapFragment) main.getFragmentManager()
                .findFragmentByTag("main_dock_transaction");
        // At least one row means the server reply has been bound, so callers can read rows without
        // racing the load.
        idleUntil(() -> rows(storeList(home)).size() > 0);
        return home;
    }

    private static ListView storeList(Fragment fragment) {
        // This needs the fragment's view to exist; before it is created, getView() returns null
        // and this throws.
        return (ListView) fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The first shown text of each row. */
    private static List<String> firstTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            // Takes the first text as the row's label (the store name on the map home, the
            // reviewer name on the review tab). A row with no text would throw here.
            out.add(texts(row).get(0));
        }
        return out;
    }

    /** The fragment class a BaseFragmentActivity launch asks for. */
    private static String startedFragment(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one launch;
        // a second call after a single click gets null and fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // This returns a class name string, so callers compare it with getName().
        return intent.getStringExtra(BaseFragmentActivity.EXTRA_FRAGMENT_CLASS);
    }

    private static void tap(MapView map, Point p) {
        long now = SystemClock.uptimeMillis();
        // Down and up at one point, 50 ms apart, reads as a tap well short of a long press, so the
        // map treats it as a marker click rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** The cluster markers on the map with the ids of their items. */
    private static List<List<Long>> clusters(AMap map) {
        List<List<Long>> out = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            // Only markers carrying a Cluster count; any other marker on the map is skipped. The
            // result keeps the order of getMapScreenMarkers.
            if (marker.getObject() instanceof ClusterManager.Cluster) {
                List<Long> ids = new ArrayList<>();
                for (ClusterItem item : ((ClusterManager.Cluster) marker.getObject()).items) {
                    ids.add(item.getId());
                }
                out.add(ids);
            }
        }
        return out;
    }

    private static Marker clusterMarker(AMap map, long itemId) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() instanceof ClusterManager.Cluster
                    && ((ClusterManager.Cluster) marker.getObject()).items.get(0).getId() == itemId) {
                return marker;
            }
        }
        // Failing with the id beats returning null, which would only surface later as an
        // unexplained NullPointerException.
        throw new AssertionError("no marker for " + itemId);
    }

    /** Opens store 1 from its row on the map home. */
    private static StoreDetailFragment openStore1() {
        // This position puts store 1 in the first row (see the first test's expected order), which
        // the click on row 0 relies on.
        locateAt(30.26, 120.19);
        MainActivity main = startMain();
        rows(storeList(home(main))).get(0).performClick();
        BaseFragmentActivity page = next(main, BaseFragmentActivity.class);
        StoreDetailFragment store = (StoreDetailFragment) content(page);
        // The store name appears only once the detail reply is bound, so callers can use the page
        // right away.
        idleUntil(() -> texts(store.getView()).contains("李四蔬菜铺"));
        return store;
    }

    private static <T extends Fragment> T tab(StoreDetailFragment store, Class<T> type) {
        // Tabs are attached as child fragments after the page loads, hence the wait. findFirst
        // then takes the first fragment of the asked type.
        idleUntil(() -> store.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(store.getChildFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    @Test
    public void mapHomeShowsMarketsAndNearbyStoresAndLocatesAgain() {
        locateAt(30.26, 120.19);
        MainActivity main = startMain();
        TransactionMapFragment home = home(main);
        View root = home.getView();

        assertTrue(texts(root).contains("附近的店铺"));
        assertEquals(Arrays.asList("李四蔬菜铺", "江北鲜鱼档", "李四鲜果行"), firstTexts(storeList(home)));
        // At the start camera each of the three markets has its own cluster marker.
        assertEquals(3, clusters(((MapView) root.findViewById(R.id.mapView)).getMap()).size());

        // The location button asks for the position again and the list follows it.
        locateAt(30.2743, 120.1254);
        // The new fix is set before the click, so the re-locate reads it and the list is reloaded
        // in the new distance order.
        root.findViewById(com.android.base.R.id.image).performClick();
        // The wait is on the first row changing, because the list is replaced only when the server
        // answers. The full order is checked after.
        idleUntil(() -> firstTexts(storeList(home)).get(0).equals("李四鲜果行"));
        assertEquals(Arrays.asList("李四鲜果行", "李四蔬菜铺", "江北鲜鱼档"), firstTexts(storeList(home)));

        // So does a RefreshEvent.
        locateAt(30.2083, 120.2112);
        // Posting the event through the dispatcher takes the same re-locate path as the button,
        // with the third fix.
        EventDispatcher.getDefault().post(new RefreshEvent());
        idleUntil(() -> firstTexts(storeList(home)).get(0).equals("江北鲜鱼档"));

        // The dial intent is built from this static field, so the expected tel: URI below is
        // derived from the value set here.
        AppConstants.serviceNumber = "4001234567"; // as SplashActivity's config load leaves it
        root.findViewById(R.id.kefu_image).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void oneMarketMarkerListsItsStoresAndAGroupZoomsToFit() {
        // A second store with marketId 1 gives market 1 two stores, so its listing has two rows
        // and shows the order they come back in.
        server.store().insert("stores", Json.obj("userId", 3, "storeName", "城东豆制品", "storeTag", "豆制品",
                "storeAddress", "城东农贸市场A区20号", "marketId", 1, "storeLat", "30.2595", "storeLng", "120.1907",
                "storeState", 3, "storeType", 1, "tustedStore", 0));
        locateAt(30.26, 120.19);
        MainActivity main = startMain();
        TransactionMapFragment home = home(main);
        MapView mapView = (MapView) home.getView().findViewById(R.id.mapView);
        AMap map = mapView.getMap();

        // Projecting the marker's position to screen pixels lets a real touch go through the map's
        // own marker hit test.
        tap(mapView, map.getProjection().toScreenLocation(clusterMarker(map, 1).getPosition()));
        // The heading above the list switches to the market one once that market's stores have
        // loaded.
        idleUntil(() -> texts(home.getView()).contains("市场内的店铺"));
        assertEquals(Arrays.asList("李四蔬菜铺", "城东豆制品"), firstTexts(storeList(home)));

        // Zoomed out, the three markets make one group; a tap on it zooms in to fit them.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(30.25, 120.17), 8, 0, 0)));
        assertEquals(1, clusters(map).size());
        assertEquals(3, clusters(map).get(0).size());
        tap(mapView, map.getProjection().toScreenLocation(clusterMarker(map, 1).getPosition()));
        // A larger zoom together with three markers again shows that the camera moved in until the
        // group split back into its markets.
        assertTrue(map.getCameraPosition().zoom > 8);
        assertEquals(3, clusters(map).size());
    }

    @Test
    public void searchKeepsHistoryAndListsStoresThenGoodsWhichOpenTheStore() {
        locateAt(30.26, 120.19);
        MainActivity main = startMain();
        // History is stored as one comma-terminated string. A new search term is put in front, so
        // searching 菜 over "小青菜," gives "菜,小青菜,".
        main.getSharedPreferences("pre_search_history", Context.MODE_PRIVATE).edit()
                .putString("search_history", "小青菜,").commit();
        // Opens search through the toolbar action with id 2323 on the main activity.
        toolbarAction(home(main).getActivity(), 2323).performClick();
        BaseFragmentActivity page = next(main, BaseFragmentActivity.class);
        SearchFragment search = (SearchFragment) content(page);
        View root = search.getView();

        root.findViewById(R.id.begin_search).performClick();
        // With an empty box no search runs; only the toast appears.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) root.findViewById(R.id.edit_search)).setText("菜");
        root.findViewById(R.id.begin_search).performClick();
        ListView list = (ListView) root.findViewById(R.id.store_list);
        idleUntil(() -> firstTexts(list).contains("李四蔬菜铺"));
        // Store hits come before goods hits. A goods row shows its name, two spaces, then its
        // store in brackets.
        assertEquals(Arrays.asList("李四蔬菜铺", "小青菜  (李四蔬菜铺)"), firstTexts(list));
        assertEquals("菜,小青菜,", page.getSharedPreferences("pre_search_history", Context.MODE_PRIVATE)
                .getString("search_history", ""));

        viewWithText(rows(list).get(1), "小青菜  (李四蔬菜铺)").performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(StoreDetailFragment.class.getName(), intent.getStringExtra(BaseFragmentActivity.EXTRA_FRAGMENT_CLASS));
        // Clicking a goods hit opens its store: the intent names StoreDetailFragment and carries
        // store 1's id as ARG_ID.
        assertEquals(1L, intent.getBundleExtra(BaseFragmentActivity.EXTRA_FRAGMENT_ARGS).getLong(StoreDetailFragment.ARG_ID));
    }

    @Test
    public void storePageShowsItsGoodsFeaturedFirstCountsTheVisitAndLinksPhoneChatAndCart() {
        long me = storeLogin("13800000001");
        // This cart line belongs to store 3, yet the badge checked below on store 1's page shows
        // its count of 3.
        server.store().insert("carts", Json.obj("memberId", me, "goodsId", 4, "specId", 6, "storeId", 3,
                "count", 3, "cartType", 2, "changePrice", 0));
        StoreDetailFragment store = openStore1();
        assertTrue(texts(store.getView()).containsAll(Arrays.asList("新鲜蔬菜每日直供", "产品", "评价")));

        StoreProductFragment goods = tab(store, StoreProductFragment.class);
        idleUntil(() -> rows(goods.listView).size() == 2);
        // Two goods, with the featured one listed first.
        assertEquals(Arrays.asList("小青菜", "土豆"), firstTexts(goods.listView));
        idleUntil(() -> "3".equals(goods.cartBadge.getText().toString()));
        // Exactly one visit row for this member and store, so opening the page records the visit
        // once.
        assertEquals(1, server.store().find("store_visits",
                v -> Json.lng(v, "storeId") == 1 && Json.lng(v, "userId") == me).size());

        Activity page = store.getActivity();
        goods.getView().findViewById(R.id.phone_ask).performClick();
        // The phone button dials the store's number, which differs from the logged-in member's.
        assertEquals("tel:13800000002", shadowOf(page).getNextStartedActivity().getDataString());
        goods.getView().findViewById(R.id.online_dialogue).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(EaseChatFragment.class.getName(), chat.getStringExtra(BaseFragmentActivity.EXTRA_FRAGMENT_CLASS));
        // The cart icon in the bottom bar opens the shopping cart fragment in a new page.
        goods.bottomContainer.findViewById(com.android.base.R.id.image).performClick();
        assertEquals(ShopCartFragment2.class.getName(), startedFragment(page));
    }

    @Test
    public void storeDetailsFromTheStoreActionShowIntroAddressAndDialThePhone() {
        Bundle args = new Bundle();
        args.putLong("ID", 1);
        // StoreActivity is entered through its own action, with the store id under "ID" inside the
        // "extra_data" bundle.
        StoreActivity storeActivity = Robolectric.buildActivity(StoreActivity.class,
                new Intent("into.store").putExtra("extra_data", args)).setup().get();
        // StoreActivity adds the detail fragment under the tag "store".
        StoreDetailFragment store = (StoreDetailFragment) storeActivity.getFragmentManager().findFragmentByTag("store");
        idleUntil(() -> texts(store.getView()).contains("李四蔬菜铺"));

        // The page header opens the details page in a new activity.
        store.getView().findViewById(R.id.store_top).performClick();
        BaseFragmentActivity page = next(storeActivity, BaseFragmentActivity.class);
        Fragment details = content(page);
        idleUntil(() -> texts(details.getView()).contains("城东农贸市场A区12号"));
        assertTrue(texts(details.getView()).containsAll(Arrays.asList("商家详情", "李四蔬菜铺",
                "店铺简介：新鲜蔬菜每日直供", "地址", "电话", "13800000002")));

        ((View) viewWithText(details.getView(), "13800000002").getParent()).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void reviewTabListsNewestCommentsFirstWithTheirRepliesUnderThem() {
        StoreDetailFragment store = openStore1();
        // Switching tab by clicking its label attaches the review fragment, which tab() then waits
        // for.
        viewWithText(store.getView(), "评价").performClick();
        StoreCommentFragment2 reviews = tab(store, StoreCommentFragment2.class);
        ListView list = (ListView) reviews.getView().findViewById(com.android.base.R.id.listview);
        // Three rows: two seeded comments with the newest first, and the reply text shown in the
        // last row.
        idleUntil(() -> rows(list).size() == 3);

        assertEquals(Arrays.asList("赵六", "张三", "李四"), firstTexts(list));
        assertTrue(texts(rows(list).get(2)).contains("谢谢支持，欢迎再来"));
        // The summary shows the average score with one decimal and the comment count.
        assertTrue(texts(reviews.getView()).containsAll(Arrays.asList("4.0", "2条评论")));
    }

    @Test
    public void shareFetchesTheContentAndReportsTheOutcome() {
        StoreDetailFragment store = openStore1();
        // Toolbar action 456 on the store page fetches the share content into shareInfo, then
        // reports the share outcome as a toast.
        toolbarAction(store.getActivity(), 456).performClick();
        idleUntil(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("附近市场好店", store.shareInfo.title);
    }

    @Test
    public void goodsDialogAddsTheChosenSpecAndCountToTheCartAndBadge() {
        long me = storeLogin("13800000001");
        // Two comma-separated photos give the slide panel two pages to flip between.
        server.store().byId("goods", 1).addProperty("goodsPhpto", "a.jpg,b.jpg");
        StoreDetailFragment store = openStore1();
        StoreProductFragment goods = tab(store, StoreProductFragment.class);
        idleUntil(() -> rows(goods.listView).size() == 2);
        rows(goods.listView).get(0).findViewById(R.id.store_product_item).performClick();

        // The goods dialog is added under the tag "asfas" to the store's child fragment manager.
        idleUntil(() -> store.getChildFragmentManager().findFragmentByTag("asfas") != null);
        GoodsDetailDialog dialog = (GoodsDetailDialog) store.getChildFragmentManager().findFragmentByTag("asfas");
        View root = dialog.rootView;
        // The dialog's root stays hidden until the goods details have been bound.
        idleUntil(() -> root.getVisibility() == View.VISIBLE);
        assertTrue(texts(root).containsAll(Arrays.asList("小青菜", "￥3.50", "500g", "1kg")));
        // The photos are swiped, then hidden: they stay still until shown again.
        CommonSlidePanel photos = root.findViewById(R.id.goods_image);
        CommonViewFlipper flipper = photos.getItemContainer();
        // A fling from x 300 to x 100 with a velocity of -2000 is a leftward swipe, which starts
        // the flipper.
        flipper.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0),
                MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 10, 0), -2000, 0);
        photos.setVisibility(View.GONE);
        // Five idle seconds give a hidden panel time to advance if it were still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(flipper.isFlipping());
        photos.setVisibility(View.VISIBLE);
        assertTrue(flipper.isFlipping());

        root.findViewById(R.id.add_goods_button).performClick();
        // Adding with no spec chosen only shows the toast; no cart line reaches the server.
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().all("carts").size());

        viewWithText(root, "1kg").performClick();
        EditText number = root.findViewById(R.id.goods_detail_number);
        number.setText("");
        root.findViewById(R.id.goods_detail_add).performClick();
        // Add raises the typed count by one, so "1" becomes 2. The earlier add on an empty field
        // leaves nothing the final count depends on.
        number.setText("1");
        root.findViewById(R.id.goods_detail_add).performClick();
        root.findViewById(R.id.add_goods_button).performClick();
        idleUntil(() -> "2".equals(goods.cartBadge.getText().toString()));
        JsonObject line = server.store().first("carts", c -> Json.lng(c, "memberId") == me);
        // Spec 2 is the 1kg option clicked above; the cart line keeps the chosen spec and count.
        assertEquals(2, Json.lng(line, "specId"));
        assertEquals(2, Json.lng(line, "count"));
    }

    @Test
    public void priceComparisonSendsTheQuestionToEachCheckedStoreOwner() {
        storeLogin("13800000001");
        locateAt(30.26, 120.19);
        MainActivity main = startMain();
        home(main).getView().findViewById(R.id.home_bijia).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The compare button starts an activity by action. The test builds RatioPriceActivity
        // itself from that intent, since the shadow only records launches.
        assertEquals("ratio.price", intent.getAction());
        RatioPriceActivity ratio = Robolectric.buildActivity(RatioPriceActivity.class, intent).setup().get();
        Fragment picker = ratio.getFragmentManager().findFragmentByTag("radio");
        ListView list = (ListView) picker.getView().findViewById(com.android.base.R.id.listview);
        // The picker lists the three nearby stores.
        idleUntil(() -> list.getChildCount() == 3);

        toolbarAction(picker.getActivity(), 123456).performClick();
        // Sending with nothing checked only toasts.
        assertEquals("请选择商家", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.ratio_price_checkbox).performClick();
        list.getChildAt(1).findViewById(R.id.ratio_price_checkbox).performClick();
        toolbarAction(picker.getActivity(), 123456).performClick();

        idleUntil(() -> ratio.getFragmentManager().findFragmentByTag("aadd") != null);
        DialogFragment dialog = (DialogFragment) ratio.getFragmentManager().findFragmentByTag("aadd");
        // The dialog's views exist only after it is shown. The send label carries the checked
        // count, 2 here.
        idleUntil(() -> dialog.getDialog() != null && viewWithText(dialog.getDialog().getWindow().getDecorView(), "发送(2)") != null);
        View send = dialog.getDialog().findViewById(R.id.ratio_price_dialog_send);
        send.performClick();
        assertEquals("请输入要发送的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getDialog().findViewById(R.id.ratio_price_dialog_content)).setText("小青菜今天多少钱一斤？");
        send.performClick();
        // "2" and "3" are the owner conversations of the two checked stores; each gets the same
        // text as its last message.
        for (String owner : Arrays.asList("2", "3")) {
            assertEquals("小青菜今天多少钱一斤？", ((EMTextMessageBody) EMClient.getInstance().chatManager()
                    .getConversation(owner).getLastMessage().getBody()).getMessage());
        }
        // The activity finishes itself after sending.
        idleUntil(ratio::isFinishing);
    }

    // ---- clustering (ClusterManager over the map stand-in) ----

    @Test
    public void clustersGroupNearMarketsSplitFarOnesAndHandOverTheGroupOnClick() {
        // A bare Activity holding only a MapView tests ClusterManager apart from the app's
        // screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        activity.setContentView(mapView);
        // Screen projection needs a laid-out view, so the test waits for a width before it moves
        // the camera or taps.
        idleUntil(() -> mapView.getWidth() > 0);
        AMap map = mapView.getMap();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(30.25, 120.17), 12, 0, 0)));

        List<ClusterItem> items = new ArrayList<>();
        Gson gson = GsonHelper.getGson();
        for (String json : Arrays.asList("{id:1,lat:30.2590,lng:120.1900}", "{id:2,lat:30.2600,lng:120.1910}",
                "{id:3,lat:30.2080,lng:120.2110}")) {
            RegionItem1 item = gson.fromJson(json, RegionItem1.class);
            // setLatLng is called after parsing so that each item's position comes from its lat
            // and lng fields.
            item.setLatLng();
            items.add(item);
        }
        List<List<ClusterItem>> clicked = new ArrayList<>();
        ClusterManager manager = new ClusterManager(map, items, 100, activity);
        manager.setClickListener((marker, group) -> clicked.add(group));
        // At zoom 12, items 1 and 2 (about 0.001 degrees apart) share a marker, while item 3
        // (about 0.05 degrees away) gets its own.
        assertEquals(Arrays.asList(Arrays.asList(1L, 2L), Arrays.asList(3L)), clusters(map));

        tap(mapView, map.getProjection().toScreenLocation(items.get(0).getPosition()));
        assertEquals(1, clicked.size());
        // Tapping item 1's spot hits the group marker, and the listener receives both items in
        // their input order.
        assertEquals(Arrays.asList(items.get(0), items.get(1)), clicked.get(0));

        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(30.25, 120.17), 8, 0, 0)));
        // Zoomed out to 8, all three items merge into one marker, listed in input order.
        assertEquals(Arrays.asList(Arrays.asList(1L, 2L, 3L)), clusters(map));
    }
}
