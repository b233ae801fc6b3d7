/*
 * Lists the entries returned by /im/newsFriends and lets the user accept one. Once the view
 * exists, initLoad fetches the list. getListsuccess then wraps each FriendBean in a
 * NewFriendModel, and the model sends its button clicks back to this fragment's onClick. onClick
 * reads the friend id stored on the button, and AddFriend posts it to /im/agree_friend. On success
 * the list is fetched again, so the accepted row is rebuilt from the server's new state. The
 * toolbar add action opens the add-friends screen.
 */
package com.hyphenate.easeui.newFridend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.R;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ModeAdapter;

public class NewFriendFragment extends BaseFragment implements View.OnClickListener {

    private static final int RERROR=10233;
    ListView listView;
    /**
     * Toolbar action id registered in createToolBarInfo and matched in onToolBarMenuClick.
     */
    private static final int ADD=456;
    /**
     * Id of the last clicked row, taken from the view_tag10 tag that NewFriendModel puts on the
     * state button.
     */
    private Long friendId;

    public NewFriendFragment() {

    }

    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("新朋友");
        info.addAction(ADD, R.drawable.home_add);
        info.showBack = true;
        return info;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.hyphenate.easeui.R.layout.common_list, container, false);
        listView = (ListView) view.findViewById(com.hyphenate.easeui.R.id.listview);
        return view;
    }


    @Override
    public void onToolBarMenuClick(int itemId, Object obj, View view) {
        super.onToolBarMenuClick(itemId, obj, view);
        if (itemId == ADD) {
            // The intent names no class, so whichever activity declares the action string
            // add.friends is started.
            startActivity(new Intent("add.friends"));
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is loaded every time the view is created, so a recreated view always shows
        // fresh data.
        initLoad();
    }

    private void initLoad() {
        // NO_CACHE makes every load go to the server, which is what lets the reload after an
        // accept see the changed state.
        final GetRequest request = OkGo.<CommonResponse<NewFriendResult>>get(AppConfig.sAppName + "/im/newsFriends")
                .tag(this)
                .cacheKey("newsFriends")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<NewFriendResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<NewFriendResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<NewFriendResult>> response) {
                // Each callback returns before touching views when isStateOk reports false.
                if (!isStateOk()) {
                    return;
                }

                if (response == null) {
                    return;
                }
                // Only the data payload is passed on; a null payload is handled in getListsuccess.
                getListsuccess(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<NewFriendResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }


            @Override
            public void onFinish() {
                // OkGo calls onFinish after both success and error, so the progress view shown in
                // onStart is hidden on either path.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Builds one NewFriendModel per FriendBean in server order, each reporting clicks to this
     * fragment. A null result returns and leaves the list as it was.
     */
    private void getListsuccess(NewFriendResult result) {
        final List<ListItem> items = new ArrayList();
        if (result == null) {
            return;
        }
        for (int i = 0; i < result.getList().size(); i++) {
            NewFriendResult.FriendBean friendBean = result.getList().get(i);
            NewFriendModel model = new NewFriendModel(friendBean);
            model.setOnClick(NewFriendFragment.this);
            items.add(model);
            // The adapter is rebuilt on each pass with the items collected so far, so after the
            // last pass it shows every model.
            ModeAdapter adapter = new ModeAdapter(getActivity(), items);
            listView.setAdapter(adapter);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag holds the id that NewFriendModel stored from FriendBean.getId(), and the cast
        // unboxes it.
        friendId = (long) v.getTag(com.hyphenate.easeui.R.id.view_tag10);
        if (id == com.hyphenate.easeui.R.id.friend_state) {
            AddFriend(friendId);
        }

    }

    /**
     * The id is unboxed with longValue, so it must be non-null.
     */
    private void AddFriend(final Long id) {
        PostRequest request = OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/im/agree_friend")
                .tag(this)
                .cacheKey("agree_friend")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("toId", id.longValue());
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // The whole list is fetched again instead of patching one row, so the server's new
                // state decides how the accepted row is drawn.
                initLoad();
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
                super.onFinish();
                hiddenProgressView(true);
            }
        });
    }
}
