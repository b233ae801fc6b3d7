/*
 * Base fragment for one store's order lists. Each subclass constructor sets orderState, and
 * onCreate can override it and reads store_id from saved state or arguments. onViewCreated fetches
 * /store/storeOrderList, and showOrders flattens the result into list rows. onClick sends row
 * buttons to the order detail screen, a reminder request, the comment reply screen or a delivery
 * request. After a successful delivery request the list reloads with the same state.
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
import com.galmerio.android.storeorder.OrderDataResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public abstract class StoreOrderListFragment extends BaseFragment implements View.OnClickListener {
    private static String defaultTag = "";
    /**
     * 0 requests all states; subclasses set it in their constructors, and onCreate replaces it
     * when order_state is 0 or more.
     */
    protected int orderState;
    ListView listView;
    /**
     * Stays 0 when no store_id is supplied, since Bundle.getLong returns 0 for a missing key.
     */
    private long storeId;


    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments, so a recreated fragment uses what
        // onSaveInstanceState wrote.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (args != null) {
            storeId = args.getLong("store_id");
            // The -1 default means a missing key keeps the constructor's state; e.g.
            // AllOrderFragment given order_state 2 lists state 2.
            int state = args.getInt("order_state", -1);
            if (state > -1) {
                orderState = state;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("store_id", storeId);
        // Saving orderState is needed because a recreated fragment reads order_state back in
        // onCreate, and that value can differ from the constructor's.
        outState.putInt("order_state", orderState);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_listview, parent, false);
        listView = (ListView) view.findViewById(com.android.base.R.id.listview);
        listView.setBackgroundColor(Color.parseColor("#ffffff"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (orderState < 0) {
            delayFinish();
        }
        loadOrders(orderState);
    }

    private void loadOrders(int orderState) {
        // Requests are tagged with this fragment, which is how OkGo groups requests by owner.
        final GetRequest map = OkGo.get(AppConfig.sAppName + "/store/storeOrderList").tag(this);
        // NO_CACHE makes each load go to the network.
        map.cacheKey("storeOrderList").cacheMode(CacheMode.NO_CACHE);
        // For state 0 the state parameter is left out, so only storeId is sent, e.g. storeId=5
        // with no state.
        if (orderState != 0)
            map.params("state", orderState);
        map.params("storeId", storeId);
        map.execute(new JsonCallback<CommonResponse<OrderDataResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderDataResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderDataResult>> response) {
                // Responses arriving while isStateOk() is false are dropped, so nothing is drawn
                // into the fragment.
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    showOrders(response.body().data);
                }
            }


            @Override
            public void onError(Response<CommonResponse<OrderDataResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                // The progress view is hidden before the base onFinish runs.
                hiddenProgressView(true, false);
                super.onFinish();
            }

            @Override
            public void onFail(int code, String msg) {
                if (!isStateOk()) {
                    return;
                }

                super.onFail(code, msg);
            }
        });

    }

    private void showOrders(OrderDataResult orderDataResult) {
        // A null result leaves the current list and layers unchanged.
        if (orderDataResult == null) return;
        ArrayList<ListItem> modelList = new ArrayList<>();
        List<OrderDataResult.Order> orders = orderDataResult.getOrders();
        List<OrderDataResult.OrderGoods> orderItems = orderDataResult.getOrderList();

        // If either the orders or the goods list is missing or empty, the empty-state layer is
        // shown and the adapter is not replaced.
        if (orders == null || orders.size() <= 0 || orderItems == null || orderItems.size() <= 0) {
            showErrorLayer(10201, R.drawable.img_order, "没有相关订单", "快去挑选商品", null);
            return;
        }
        // Any earlier empty-state layer is removed before the new rows are built.
        this.removeErrorLayer(true);
        int size = orders.size();
        for (int kc = 0; kc < size; kc++) {
            OrderDataResult.Order order = orders.get(kc);
            if (order == null) {
                continue;
            }
            // State 11 is never listed; state 10 is hidden on the "all" tab
            if ((0 == orderState && 10 == order.getState())
                    || 11 == order.getState()
                    ) {
                continue;
            }

            // Rows go in this order for each listed order: header, its goods, total and action
            // buttons. Example: orders 1 and 2 with goods g1 (order 1), g2 (order 2) and g3 (order
            // 1) give header1, g1, g3, total1, buttons1, header2, g2, total2, buttons2.
            StoreHeaderView itemHeader = new StoreHeaderView(order);
            modelList.add(itemHeader);
            int itemCount = orderItems.size();
            // The whole goods list is scanned for every order and matched by orderId, so the goods
            // keep their response order within each order.
            for (int i = 0; i < itemCount; i++) {
                OrderDataResult.OrderGoods orderItem = orderItems.get(i);
                if (orderItem.getOrderId() == order.getOrderId()) {
                    OrderGoodsItem orderGoodsItem = new OrderGoodsItem(orderItem);
                    // Goods row clicks come back to onClick as order_all.
                    orderGoodsItem.setItemClickListener(this);
                    modelList.add(orderGoodsItem);
                }
            }
            modelList.add(new OrderTotalView(order));
            OrderActionButtons actionButtons = new OrderActionButtons(order);
            // Action button clicks also come back to this fragment's onClick.
            actionButtons.setClickListener(this);
            modelList.add(actionButtons);
        }
        // A new adapter is set on each load, replacing the earlier rows as a whole.
        ModeAdapter modeAdapter = new ModeAdapter(getActivity(), modelList);
        listView.setAdapter(modeAdapter);
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_all: {
                // The goods row is found through the view_tag set in OrderGoodsItem.bindView; with
                // no tag nothing opens.
                OrderGoodsItem tag = (OrderGoodsItem) v.getTag(R.id.view_tag);
                if (tag == null) {
                    return;
                }
                long orderId = tag.orderItem.getOrderId();
                // Opens OrderDetailFragment2 for the order that owns the tapped goods line.
                BaseFragmentActivity.startFragment(getActivity(), OrderDetailFragment2.class, OrderDetailFragment2.newArguments(orderId));
                break;
            }

            case R.id.order_back_money: {
                // The button carries its Order under view_tag6; with no Order no request is sent.
                OrderDataResult.Order order = (OrderDataResult.Order) v.getTag(com.android.base.R.id.view_tag6);
                if (order == null) {
                    return;
                }
                remindSeller(order);
                break;
            }

            case R.id.look_logistics_receive: {
                OrderDataResult.Order order = (OrderDataResult.Order) v.getTag(com.android.base.R.id.view_tag3);
                break;
            }

            case R.id.look_logistics_evaluate: {
                OrderDataResult.Order order = (OrderDataResult.Order) v.getTag(com.android.base.R.id.view_tag4);
                break;
            }

            case R.id.evaluate_button: {
                OrderDataResult.Order order = (OrderDataResult.Order) v.getTag(com.android.base.R.id.view_tag5);
                // Opens CommentReplyFragment with the order's storeId, not its orderId.
                BaseFragmentActivity.startFragment(getActivity(), CommentReplyFragment.class, CommentReplyFragment.createArguments(order.getStoreId()));
                break;
            }

            case R.id.pay_button: {
                // The pay_button view is handed on whole, because requestDelivery reads the order
                // from its view_tag2 tag.
                requestDelivery(v);
                break;
            }
        }
    }

    private void requestDelivery(View v) {
        // Without an Order tagged on the button, no request is made.
        OrderDataResult.Order order = (OrderDataResult.Order) v.getTag(R.id.view_tag2);
        if (order == null) {
            return;
        }
        final PostRequest map = (PostRequest) OkGo.post(AppConfig.sAppName + "/deliveryOrder/requestForDelivery").tag(this);
        PostRequest request = (PostRequest) map.cacheKey("requestForDelivery")
                .cacheMode(CacheMode.NO_CACHE);
        // Only the orderId is sent; the server works out the rest from it.
        request.params("orderId", order.getOrderId());
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // On success the list reloads with the same orderState, so the changed order shows
                // its new state or leaves a filtered list.
                reloadOrders();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the progress view shown in onStart, on success and on failure alike.
                hiddenProgressView(true);
            }
        });
    }

    private void reloadOrders() {
        loadOrders(orderState);
    }

    private void remindSeller(OrderDataResult.Order order) {
        // Posts the orderId to /order/remindSeller, tagged with this fragment and uncached, the
        // same way as the other requests.
        final PostRequest map = (PostRequest) OkGo.post(AppConfig.sAppName + "/order/remindSeller")
                .tag(this);
        map.cacheKey("remindSeller").cacheMode(CacheMode.NO_CACHE);
        map.params("orderId", order.getOrderId());
        map.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
            }


            @Override
            public void onError(Response<CommonResponse<Void>> response) {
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
}
