/*
 * A screen that lists store types and returns the one the user taps. After its view is created, it
 * requests /store/searchStoreType and lets each returned StoreTypeItem inflate a row into
 * contentView, with this fragment as the click listener. Tapping a row sends back a bundle with
 * int "id" and string "name" through backWithResult, which are the keys ActivityPickItem reads.
 * Null or empty data leaves the list blank, with no message.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.addstore.LeiXingResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

public class StoreTypeFragment extends BaseFragment {

    ViewGroup contentView;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("类型");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_scrollview, container, false);
        // Rows are appended to this inner container, not to the scroll view root.
        contentView = (ViewGroup) root.findViewById(R.id.main_content);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadStoreTypes();
    }

    private void loadStoreTypes() {
        GetRequest<CommonResponse<LeiXingResult>> request = OkGo.<CommonResponse<LeiXingResult>>get(AppConfig.sAppName + "/store/searchStoreType")
                .tag(this)
                .cacheKey("searchStoreType")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<LeiXingResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<LeiXingResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden in onFinish, which runs after both
                // success and error.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<LeiXingResult>> response) {
                // Results that arrive while isStateOk is false are dropped.
                if (!isStateOk()) {
                    return;
                }

                CommonResponse<LeiXingResult> body = response.body();
                showStoreTypes(body.data);
            }

            @Override
            public void onError(Response<CommonResponse<LeiXingResult>> response) {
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
     * 显示店铺类型
     */
    private void showStoreTypes(LeiXingResult data) {
        // A null result, a null list and an empty list all return silently.
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            return;
        }

        Resources res = getResources();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LayoutModel.ViewOptions options = new LayoutModel.ViewOptions();
        options.setClickListener(this);// 加载数据后，设置点击监听

        for (int i = 0, size = data.getList().size(); i < size; i++) {
            data.getList().get(i).inflateView(res, inflater, contentView, options);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then a row click is turned into a result.
        super.onClick(v);

        int id = v.getId();
        // Divider views with id line_h are skipped; every other clicked view must carry a
        // StoreTypeItem under R.id.view_tag.
        if (id != com.android.base.R.id.line_h) {
            LeiXingResult.StoreTypeItem item = (LeiXingResult.StoreTypeItem) v.getTag(R.id.view_tag);

            Bundle data = new Bundle();
            data.putInt("id", item.getId());
            data.putString("name", item.getTypeName());
            // backWithResult receives "id" and "name", which ActivityPickItem stores as its
            // selection.
            backWithResult(data);
        }
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }
}
