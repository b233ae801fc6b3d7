/*
 * Shows the refund details of one order and lets the user request a refund for it. The order id
 * comes from the arguments or from saved state. Once the view exists, loadRefundDetail fetches the
 * details, and bindRefundResult fills a list of store, goods and total rows plus a form section
 * built from the order detail. The refund button gets its click listener only after the details
 * arrive. A successful refund request shows the server message, posts an AddressChangedEvent2 and
 * closes the screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.refundorder.RefundResult;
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

public class RefundDetailFragment extends BaseFragment {

    /**
     * Bundle key used both for the arguments and for saved state.
     */
    public static String ID_KEY = "id";
    ViewGroup refundTextsContainer;
    ListView goodsListView;
    CommonTextView refundButton;

    /**
     * Stays 0 if neither the arguments nor the saved state carry an id, and 0 is then sent as
     * orderId.
     */
    private long orderId = 0L;

    /**
     * Starts at 1 and is never changed in this class. A value of zero or below makes onViewCreated
     * schedule the screen to close.
     */
    protected int pageState = 1;

    @Override
    protected BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo("订单详情");
        info.showBack = true;
        return info;
    }


    /**
     * Returns arguments holding only the order id, under ID_KEY.
     */
    public static Bundle newArguments(long orderId) {
        Bundle args = new Bundle();
        args.putLong(ID_KEY, orderId);
        return args;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the original arguments.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getLong(ID_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ID_KEY, orderId);
    }


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.refund, container, false);

        refundTextsContainer = (ViewGroup) view.findViewById(R.id.refund_texts);
        goodsListView = (ListView) view.findViewById(R.id.goodsDetail);
        refundButton = (CommonTextView) view.findViewById(R.id.refund_button);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closing is only scheduled, so the detail load below still starts.
        if (pageState <= 0) {
            delayFinish();
        }
        loadRefundDetail();
    }

    private void loadRefundDetail() {
        // A GET request with caching off, tagged with this fragment.
        GetRequest request = OkGo.<CommonResponse<RefundResult>>get(AppConfig.sAppName + "/order/refundOrderDetail").tag(this).cacheKey("refundOrderDetail").cacheMode(CacheMode.NO_CACHE);
        request.params("orderId", orderId);
        request.execute(new JsonCallback<CommonResponse<RefundResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<RefundResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<RefundResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                // A null response is ignored. Otherwise the body's data goes to bindRefundResult,
                // which itself returns early on null data.
                if (response == null) {
                    return;
                }
                bindRefundResult(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<RefundResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                // The default JsonCallback error handling runs only while the fragment is still
                // usable.
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.refund_button) {

            submitRefund(v);
        }
    }

    public void submitRefund(View v) {
        // The refund is requested with the order id as its only parameter.
        GetRequest request = OkGo.<CommonResponse<Void>>get(AppConfig.sAppName + "/refund/create_order").tag(this).cacheKey("create_order").cacheMode(CacheMode.NO_CACHE);
        request.params("orderId", orderId);
        Map<String, String> params = new HashMap<String, String>(20);

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // The server's message is shown as it arrives.
                showMessageAndFinish(response.body().msg);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {

                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }
        });
    }

    private void showMessageAndFinish(String msg) {
        ToastUtils.showToast(getActivity(), msg, Toast.LENGTH_LONG);
        // Listeners for AddressChangedEvent2 are notified before this screen closes.
        AppEventBus.getInstance().post(new AddressChangedEvent2());
        delayFinish();
    }

    private void bindRefundResult(RefundResult detail) {
        if (detail == null) {
            return;
        }
        // The listener is attached only here, so the refund button does nothing until the details
        // have loaded.
        refundButton.setOnClickListener(this);
        // Rows come in this order: one store row, one goods row per order item in server order,
        // then one totals row. Three items, for example, give five rows.
        List<ListItem> orderDetails = new ArrayList<>();
        orderDetails.add(new RefundStoreItem(detail.getOrderDetail()));
        int total = detail.getOrderList().size();
        for (int i = 0; i < total; i++) {
            orderDetails.add(new RefundGoodsItem(detail.getOrderList().get(i)));
        }
        orderDetails.add(new RefundTotalItem(detail.getOrders()));
        ModeAdapter adapter = new ModeAdapter(getActivity(), orderDetails);
        goodsListView.setAdapter(adapter);

        // The form section uses the same order detail object as the store row and is bound into
        // refundTextsContainer.
        detailSection = new ListContainerModel(Arrays.asList(
                new LayoutModel[]{
                        new RefundOrderFormItem(detail.getOrderDetail())
                }));
        detailSection.createAndBindView(getResources(), LayoutInflater.from(getActivity()), refundTextsContainer, null);
    }

    /**
     * Replaced on every successful load.
     */
    ListContainerModel detailSection;

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

}
