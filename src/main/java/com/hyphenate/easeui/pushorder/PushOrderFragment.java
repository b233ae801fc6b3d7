/*
 * Loads one store's goods into a list and keeps a bottom cart bar (badge count and total price) in
 * step with the server. onCreate reads store_Id and user_Id, onCreateMyView binds the views and
 * sizes the bar, and onViewCreated starts the goods request. When the goods arrive, loadNumber
 * fetches the cart count and total, which are stored as view tags on the cart icon and push
 * button. onClick reads those tags to open a cart or spec dialog or, through gotoPush and
 * loadCartIds, return the cart ids to the caller. Each PushOrderEvent refetches the count.
 */
package com.hyphenate.easeui.pushorder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.android.base.widget.BadgeView;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.hyphenate.easeui.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import unnamed.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.DisplayUtils;
import unnamed.FormatUtils;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ModeAdapter;
import unnamed.ToastUtils;

public class PushOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The same keys serve both the argument bundle from createId and the saved state, so onCreate
     * can read the ids from either source without branching on key names.
     */
    private static String STOREID = "storeId";
    private static String USERID = "userId";

    /**
     * store_Id is sent as storeId on all three requests and user_Id as buyerId; both are also
     * handed to the dialogs opened from onClick.
     */
    private long store_Id;
    private long user_Id;

    /**
     * These views are bound in onCreateMyView and are null before it runs, so nothing below may
     * touch them earlier.
     */
    ListView listView;
    ViewGroup mainBottomView;
    CommonImageView pushOrderShopCar;
    CommonTextView price;
    CommonTextView pushOrderButton;
    BadgeView badgeView;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("推单");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    /**
     * Builds the arguments bundle that onCreate falls back to when there is no saved state.
     */
    public static Bundle createId(long id, long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(STOREID, id);
        bundle.putLong(USERID, userId);
        return bundle;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STOREID, store_Id);
        outState.putLong(USERID, user_Id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments; if both are null the ids stay 0 and the requests go out
        // with storeId 0.
        if (savedInstanceState == null) savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            this.store_Id = savedInstanceState.getLong(STOREID);
            this.user_Id = savedInstanceState.getLong(USERID);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.push_order, container, false);

        listView = (ListView) mainView.findViewById(R.id.listview);

        this.mainBottomView = (ViewGroup) mainView.findViewById(R.id.shop_cart_bottom);
        this.pushOrderShopCar = (CommonImageView) mainView.findViewById(R.id.push_order_shop_car);
        this.pushOrderButton = (CommonTextView) mainView.findViewById(R.id.push_order_button);
        this.price = (CommonTextView) mainView.findViewById(R.id.push_order_price);

        // initBar reads mainBottomView and listView, so it has to run after the lookups above.
        initBar();
        return mainView;
    }

    private void initBar() {
        Activity activity = getActivity();

        // The icon gets its click listener here, before any count is known; a tap at that point
        // finds no count tag and onClick shows a toast instead of the dialog.
        ImageView imageView = (ImageView) this.mainBottomView.findViewById(R.id.push_order_shop_car);
        imageView.setOnClickListener(this);

        // The casts assume the icon sits in a LinearLayout and the bar in a RelativeLayout;
        // changing either parent in the layout throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height = DisplayUtils.scaleToScreen(activity, 90);

        int height = DisplayUtils.scaleToScreen(activity, 171);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.mainBottomView.getLayoutParams();
        params2.height = height;

        this.listView.setBottom(height);
        // The badge is pinned to the cart icon's top-right corner and stays hidden until
        // showShopCarNumber gets a positive count.
        this.badgeView = new BadgeView(getActivity());
        this.badgeView.setTargetView(imageView);
        this.badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        this.badgeView.setId(R.id.view_tag12);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts only once the view exists, because its callbacks write to listView and
        // the progress view.
        initLoad();
    }

    private void initLoad() {
        // NO_CACHE makes every call hit the network; tag(this) lets OkGo cancel the request by
        // this fragment.
        GetRequest request = OkGo.<CommonResponse<PushOrderResult>>get(AppConfig.sAppName + "/goods/goodsList")
                .tag(this)
                .cacheKey("goodsList")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("storeId", this.store_Id, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<PushOrderResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<PushOrderResult>, ? extends Request> request) {
                super.onStart(request);

                showProgressView(false, true);
            }

            public void onSuccess(Response<CommonResponse<PushOrderResult>> response) {
                // Returns without doing anything when isStateOk() is false, so a late response
                // does not reach the views.
                if (!isStateOk()) return;

                if (response != null)
                    successLoad(response.body().data);
            }

            public void onError(Response<CommonResponse<PushOrderResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and error, so the progress view is hidden
                // either way.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    /**
     * A null or empty goods list shows a toast and calls delayFinish instead of showing an empty
     * list; otherwise it clears the error layer, starts the cart count request and fills the
     * adapter.
     */
    private void successLoad(PushOrderResult data) {
        if (data == null) return;

        List<PushOrderItem> result = data.getResult();

        if (result == null || result.size() <= 0) {
            ToastUtils.showToast(getActivity(), "您的店铺暂无商品", Toast.LENGTH_LONG);
            delayFinish();
            return;
        }

        removeErrorLayer(true);

        // The cart count is requested only after goods arrive, so until then the badge stays
        // hidden and the price label keeps its layout text.
        loadNumber();

        ArrayList<ListItem> arrayList = new ArrayList<>();
        int size = result.size();
        for (int i = 0; i < size; i++) {
            PushOrderItem item = result.get(i);
            if (item == null) continue;

            // Each row forwards its taps to this fragment; bindView tags the row with its item so
            // onClick can recover it.
            item.setOnClickListener(this);
            arrayList.add(item);
        }

        ModeAdapter adapter = new ModeAdapter(getActivity(), arrayList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The three id checks are independent ifs; a view matches at most one of them.
        if (viewId == R.id.push_order_shop_car) {

            // This tag is written only by successLoadStoreProduct, so it is null until a count has
            // loaded.
            Long tag = (Long) v.getTag(R.id.view_tag10);

            // the count tag is only set once the cart count has been loaded
            if (tag == null || tag <= 0) {
                ToastUtils.showToast(getActivity(), "您还没有推单内容哦", Toast.LENGTH_LONG);
                return;
            }

            PushOrderShopCarDialog dialog = new PushOrderShopCarDialog();
            dialog.setMessage(this.store_Id, this.user_Id);
            dialog.show(getFragmentManager(), "abcd");

        }

        if (viewId == R.id.push_order_item) {

            // The item is put on the row under view_tag4 by PushOrderItem.bindView.
            PushOrderItem orderItem = (PushOrderItem) v.getTag(R.id.view_tag4);
            PushOrderChooseGuiGeDialog dialog = new PushOrderChooseGuiGeDialog();
            dialog.setMessage(orderItem.getId(), this.user_Id);
            dialog.show(getFragmentManager(), "aadd");

        }

        if (viewId == R.id.push_order_button) {
            gotoPush(v);
        }
    }

    /**
     * Reads the count (view_tag11) and total price (view_tag12) that successLoadStoreProduct put
     * on the button; a count of 0 shows a toast, otherwise the cart ids are fetched and returned
     * together with that price.
     */
    private void gotoPush(View v) {
        Long tag = (Long) v.getTag(R.id.view_tag11);
        if (tag <= 0) {
            ToastUtils.showToast(getActivity(), "你还没添加推送商品哦", Toast.LENGTH_LONG);
            return;
        }

        loadCartIds((Long) v.getTag(R.id.view_tag12));
    }

    /**
     * Unlike the other two requests, this one shows no progress view and has no isStateOk guard;
     * cartType is always sent as 1.
     */
    private void loadCartIds(final long price) {
        GetRequest request = OkGo.<CommonResponse<PushOrderShopCarResult>>get(AppConfig.sAppName + "/pushSheet/selectSheetCartList")
                .tag(this)
                .cacheKey("selectSheetCartList")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("buyerId", this.user_Id, new boolean[0]);
        request.params("storeId", this.store_Id, new boolean[0]);
        request.params("cartType", 1, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<PushOrderShopCarResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<PushOrderShopCarResult>, ? extends Request> request) {
                super.onStart(request);

            }

            public void onSuccess(Response<CommonResponse<PushOrderShopCarResult>> response) {
                if (response == null) return;
                successLoadCartIds(response.body().data, price);
            }

            public void onError(Response<CommonResponse<PushOrderShopCarResult>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * The result bundle takes store name and photo from the first non-blank entries and joins
     * every non-null item's id; for ids 5, 8 and 13, ids grows "5", then "5,8", then "5,8,13".
     */
    private void successLoadCartIds(PushOrderShopCarResult data, long price) {
        if (data == null) return;

        List<PushOrderShopCarItem> result = data.getResult();
        String ids = "", store_name = "", store_photo = "";
        for (PushOrderShopCarItem car : result) {
            if (car == null) continue;

            if (FormatUtils.isBlank(store_name))
                store_name = car.getStoreName();

            if (FormatUtils.isBlank(store_photo))
                store_photo = car.getStorePhoto();

            // comma-separated list of cart item ids
            ids = (FormatUtils.isBlank(ids) ? "" : ids + ",") + car.getId();
        }

        // Even after a positive count, the server list can contain no usable items, so the ids
        // string is checked again.
        if (FormatUtils.isBlank(ids)) {
            ToastUtils.showToast(getActivity(), "你还没添加推送商品哦", Toast.LENGTH_LONG);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("store_photo", store_photo);
        bundle.putString("store_name", store_name);
        bundle.putLong("store_push_price", price);
        bundle.putString("store_push_ids", ids);
        // The caller gets the keys store_photo, store_name, store_push_price (the total exactly as
        // the server sent it) and store_push_ids.
        backWithResult(bundle);
    }


    /**
     * Without a login token no request is made: the badge is hidden and the price label is reset.
     */
    private void loadNumber() {
        if (FormatUtils.isBlank(UserInfo.findToken(getActivity()))) {
            showShopCarNumber(0);
            price.setText("￥0.0");
            return;
        }

        GetRequest request = OkGo.<CommonResponse<PushOrderCarCountResult>>get(AppConfig.sAppName + "/pushSheet/selectCartNum")
                .tag(this)
                .cacheKey("selectCartNum")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("buyerId", this.user_Id, new boolean[0]);
        request.params("storeId", this.store_Id, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<PushOrderCarCountResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<PushOrderCarCountResult>, ? extends Request> request) {
                super.onStart(request);
            }

            // An empty onFail leaves the badge and price as they were when the count request
            // fails.
            public void onFail(int msgCode, String msg) {

            }

            public void onSuccess(Response<CommonResponse<PushOrderCarCountResult>> response) {
                if (!isStateOk()) return;

                if (response != null) {
                    successLoadStoreProduct(response.body().data);
                }
            }

            public void onError(Response<CommonResponse<PushOrderCarCountResult>> response) {
                if (!isStateOk()) return;
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * A null payload hides the badge but keeps any earlier tags and price label, so a later tap
     * still uses the last loaded count.
     */
    private void successLoadStoreProduct(PushOrderCarCountResult data) {
        if (data == null) {
            showShopCarNumber(0);
            return;
        }

        this.pushOrderButton.setOnClickListener(null);
        // The same count goes on both views: the button uses it to allow pushing and the icon uses
        // it to allow opening the cart dialog.
        this.pushOrderButton.setTag(R.id.view_tag11, Long.valueOf(data.getNum()));
        this.pushOrderButton.setTag(R.id.view_tag12, Long.valueOf(data.getTotalPrice()));
        this.pushOrderButton.setOnClickListener(this);

        this.pushOrderShopCar.setOnClickListener(null);
        this.pushOrderShopCar.setTag(R.id.view_tag10, Long.valueOf(data.getNum()));
        this.pushOrderShopCar.setOnClickListener(this);

        // The server total is passed through FormatUtils.doubleFenToYuan before it is shown; the
        // raw value stays in the tag for the result bundle.
        this.price.setText("￥" + FormatUtils.doubleFenToYuan((double) data.getTotalPrice()));
        showShopCarNumber(data.getNum());
    }

    /**
     * Hides the badge for a count of zero or less and whenever the user has no token, even when
     * called with a positive count.
     */
    public void showShopCarNumber(long number) {
        if (number <= 0 || FormatUtils.isBlank(UserInfo.findToken(getActivity()))) {
            badgeView.setText("");
            badgeView.setVisibility(View.GONE);
            return;
        }
        badgeView.setVisibility(View.VISIBLE);
        badgeView.setText(String.valueOf(number));
    }

    /**
     * Runs on the main thread because it ends up updating the badge and price label; it rereads
     * the count after every PushOrderEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushOrderEvent event) {
        loadNumber();
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportEventBus() {
        // Returning true here goes with the onMessageEvent subscriber above.
        return true;

    }

    @Override
    protected boolean isSupportProgress() {
        return true;

    }
}
