/*
 * Shows the confirm-order page for a set of cart ids and submits the order. onViewCreated calls
 * loadConfirmOrder, and on success showConfirmOrder builds the list items and turns on the commit
 * button. commitOrder reads the address, cart ids and per-store buyer messages back from the
 * adapter's items and sends them through addOrder. A successful order opens PayOrderFragment and
 * closes this page. An AddressHolder event changes the address item in place and redraws its
 * visible row.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.confirm.ConfirmOrderResult;
import com.galmerio.android.confirm.ConfirmOrderSuccessResult;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.PayType;
import com.galmerio.android.setting.AddressModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认订单
 */
public class ConfirmOrderFragment extends BaseFragment implements View.OnClickListener {
    ListView listView;
    Button commitButton;
    TextView amountView;

    /**
     * Comes from arguments or saved state under "cart_ids" and is sent as-is to
     * /order/confirmOrder.
     */
    private String cartIds;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("确认订单");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    public static Bundle createArguments(String cartIds) {
        Bundle arguments = new Bundle();
        arguments.putString("cart_ids", cartIds);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority, so after re-creation the ids stored by onSaveInstanceState
        // are used even if arguments are also present.
        Bundle arg = savedInstanceState != null ? savedInstanceState : getArguments();
        if (arg != null) {
            cartIds = arg.getString("cart_ids");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cart_ids", cartIds);
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_confirm_commit_order, container, false);
        listView = view.findViewById(com.android.base.R.id.listview);
        commitButton = view.findViewById(R.id.commit_order);
        amountView = view.findViewById(R.id.amount_order);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_order:
                commitOrder(v);
                break;
        }
    }

    /**
     * Address, cart ids and buyer messages come from every adapter item.
     */
    public void commitOrder(View v) {
        ListAdapter adapter = listView.getAdapter();
        // The adapter is set only after a successful load, and the button listener is attached in
        // the same step, so a null check here covers a tap that comes too early.
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        long addressId = -1;
        // This local string shadows the field; it is rebuilt from the GoodsItems now in the list.
        String cartIds = "";//商品
        for (int i = 0; i < count; i++) {
            Object o = adapter.getItem(i);
            if (o == null) {
                continue;
            }
            if (o instanceof AddressItem) {
                AddressItem addressItem = (AddressItem) o;
                // showConfirmOrder adds exactly one AddressItem; its id stays -1 until an address
                // is chosen, which the check below rejects.
                addressId = addressItem.getAddress().getAddressId();
            } else if (o instanceof GoodsItem) {
                GoodsItem goodsItem = (GoodsItem) o;
                // A comma goes before every id except the first, so cart ids 11 and 12 give
                // "11,12".
                cartIds += FormatUtils.isBlank(cartIds) ? "" : ",";
                cartIds += goodsItem.getOrderItem().getCartItemId();
            }
        }

        String buyerMessages = "";//给卖家的留言
        // Read from the items, not the rows on screen, so a store scrolled off keeps its message.
        for (int flag = 0; flag < count; flag++) {
            Object o = adapter.getItem(flag);
            if (o instanceof FreightItem) {
                FreightItem freightItem = (FreightItem) o;
                long storeId = freightItem.storeInfo.getStoreId();
                // Store ids of zero or below are skipped, and so are blank messages, so only
                // stores with a real id and typed text are sent.
                if (storeId > 0) {
                    String message = freightItem.message.trim();
                    if (!FormatUtils.isBlank(message)) {
                        buyerMessages += FormatUtils.isBlank(buyerMessages) ? "" : ",";
                        // Each entry is storeId#encoded message, comma-joined; store 5 with "hi"
                        // then store 8 with "ok" gives "5#…,8#…", the messages passed through
                        // UnicodeUtils.encodeUnicode.
                        buyerMessages += storeId + "#" + UnicodeUtils.encodeUnicode(message);
                    }
                }
            }
        }
        // The address check comes after both loops, so a missing address stops the order with a
        // toast before any request is made.
        if (addressId <= 0) {
            ToastUtils.showToast(getActivity(), "请选择地址", Toast.LENGTH_LONG);
            return;
        }
        addOrder(cartIds, addressId, buyerMessages);
    }

    private void addOrder(String cartIds, long addressId, String buyerMessages) {
        // NO_CACHE means every submit goes to the server and no stored reply is replayed.
        PostRequest request = (PostRequest) OkGo//
                .post(AppConfig.sAppName + "/order/addOrder")//
                .tag(this)//
                .cacheKey("addOrder")//
                .cacheMode(CacheMode.NO_CACHE);
        request.params("addressId", addressId);
        request.params("cartIds", cartIds);
        // buyerMessage is left out of the request when no store has a message.
        if (!FormatUtils.isBlank(buyerMessages)) {
            request.params("buyerMessage", buyerMessages);
        }
        request.execute(new JsonCallback<CommonResponse<ConfirmOrderSuccessResult>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<ConfirmOrderSuccessResult>> response) {
                // isStateOk guards against a reply arriving after the fragment is no longer
                // usable; the same guard is in each callback below.
                if (!isStateOk()) {
                    return;
                }
                ConfirmOrderSuccessResult successResult = response.body().data;
                onOrderSubmitted(successResult);
            }

            @Override
            public void onError(Response<CommonResponse<ConfirmOrderSuccessResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error, so the progress view is hidden either way.
                hiddenProgressView(true);
            }
        });
    }

    private void onOrderSubmitted(ConfirmOrderSuccessResult successResult) {
        ToastUtils.showToast(getActivity(), "提交成功", Toast.LENGTH_LONG);
        // CartChangedEvent2 is posted so EventBus subscribers can react to the submitted cart
        // items.
        EventBus.getDefault().post(new CartChangedEvent2());
        if (successResult != null) {
            // The pay page gets the returned order ids, PayType.FEE and the total price; if the
            // body has no data, the page closes without opening it.
            PayOrderInfo orderInfo = new PayOrderInfo(successResult.getOrderIds(), PayType.FEE.getValue(), successResult.getTotalPrice());
            BaseFragmentActivity.startFragment(getActivity(), PayOrderFragment.class, PayOrderFragment.createArguments(orderInfo));
        }
        delayFinish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreate because the callbacks touch views made in
        // onCreateMyView.
        loadConfirmOrder();
    }

    private void loadConfirmOrder() {
        GetRequest request = (GetRequest) OkGo//
                .get(AppConfig.sAppName + "/order/confirmOrder")//
                .tag(this)//
                .cacheKey("confirmOrder")//
                .cacheMode(CacheMode.NO_CACHE);
        request.params("cartIds", cartIds);
        request.execute(new JsonCallback<CommonResponse<ConfirmOrderResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<ConfirmOrderResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ConfirmOrderResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    // Data arriving as null makes showConfirmOrder return early, so the list and
                    // button stay unset.
                    showConfirmOrder(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<ConfirmOrderResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
                // A failed load closes the page after a delay, since there is nothing to confirm;
                // onFail below does the same.
                delayFinish();
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                delayFinish();
            }

            @Override
            public void onFinish() {
                // Runs after every outcome, so the progress view opened in onStart is always
                // hidden.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    private void showConfirmOrder(ConfirmOrderResult confirmOrderResult) {
        if (confirmOrderResult == null) {
            return;
        }
        hiddenProgressView(true, true);
        // The button starts working only now, once there is a list to read from.
        commitButton.setOnClickListener(this);
        ArrayList<ListItem> listItems = new ArrayList<>();
        // With no address, or one whose id is not positive, a placeholder with id -1 is used so
        // the row shows the choose prompt and commitOrder refuses to submit.
        if (confirmOrderResult.getAddress() != null && confirmOrderResult.getAddress().getAddressId() > 0) {
            AddressItem addressItem = new AddressItem(confirmOrderResult.getAddress());
            addressItem.setClickable(true);
            listItems.add(addressItem);
        } else {
            ConfirmOrderResult.AddressInfo addressInfo = new ConfirmOrderResult.AddressInfo();
            addressInfo.setAddressId(-1L);
            AddressItem addressItem = new AddressItem(addressInfo);
            addressItem.setClickable(true);
            listItems.add(addressItem);
        }
        // Rows are ordered per store: StoreItem4 header, that store's GoodsItems, a FreightItem,
        // then an OrderTotalItem. A null store adds no rows.
        List<ConfirmOrderResult.StoreItem> storeItems = confirmOrderResult.getStoreList();
        int count = storeItems.size();
        for (int i = 0; i < count; i++) {
            ConfirmOrderResult.StoreItem storeItem = storeItems.get(i);
            if (storeItem == null) {
                continue;
            }
            listItems.add(new StoreItem4(storeItem));
            int subCount = confirmOrderResult.getCartList().size();
            // Cart items are matched to a store by storeId, so each store pass scans the whole
            // cart list; items whose store is not in the list get no row.
            for (int j = 0; j < subCount; j++) {
                ConfirmOrderResult.CartItem o = confirmOrderResult.getCartList().get(j);
                if (o.getStoreId() == storeItem.getStoreId()) {
                    listItems.add(new GoodsItem(o));
                }
            }
            // This reads the store list by index i again, giving the same object as storeItem
            // above.
            listItems.add(new FreightItem(confirmOrderResult.getStoreList().get(i)));
            listItems.add(new OrderTotalItem(confirmOrderResult.getStoreList().get(i)));
        }
        // The page total comes from the server result, not from a sum of store payments.
        amountView.setText("￥" + FormatUtils.doubleFenToYuan(confirmOrderResult.getTotalPrice()));//实付金额
        ModeAdapter modeAdapter = new ModeAdapter(getActivity(), listItems);
        listView.setAdapter(modeAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressHolder event) {
        updateAddress(event.getAddress());
    }

    /**
     * A null address, as from an event without one, leaves the page unchanged.
     */
    private void updateAddress(AddressModel address) {
        if (address == null) {
            return;
        }

        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Object o = adapter.getItem(i);
            if (o == null) {
                continue;
            }
            if (o instanceof AddressItem) {
                AddressItem addressItem = (AddressItem) o;
                ConfirmOrderResult.AddressInfo addressInfo = addressItem.getAddress();
                // The AddressInfo is changed in place; because AddressItem.bindView tags each row
                // with this same object, later binds and the read below both see the new values.
                addressInfo.setAddressId(address.getId());
                addressInfo.setReceiveName(address.getName());
                addressInfo.setReceiveMobile(address.getPhone());
                addressInfo.setReceiveAddress(address.getAddress());
                // The default flag from the chosen address is passed on as the address type, so a
                // value of 1 shows the default mark.
                addressInfo.setAddressType(address.getMr_flag());
                break;
            }
        }

        ListView listView = this.listView;
        // Only child views currently on screen are visited; if the address row is scrolled off,
        // the adapter rebinds it from the updated item when it returns.
        int count1 = listView.getChildCount();
        for (int flag = 0; flag < count1; flag++) {
            View childAt = listView.getChildAt(flag);
            Object tagObject = childAt.getTag(R.id.view_tag_viewholder);
            if (tagObject == null) {
                continue;
            }
            if (tagObject instanceof AddressItem.AddressViewHolder) {
                AddressItem.AddressViewHolder holder = (AddressItem.AddressViewHolder) tagObject;
                // The tag was set by AddressItem.bindView; a row without it is left as is.
                ConfirmOrderResult.AddressInfo addressInfo = (ConfirmOrderResult.AddressInfo) childAt.getTag(R.id.view_tag);
                if (addressInfo != null) {
                    holder.bindAddress(addressInfo);
                }
                break;
            }
        }
    }
}
