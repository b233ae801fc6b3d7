/*
 * Lists every label from /label/selectList in a ListView and shows a no-data layer when there are
 * none. The toolbar add action opens AddToLabelsFragment with id 0; tapping a row (LabelsListItem)
 * opens the same fragment with that label's id.
 */
package com.hyphenate.easeui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.hyphenate.easeui.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.JsonCallback;
import unnamed.ModeAdapter;

public class LabelsListFragment extends BaseFragment {

    ListView listView;
    /**
     * Id of the error layer shown when there are no labels.
     */
    private static final int DATANULL=12312;
    /**
     * Id of the toolbar add action, matched in onToolBarMenuClick.
     */
    private static final int add=123;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo temp = new ToolBarInfo("标签");
        temp.addAction(add,R.drawable.home_add);
        temp.showBack = true;
        return temp;
    }

    @Override
    public void onToolBarMenuClick(int id, Object namedAction, View view) {
        super.onToolBarMenuClick(id, namedAction, view);
        if (id == add){
            // Passes 0 here rather than an existing label id.
            BaseFragmentActivity.startFragment(view.getContext(), AddToLabelsFragment.class, AddToLabelsFragment.createId(0));
        }
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return true;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.list_image, container, false);
        listView = root.findViewById(R.id.image_list);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //进入加载数据
        initLoad();
    }

    private void initLoad() {
        // Takes no parameters and uses NO_CACHE, so each load fetches the list from the server.
        GetRequest getRequest = (GetRequest) ((GetRequest) ((GetRequest) OkGo.<CommonResponse<LabelsListResult>>get(AppConfig.sAppName+"/label/selectList")
                .tag(this))
                .cacheKey("selectList"))
                .cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new JsonCallback<CommonResponse<LabelsListResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<LabelsListResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<LabelsListResult>> response) {
                if (!isStateOk()){
                    return;
                }
                if (response == null){
                    return;
                }

                successLoad(response.body().data);

            }

            @Override
            public void onError(Response<CommonResponse<LabelsListResult>> response) {
                if (!isStateOk()){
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

    private void successLoad(LabelsListResult result) {
        // A null result, a null list or an empty list all show the img_nodata layer and skip
        // building the adapter.
        if (result == null || result.getList() == null || result.getList().size() <= 0) {
            showErrorLayer(DATANULL, R.drawable.img_nodata, "你还没有相关数据", null, null);
            return;
        }
        // Removes any no-data layer left from an earlier load before showing rows.
        removeErrorLayer(true);

        // Copies the items into a plain ArrayList for ModeAdapter; each item is a LabelsListItem,
        // which binds its own view.
        ArrayList temp = new ArrayList<>();
        int size = result.getList().size();
        for (int i = 0; i < size; i++) {
            temp.add(result.getList().get(i));
        }

        // A new adapter is set on each load, replacing the previous rows.
        ModeAdapter adapter = new ModeAdapter(getActivity(), temp);
        listView.setAdapter(adapter);
    }
}
