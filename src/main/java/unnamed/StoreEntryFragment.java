/*
 * Screen that lists two entry points for joining the platform, one as a merchant and one as a
 * supplier. Once the view exists, onViewCreated requests the member's store state over GET. On
 * success, bindStoreState builds both entries into the content container; an error, a failure
 * reported to onFail, or a null result closes the screen after a delay. contentContainer is set in
 * onCreateMyView and must be non-null before the response is bound.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.store.StoreResult;
import com.galmerio.android.store.StoreState;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;

public class StoreEntryFragment extends BaseBindFragment {
    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("入驻平台");
        info.showBack = true;
        return info;
    }

    ViewGroup contentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.common_scrollview, container, false);
        contentContainer = (ViewGroup) rootView
                .findViewById(R.id.main_content);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStoreState();
    }

    private void loadStoreState() {
        GetRequest<CommonResponse<StoreResult>> request = OkGo.<CommonResponse<StoreResult>>get(AppConfig.sAppName + ("/store/selectStoreState"))
                .tag(this).cacheKey("selectStoreState").cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // A callback that arrives when the fragment is not in a usable state is ignored.
                if (!isStateOk() || response == null) {
                    return;
                }
                CommonResponse<StoreResult> result = response.body();

                bindStoreState(result.data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) { return; }
                super.onError(response);
                // After the base error handling, the screen closes with a delay because there is
                // nothing to show.
                delayFinish();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                delayFinish();
            }

            @Override
            public void onFinish() {
                // Hides the progress view shown in onStart before the base onFinish runs.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void bindStoreState(StoreResult result) {
        if (result == null) {
            delayFinish();
            return;
        }
        // Without a store record, the merchant entry is treated as unreviewed with storeId -1, so
        // clicking it opens the apply form with no store id.
        StoreState state = StoreState.UNREVIEW;
        long storeId = -1;
        if (result.getStore() != null) {
            state = result.getStore().getStoreState();
            storeId = result.getStore().getStoreId();
        }

        // The same top margin in pixels is applied to both entries.
        int paddingTop = (int) getResources().getDimensionPixelOffset(com.android.base.R.dimen.commin_my_margin);

        // Only the merchant entry receives state and storeId; the supplier entry keeps a null
        // state, so its click always opens SupplierApplyFragment directly.
        rootModel = new ListContainerModel(Arrays.asList(
                new StoreEntryItem("成为商家", "DEMOAPP " +
                        "新版本正式上线，快来下载体验吧！", StoreApplyFragment.class).setState(state).setStoreId(storeId).setMarginTop(paddingTop),
                new StoreEntryItem("成为供应商", "DEMOAPP " +
                        "新版本正式上线，快来下载体验吧！", SupplierApplyFragment.class).setMarginTop(paddingTop)
        ));
        // Views are bound here, inside the network callback, so the screen stays empty until the
        // state arrives.
        rootModel.createAndBindView(getResources(), LayoutInflater.from(getActivity()),
                contentContainer, null);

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
