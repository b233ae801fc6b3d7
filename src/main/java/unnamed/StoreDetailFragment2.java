/*
 * Shows the details of one store. The store id comes from saved state or the fragment arguments,
 * and the store record is requested once the view exists. The returned model then builds its own
 * views into the scroll container. The progress view is shown when the request starts and hidden
 * when it finishes. A missing result, a missing store or an error calls delayFinish. Views built
 * by the model may queue Runnables in the options tag, and these run 300 ms later on the main
 * thread.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.storedetail.StoreDetailResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import unnamed.LayoutModel.ViewOptions;

public class StoreDetailFragment2 extends BaseFragment {
    /**
     * One key serves both the argument bundle built by newInstance and the saved instance state.
     */
    private static String ARG_ID = "id";
    private long storeId;


    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolbarInfo = new ToolBarInfo("商家详情");
        toolbarInfo.showBack = true;
        return toolbarInfo;
    }

    /**
     * Returns only the argument Bundle, not a fragment; the caller must attach it to the fragment
     * it starts.
     */
    public static Bundle newInstance(long storeId) {
        Bundle args = new Bundle();
        args.putLong(ARG_ID, storeId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so a restored id survives recreation; with neither
        // present, storeId stays 0.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            storeId = savedInstanceState.getLong(ARG_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ARG_ID, storeId);
    }

    /**
     * Set in onCreateMyView; showStore adds views into it, which is why loading starts only from
     * onViewCreated.
     */
    ViewGroup contentContainer;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.common_scrollview, container, false);
        contentContainer = (ViewGroup) main.findViewById(R.id.main_content);
        return main;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadStore();
    }

    private void loadStore() {
        GetRequest request = OkGo.<CommonResponse<StoreDetailResult>>get(AppConfig.sAppName + "/store/searchStoreById").tag(this);
        // NO_CACHE makes every opening of the page fetch fresh data from the server.
        request.cacheKey("searchStoreById").cacheMode(CacheMode.NO_CACHE);
        request.params("storeId", storeId);
        JsonCallback<CommonResponse<StoreDetailResult>> callback = new JsonCallback<CommonResponse<StoreDetailResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreDetailResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreDetailResult>> response) {
                // Results that arrive when isStateOk is false are dropped before any view is
                // touched.
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // body() is used without a null check; only a null data field is handled, by
                // showStore.
                StoreDetailResult result = response.body().data;
                showStore(result);
            }

            @Override
            public void onError(Response<CommonResponse<StoreDetailResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Error handling runs the base callback's handling first, then closes the page;
                // onFail does the same without the state check.
                super.onError(response);
                delayFinish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                delayFinish();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the progress view never stays visible.
                hiddenProgressView(true);
                super.onFinish();
            }
        };
        request.execute(callback);
    }

    private void showStore(StoreDetailResult result) {
        if (result == null) {
            delayFinish();
            return;
        }
        StoreDetailResult.StoreDetailModel info = result.getStore();
        if (info == null) {
            delayFinish();
            return;
        }
        // fillInfoModel prepares the model's data and must run before createAndBindView.
        info.fillInfoModel();
        final ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();
        ViewOptions options = new ViewOptions();
        // The list travels in the options tag so views can enqueue deferred work; the tasks run in
        // the order they were added, once, after 300 ms.
        options.setTag(pendingTasks);
        // The fragment itself receives clicks from the views that the model creates.
        options.setClickListener(this);
        contentContainer.setBackgroundColor(getResources().getColor(com.android.base.R.color.commmon_write));
        info.createAndBindView(getResources(), LayoutInflater.from(getActivity()), contentContainer, options);
        if (!pendingTasks.isEmpty()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (Runnable task : pendingTasks) {
                        task.run();
                    }
                }
            }, 300);
        }
    }
}
