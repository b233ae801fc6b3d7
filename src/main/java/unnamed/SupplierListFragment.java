/*
 * Shows the supplier list. Once the view exists, it requests /supplier/list through OkGo. On
 * success it wraps the returned SupplierItem objects in a ModeAdapter and sets that adapter on the
 * ListView. A progress view appears when the request starts and is hidden in onFinish. Success and
 * error responses are dropped while isStateOk returns false.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商列表
 */
public class SupplierListFragment extends BaseFragment {
    /**
     * Set in onCreateMyView, and showSuppliers needs it, which is why the request starts only
     * after the view is created.
     */
    private ListView supplierList;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo result = new ToolBarInfo("供应商");
        result.showBack = true;
        return result;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_image, container, false);
        supplierList = (ListView) view.findViewById(R.id.image_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so each new view of this fragment loads the list again.
        loadSuppliers();
    }

    /**
     * 加载供应商列表
     */
    public void loadSuppliers() {
        GetRequest<CommonResponse<SupplierListResult>> request = OkGo.get(AppConfig.sAppName + "/supplier/list");
        // Tagging the request with the fragment lets OkGo cancel it by this tag.
        request.tag(this);
        request.cacheKey("list");
        // With NO_CACHE the request neither reads nor writes the cache, so the cache key has no
        // effect.
        request.cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<SupplierListResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<SupplierListResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<SupplierListResult>> response) {
                // When isStateOk reports false, the result is ignored and the list is left
                // untouched.
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    showSuppliers(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<SupplierListResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                // Passes to JsonCallback's own error handling only when the state check passes.
                super.onError(response);
            }

            @Override
            public void onFinish() {
                // Called after success or error, so the progress view is hidden in both cases.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * 显示供应商列表
     *
     * @param result
     */
    private void showSuppliers(SupplierListResult result) {
        List<SupplierItem> list = result.getSuppliers();
        // A null or empty list keeps whatever adapter the ListView already has.
        if (list != null && list.size() > 0) {
            // Items are copied into a List<ListItem> because ModeAdapter takes ListItems and a
            // List<SupplierItem> is not one. Null entries are skipped.
            ArrayList<ListItem> items = new ArrayList<>(list.size());
            for (SupplierItem item : list) {
                if (item != null) {
                    items.add(item);
                }
            }
            ModeAdapter adapter = new ModeAdapter(getActivity(), items);
            supplierList.setAdapter(adapter);
        }
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }
}
