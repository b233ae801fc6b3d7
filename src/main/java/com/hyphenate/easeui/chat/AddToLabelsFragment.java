/*
 * Edits a label's name and its member friends, shown as a list that ends with an "add friend"
 * entry. With a label id from the arguments or saved state, it loads the name and members from
 * /label/selectInfo. With id 0 it starts with only the add entry. The add entry opens
 * ChatCheckContactsFragment with the current ids, and the ids it returns are resolved through
 * /label/selectFriendsbyId, whose result replaces the list. Delete buttons remove members locally.
 * The toolbar save action sends the remaining ids and the edited name to /label/saveInfo.
 */
package com.hyphenate.easeui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonEditText;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.addressbook.ChatCheckContactsFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import unnamed.JsonCallback;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.ListItem;
import unnamed.ModeAdapter;
import unnamed.FormatUtils;

public class AddToLabelsFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Bundle key for the label id, used both in the arguments and in saved state.
     */
    public static String ID = "id";
    /**
     * Backing list shared with the ModeAdapter: member items followed by one empty AddToLabelsItem
     * that serves as the add entry.
     */
    ArrayList<ListItem> baseModelList = new ArrayList<>();
    ListView listView;
    /**
     * Action id of the toolbar save button, matched in onToolBarMenuClick.
     */
    private static final int add = 0x9e;
    CommonEditText    hint_text;
    /**
     * Stays 0 when no id was passed. onViewCreated then skips the network load.
     */
    private long mId;
    public static Bundle createId(long id) {
        Bundle args = new Bundle();
        args.putLong(ID,id);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so a recreated fragment keeps the id
        // written in onSaveInstanceState.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;

        if (args != null) {
            mId = args.getLong(ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(ID, mId);
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("保存为标签");
        toolBarInfo.addNamedAction(add, "保存").setBackgroundColor(R.color.common_background);
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }
    @Override
    public void onToolBarMenuClick(int actionId, Object data, View tag) {
        super.onToolBarMenuClick(actionId, data, tag);
        if (actionId == add) {

            // Joins the friend ids of the member items into a comma list, e.g. ids 5 and 9 give
            // "5,9". The add entry has friendId 0 and is skipped by the > 0 check.
            String userIds ="";
            ListAdapter adapter = listView.getAdapter();
            // No adapter means the view was never filled, so nothing is sent.
            if (adapter == null) {
                return;
            }
            int length = adapter.getCount();
            for (int i = 0; i < length; i++) {
                Object object2 = adapter.getItem(i);
                if (object2 != null && object2 instanceof AddToLabelsItem) {
                    AddToLabelsItem addToLabelsItem = (AddToLabelsItem) object2;
                    if (addToLabelsItem.getFriendId() >0) {
                        userIds += (FormatUtils.isBlank(userIds)? "":",")+addToLabelsItem.getFriendId();
                    }
                }
            }

            saveLabels(userIds);
        }
    }
    @Override
    protected boolean isSupportContainerPadding() {
        return true;
    }
    @Override
    public View onCreateMyView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mumber_list, container, false);
        listView = (ListView) view.findViewById(R.id.mumber_list);
         hint_text = (CommonEditText) view.findViewById(R.id.edit_name);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no id there is nothing to fetch, so only the add entry is shown.
        if (mId == 0) {
            setupAdapter(baseModelList);
        } else {
            initLoad();
        }
    }
    @Override
    protected boolean isSupportProgress() {
        return true;
    }
    private     void initLoad() {
        // NO_CACHE makes every load hit the server. The only parameter is the label id.
        GetRequest request = OkGo.<CommonResponse<AddToLabelsResult>>get(AppConfig.sAppName+"/label/selectInfo")
                .tag(this).cacheKey("selectInfo").cacheMode(CacheMode.NO_CACHE);
        request.params("labelId", mId);

        request.execute(new JsonCallback<CommonResponse<AddToLabelsResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<AddToLabelsResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<AddToLabelsResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    // The payload's data goes to successLoad, which also handles a null result.
                    successLoad(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<AddToLabelsResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFinish() {
                // In OkGo onFinish follows both success and error, so the progress view shown in
                // onStart is hidden either way.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Clears the list, refills it with the returned members, then rebuilds the adapter, which
     * appends the add entry. The label name is copied into the edit field whenever present. A null
     * or empty member list leaves only the add entry.
     */
    private void  successLoad(AddToLabelsResult result){
        if (baseModelList!=null && baseModelList.size()>0){
            baseModelList.clear();
        }
        if (result!=null && result.getList()!=null && result.getList().size()>0) {
            if (result.getName()!=null) {
                hint_text.setText(result.getName().getLabelName());
            }
            int size = result.getList().size();
            for (int i = 0; i < size; i++) {
                AddToLabelsItem addToLabelsItem = result.getList().get(i);
                // Each member needs this fragment as its listener so that its delete icon reaches
                // onClick.
                addToLabelsItem.setOnClick(this);
                baseModelList.add(addToLabelsItem);
            }
            setupAdapter(baseModelList);
        }else {
            setupAdapter(baseModelList);
            if (result!=null && result.getName()!=null) {
                hint_text.setText(result.getName().getLabelName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.mumber_delete) {//删除
            // bindView tagged the tapped item under view_tag1. Scanning from the end removes the
            // last entry with the same friend id, then the existing adapter is refreshed instead
            // of being rebuilt.
            AddToLabelsItem addToLabelsItem = (AddToLabelsItem) v.getTag(R.id.view_tag1);
            int length = baseModelList.size();
            for (int i = length-1; i >=0; i--) {
                AddToLabelsItem itempost = (AddToLabelsItem) baseModelList.get(i);
                if (itempost.getFriendId()==addToLabelsItem.getFriendId()){
                    baseModelList.remove(i);
                    break;
                }
            }
            ModeAdapter cartAdapter = (ModeAdapter) listView.getAdapter();
            cartAdapter.notifyDataSetChanged();
            return;
        }
        if (viewId == R.id.mumber_one) {//添加好友
            String userIds = "";
            ListAdapter adapter = listView.getAdapter();
            // The click came from a bound row, so the adapter exists here. The ids are joined the
            // same way as on save.
            int sum = adapter.getCount();
            for (int i = 0; i < sum; i++) {
                Object object2 = adapter.getItem(i);
                if (object2 != null && object2 instanceof AddToLabelsItem) {
                    AddToLabelsItem addToLabelsItem3 = (AddToLabelsItem) object2;
                    if (addToLabelsItem3.getFriendId() >0) {
                        userIds += (FormatUtils.isBlank(userIds)? "":",")+addToLabelsItem3.getFriendId();
                    }
                }
            }
            // The picked ids come back to onActivityResult under the request code RESULT.
            BaseFragmentActivity.startFragmentForResult(getActivity(), ChatCheckContactsFragment.class,ChatCheckContactsFragment.createId(userIds),RESULT);
        }
    }

    /**
     * 保存标签
     */
    private void saveLabels(String userIds) {
        // Sends the label id, the comma-joined member ids and the edited name as query parameters.
        // With mId 0 the request carries labelId 0.
        GetRequest request = OkGo.<CommonResponse<Void>>get(AppConfig.sAppName+"/label/saveInfo")
                .tag(this).cacheKey("saveInfo").cacheMode(CacheMode.NO_CACHE);
        request.params("labelId", mId);
        request.params("userIds", userIds);
        request.params("labelName", hint_text.getEditableText().toString());

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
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
        });
    }

    /**
     * Request code that pairs startFragmentForResult in onClick with the check in
     * onActivityResult.
     */
    private static final int RESULT = 10902;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only for a successful pick that returned data. The ids sit in a Bundle extra
        // named "data" under the key "userIds".
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT && data != null) {
            loadIds(data.getBundleExtra("data").getString("userIds", null));
        }
    }

    /**
     * Blank input skips the request. The response goes through successLoad, so the fetched friends
     * replace the whole current list, including the label name when one is returned.
     */
    public void loadIds(final String id) {
        if (FormatUtils.isBlank(id)) {
            return;
        }
        GetRequest request = OkGo.<CommonResponse<AddToLabelsResult>>get(AppConfig.sAppName+"/label/selectFriendsbyId")
                .tag(this).cacheKey("selectFriendsbyId").cacheMode(CacheMode.NO_CACHE);
        request.params("userIds", id);

        request.execute(new JsonCallback<CommonResponse<AddToLabelsResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<AddToLabelsResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<AddToLabelsResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    successLoad(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<AddToLabelsResult>> response) {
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
     * Appends a fresh empty item as the add entry and sets a new ModeAdapter over the same list.
     * Callers pass a list without an add entry, because each call adds one.
     */
    private void setupAdapter(ArrayList<ListItem> baseModelList){
        AddToLabelsItem addToLabelsItem = new AddToLabelsItem();
        baseModelList.add(addToLabelsItem);
        addToLabelsItem.setOnClick(this);
        ModeAdapter cartAdapter = new ModeAdapter(getActivity(),baseModelList);
        listView.setAdapter(cartAdapter);
    }

}
