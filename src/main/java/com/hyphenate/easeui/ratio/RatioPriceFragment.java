/*
 * Store-picker page that lists nearby stores with check boxes and opens the send dialog for the
 * checked ones. Loading is driven by location: onViewCreated registers for location, and
 * onLocationSuccess fetches /app/home with the coordinates and region. The reply's store list goes
 * into a ModeAdapter. The toolbar confirm action joins the checked store ids and passes them to
 * RatioPriceDialogFragment. The page receives RatioPriceEvent because isSupportEventBus returns
 * true, and it closes itself once the dialog has sent its messages.
 */
package com.hyphenate.easeui.ratio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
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

import unnamed.JsonCallback;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.ListItem;
import unnamed.ModeAdapter;
import unnamed.LocationCallback;
import unnamed.MapUtilProvider;
import unnamed.FormatUtils;
import unnamed.ToastUtils;

public class RatioPriceFragment extends BaseFragment implements LocationCallback {

    ListView listView;
    /**
     * Action id given to the toolbar's confirm button, and matched in onToolBarMenuClick to run
     * commit.
     */
    private static final int COMMIT = 123456;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("选择商家");
        info.showBack = true;
        info.addColoredAction(COMMIT, "确定", R.color.apply_for_store);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int id, Object obj, View source) {
        if (id == COMMIT) {
            commit();
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing is loaded until a location arrives, and onLocationFail does nothing, so a failed
        // location leaves the list empty.
        MapUtilProvider.getMapUtil().addLocationCallback(this);
    }

    @Override
    public void onLocationSuccess(double lng, double lat, String province, String city, String district, String street) {
        // The callback supplies lng before lat, while initLoad expects lat first, so the order is
        // swapped here. isInit is true, so onStart shows no progress view.
        initLoad(lat, lng, province, city, district, true);
    }

    @Override
    public void onLocationFail(String error) {

    }

    private void initLoad(double lat, double lng, String province, String city, String district, boolean isInit) {
        GetRequest getRequest = (GetRequest) OkGo.get(AppConfig.sAppName + "/app/home").tag(this);

        ((GetRequest) getRequest.cacheKey("home"))
                .cacheMode(CacheMode.NO_CACHE);

        getRequest.params("lat", lat);
        getRequest.params("lng", lng);
        getRequest.params("province", province);
        getRequest.params("city", city);
        getRequest.params("district", district);
        getRequest.execute(new JsonCallback<CommonResponse<RatioPriceResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<RatioPriceResult>, ? extends Request> request) {
                super.onStart(request);
                // Only a load with isInit false shows the progress view when the request starts.
                if (!isInit) {
                    showProgressView(false, false);
                }
            }

            @Override
            public void onSuccess(Response<CommonResponse<RatioPriceResult>> response) {
                // The reply arrives asynchronously, so BaseFragment's isStateOk is checked before
                // any view is touched.
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                successLoad(response.body().data);
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
            }

            @Override
            public void onError(Response<CommonResponse<RatioPriceResult>> response) {
                if (!isStateOk()) {
                    return;
                }
            }

            @Override
            public boolean onTokenError() {
                return true;
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after both success and error, so the progress view is hidden
                // on either path.
                hiddenProgressView(true);
                super.onFinish();
            }
        });

    }

    private void successLoad(RatioPriceResult result) {
        if (result == null) {
            return;
        }
        showStore(result);
    }

    //商家展示列表
    private void showStore(RatioPriceResult item) {
        // A missing store object, a null list or an empty list returns early and leaves any
        // earlier adapter in place.
        if (item.getStore() == null || item.getStore().getList() == null || item.getStore().getList().size() <= 0) {
            return;
        }
        List<RatioPriceItem> list = item.getStore().getList();
        ArrayList<ListItem> items = new ArrayList<>(list.size());
        for (int i = 0, j = list.size(); i < j; i++) {
            RatioPriceItem result = list.get(i);
            // Null entries are dropped, so an adapter position can differ from the entry's index
            // in the server list.
            if (result != null) {
                items.add(result);
            }
        }
        ModeAdapter adapt = new ModeAdapter(getActivity(),items);
        listView.setAdapter(adapt);
    }

    //点击确定结果
    private void commit() {
        String commitIds = "";
        // Checked state is read from every item held by the ListView's adapter.
        for (int i = 0, j = listView.getCount(); i < j; i++) {
            Object obj = listView.getItemAtPosition(i);
            if (obj == null || !(obj instanceof RatioPriceItem)) {
                continue;
            }
            RatioPriceItem ratioPriceItem = (RatioPriceItem) obj;
            if (ratioPriceItem.getIsCheck()) {
                // The ternary puts a comma only between ids. Checked stores 7 and 9 give "7" and
                // then "7,9".
                commitIds = (FormatUtils.isBlank(commitIds) ? "" : commitIds + ",") + ratioPriceItem.getStoreId();
            }
        }
        // With no store checked, a toast is shown and no dialog opens.
        if (FormatUtils.isBlank(commitIds)) {
            ToastUtils.showToast(getActivity(), "请选择商家", Toast.LENGTH_LONG);
            return;
        }
        commitCheck(commitIds);
    }

    /**
     * 点击确定，选出选中的商家
     */
    private void commitCheck(String id) {
        RatioPriceDialogFragment ratioDialog = new RatioPriceDialogFragment();
        // createId comes before show because the dialog's onCreate reads the id as soon as the
        // dialog is created.
        ratioDialog.createId(id);
        ratioDialog.show(getFragmentManager(), "aadd");

    }

    /**
     * 发送完成后关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RatioPriceEvent event) {
        // Runs on the main thread, as the annotation sets, after the dialog has sent its messages.
        delayFinish(0);
    }

}
