/*
 * Shows one order's details as a list and offers the actions that fit its state. onCreate recovers
 * the order id from saved state or arguments, onCreateMyView hides the four action bars, and
 * onViewCreated starts loadOrderDetail. The response of that request builds the list items and
 * calls bindStatusActions, which reveals one bar and wires its buttons. onClick routes taps either
 * to POST requests for cancel, remind, confirm receipt and delete, or to the payment, evaluation
 * and refund screens. Event-bus messages about addresses, avatar, nickname, driver state and cart
 * trigger the same reload.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.orderdetail.OrderDetailResult;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.PayType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key shared by newArguments, onCreate and onSaveInstanceState, so arguments and
     * restored state are read the same way.
     */
    public static String ARG_ORDER_ID = "id";

    ListView listView;

    /**
     * Stays 0 when neither saved state nor arguments are present. Every request in this class
     * sends it as the orderId parameter.
     */
    private long orderId;

    //全部订单各状态view
    private LinearLayout unpayLayout, sendLayout, receiveLayout, evaluateLayout;
    //待付款view
    private CommonTextView cancelUnpayButton;
    private Button payButton;
    //待发货view
    private CommonTextView cancelSendButton;
    private Button remindButton;
    //待收货view
    private CommonTextView logisticsButton;
    private Button confirmButton;
    //待评价view
    private CommonTextView orderLookButton;
    private Button evaluateButton;
    private CommonTextView returnButton;
    private CommonImageView deleteButton;

    /**
     * Starts at 1. onViewCreated skips loading and calls delayFinish when it is 0 or below.
     */
    protected int orderStatus = 1;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("订单详情");
        info.showBack = true;
        return info;
    }

    /**
     * Callers pass the result as the fragment arguments, and onCreate reads the id back with the
     * same key.
     */
    public static Bundle newArguments(long orderId) {
        Bundle args = new Bundle();
        args.putLong(ARG_ORDER_ID, orderId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle;
        // Saved state wins over the original arguments, so after recreation the id written by
        // onSaveInstanceState is used.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments();
        }

        if (bundle != null) {
            orderId = bundle.getLong(ARG_ORDER_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ARG_ORDER_ID, orderId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_detail_unpay, container, false);
        // The list view id comes from the base library's R class, while every other id here comes
        // from the app's R class.
        listView = (ListView) view.findViewById(com.android.base.R.id.listview);
        unpayLayout = (LinearLayout) view.findViewById(R.id.model_unpay);
        sendLayout = (LinearLayout) view.findViewById(R.id.model_send);
        receiveLayout = (LinearLayout) view.findViewById(R.id.model_receive);
        evaluateLayout = (LinearLayout) view.findViewById(R.id.model_evaluate);

        cancelUnpayButton = (CommonTextView) view.findViewById(R.id.cancel_button_unpay);
        payButton = (Button) view.findViewById(R.id.pay_button);

        cancelSendButton = (CommonTextView) view.findViewById(R.id.cancel_button_send);
        remindButton = (Button) view.findViewById(R.id.remind_button);

        logisticsButton = (CommonTextView) view.findViewById(R.id.look_logistics_receive);
        confirmButton = (Button) view.findViewById(R.id.confrim_button);

        orderLookButton = (CommonTextView) view.findViewById(R.id.order_detail_look);
        evaluateButton = (Button) view.findViewById(R.id.order_detail_evaluate);
        deleteButton = (CommonImageView) view.findViewById(R.id.order_detail_delete);
        returnButton = (CommonTextView) view.findViewById(R.id.order_detail_return);

        // All bars start hidden, and bindStatusActions later makes at most one of them visible,
        // chosen by the order state.
        unpayLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        receiveLayout.setVisibility(View.GONE);
        evaluateLayout.setVisibility(View.GONE);

        return view;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (orderStatus <= 0) {
            delayFinish();
            return;
        }

        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // Uses GET with NO_CACHE, so each call goes to the network. tag(this) groups the request
        // under this fragment for OkGo's tag-based cancellation.
        GetRequest request = OkGo.get(AppConfig.sAppName + "/order/orderDetail")
                .tag(this)
                .cacheKey("confirmOrder")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("orderId", orderId);
        request.execute(new JsonCallback<CommonResponse<OrderDetailResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderDetailResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden again in onFinish, which OkGo calls after
                // both success and error.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderDetailResult>> response) {
                // The response is dropped when isStateOk returns false. The same check opens the
                // success and error handlers of every request in this class.
                if (!isStateOk()) return;

                if (response != null) {
                    // A null data payload is tolerated, because showOrderDetail returns early on
                    // null.
                    showOrderDetail(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<OrderDetailResult>> response) {
                if (!isStateOk()) return;
                // Once the state check passes, error handling is left to JsonCallback's default.
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Enables the progress view that loadOrderDetail shows and hides.
     */
    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    private void showOrderDetail(OrderDetailResult orderDetail) {
        if (orderDetail == null) return;

        OrderDetailResult.StoreInfo storeBean = orderDetail.getStoreBean();
        // Items are added in display order: status, address, store, one row per goods entry, store
        // total, then payment info. Two goods entries therefore give seven rows.
        ArrayList<ListItem> items = new ArrayList<>();
        //订单状态
        items.add(new OrderStatusItem(orderDetail.getOrderBean()));
        // 收货地址
        items.add(new AddressItem3(orderDetail.getOrderBean()));
        //店铺
        items.add(new StoreItem5(orderDetail.getStoreBean()));
        int orderLength = orderDetail.getOrderList().size();
        for (int i = 0; i < orderLength; i++) {
            OrderDetailResult.GoodsItem goodsItem = orderDetail.getOrderList().get(i);
            items.add(new GoodsItem3(goodsItem));
        }
        items.add(new OrderTotalItem3(orderDetail.getStoreBean()));
        //订单信息(编号，下单时间，支付方式，支付时间)
        items.add(new PaymentInfoItem(orderDetail.getOrderBean()));


        // A new adapter is set on every load, so a reload after an event replaces the whole list
        // rather than updating single rows.
        ModeAdapter adapter = new ModeAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        // The store info travels to the buttons as view tags, and onClick reads it back from there
        // for payment and evaluation.
        bindStatusActions(orderDetail.getOrderBean().getState(), storeBean);

    }

    private void bindStatusActions(int orderState, OrderDetailResult.StoreInfo status) {
        // States 1 to 4 each reveal one bar and register this fragment as the listener for its
        // buttons. Any other state leaves every bar hidden and no button wired.
        switch (orderState) {
            case 1:
                unpayLayout.setVisibility(View.VISIBLE);
                // Each button stores the store info under its own tag id, and onClick must read it
                // back with the same id: view_tag3 for payment.
                payButton.setTag(com.android.base.R.id.view_tag3, status);
                payButton.setOnClickListener(this);
                cancelUnpayButton.setOnClickListener(this);
                break;
            case 2:
                sendLayout.setVisibility(View.VISIBLE);
                remindButton.setTag(com.android.base.R.id.view_tag6, status);
                cancelSendButton.setOnClickListener(this);
                remindButton.setOnClickListener(this);
                break;
            case 3:
                receiveLayout.setVisibility(View.VISIBLE);
                logisticsButton.setTag(com.android.base.R.id.view_tag7, status);
                confirmButton.setTag(com.android.base.R.id.view_tag8, status);
                logisticsButton.setOnClickListener(this);
                confirmButton.setOnClickListener(this);
                break;
            case 4:
                evaluateLayout.setVisibility(View.VISIBLE);
                orderLookButton.setTag(com.android.base.R.id.view_tag9, status);
                evaluateButton.setTag(com.android.base.R.id.view_tag10, status);
                returnButton.setTag(com.android.base.R.id.view_tag11, status);
                deleteButton.setTag(com.android.base.R.id.view_tag12, status);

                orderLookButton.setOnClickListener(this);
                evaluateButton.setOnClickListener(this);
                returnButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the switch dispatches on the view id. Both
        // cancel buttons lead to the same cancelOrder request.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancel_button_unpay:
                cancelOrder();
                break;
            case R.id.pay_button:
                // Reads back the store info that bindStatusActions set under view_tag3. The
                // payment screen gets the order id as a string, the FEE pay type value and the
                // store's getPayment value.
                OrderDetailResult.StoreInfo statusBean = (OrderDetailResult.StoreInfo) v.getTag(com.android.base.R.id.view_tag3);
                PayOrderInfo payOrderInfo = new PayOrderInfo(String.valueOf(orderId), PayType.FEE.getValue(), statusBean.getPayment());
                BaseFragmentActivity.start(getActivity(), PayOrderFragment.class, PayOrderFragment.createArguments(payOrderInfo));
                break;
            case R.id.cancel_button_send:
                cancelOrder();
                break;
            case R.id.remind_button:
                remindSeller();
                break;
            case R.id.confrim_button:
                confirmReceipt(remindButton);
                break;
            case R.id.order_detail_evaluate:
                // The store id from the tag set in state 4 and this order's id are passed to
                // EvaluateFragment.
                OrderDetailResult.StoreInfo status3 = (OrderDetailResult.StoreInfo) v.getTag(com.android.base.R.id.view_tag10);
                BaseFragmentActivity.start(v.getContext(), EvaluateFragment.class, EvaluateFragment.newArguments(status3.getStoreId(), orderId));
                break;
            case R.id.order_detail_delete:
                deleteOrder(deleteButton);
                break;
            case R.id.order_detail_return:
                BaseFragmentActivity.start(v.getContext(), RefundDetailFragment.class, RefundDetailFragment.newArguments(orderId));
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to remind the seller about this order. On success, a toast confirms it, an
     * OrderRefreshEvent is posted, and the order list activity is opened.
     */
    private void remindSeller() {
        PostRequest request = OkGo.post(AppConfig.sAppName + "/order/remindSeller")
                .tag(this)
                .cacheKey("remindSeller")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("orderId", orderId);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                ToastUtils.showToast(getActivity(), "已提醒商家发货", Toast.LENGTH_LONG);
                // This fragment subscribes to six other event types but not to OrderRefreshEvent,
                // so this post does not reload the detail page itself.
                EventBus.getDefault().post(new OrderRefreshEvent());
                BaseFragmentActivity.start(getActivity(), MyOrdersActivity.class);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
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
     * Follows the same request pattern as remindSeller against the cancel endpoint, including the
     * OrderRefreshEvent post before the order list is opened.
     */
    private void cancelOrder() {
        PostRequest request = OkGo.post(AppConfig.sAppName + "/order/cancelOrder")
                .tag(this)
                .cacheKey("cancelOrder")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("orderId", orderId);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                ToastUtils.showToast(getActivity(), "取消订单成功", Toast.LENGTH_LONG);
                EventBus.getDefault().post(new OrderRefreshEvent());
                BaseFragmentActivity.start(getActivity(), MyOrdersActivity.class);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(true);
            }

        });
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    /**
     * Each of these six handlers runs on the main thread and reloads the full order detail, which
     * rebuilds the list and the action bars.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressRefreshEvent event) {
        loadOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AvatarChangedEvent event) {
        loadOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DriverStateEvent event) {
        loadOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressChangedEvent event) {
        loadOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NicknameChangedEvent event) {
        loadOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartChangedEvent event) {
        loadOrderDetail();
    }

    /**
     * Posts the receipt confirmation. On success it shows a toast and opens the order list, but
     * unlike cancel and remind it posts no OrderRefreshEvent.
     */
    private void confirmReceipt(Button btn) {
        PostRequest request = OkGo.post(AppConfig.sAppName + "/order/confirmReceipt")
                .tag(this)
                .cacheKey("confirmReceipt")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("orderId", orderId);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                ToastUtils.showToast(getActivity(), "确认收货成功", Toast.LENGTH_LONG);
                BaseFragmentActivity.start(getActivity(), MyOrdersActivity.class);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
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
     * Deletes the order on the server, then shows a toast and opens the order list. Like
     * confirmReceipt, it posts no refresh event.
     */
    private void deleteOrder(CommonImageView deleteButton) {
        PostRequest request = OkGo.post(AppConfig.sAppName + "/order/deleteOrder")
                .tag(this)
                .cacheKey("deleteOrder")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("orderId", orderId);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                ToastUtils.showToast(getActivity(), "删除订单成功", Toast.LENGTH_LONG);
                BaseFragmentActivity.start(getActivity(), MyOrdersActivity.class);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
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
