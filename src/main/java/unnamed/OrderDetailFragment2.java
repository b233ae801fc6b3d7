/*
 * Seller-side order detail screen. It reads an order id from saved state or arguments, fetches the
 * order detail with OkGo, and fills a ListView with one row per part of the order. A successful
 * response goes through showOrderDetail, which builds the rows in a fixed order and then calls
 * updateActionButtons to reveal the action bar for the order's state. Each shown button carries
 * the StoreInfo as a view tag that onClick reads back to open a comment-reply screen or a chat.
 * Load errors and failures call delayFinish.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.orderdetail.OrderDetailResult;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

public class OrderDetailFragment2  extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the order id, shared by newArguments, onCreate and onSaveInstanceState.
     */
    public static String ORDER_ID_KEY="id";
    /**
     * Stays 0 when no bundle holds the key, because getLong defaults to 0; the request then asks
     * for order 0.
     */
    private long orderId;
    ListView listView;
    /**
     * These four action bars all start hidden in onCreateMyView, and each updateActionButtons call
     * shows at most one of them.
     */
    private RelativeLayout sendLayout;
    private RelativeLayout receiveLayout;
    private RelativeLayout evaluateLayout;
    private LinearLayout backLayout;
    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolbarInfo = new ToolBarInfo("订单详情");
        toolbarInfo.showBack = true;
        return toolbarInfo;
    }

    /**
     * Example: newArguments(42) yields a Bundle mapping "id" to 42L, which onCreate reads on first
     * creation.
     */
    public static Bundle newArguments(long orderId){
        Bundle bundle=new Bundle();
        bundle.putLong(ORDER_ID_KEY,orderId);
        return  bundle;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments. On first creation savedInstanceState is null, so the id
        // comes from getArguments().
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            orderId=bundle.getLong(ORDER_ID_KEY);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ORDER_ID_KEY,orderId);

    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.order_detail_unpay,container,false);
        listView=view.findViewById(R.id.listview);

        // Reuses the unpaid-order layout but swaps its buyer button row for the store row.
        view.findViewById(R.id.order_detail_button).setVisibility(View.GONE);
        ViewGroup storeView=view.findViewById(R.id.store_order_detail_button);
         storeView.setVisibility(View.VISIBLE);
        sendLayout=storeView.findViewById(R.id.order_send);
        receiveLayout=storeView.findViewById(R.id.order_recive);
        evaluateLayout=storeView.findViewById(R.id.model_evaluate);
        backLayout=storeView.findViewById(R.id.order_back);

        // Kept hidden so a pending or failed load shows no actions; only updateActionButtons
        // reveals one.
        sendLayout.setVisibility(View.GONE);
        receiveLayout.setVisibility(View.GONE);
        evaluateLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the default retryLimit of 1 the detail is loaded. A value of 0 or less skips the
        // request and calls delayFinish.
        if(retryLimit<=0){
            delayFinish();
            return;
        }
        loadOrderDetail();
    }

    protected  int retryLimit=1;
    private void loadOrderDetail(){
        // The request is tagged with this fragment. NO_CACHE makes every call go to the network
        // instead of reading the cacheKey entry.
        GetRequest<CommonResponse<OrderDetailResult>> request = OkGo.<CommonResponse<OrderDetailResult>>get(AppConfig.sAppName + "/order/orderDetail").tag(this).cacheKey("confirmOrder").cacheMode(CacheMode.NO_CACHE);
        request.params("orderId",orderId);
        request.execute(new JsonCallback<CommonResponse<OrderDetailResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderDetailResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden only in showOrderDetail.
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderDetailResult>> response) {
                // Results that arrive while isStateOk() is false are dropped, and a null response
                // leaves the progress view up.
                if (!isStateOk()  ||response==null) {
                    return;
                }
                // If data is null, showOrderDetail returns before hiding the progress view.
                showOrderDetail(response.body().data);

            }

            @Override
            public void onError(Response<CommonResponse<OrderDetailResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
                // Errors and failures both end in delayFinish, so the screen does not stay open
                // without data.
                delayFinish();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                delayFinish();

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });

    }

    private void showOrderDetail(OrderDetailResult data){
        if(data==null){
            return;
        }
        hiddenProgressView(false,true);
        OrderDetailResult.StoreInfo storeBean = data.getStoreBean();
        // The row order sets the screen layout: status header, address, store, one row per goods
        // line, totals, then payment info.
        ArrayList<ListItem> list=new ArrayList<>();
        OrderStatusItem item=new OrderStatusItem(data.getOrderBean());
        // The seller flag changes the status row's wording; for example, state 9 reads "待回复"
        // instead of "已评价".
        item.setSeller(true);
        list.add(item);
        list.add(new AddressItem3(data.getOrderBean()));
        list.add(new StoreItem5(data.getStoreBean()));
        // The list size is read once. Each entry becomes a GoodsItem3 row in list order, and an
        // empty list adds no goods rows.
        for(int i=0,size=data.getOrderList().size();i<size;i++ ){
            OrderDetailResult.GoodsItem line=(OrderDetailResult.GoodsItem) data.getOrderList().get(i);
            list.add(new GoodsItem3(line));
        }
        list.add(new OrderTotalItem3(data.getStoreBean()));
        list.add(new PaymentInfoItem(data.getOrderBean()));

        ModeAdapter adapter = new ModeAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        // The order's state picks the action bar, and the StoreInfo is attached to that bar's
        // buttons.
        updateActionButtons(data.getOrderBean().getState(),storeBean);


    }

    /**
     * Only states 2, 3, 9, 10 and 11 show a bar; 0, 1, 4 and any other value leave every bar
     * hidden. Each button stores the StoreInfo under its own tag id, and onClick must read it back
     * with that same id.
     */
    private void updateActionButtons(int state,OrderDetailResult.StoreInfo storeInfo){

        switch (state){
            case 0:
                break;
            case 1:
                break;
            case 2:
                sendLayout.setVisibility(View.VISIBLE);
                Button btnSend=sendLayout.findViewById(R.id.send_button);
                btnSend.setTag(R.id.view_tag6,storeInfo);
                btnSend.setOnClickListener(this);
                break;
            case 3:
                receiveLayout.setVisibility(View.VISIBLE);
                Button btnLook=receiveLayout.findViewById(R.id.look_logistics_receive);
                btnLook.setTag(R.id.view_tag7,storeInfo);
                btnLook.setOnClickListener(this);
                break;
            case 4:

                break;
            case 9:
                evaluateLayout.setVisibility(View.VISIBLE);
                Button btnComm=evaluateLayout.findViewById(R.id.comment_button);
                btnComm.setTag(R.id.view_tag8,storeInfo);
                btnComm.setOnClickListener(this);
                CommonTextView txtLook=evaluateLayout.findViewById(R.id.look_logistics_evaluate);
                txtLook.setTag(R.id.view_tag9,storeInfo);
                txtLook.setOnClickListener(this);
                break;
            case 10:
            // States 10 and 11 share the refund bar, which offers refund, phone and online chat.
            case 11:
                backLayout.setVisibility(View.VISIBLE);
                Button moneyBack=backLayout.findViewById(R.id.order_back_money);
                moneyBack.setTag(R.id.view_tag10,storeInfo);
                moneyBack.setOnClickListener(this);
                TextView phoneText=backLayout.findViewById(R.id.phone_ask);
                phoneText.setTag(R.id.view_tag11,storeInfo);
                phoneText.setOnClickListener(this);
                TextView onlineText=backLayout.findViewById(R.id.online_dialogue);
                onlineText.setTag(R.id.view_tag12,storeInfo);
                onlineText.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Buttons are told apart by view id, and each case reads the tag id that
        // updateActionButtons set; for example, comment_button reads view_tag8.
        switch (v.getId()){
            case R.id.send_button://发货
                OrderDetailResult.StoreInfo sendInfo=(OrderDetailResult.StoreInfo)v.getTag(R.id.view_tag6);
                break;
            case R.id.look_logistics_receive://查看物流  发货
                OrderDetailResult.StoreInfo lookSendInfo=(OrderDetailResult.StoreInfo)v.getTag(R.id.view_tag7);
                break;
            case R.id.comment_button://评价
                OrderDetailResult.StoreInfo evaluateInfo=(OrderDetailResult.StoreInfo)v.getTag(R.id.view_tag8);

                // Opens CommentReplyFragment with arguments built from the store's id.
                BaseFragmentActivity.startFragment(getActivity(),CommentReplyFragment.class,CommentReplyFragment.createArguments(evaluateInfo.getStoreId()));
                break;
            case R.id.look_logistics_evaluate://查看物流  评价
                OrderDetailResult.StoreInfo eLookInfo=(OrderDetailResult.StoreInfo)v.getTag(R.id.view_tag9);

                break;
            case R.id.order_back_money://申请退款  退款
                OrderDetailResult.StoreInfo backInfo=(OrderDetailResult.StoreInfo)v.getTag(R.id.view_tag10);

                break;
            case R.id.phone_ask://电话咨询 退款
                OrderDetailResult.StoreInfo phoneInfo=(OrderDetailResult.StoreInfo)v.getTag(R.id.view_tag11);

                break;
            case R.id.online_dialogue://在线对话  退款
                OrderDetailResult.StoreInfo onlineInfo=(OrderDetailResult.StoreInfo)v.getTag(R.id.view_tag12);

                // Opens an EaseChatFragment with arguments built from the store name.
                BaseFragmentActivity.startFragment(getActivity(), EaseChatFragment.class, EaseChatFragment.createDataArgs(onlineInfo.getStoreName()));

                break;
        }


    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }
    @Override
    protected boolean isSupportProgress() {
        return true;
    }
}
