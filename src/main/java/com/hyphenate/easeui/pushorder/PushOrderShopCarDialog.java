/*
 * Shows a bottom sheet with one buyer's push-order cart for one store, lets the user change item
 * quantities, and sends the cart to the buyer as an IM message. setMessage must supply storeId and
 * userId before the sheet is shown. onViewCreated runs initLoad, which fetches the cart rows;
 * successLoad builds the list and calls loadNumber, whose result sets the total count and price.
 * Quantity edits go through updateCount, then successChangeNumber patches the row and reloads the
 * totals. The push button's view tags hold the store name, photo, cart ids, count and price that
 * gotoPush reads when it builds the message.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.android.base.widget.BadgeView;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.BottomDialogFragment;
import unnamed.DisplayUtils;
import unnamed.FormatUtils;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ModeAdapter;
import unnamed.ToastUtils;

//推单的订单列表的dialog
public class PushOrderShopCarDialog extends BottomDialogFragment implements View.OnClickListener,ShopCartNumberDialogFragment.ShopNumberLister {

    /**
     * Both ids are set by setMessage or restored from saved state, and are sent as query
     * parameters; userId also becomes the message recipient in gotoPush.
     */
    private long storeId;//当前item 店铺信息
    private long userId;//当前用户信息

    /**
     * Bottom bar holding the cart icon, the price and the push button; initBar resizes it.
     */
    ViewGroup mainBottomView;
    CommonImageView pushOrderShopCar;//底部点开显示列表的按钮
    CommonTextView pushOrderButton;//推单
    ListView listView;//购物车列表
    /**
     * Created in initBar rather than inflated, so it exists only after onCreateView has run.
     */
    BadgeView badgeView;//购物车按钮上的红点
    CommonTextView price;//实际支付价格

    public PushOrderShopCarDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ids arrive through setMessage rather than fragment arguments, so after recreation
        // they can only come back from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            storeId = savedInstanceState.getLong("storeId");
            userId = savedInstanceState.getLong("userId");
        }
        View view = inflater.inflate(R.layout.push_order_shop_car, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        mainBottomView = view.findViewById(R.id.shop_cart_bottom);
        pushOrderShopCar = view.findViewById(R.id.push_order_shop_car);
        pushOrderButton = view.findViewById(R.id.push_order_button);
        // This listener is removed again by successLoad and only put back once the totals arrive
        // in successLoadStoreProduct.
        pushOrderButton.setOnClickListener(this);
        price = view.findViewById(R.id.push_order_price);
        initBar();
        return view;
    }

    private void initBar() {
        Activity context = getActivity();
        // Looks up the same view as pushOrderShopCar, through the bottom bar.
        ImageView imageView = (ImageView) mainBottomView.findViewById(R.id.push_order_shop_car);
        imageView.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Icon and bar heights are fixed values scaled to the screen by DisplayUtils.
        layoutParam.height = DisplayUtils.scaleToScreen(context, 90);

        int bottomHeight = DisplayUtils.scaleToScreen(context, 171);
        RelativeLayout.LayoutParams layoutParam2 = (RelativeLayout.LayoutParams) mainBottomView.getLayoutParams();
        layoutParam2.height = bottomHeight;
        listView.setBottom(bottomHeight);
        //红点
        badgeView = new BadgeView(getActivity());
        // The badge is attached to the cart icon and is filled in by showShopCarNumber.
        badgeView.setTargetView(imageView);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setId(R.id.view_tag12);

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists because successLoad writes to listView and
        // pushOrderButton.
        initLoad();
    }

    //加载商品列表
    private void initLoad() {
        // Fetches the cart rows for this buyer and store, with cartType fixed at 1; the request is
        // tagged with this fragment.
        GetRequest request = OkGo.get(AppConfig.sAppName + "/pushSheet/selectSheetCartList");
        request.tag(this);
        request.cacheKey("selectSheetCartList");
        request.cacheMode(CacheMode.NO_CACHE);
        request.params("buyerId", userId, new boolean[0]);
        request.params("storeId", storeId, new boolean[0]);
        request.params("cartType", 1, new boolean[0]);
        request.execute(new JsonCallback<CommonResponse<PushOrderShopCarResult>>(getActivity()) {
            //请求开始，执行请求方法
            @Override
            public void onStart(Request<CommonResponse<PushOrderShopCarResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<PushOrderShopCarResult>> response) {
                // A null response is ignored; otherwise body().data goes straight to successLoad,
                // which handles a null result itself.
                if (response == null) return;
                successLoad(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<PushOrderShopCarResult>> response) {
                super.onError(response);
            }

            //请求结束
            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    private void successLoad(PushOrderShopCarResult pushOrderShopCarResult) {
        // A null result, a null list or an empty list closes the sheet, and no totals are
        // requested.
        if (pushOrderShopCarResult == null || pushOrderShopCarResult.getResult() == null || pushOrderShopCarResult.getResult().size() <= 0) {
            //没有数据 关闭页面
            delayDismiss();
            return;
        }
        // Totals load in parallel with building the list; their callback is what makes the push
        // button clickable again.
        loadNumber();
        String storeName = "";
        String storePhoto = "";
        String cartIds = "";
        ArrayList<ListItem> items = new ArrayList<>();
        int count = pushOrderShopCarResult.getResult().size();
        for (int i = 0; i < count; i++) {
            PushOrderShopCarItem shopCarItem = pushOrderShopCarResult.getResult().get(i);
            if (shopCarItem == null) continue;
            // The first row with a non-blank store name and photo supplies them, since every row
            // comes from the same storeId query.
            if(FormatUtils.isBlank(storeName)) {
                storeName = shopCarItem.getStoreName();
            }
            if(FormatUtils.isBlank(storePhoto)){
                storePhoto = shopCarItem.getStorePhoto();
            }
            // Joins the row ids with commas, e.g. rows 5 and 9 give "5,9"; a null row adds
            // nothing.
            cartIds += (FormatUtils.isBlank(cartIds)?"":",") + shopCarItem.getId();

            // Hands the row's minus, plus and number controls to this dialog's onClick instead of
            // the row's own handler.
            shopCarItem.setonClick(this);
            items.add(shopCarItem);
        }
        // Keeps the push button inert until successLoadStoreProduct has stored the count and price
        // that gotoPush needs.
        pushOrderButton.setOnClickListener(null);
        pushOrderButton.setTag(R.id.view_tag6,storeName);//店铺名
        pushOrderButton.setTag(R.id.view_tag7,storePhoto);//店铺头像
        pushOrderButton.setTag(R.id.view_tag8,cartIds);//购物车ID
        ModeAdapter adapter = new ModeAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }


    public void setMessage(long storeId, long userId) {
        this.storeId = storeId;
        this.userId = userId;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Row controls carry their item under view_tag3, view_tag4 or view_tag5, as set in
        // PushOrderShopCarItem.bindView.
        if (id == R.id.push_order_button) {//推单
            gotoPush(view);
        }else if(id == R.id.push_order_dialog_reduce){//减少一个与此
            PushOrderShopCarItem item = (PushOrderShopCarItem) view.getTag(R.id.view_tag3);
            long count = item.getSellCount()-1;
            // A quantity never drops below 1, e.g. sellCount 1 gives 0, so only the toast appears
            // and nothing is sent.
            if(count <= 0){
                ToastUtils.showToast(getActivity(),"最小值为1哦",1);
                return;
            }
            updateCount(item.getId(),count);
        }else if(id == R.id.push_order_dialog_add){//增加一个与此
            PushOrderShopCarItem item = (PushOrderShopCarItem) view.getTag(R.id.view_tag4);
            long count = item.getSellCount()+1;
            // There is no upper limit here; sellCount 3 sends 4.
            updateCount(item.getId(),count);
        }else if(id == R.id.push_order_dialog_number){
            //加号减号 输入框
            PushOrderShopCarItem item = (PushOrderShopCarItem) view.getTag(R.id.view_tag5);
            long count = item.getSellCount();
            // The number dialog reports back through onCommit on this fragment.
            ShopCartNumberDialogFragment fragment = new ShopCartNumberDialogFragment();
            fragment.setMessage(item.getId(), count, this);
            fragment.show(((Activity)view.getContext()).getFragmentManager(), "goods_number");
        }

    }

    /**
     * 修改购物车数量
     */
    private void updateCount(final long id, final long count) {

        // Posts the new count for one cart row; on success successChangeNumber applies the values
        // that were sent, not values read back from the server.
        PostRequest request = OkGo.post(AppConfig.sAppName + "/cart/updateCountById");
        request.tag(this);
        request.cacheKey("selectCartList");
        request.cacheMode(CacheMode.NO_CACHE);
        request.params("id", id, new boolean[0]);
        request.params("count", count, new boolean[0]);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                successChangeNumber(id,count);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                super.onError(response);
            }

        });
    }

    private void successChangeNumber(long id, long number) {
        //更改列表中的数量
        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Object object = adapter.getItem(i);
            if (object == null || !(object instanceof PushOrderShopCarItem)) continue;
            PushOrderShopCarItem item = (PushOrderShopCarItem) object;
            if (item.getId() == id) {
                item.setCount(number);
                break;
            }
        }
        ListView l = listView;
        int itemCount = l.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View child = l.getChildAt(i);
            Object object = child.getTag(R.id.view_tag_viewholder);
            // Visible rows are matched by the holder and the item that bindView stored in their
            // tags.
            if (object != null && object instanceof PushOrderShopCarItem.pushOrderShopCarHolder) {
                PushOrderShopCarItem.pushOrderShopCarHolder item = (PushOrderShopCarItem.pushOrderShopCarHolder) object;
                PushOrderShopCarItem info = (PushOrderShopCarItem) child.getTag(R.id.view_tag);
                if (info.getId() == id) {
                    item.setCount(number);
                    break;
                }
            }
        }
        // Posts a PushOrderEvent and reloads the badge count and total price for the changed cart.
        EventBus.getDefault().post(new PushOrderEvent());
        loadNumber();
    }

    private void gotoPush(View view){
        // 数量尚未加载时按没有商品处理
        Object numberTag = view.getTag(R.id.view_tag11);
        // The count tag is absent until successLoadStoreProduct runs, and a missing tag counts as
        // 0.
        long number = numberTag == null ? 0 : (long) numberTag;
        if(number <= 0){
            ToastUtils.showToast(getActivity(),"你还没添加推送商品哦",1);
            return;
        }
        // The price tag is set at the same time as the count tag and is always a Long, so the cast
        // relies on that order.
        long price = (long) view.getTag(R.id.view_tag12);
        String storePhoto = (String) view.getTag(R.id.view_tag7);//店铺头像
        String storeName = (String) view.getTag(R.id.view_tag6);//店铺名
        String cartIds = (String) view.getTag(R.id.view_tag8);//购物车ids

        // Sends a text message whose body is "推单" to the conversation named by userId; the store
        // data and cart ids go in message attributes.
        EMMessage message = EMMessage.createTxtSendMessage("推单", String.valueOf(userId));
        message.setAttribute("is_send_order", true);//推单标示
        message.setAttribute("push_store_name", storeName);//店铺名字
        message.setAttribute("push_store_price", price);//总价格
        message.setAttribute("push_store_cart_ids", cartIds);//购物车ids 用于推单
        message.setAttribute("push_store_photo", storePhoto);//店铺头像
        message.setAttribute("user_id", userId);//用户id
        EMClient.getInstance().chatManager().sendMessage(message);

        // The sheet closes right after sendMessage is called.
        delayDismiss();
    }

    //推单商品总数  并赋值给tag
    private void loadNumber() {
        // With no login token, the badge is cleared and the price is zeroed without any request.
        if(FormatUtils.isBlank(UserInfo.findToken(getActivity()))){
            showShopCarNumber(0);
            price.setText("￥0.0");
            return;
        }
        GetRequest request = OkGo.get(AppConfig.sAppName + "/pushSheet/selectCartNum");
        request.tag(this);
        request.cacheKey("selectCartNum");
        request.cacheMode(CacheMode.NO_CACHE);
        request.params("buyerId", userId, new boolean[0]);
        request.params("storeId", storeId, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<PushOrderCarCountResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<PushOrderCarCountResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<PushOrderCarCountResult>> response) {
                if (response == null) return;
                successLoadStoreProduct(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<PushOrderCarCountResult>> response) {
                super.onError(response);
            }

            // This override has an empty body, so failures reported here do nothing.
            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void successLoadStoreProduct(PushOrderCarCountResult storeProductResult) {
        if (storeProductResult == null) {
            showShopCarNumber(0);
            return;
        }
        //设置确认推单的界面 总数量 总价格
        pushOrderButton.setTag(R.id.view_tag11,Long.valueOf(storeProductResult.getNum()));
        pushOrderButton.setTag(R.id.view_tag12,Long.valueOf(storeProductResult.getTotalPrice()));
        // Re-enables the push button that successLoad disabled.
        pushOrderButton.setOnClickListener(this);

        // The total price is passed as a double to FormatUtils.doubleFenToYuan for display.
        price.setText("￥"+FormatUtils.doubleFenToYuan((double)storeProductResult.getTotalPrice()));
        showShopCarNumber(storeProductResult.getNum());
    }

    public void showShopCarNumber(long value) {
        // The badge shows only for a positive count with a login token, e.g. 3 shows "3" and 0
        // hides the badge.
        if (value > 0 && !FormatUtils.isBlank(UserInfo.findToken(getActivity()))) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(value));
        } else {
            badgeView.setText("");
            badgeView.setVisibility(View.GONE);
        }
    }

    //接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushOrderEvent event) {
        // Any PushOrderEvent delivered on the main thread triggers a reload of the totals.
        loadNumber();
    }


    //输入框确认。。
    @Override
    public void onCommit(long id, String number) {
        // The number dialog's trimmed text is parsed with Long.valueOf, e.g. "12" sends a count of
        // 12; unlike the minus button, there is no check for a minimum here.
        updateCount(id,Long.valueOf(number));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the ids that onCreateView reads back after recreation.
        outState.putLong("storeId", storeId);
        outState.putLong("userId", userId);
    }

}
