/*
 * Shows the user's shipping addresses from the server in a ListView and lets the user add, delete,
 * set a default or pick one. loadAddressList runs when the view is created, after a delete, and on
 * every AddressRefreshEvent, and hands its result to showAddresses, which binds AddressModel rows
 * whose click listener is this fragment. onClick sends row clicks, by view id, to selection,
 * default-setting or deletion. Each request shows a progress view and skips its success and error
 * handling when isStateOk returns false. canClick, taken from the arguments or the saved state,
 * decides whether tapping a row returns the address to a subscriber.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.setting.AddressModel;
import com.galmerio.android.setting.AddressResult;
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

public class AddressListFragment extends BaseFragment{
    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    ListView addressListView;
    /**
     * Defaults to false and is written only in onCreate. onSaveInstanceState stores it under the
     * same "is_can_click" key, so selection mode survives recreation.
     */
    private boolean canClick = false;

    /**
     * Builds the arguments read by onCreate; the key must match the one used in onCreate and
     * onSaveInstanceState.
     */
    public static Bundle newArguments(boolean isCanClick) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_can_click", isCanClick);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the original arguments. If neither bundle exists, or
        // the key is absent (getBoolean then returns false), canClick stays false.
        Bundle data = savedInstanceState;
        if (data == null) {
            data = getArguments();
        }
        if (data != null) {
            canClick = data.getBoolean("is_can_click");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_can_click", canClick);
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("收货地址");
        toolBarInfo.showBack = true;
        // This action id must equal the one checked in onToolBarMenuClick.
        toolBarInfo.addAction(789, R.drawable.home_add);
        return toolBarInfo;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.git_address_layout, container, false);
        addressListView = (ListView) rootView.findViewById(R.id.user_adress_listview);
        return rootView;
    }

    @Override
    public void onToolBarMenuClick(int id, Object tag, View v) {
        // 789 is the "add address" toolbar action
        if (id == 789) {
            // The list is not reloaded here; it reloads only when an AddressRefreshEvent arrives.
            BaseFragmentActivity.start(getActivity(), AddressEditFragment.class);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading after the view exists guarantees addressListView is assigned before
        // showAddresses sets its adapter.
        loadAddressList();
    }

    private void loadAddressList() {
        GetRequest<CommonResponse<AddressResult>> addressListReq = OkGo.get(AppConfig.sAppName + "/address/addressList");
        addressListReq.tag(this);
        addressListReq.cacheKey("addressList");
        // NO_CACHE sends every load to the network, so each reload reflects the server's current
        // list.
        addressListReq.cacheMode(CacheMode.NO_CACHE);
        addressListReq.execute(new JsonCallback<CommonResponse<AddressResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<AddressResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<AddressResult>> response) {
                // When the state check fails, the response is dropped without touching views;
                // onFinish still runs and hides the progress view.
                if(!isStateOk()){
                    return;
                }
                if (response != null) {
                    // The payload is passed through as is; showAddresses handles a null result or
                    // list.
                    showAddresses(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<AddressResult>> response) {
                if(!isStateOk()){
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true, true);
                super.onFinish();
            }
        });
    }

    private void showAddresses(AddressResult data) {
        // A null result, a null list and an empty list all show the same empty-state layer with
        // code 90013. Otherwise any earlier error layer is removed before binding.
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            showErrorLayer(90013, R.drawable.img_nodata, "你还没有地址", null, null);
            return;
        }
        removeErrorLayer(true);
        ArrayList<ListItem> addressList = new ArrayList<>();
        for (int i = 0; i < data.getList().size(); i++) {
            // Null entries are skipped, so the adapter can be shorter than the server list: 3
            // entries with one null give 2 rows. Each kept model gets this fragment as its
            // listener, which routes its clicks to onClick.
            AddressModel addressModel = (AddressModel) data.getList().get(i);
            if (addressModel != null) {
                addressModel.setOnClickListener(this);
                addressList.add(addressModel);
            }
        }
        // A fresh adapter replaces the previous one on every successful load.
        addressListView.setAdapter(new ModeAdapter(getActivity(), addressList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressRefreshEvent addressRefreshEvent) {
        // Handled on the main thread, so any AddressRefreshEvent re-fetches the whole list.
        loadAddressList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.address_main_cntent:
                onAddressClick(v);
                return;
            case R.id.moren_checkbox:
                // Tapping the checkbox of the address that is already default does nothing.
                // Otherwise type 1 is sent for that id. Rows must carry their model under the tag
                // key each case reads.
                AddressModel item = (AddressModel) v.getTag(R.id.view_tag2);
                if(item == null || item.isDefault()){
                    return;
                }
                setDefaultAddress(item.getId(), 1);
                return;
            case R.id.delete_address:
                AddressModel md = (AddressModel) v.getTag(com.android.base.R.id.view_tag3);
                // Only positive ids are sent for deletion; a missing model or an id of 0 or less
                // is ignored.
                if(md == null || md.getId() <= 0){
                    return;
                }
                deleteAddress(md.getId());
                return;
        }
    }

    public void onAddressClick(View view) {
        // With canClick false (the default), row taps do nothing. Otherwise the model is posted as
        // an AddressHolder and the screen closes through delayFinish.
        if (!canClick) {
            return;
        }
        AddressModel model = (AddressModel) view.getTag(com.android.base.R.id.view_tag6);
        if (model == null) {
            return;
        }
        EventBus.getDefault().post(new AddressHolder(model));
        delayFinish();
    }

    private void deleteAddress(final long addressId) {
        PostRequest<CommonResponse<Void>> deleteAddressReq = (PostRequest) ((PostRequest) OkGo.post(AppConfig.sAppName + "/address/deleteAddress").tag(this)).cacheKey("address");
        deleteAddressReq.cacheMode(CacheMode.NO_CACHE);
        // The single id is sent under the plural parameter name "addressIds".
        deleteAddressReq.params("addressIds", addressId, new boolean[0]);
        deleteAddressReq.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if(!isStateOk()){
                    return;
                }
                if (response != null) {
                    // The response's message becomes the toast text in onDeleteSuccess.
                    onDeleteSuccess(response.message(), addressId);
                }
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if(!isStateOk()){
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

    private void onDeleteSuccess(String message, long addressId) {
        ToastUtils.showToast(getActivity(), message, 1);
        // After a delete, the whole list is re-fetched from the server, unlike default-setting,
        // which patches local state.
        loadAddressList();
    }

    private void setDefaultAddress(final long addressId, final int mrFlag) {
        // mrFlag is sent as "type"; the only caller passes 1.
        PostRequest<CommonResponse<Void>> deleteAddressReq = (PostRequest) ((PostRequest) OkGo.post(AppConfig.sAppName + "/address/updateAddressType").tag(this)).cacheKey("updateAddressType");
        deleteAddressReq.cacheMode(CacheMode.NO_CACHE);
        deleteAddressReq.params("addressId", addressId, new boolean[0]);
        deleteAddressReq.params("type", mrFlag, new boolean[0]);
        deleteAddressReq.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if(!isStateOk()){
                    return;
                }
                if (response != null) {
                    onSetDefaultSuccess(response.message(), addressId, mrFlag);
                }
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if(!isStateOk()){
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

    /**
     * Instead of reloading, updates flags locally and always writes 1 for the match, whatever
     * mrFlag was. With ids 5, 7 and 9 and addressId 7, the flags become 0, 1, 0.
     */
    private void onSetDefaultSuccess(String message, long addressId, int mrFlag) {
        ToastUtils.showToast(getActivity(), message, 1);
        ListAdapter adapter = this.addressListView.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Object item = adapter.getItem(i);
            if (item != null && (item instanceof AddressModel)) {
                AddressModel address = (AddressModel) item;
                if (addressId == address.getId()) {
                    address.setMr_flag(1);
                } else {
                    address.setMr_flag(0);
                }
            }
        }
        // refresh the rows that are currently visible
        ListView listView = this.addressListView;
        // Only attached child views exist here. Each view holder stored under view_tag_viewholder
        // is redrawn from the model stored under view_tag.
        int childCount = listView.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = listView.getChildAt(i2);
            Object tag = childAt.getTag(R.id.view_tag_viewholder);
            if (tag != null && (tag instanceof AddressModel.AddressViewHolder)) {
                ((AddressModel.AddressViewHolder) tag).updateDefault((AddressModel) childAt.getTag(R.id.view_tag));
            }
        }
    }
}
