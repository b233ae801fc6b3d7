/*
 * Base fragment that loads and shows the driver's orders for one delivery state and lets the
 * driver move orders between states. Subclasses set deliveryState in their constructor;
 * onViewCreated rejects a negative value and loads the list, and showOrders turns each order into
 * an address row followed by a button row. This fragment is the click listener for every button
 * row: it reads the order id or phone number from the clicked view's tags, then either dials or
 * posts the new state. After a successful state post it reloads its own list and posts an
 * OrderRefreshEvent so that subscribed lists reload too.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.R;
import com.android.base.model.CommonResponse;
import com.galmerio.android.driverorder.DriverOrderResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

/**
 * 每种状态的订单一个列表
 */
public class OrderListFragment extends BaseFragment{
    /**
     * Assigned in onCreateMyView; showOrders needs it set before it touches the adapter.
     */
    ListView listView;

    /**
     * 标题
     * @return
     */
    @Override
    protected ToolBarInfo createToolBarInfo() {

        return super.createToolBarInfo();
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list, group, false);
        listView = (ListView) view.findViewById(R.id.listview);
        return view;
    }

    /**
     * 支持顶部显示进度条
     * @return
     */
    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    /**
     * Stays 0 unless a subclass constructor sets it; only negative values are rejected, so a state
     * of 0 would still be requested.
     */
    protected int deliveryState;

    @Override
    public void onClick(View view){
        super.onClick(view);
        switch (view.getId()){

            // The finish button moves the order to state 3 and the robbing panel moves it to state
            // 2; each reads its order id from the tag OrderButtonItem set under the same key.
            case com.galmerio.android.R.id.button_finish:
                long orderId = (long)view.getTag(com.galmerio.android.R.id.view_tag2);
                updateDeliveryState(orderId, 3);
                break;
            case com.galmerio.android.R.id.button_consignor:
                // The phone tag key comes from com.android.base.R, the same class OrderButtonItem
                // uses when setting it.
                String mobile = (String) view.getTag(R.id.view_tag3);
                dialPhone(mobile);
                break;

            case com.galmerio.android.R.id.model_robbing:
                long orderId1 = (long)view.getTag(com.galmerio.android.R.id.view_tag1);
                updateDeliveryState(orderId1, 2);
                break;
        }
    }

    private void dialPhone(String mobile) {
        // A blank number stops with a toast instead of opening the dialler with an empty tel URI.
        if(FormatUtils.isBlank(mobile)) {
            Toast.makeText(getActivity(),"对不起，电话不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    private void updateDeliveryState(long orderId, int deliverState) {
        PostRequest request = OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/deliveryOrder/driverFirmOrder")
                .tag(this).cacheKey("commentInfo").cacheMode(CacheMode.NO_CACHE);

        request.params("deliveryOrderId", orderId, new boolean[0]);
        request.params("deliveryState", deliverState, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }

                // Reloads with this fragment's own deliveryState, not the state just posted, so
                // the list refreshes for the tab the driver is on.
                loadOrders(deliveryState);
                // The toast text is the response's message. The event then makes every subscribed
                // order list reload, this one included, so this list is loaded again by its own
                // event handler.
                notifyStateChanged(response.message(), deliverState);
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
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }


    private void notifyStateChanged(String message, int deliveryState) {
        ToastUtils.showToast(getActivity(), message, Toast.LENGTH_LONG);

        OrderRefreshEvent orderStateChangedEvent = new OrderRefreshEvent();
        EventDispatcher.getDefault().post(orderStateChangedEvent);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A negative state is treated as a setup error and throws at once instead of requesting an
        // invalid list.
        if (deliveryState < 0) {
            throw new RuntimeException("参数错误!");
        }
        loadOrders(deliveryState);
    }

    @Override
    public void onErrorBtnClick(int type) {
        // Type 100 is the code passed to showErrorLayer for an empty list, so its button retries
        // the load.
        if (type == 100) {
            loadOrders(deliveryState);
        }
    }

    protected void loadOrders(int deliveryState) {
        GetRequest request = OkGo.<CommonResponse<DriverOrderResult>>get(AppConfig.sAppName + "/driver/specDriverTasks")
                .tag(this).cacheKey("specDriverTasks")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("deliveryState",deliveryState, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<DriverOrderResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<DriverOrderResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<DriverOrderResult>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                CommonResponse<DriverOrderResult> commonResponse = response.body();
                showOrders(commonResponse.data);
            }

            @Override
            public void onError(Response<CommonResponse<DriverOrderResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showOrders(DriverOrderResult driverOrderResult) {

        // Rows are added in pairs, address row then button row, so the list holds twice as many
        // rows as orders; for 3 orders it holds 6.
        ArrayList<ListItem> fragments = new ArrayList<>();
        // A null result returns without touching the adapter, so the previous rows stay on screen.
        if (driverOrderResult == null) {
            return;
        }
        if (driverOrderResult.getList() == null || driverOrderResult.getList().size() <= 0) {
            // Clearing the adapter before showing the empty layer removes rows left from a
            // previous load.
            listView.setAdapter(null);
            showErrorLayer(100, com.galmerio.android.R.drawable.img_order, "没有相关订单", "请等待接单", null);
            return;
        }

        // Any empty-list layer from an earlier load is removed before rows are shown.
        removeErrorLayer(true);
        for (int i = 0; i < driverOrderResult.getList().size(); i++) {
            DriverOrderResult.DriverOrderItem driverOrderItem = driverOrderResult.getList().get(i);

            AddressItem2 addressItem = new AddressItem2(driverOrderItem);
            OrderButtonItem buttonItem = new OrderButtonItem(driverOrderItem);
            buttonItem.setClickListener(this);
            fragments.add(addressItem);
            fragments.add(buttonItem);
        }

        ModeAdapter modeAdapter = new ModeAdapter(getActivity(), fragments);
        listView.setAdapter(modeAdapter);
    }
}
