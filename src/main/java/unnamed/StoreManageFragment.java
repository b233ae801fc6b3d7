/*
 * Lists the stores returned by /store/searchStoreByUserId and offers a toolbar action that opens
 * StoreApplyFragment. The list loads once the view exists, and again whenever an
 * AddressChangedEvent2 arrives on the main thread through the event bus this fragment opts into.
 * Each load shows a progress view until the request finishes. On success it replaces the ListView
 * adapter with a new ModeAdapter over the non-null StoreListItem entries.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.store.StoreListResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreManageFragment extends BaseFragment {


    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {

        ToolBarInfo info = new ToolBarInfo("店铺管理");
        info.showBack = true;

        // Action id 7865 must match the check in onToolBarMenuClick below.
        info.addNamedAction(7865, "申请店铺");


        return info;
    }

    @Override
    public void onToolBarMenuClick(int id, Object item, View actionView) {
        // Any other toolbar id is ignored here and never reaches the base class.
        if (id == 7865) {
            BaseFragmentActivity.startFragmentWithoutArgs(getActivity(), StoreApplyFragment.class);




        }
    }

    @Override
    protected boolean isSupportEventBus() {
        return true;
    }


    private ListView listView;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_image, container, false);


        listView = view.<ListView>findViewById(R.id.image_list);


        return view;
    }

    /**
     * The first load starts only after onCreateMyView has set listView, which showStoreList writes
     * to.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadStoreList();
    }

    public void loadStoreList() {
        GetRequest<CommonResponse<StoreListResult>> request = OkGo.<CommonResponse<StoreListResult>>get(AppConfig.sAppName + "/store/searchStoreByUserId")
                .tag(this)
                .cacheKey("searchStoreByUserId")
                .cacheMode(CacheMode.NO_CACHE);


        request.execute(new JsonCallback<CommonResponse<StoreListResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreListResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreListResult>> response) {
                // Responses that arrive while isStateOk() is false are dropped before listView is
                // touched.
                if (!isStateOk()) return;
                if (response == null) {
                    return;
                }
                showStoreList(response.body().data);

            }

            @Override
            public void onError(Response<CommonResponse<StoreListResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);

            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();

            }

        });
    }

    private void showStoreList(StoreListResult list) {
        List<StoreListItem> itemList = list.getList();
        // A null or empty list returns early and keeps the previous adapter, so a reload that
        // returns no stores leaves the old rows on screen.
        if (itemList == null || itemList.size() <= 0) {

            return;

        }
        ArrayList<ListItem> itemArrayList = new ArrayList<>(itemList.size());
        // Null entries are skipped; for example, three entries with one null yield a two-row
        // adapter.
        for (StoreListItem item : itemList) {
            if (item != null) {
                itemArrayList.add(item);
            }
        }
        ModeAdapter adapter = new ModeAdapter(getActivity(), itemArrayList);
        listView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressChangedEvent2 event) {

        loadStoreList();

    }
}
