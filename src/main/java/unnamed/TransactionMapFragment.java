/*
 * A home-screen fragment that combines a map, toolbar actions and a bottom slide panel holding a
 * store list. On a location fix, onLocationSuccess re-centres the camera and requests "/app/home".
 * showHomeData then draws markets as map clusters through a ClusterManager, which calls back here
 * for icons and clicks, and fills the panel list with nearby stores. Tapping a one-item cluster
 * loads that market's stores into the same list, while a larger cluster zooms to fit its items.
 * The MapView's lifecycle is forwarded from the fragment's callbacks. The locate button and
 * RefreshEvent both restart location.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.slidebottom.SlideBottomLayout;
import com.android.base.user.UserInfo;
import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;
import com.galmerio.android.transaction.TransactionResult;
import com.cluster.demo.RegionItem1;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class TransactionMapFragment extends BaseFragment implements
        ClusterClickListener, ClusterIconProvider, AMap.CancelableCallback, LocationCallback
{
    /**
     * The root view set in onCreateMyView. Every later view lookup goes through it, so
     * view-touching methods are valid only after that call.
     */
    private ViewGroup mainContent = null;
    private MapView mapView;
    private AMap aMap;
    /**
     * Design-unit value that DisplayUtils.scaleToScreen converts. The same scaled number is both
     * the customer-service button's bottom margin and the slide panel's visible height, so
     * changing it moves both together.
     */
    private final int bottomMargin = 465;
    /**
     * The cluster radius in dp, converted with dp2px each time showMarkets builds a
     * ClusterManager.
     */
    private int clusterSize = 100;
    private double lastLatitude = -1.0d;
    private double lastLongitude = -1.0d;
    /**
     * The keys are size buckets, not cluster counts: 1 for one item, 2 for 2–4, 3 for 5–9 and 4
     * for 10 or more. Each drawable is built once and reused for the fragment's lifetime.
     */
    private Map<Integer, Drawable> iconCache = new HashMap<>();
    private ClusterManager clusterManager;
    /**
     * The target of the first camera move in setupViews before any fix arrives. Each successful
     * fix overwrites it.
     */
    private LatLng currentLatLng = new LatLng(32.955893,112.594992);
    /**
     * Makes onLocationSuccess add the centre marker only on the first fix. showMarkets re-adds the
     * marker itself after clearing the map.
     */
    boolean firstLocation = true;

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public ToolBarInfo createToolBarInfo()
    {
        // The action ids registered here must match the cases in onToolBarMenuClick. Ids 456, 234
        // and 678 are submenu entries under 123.
        ToolBarInfo toolBarInfo = new ToolBarInfo(getResources()
                .getString(com.android.base.R.string.toobar_title));
        toolBarInfo.showBack = false;
        toolBarInfo.addAction(2323, R.drawable.home_search);
        toolBarInfo.addSubMenu(123, R.drawable.home_add,
                Arrays.asList(
                        new ToolBarAction(456, "添加商友", R.drawable.home_add_friends, true).setTextColor(com.android.base.R.color.black),
                        new ToolBarAction(234, "扫一扫", R.drawable.home_scan, true).setTextColor(com.android.base.R.color.black),
                        new ToolBarAction(678, "收付款", R.drawable.home_receivables).setTextColor(com.android.base.R.color.black)));
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int action, Object tag, View view)
    {
        switch (action)
        {
            case 2323:// 搜索
                BaseFragmentActivity.startFragment(getActivity(), SearchFragment.class);
                break;
            // Id 123 only carries the submenu, so this switch takes no action for it.
            case 123:// 加号弹出框
                break;
            case 456:// 添加商友
                BaseFragmentActivity.startFragment(getActivity(), AddFriendSearchFragment.class);
                break;
            case 234:// 扫一扫
                Intent intent = new Intent("android.intent.action.scan");
                // The request code must match the 0xf3 check in onActivityResult, or the scan
                // result is ignored.
                startActivityForResult(intent, 0xf3);
                break;
            case 678:// 收付款
                BaseFragmentActivity.startFragment(getActivity(), CollectMoneyFragment.class);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_transaction, container,
                false);
        mainContent = (ViewGroup) view.findViewById(R.id.main_centent);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before setupViews calls getMap on it.
        mapView.onCreate(savedInstanceState);
        setupViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The progress view shown here is hidden only by a location failure or by the home
        // request's onFinish. loadHomeData is called silently so it does not show progress a
        // second time.
        showProgressView(false, false);
        MapUtilProvider.getMapUtil().setLocationCallback(this);
    }

    private void setupViews()
    {
        // The null guard means the map object is fetched and its gestures and controls are
        // configured only once.
        if (aMap == null)
        {
            aMap = mapView.getMap();
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }

        // The callback is this fragment, whose onFinish and onCancel do nothing.
        moveCamera(currentLatLng);

        mainContent.findViewById(R.id.one_key).setOnClickListener(this);
        mainContent.findViewById(R.id.shinei_transaction).setOnClickListener(this);

        CommonImageView bijia = (CommonImageView) mainContent.findViewById(R.id.home_bijia);
        bijia.setOnClickListener(this);
        RelativeLayout kefuImage = (RelativeLayout) mainContent.findViewById(R.id.image_kefu);


        int margin = bottomMargin;
        // The scaled margin pushes the customer-service button up by the same height that the
        // slide panel shows.
        margin = DisplayUtils.scaleToScreen(getActivity(), margin);
        RelativeLayout.LayoutParams kefuLayoutParams = (RelativeLayout.LayoutParams) kefuImage.getLayoutParams();
        kefuLayoutParams.setMargins(0, 0, 0, margin);
        kefuImage.setLayoutParams(kefuLayoutParams);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bijia.getLayoutParams();
        // The compare button is resized to scaled 309 × 333 design units.
        params.height = DisplayUtils.scaleToScreen(getActivity(), 333);
        params.width = DisplayUtils.scaleToScreen(getActivity(), 309);
        bijia.setLayoutParams(params);

        // Wires the locate button (com.android.base.R.id.image) and the customer-service button,
        // both handled in onClick.
        bindClickListeners();

        SlideBottomLayout slideBottomLayout = (SlideBottomLayout) mainContent.findViewById(R.id.slideLayout);
        slideBottomLayout.setVisibilityHeight(DisplayUtils.scaleToScreen(getActivity(), bottomMargin));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clusterManager stays null until showMarkets first runs, hence the check.
        if (clusterManager != null)
        {
            clusterManager.destroy();
        }
        // Fragment lifecycle calls are forwarded to the MapView, which needs them to manage its
        // rendering.
        mapView.onDestroy();
    }

    @Override
    public void onClusterClick(Marker marker, List<ClusterItem> items)
    {
        // A null or empty list is ignored. A single item loads that market's stores, and several
        // items zoom the camera to their bounds.
        if (items != null && items.size() > 0)
        {
            if (items.size() == 1)
            {
                ClusterItem item = items.get(0);
                loadMarketStores(item.getId());
            }
            else
            {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (ClusterItem clusterItem : items)
                {
                    builder.include(clusterItem.getPosition());
                }
                LatLngBounds latLngBounds = builder.build();
                // Zero padding places the outermost items on the map's edges.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The base class sees every click first; only the ids below are handled here.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.one_key:
            {
                BaseFragmentActivity.startFragment(this.getActivity(), OneKeyDistributionPage.class);
            }
            break;
            case R.id.home_bijia:
                openPriceRatio();
                break;
            case com.android.base.R.id.image:
                locate();
                break;
            case R.id.kefu_image:
                dialPhone(AppConstants.serviceNumber);
                break;
        }
    }

    /**
     * Repeats the start-up steps from onViewCreated: show progress, then register as the location
     * callback.
     */
    private void locate()
    {
        showProgressView(false, false);
        MapUtilProvider.getMapUtil().setLocationCallback(this);
    }

    private void openPriceRatio()
    {
        // With no stored token the user is sent to login; otherwise the price-comparison screen is
        // started by an implicit intent action.
        if (FormatUtils.isBlank(UserInfo.findToken(getActivity())))
        {
            BaseFragmentActivity.startFragment(getActivity(), LoginFragment.class);
        }
        else
        {

            Intent intent = new Intent("ratio.price");
            startActivity(intent);
        }
    }

    private void loadMarketStores(long marketId)
    {
        // Ids of zero or below are dropped without a request or feedback.
        if (marketId <= 0) return;

        GetRequest request = OkGo.<CommonResponse<StoreListData>>get(AppConfig.sAppName + "/store/selectStoreByMarketId")
                .tag(this)
                .cacheKey("home")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("marketId", marketId);

        request.execute(new JsonCallback<CommonResponse<StoreListData>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreListData>, ? extends Request> request) {
                super.onStart(request);

                // Progress is always shown here, unlike loadHomeData, where the silent flag
                // suppresses it.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreListData>> response)
            {
                // Results are dropped when isStateOk() is false, so no views are touched then.
                if (!isStateOk()) return;

                if (response != null)
                {
                    // data may be null; showMarketStores treats that as an empty result.
                    showMarketStores(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<StoreListData>> response) {
                if (!isStateOk()) return;
            }

            @Override
            public void onFail(int status, String message) {

            }

            @Override
            public boolean onTokenError() {
                return true;
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, so the progress view never stays up after
                // a finished request.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showMarketStores(StoreListData data)
    {
        ListView listView = (ListView) mainContent.findViewById(R.id.recycler_view);
        int height = DisplayUtils.scaleToScreen(getActivity(), bottomMargin);
        SlideBottomLayout slideBottomLayout = (SlideBottomLayout) mainContent.findViewById(R.id.slideLayout);
        // The panel's visible height is reset to the scaled bottomMargin on every market load.
        slideBottomLayout.setVisibilityHeight(height);

        if (data == null || data.getStores() == null || data.getStores().size() <= 0)
        {
            // Clearing the adapter empties the list, but the title keeps its previous text.
            listView.setAdapter(null);
            ToastUtils.showToastRes(getActivity(),R.string.home_market__store_null_tishi, Toast.LENGTH_LONG);
        }
        else
        {
            TextView title = (TextView) mainContent.findViewById(R.id.handle);
            title.setText(R.string.home_market_store);
            List<StoreItem3> datas = data.getStores();
            ArrayList<ListItem> items = new ArrayList<ListItem>();
            int length = datas.size();
            StoreItem3 item;
            // Null entries are skipped, so a list of 3 with one null shows 2 rows.
            for (int i = 0; i < length; i++)
            {
                item = datas.get(i);
                if (item != null)
                {
                    items.add(item);
                }
            }
            listView.setAdapter(new ModeAdapter(getActivity(), items));
        }
    }


    private void dialPhone(String msisdn)
    {
        if (FormatUtils.isBlank(msisdn))
        {
            Toast.makeText(getActivity(), "对不起，电话不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msisdn));
        startActivity(intent);
    }


    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public Drawable getClusterIcon(int clusterNum)
    {
        // The diameter is a fifteenth of the screen width, treated as dp. For example, width 1080
        // gives 72, and at density 3 this becomes 216 px. The bubble bitmap is then 432 px square.
        // This value is computed before the bucket checks, even though one-item clusters use a
        // resource image instead.
        int screenWidth = AppConfig.getScreenSize()[0];
        int diameter = screenWidth/15;

        int d1 = dp2px(getActivity(), diameter);

        if (clusterNum == 1)
        {
            Drawable divider = iconCache.get(1);
            if (divider == null)
            {
                divider = getActivity().getResources().getDrawable(R.drawable.home_bubble);
                iconCache.put(1, divider);
            }
            return divider;
        }

        // The bucket follows the item count: 7 items fails "< 5" and passes "< 10", so it uses key
        // 3.
        if (clusterNum < 5)
        {
            Drawable bubbleDrawable = iconCache.get(2);
            if (bubbleDrawable == null)
            {
                // Color.argb's first argument is alpha, so the buckets go from alpha 159 up to 235
                // as clusters grow.
                bubbleDrawable = new BitmapDrawable(null, createBubbleBitmap(d1, Color.argb(159, 210, 154, 6)));
                iconCache.put(2, bubbleDrawable);
            }
            return bubbleDrawable;
        }
        else if (clusterNum < 10)
        {
            Drawable bubbleDrawable = iconCache.get(3);
            if (bubbleDrawable == null)
            {
                bubbleDrawable = new BitmapDrawable(null, createBubbleBitmap(d1, Color.argb(199, 217, 114, 0)));
                iconCache.put(3, bubbleDrawable);
            }
            return bubbleDrawable;
        }
        else
        {
            Drawable bubbleDrawable = iconCache.get(4);
            if (bubbleDrawable == null)
            {
                bubbleDrawable = new BitmapDrawable(null, createBubbleBitmap(d1, Color.argb(235, 215, 66, 2)));
                iconCache.put(4, bubbleDrawable);
            }
            return bubbleDrawable;
        }
    }

    /**
     * Animates over 300 ms to zoom 12 with tilt and bearing 0, reporting completion to this
     * fragment's empty callbacks.
     */
    private void moveCamera(LatLng latLng)
    {
        // 移动地图至当前位置
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 12,0,0));
        aMap.animateCamera(cameraUpdate, 300L, this);
    }

    @Override
    public void onLocationSuccess(double longitude, double latitude,
                                  String province, String city, String district, String address) {
        // The callback passes longitude first, but LatLng takes latitude first, so the arguments
        // are swapped here.
        LatLng latLng = new LatLng(latitude,longitude);
        currentLatLng = latLng;
        moveCamera(currentLatLng);
        if (firstLocation)
        {
            firstLocation = false;
            addCenterMarker(currentLatLng);
        }
        // silent is true because progress is already visible from locate or onViewCreated.
        loadHomeData(latitude, longitude, province, city, district, true);
    }

    private void loadHomeData(double lat, double lng, String province, String city, String district, final boolean silent)
    {
        GetRequest request = OkGo.<CommonResponse<TransactionResult>>get(AppConfig.sAppName + "/app/home")
                .tag(this)
                .cacheKey("home")
                .cacheMode(CacheMode.NO_CACHE);
        // The location fields go out as query parameters; null province, city or district values
        // are passed to OkGo as they are.
        request.params("lat", lat);
        request.params("lng", lng);
        request.params("province", province);
        request.params("city", city);
        request.params("district", district);

        request.execute(new JsonCallback<CommonResponse<TransactionResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<TransactionResult>, ? extends Request> request) {
                super.onStart(request);
                if (!silent)
                {
                    showProgressView(false, false);
                }
            }

            @Override
            public void onSuccess(Response<CommonResponse<TransactionResult>> response)
            {
                if (!isStateOk()) return;

                if (response != null)
                {
                    showHomeData(response.body().data);
                }
            }

            @Override
            public void onFail(int status, String message)
            {
                super.onFail(status, message);
            }

            @Override
            public void onError(Response<CommonResponse<TransactionResult>> response) {
                if (!isStateOk()) return;

            }

            @Override
            public boolean onTokenError() {
                return true;
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }


    private void showHomeData(TransactionResult data) {
        // A null body returns without touching the map or the list.
        if (data == null) return;

        // Each step returns early on its own empty list. No markets leaves the old clusters, and
        // no stores leaves the previous list in the panel.
        showMarkets(data);
        showNearbyStores(data);
    }

    /**
     * Runs on the main thread because locate updates the progress view.
     */
    @EventHandler(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        locate();
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    private void bindClickListeners()
    {
        mainContent.findViewById(com.android.base.R.id.image).setOnClickListener(this);
        mainContent.findViewById(R.id.kefu_image).setOnClickListener(this);
    }

    private void showMarkets(TransactionResult data)
    {
        if (data.getMarket() == null || data.getMarket().getList() == null || data.getMarket().getList().size() <= 0)
        {
            return;
        }
        List<ClusterItem> clusterItems = new ArrayList<ClusterItem>();
        List<RegionItem1> items = data.getMarket().getList();
        int length = items.size();
        RegionItem1 item;
        for (int i = 0; i < length; i++)
        {
            item = items.get(i);
            if (item != null)
            {
                // setLatLng is called on each item before it goes to the ClusterManager, which
                // reads positions from the items.
                item.setLatLng();
                clusterItems.add(item);
            }
        }

        if (aMap != null)
        {
            // clear() removes every marker, including the centre marker and old clusters. That is
            // why the centre marker is added again just below.
            aMap.clear();
        }
        moveCamera(currentLatLng);// 移动地图至当前位置
        addCenterMarker(currentLatLng);// 显示当前位置
        // A new manager is built on each load with the dp cluster radius converted to pixels. Its
        // icon and click callbacks are set right after.
        clusterManager = new ClusterManager(aMap, clusterItems, dp2px(getActivity(), this.clusterSize), getActivity());
        clusterManager.setIconProvider(this);
        clusterManager.setClickListener(this);
    }

    private void showNearbyStores(TransactionResult data) {
        if (data.getStore() == null || data.getStore().getList() == null || data.getStore().getList().size() <= 0)
        {
            return;
        }

        TextView title = (TextView) mainContent.findViewById(R.id.handle);
        // The title is changed only when there are stores, matching the early return above.
        title.setText(R.string.home_nearby_store);

        ListView listView = (ListView) mainContent.findViewById(R.id.recycler_view);
        List<StoreItem3> datas = data.getStore().getList();


        ArrayList<ListItem> items = new ArrayList<ListItem>();
        int length = datas.size();
        StoreItem3 item;
        for (int i = 0; i < length; i++)
        {
            item = datas.get(i);
            if (item != null)
            {
                items.add(item);
            }
        }
        listView.setAdapter(new ModeAdapter(getActivity(), items));
    }

    @Override
    public void onLocationFail(String error)
    {
        // No home request follows a failure, so the map and list keep their previous contents.
        ToastUtils.showToast(getActivity(), "定位失败", Toast.LENGTH_LONG);
        hiddenProgressView(true);
    }


    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5 before truncation rounds to the nearest pixel: 25 dp at density 1.5 gives 37.5
        // + 0.5 = 38.
        return (int) (dpValue * scale + 0.5f);
    }

    private Bitmap createBubbleBitmap(int diameter, int color)
    {
        // The bitmap side is twice the argument, so the value is used as a radius: 216 gives a 432
        // × 432 image. A full 360° arc with useCenter true fills a solid circle.
        Bitmap bitmap = Bitmap.createBitmap(diameter * 2, diameter * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        RectF rect = new RectF(0, 0, diameter * 2, diameter * 2);
        paint.setColor(color);

        canvas.drawArc(rect, 0, 360, true, paint);
        return bitmap;
    }

    private void addCenterMarker(LatLng center)
    {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.home_location_center));
        options.position(center);
        // Each call adds another marker, so repeated calls without aMap.clear() stack markers at
        // the centre.
        aMap.addMarker(options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 0xf3 is handled. A non-blank "result" string from the
        // "data" bundle opens a chat built from that string.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 0xf3)
            {
                if (data != null)
                {
                    Bundle bundle = data.getBundleExtra("data");
                    String result = bundle.getString("result", "");
                    if (!FormatUtils.isBlank(result))
                    {
                        BaseFragmentActivity.startFragmentWithArgs(
                                getActivity(),
                                EaseChatFragment.class,
                                EaseChatFragment.createDataArgs(result)
                        );
                    }
                }
            }
        }
    }


}
