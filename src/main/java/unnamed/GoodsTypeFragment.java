/*
 * Picker screen that lists the goods types for the id passed in its arguments and returns the
 * tapped type. When that id is positive, onViewCreated requests the types. Each returned type
 * inflates its own view into contentLayout, with this fragment as the click listener. A tap packs
 * the type's id and name into a bundle for backWithResult. Null or empty data, errors and failures
 * all close the screen with delayFinish.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.addmerchandise.GoodsLeixingResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class GoodsTypeFragment extends BaseFragment {

    ViewGroup contentLayout;
    /**
     * Id read from the arguments; -1 when there are none.
     */
    private int typeId = -1;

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
        ToolBarInfo bar = new ToolBarInfo("类型");
        bar.showBack = true;
        return bar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments this is -1; arguments lacking the key give 0 from getInt.
        this.typeId = this.getArguments() == null ? -1 :
                this.getArguments().getInt("id");
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);

        contentLayout = (ViewGroup) view.findViewById(R.id.main_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a positive id loads anything, so with 0 or -1 the screen stays empty.
        if (this.typeId > 0) {
            this.loadGoodsTypes();
        }
    }

    private void loadGoodsTypes() {
        GetRequest request;
        request = OkGo.get(AppConfig.sAppName + "/goods/searchGoodsType")
                .tag(this)
                .cacheKey("searchGoodsType")
                .cacheMode(CacheMode.NO_CACHE);
        // The query sends the id read in onCreate as storeType.
        request.params("storeType", this.typeId);

        request.execute(new JsonCallback<CommonResponse<GoodsLeixingResult>>
                (this.getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<GoodsLeixingResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<GoodsLeixingResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                showGoodsTypes(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<GoodsLeixingResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
                // The screen closes after the error has been reported by the base callback.
                delayFinish();
            }

            @Override
            public void onFail(int errno, String errmsg) {
                super.onFail(errno, errmsg);
                // A failure reported by the server is shown and also closes the screen.
                delayFinish();
            }
        });
    }

    private void showGoodsTypes(GoodsLeixingResult data) {
        if (data == null) {
            // Null data, like an empty type list below, leaves nothing to pick, so the screen
            // closes.
            delayFinish();
            return;
        }

        List<GoodsLeixingResult.GoodsTypeItem> categoryItems =
                data.getStoreGoodsTypeList();
        if (categoryItems == null || categoryItems.size() <= 0) {
            delayFinish();
            return;
        }

        Resources res = getResources();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        LayoutModel.ViewOptions viewOptions = new LayoutModel.ViewOptions();
        // Each type view gets this fragment as its click listener, so taps arrive in onClick.
        viewOptions.setClickListener(this);

        for (int i = 0, size = categoryItems.size(); i < size; i++) {
            GoodsLeixingResult.GoodsTypeItem categoryItem = categoryItems.get(i);
            // Each item builds and adds its own row, in list order.
            categoryItem.inflateView(res, mInflater, contentLayout, viewOptions);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps on the line_h view are ignored. Every other tapped view must carry its
        // GoodsTypeItem under view_tag.
        if (v.getId() == com.android.base.R.id.line_h) {
            return;
        }

        GoodsLeixingResult.GoodsTypeItem item = (GoodsLeixingResult.GoodsTypeItem)
                v.getTag(R.id.view_tag);

        Bundle result = new Bundle();
        // The result holds the type id under "id" and its name under "name".
        result.putInt("id", item.getTypeId());
        result.putString("name", item.getTypeName());
        this.backWithResult(result);
    }
}
