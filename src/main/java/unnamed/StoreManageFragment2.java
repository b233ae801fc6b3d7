/*
 * The store management screen. It reads the store id from saved state or from its arguments, then
 * loads the store data from the server once its view exists. It rebuilds the scroll content from
 * the result and shows the one toolbar action that matches the store's trust state. Some toolbar
 * tags send apply requests and show a toast on success. A RefreshEvent from EventBus reloads the
 * whole screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.store.StoreTustedStoreState;
import com.galmerio.android.storemanage.StoreManageResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreManageFragment2 extends BaseFragment {
    /**
     * This key is shared by newArguments, onCreate and onSaveInstanceState, so the store id
     * survives recreation.
     */
    public static String STORE_ID_KEY = "store_id";

    private long storeId;
    private android.widget.LinearLayout contentLayout;

    public static Bundle newArguments(long storeId) {
        Bundle bundle = new Bundle();
        bundle.putLong(STORE_ID_KEY, storeId);
        return bundle;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("店铺管理");
        info.showBack = true;
        info.addNamedAction(1023, "申请诚信商家");
        info.addNamedAction(1022, "诚信");
        info.addNamedAction(1021, "审核失败");
        info.addNamedAction(1020, "审核中");
        return info;
    }

    @Override
    public void onToolBarMenuClick(int tag, Object data, View sender) {
        switch (tag) {
            case 1023:
            case 1024:
            case 1021:
                applyForTrusted();
                break;
            case 456:
                applyPayAfterGet();
                break;
            case 789:
                applyNoWorry();
                break;
        }
        super.onToolBarMenuClick(tag, data, sender);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState;
        if (null == bundle) {
            bundle = getArguments();
        }
        if (null != bundle) {
            storeId = bundle.getLong(STORE_ID_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STORE_ID_KEY, storeId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_scrollview, container, false);
        contentLayout = (android.widget.LinearLayout) v.findViewById(R.id.main_content);
        return v;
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
    protected boolean isSupportEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStoreManage();
    }

    /**
     * Sends a GET for the store management data, tagged with this fragment; NO_CACHE sends every
     * call to the network.
     */
    private void loadStoreManage() {
        GetRequest request =  (GetRequest) ( (GetRequest)((GetRequest)OkGo.get(AppConfig.sAppName+"/store/storeManage")
                .tag(this))
                .cacheKey("storeManage"))
                .cacheMode(CacheMode.NO_CACHE);

        request.params("storeId",storeId,new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<StoreManageResult>>(getActivity()){

            @Override
            public void onStart(Request<CommonResponse<StoreManageResult>, ? extends Request> request) {
                super.onStart(request);
                hiddenToolBarMenu(1022);
                hiddenToolBarMenu(1023);//申请诚信
                hiddenToolBarMenu(1020);
                hiddenToolBarMenu(1021);
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreManageResult>> response) {
                // When isStateOk is false, the result is dropped.
                if (!isStateOk()) {
                    return;
                }
                if (null == response) {
                    return;
                }
                CommonResponse<StoreManageResult> commonResponse = response.body();
                showStoreManage(commonResponse.data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreManageResult>> response) {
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

    /**
     * A null result leaves the content as it was and every trust action hidden.
     */
    private void showStoreManage(StoreManageResult result) {
        if (null == result) {
            return;
        }

        showTrustedState(result.getStore().getTustedStore());

        // Clearing first stops a reload from stacking a second copy of the content.
        if(null!=contentLayout&&contentLayout.getChildCount()>0){
            contentLayout.removeAllViews();
        }
        // The result model binds its own views into contentLayout, with null view options.
        result.createAndBindView(getResources(), LayoutInflater.from(getActivity()), contentLayout, null);
    }

    private void showTrustedState(StoreTustedStoreState state) {
        // FALSE shows 1021, SUCCESS 1022, REVIEW 1020 and UNREVIEW 1023; any other state leaves
        // them all hidden.
        switch (state) {
            case FALSE:
                showToolBarMenu(1021);
                break;
            case SUCCESS:
                showToolBarMenu(1022);
                break;
            case REVIEW:
                showToolBarMenu(1020);
                break;
            case UNREVIEW:
                showToolBarMenu(1023);
                break;
        }
    }

    /**
     * Sends a GET with the storeId to apply for trusted status. Success only shows a toast, so the
     * toolbar keeps its state until the next load.
     */
    private void applyForTrusted() {
        GetRequest request = (GetRequest) ((GetRequest)((GetRequest) OkGo.get(AppConfig.sAppName+"/store/updateTusted_store")
                .tag(this)).cacheKey("updateTusted_store"))
                .cacheMode(CacheMode.NO_CACHE);
        request.params("storeId",storeId,new boolean[0]);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()){
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (null == response) {
                    return;
                }
                ToastUtils.showToast(getActivity(), "申请诚信商家成功", Toast.LENGTH_LONG);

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

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
            }
        });
    }

    /**
     * Same request pattern as applyForTrusted, against the pay-after-get endpoint, with its own
     * success message.
     */
    private void applyPayAfterGet() {
        GetRequest request = (GetRequest) ((GetRequest)((GetRequest) OkGo.get(AppConfig.sAppName+"/store/updatePay_afterGet")
                .tag(this)).cacheKey("updatePay_afterGet"))
                .cacheMode(CacheMode.NO_CACHE);
        request.params("storeId",storeId,new boolean[0]);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()){
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (null == response) {
                    return;
                }
                ToastUtils.showToast(getActivity(), "申请货到付款成功", Toast.LENGTH_LONG);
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

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
            }
        });
    }

    /**
     * Same request pattern again, for the after-sales endpoint.
     */
    private void applyNoWorry() {
        GetRequest request = (GetRequest) ((GetRequest)((GetRequest) OkGo.get(AppConfig.sAppName+"/store/updateNoWorry_afterSale")
                .tag(this)).cacheKey("updateNoWorry_afterSale"))
                .cacheMode(CacheMode.NO_CACHE);
        request.params("storeId",storeId,new boolean[0]);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()){
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (null == response) {
                    return;
                }
                ToastUtils.showToast(getActivity(), "申请售后无忧成功", Toast.LENGTH_LONG);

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

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        loadStoreManage();
    }
}
