/*
 * Shows the current user's orders as a flat list and handles the action buttons on each order. A
 * subclass sets state in its constructor. onViewCreated then calls loadOrders, which fetches the
 * orders, and showOrders turns the response into rows: for each kept order, a store header, its
 * goods, a totals row and an action row. onClick routes button presses to cancelOrder,
 * confirmReceipt, remindSeller or to the pay and review screens, finding the order through the tag
 * that OrderActionItem set. Cancel and confirm reload the list on success, and an
 * OrderUpdatedEvent, as posted after a review, reloads it as well.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.PayType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class OrderListFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Order state filter set by subclass constructors (1, 2, 3 or 14 in the subclasses here). A
     * value of 0, the field's default, sends no filter and makes showOrders hide state 10 orders.
     */
    protected int state;

    ListView listView;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_listview, container, false);
        listView = (ListView) root.findViewById(com.android.base.R.id.listview);
        listView.setBackgroundColor(Color.parseColor("#ffffff"));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (state < 0) {
            delayFinish();
        }
        loadOrders(state);
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    protected void loadOrders(int state) {
        // The request is tagged with this fragment so OkGo can cancel it by tag, and NO_CACHE
        // sends every call to the network.
        GetRequest<CommonResponse<OrderListResponse>> request = OkGo.<CommonResponse<OrderListResponse>>get(AppConfig.sAppName + "/order/selectMyOrder")
                .tag(this).cacheKey("selectMyOrder").cacheMode(CacheMode.NO_CACHE);
        // A state of 0 adds no state parameter, so the request carries no filter.
        if (state != 0) {

            request.params("state", state);
        }
        request.execute(new JsonCallback<CommonResponse<OrderListResponse>>(
                getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderListResponse>, ? extends Request> request) {
                super.onStart(request);

                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderListResponse>> response) {
                // Every handler here returns early when isStateOk() is false, before any UI work.
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    showOrders(response.body().data);
                }
            }

            @Override
            public void onError(
                    Response<CommonResponse<OrderListResponse>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);

            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the progress view shown in onStart is
                // hidden either way.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });

    }

    /**
     * Rows are built in display order. Example: one order with storeId 5 and orderId 7, plus goods
     * for (5,7) and (5,8), gives a StoreOrderItem, one OrderGoodsItem2 for the (5,7) goods, an
     * OrderTotalItem2 and an OrderActionItem; the (5,8) goods belong to another order.
     */
    private void showOrders(OrderListResponse orders) {
        if (orders == null) {
            return;
        }

        ArrayList<ListItem> items = new ArrayList<ListItem>();
        List<OrderListResponse.OrderSummary> orderlist = orders.getOrders();
        if (orderlist != null && orderlist.size() > 0 ) {
            removeErrorLayer(true);
            int orderSize = orderlist.size();
            for (int i = 0; i < orderSize; i++) {
                OrderListResponse.OrderSummary order = orderlist.get(i);
                if(order != null) {
                    // state 10 is hidden only in the "all orders" list, state 11 in every list
                    if (state == 0 && 10 == order.getState()){
                        continue;
                    }
                    if (11 == order.getState()){
                        continue;
                    }
                    // A header row is added only for kept orders; skipped and null orders produce
                    // no rows at all, because continue bypasses the goods lookup below.
                    items.add(new StoreOrderItem(order));

                } else {
                    continue;
                }
                // Goods are matched to the order by both storeId and orderId, scanning the whole
                // goods list once per order.
                if (orders.getGoodsList() != null && orders.getGoodsList().size() > 0) {
                    int size = orders.getGoodsList().size();
                    for (int j = 0; j < size; j++) {
                        OrderListResponse.OrderGoods goods = orders.getGoodsList().get(j);
                        if (goods.getStoreId() == order.getStoreId() && goods.getOrderId() == order.getOrderId()) {
                            items.add(new OrderGoodsItem2(goods));
                        }
                    }

                    items.add(new OrderTotalItem2(orders.getOrders().get(i)));
                    OrderActionItem actionItem = new OrderActionItem(orders.getOrders().get(i));
                    // The fragment handles every button in the action row through onClick.
                    actionItem.setClickListener(this);
                    items.add(actionItem);
                } else{
                    return;
                }
            }
            ModeAdapter adapter = new ModeAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        }else {
            // A null or empty order list shows the empty-state layer instead, with action code
            // 10201, which onErrorBtnClick matches.
            showErrorLayer(10201, R.drawable.img_order, "没有相关订单", "快去挑选商品",null);
        }
    }

    /**
     * Each case reads the OrderActionItem from the tag key that OrderActionItem.bindView set on
     * that same button, then acts on its order.
     */
    @Override
    public void onClick(View v) {

        OrderActionItem actionItem;

        switch (v.getId()) {
            case R.id.cancel_button_unpay: {
                // 取消付款
                actionItem = (OrderActionItem) v.getTag(R.id.view_tag2);
                cancelOrder(actionItem);
                break;
            }
            case R.id.pay_button: {

                actionItem = (OrderActionItem) v.getTag(R.id.view_tag1);
                if(actionItem == null){
                    return;
                }
                // The pay screen receives the order id as a string, the FEE pay type value and the
                // order's payment amount.
                PayOrderInfo orderInfo = new PayOrderInfo(String.valueOf(actionItem.orderInfo.getOrderId()),
                        PayType.FEE.getValue(),actionItem.orderInfo.getPayment());
                BaseFragmentActivity.startFragment(getActivity(),
                        PayOrderFragment.class,
                        PayOrderFragment.createArguments(orderInfo));
                break;
            }
            case R.id.cancel_button_send: {
                // 取消订单
                actionItem = (OrderActionItem) v.getTag(com.android.base.R.id.view_tag3);
                cancelOrder(actionItem);
                break;
            }

            case R.id.look_logistics_receive: {
                // 查看物流
                actionItem = (OrderActionItem) v.getTag(com.android.base.R.id.view_tag5);

                break;
            }
            case R.id.confrim_button: {
                // 确认收货
                actionItem = (OrderActionItem) v.getTag(com.android.base.R.id.view_tag6);
                confirmReceipt(actionItem);
                break;
            }

            case R.id.look_logistics_evaluate: {
                // 查看物流
                actionItem = (OrderActionItem) v.getTag(com.android.base.R.id.view_tag7);
                break;
            }
            case R.id.evaluate_button: {
                // 评价按钮
                actionItem = (OrderActionItem) v.getTag(com.android.base.R.id.view_tag8);
                // Passes storeId and then orderId, matching the (id, orderId) parameter order of
                // EvaluateFragment.newArguments.
                BaseFragmentActivity.startFragment(v.getContext(),
                        EvaluateFragment.class,
                        EvaluateFragment.newArguments(actionItem.getOrderInfo().getStoreId(),actionItem.getOrderInfo().getOrderId()));
                break;
            }
            case R.id.remind_button: {

                actionItem = (OrderActionItem) v.getTag(com.android.base.R.id.view_tag4);
                remindSeller(actionItem);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onErrorBtnClick(int action) {
        super.onErrorBtnClick(action);
        // 10201 is the action code given to showErrorLayer for the empty list, so that layer's
        // button closes this screen.
        if (action == 10201) {
            delayFinish();
        }
    }

    private void remindSeller(OrderActionItem actionItem) {
        // Does nothing when the button carried no item or the item has no order.
        if (actionItem == null || actionItem.getOrderInfo() == null) {
            return;
        }
        PostRequest<CommonResponse<Void>> request = OkGo
                .<CommonResponse<Void>>post(AppConfig.sAppName + "/order/remindSeller")
                .tag(this).cacheKey("remindSeller").cacheMode(CacheMode.NO_CACHE);
        request.params("orderId", actionItem.getOrderInfo().getOrderId());
        request.execute(new JsonCallback<CommonResponse<Void>>(
                getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                ToastUtils.showToast(getActivity(), "已提醒商家发货", 1);
                // Posts an OrderRefreshEvent; this fragment subscribes only to OrderUpdatedEvent,
                // so it does not reload itself here.
                EventBus.getDefault().post(new OrderRefreshEvent());
            }

            @Override
            public void onError(
                    Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(true);
            }
        });
    }

    private void cancelOrder(OrderActionItem actionItem) {

        PostRequest<CommonResponse<Void>> request = OkGo
                .<CommonResponse<Void>>post(AppConfig.sAppName + "/order/cancelOrder")
                .tag(this).cacheKey("cancelOrder").cacheMode(CacheMode.NO_CACHE);
        // Only the order id is sent; on success the list is fetched again with the same state
        // filter.
        request.params("orderId", actionItem.getOrderInfo().getOrderId());
        request.execute(new JsonCallback<CommonResponse<Void>>(
                getActivity()) {

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                ToastUtils.showToast(getActivity(), "取消订单成功", 1);
                loadOrders(state);
            }

            @Override
            public void onError(
                    Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(true);
            }
        });
    }

    private void confirmReceipt(OrderActionItem actionItem) {

        PostRequest<CommonResponse<Void>> request = OkGo
                .<CommonResponse<Void>>post(AppConfig.sAppName + "/order/confirmReceipt")
                .tag(this).cacheKey("confirmReceipt").cacheMode(CacheMode.NO_CACHE);
        // Same request shape as cancelOrder but against the confirm-receipt endpoint; on success
        // the list is reloaded with the same filter.
        request.params("orderId", actionItem.getOrderInfo().getOrderId());
        request.execute(new JsonCallback<CommonResponse<Void>>(
                getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                ToastUtils.showToast(getActivity(), "确认收货成功", 1);
                loadOrders(state);
            }

            @Override
            public void onError(
                    Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(true);
            }
        });

    }

    /**
     * Delivered on the main thread, so loadOrders can update views; EvaluateFragment posts this
     * event after a successful review.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderUpdatedEvent e) {
        loadOrders(state);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
