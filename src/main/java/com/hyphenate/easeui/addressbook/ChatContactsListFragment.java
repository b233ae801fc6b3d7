/*
 * Shows the friend list from the friends_list endpoint without checkboxes, with a pinned
 * new-friends row at the top. The request starts in onViewCreated. Its result goes through
 * successLoad, which either shows an error layer or passes the list to the parent's showList. The
 * toolbar add action opens the add-friends screen through an implicit intent.
 */
package com.hyphenate.easeui.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.model.CommonResponse;
import com.hyphenate.easeui.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import unnamed.JsonCallback;
import unnamed.AppConfig;

public class ChatContactsListFragment extends ChatListFragment
{
	private static final int ADD = 12323;
	private static final int FRIENDSERROR = 10029;
	private static final String INDEX_STRING_TOP = "↑";

	@Override
	protected ToolBarInfo createToolBarInfo()
	{
		ToolBarInfo toolBarInfo = new ToolBarInfo("通讯录");

		toolBarInfo.showBack = true;
		toolBarInfo.addAction(ADD, R.drawable.home_add);
		return toolBarInfo;
	}

	@Override
	public void onToolBarMenuClick(int menuId, Object menu, View menuView)
	{
		super.onToolBarMenuClick(menuId, menu, menuView);

		if (menuId == ADD) {
			// The intent carries only the action string "add.friends", so the activity that opens
			// depends on which one declares that action.
			startActivity(new Intent("add.friends"));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		loadList();
	}

	private void loadList()
	{
		GetRequest getRequset = OkGo.get(AppConfig.sAppName + "/im/friends_list").tag(this);
		getRequset.cacheKey("friends_list");
		// NO_CACHE makes every load go to the network.
		getRequset.cacheMode(CacheMode.NO_CACHE);
		getRequset.execute(new JsonCallback<CommonResponse<ChatListResult>>(getActivity()) {
			@Override
			public void onStart(Request<CommonResponse<ChatListResult>, ? extends Request> request)
			{
				super.onStart(request);
				showProgressView(false, false);
			}

			@Override
			public void onSuccess(Response<CommonResponse<ChatListResult>> response)
			{
				// Results are dropped when isStateOk reports false.
				if (!isStateOk()) {
					return;
				}
				if (response != null) {
					successLoad(response.body().data);
				}
			}

			@Override
			public void onError(Response<CommonResponse<ChatListResult>> response)
			{
				if (!isStateOk()) {
					return;
				}
				super.onError(response);
			}

			@Override
			public void onFinish()
			{
				hiddenProgressView(true);
				super.onFinish();
			}
		});
	}

	private void successLoad(ChatListResult data)
	{
		// Only a null list shows the error layer. An empty list still displays the new-friends
		// row.
		if (data == null || data.getList() == null) {
			showErrorLayer(FRIENDSERROR, R.drawable.img_friends, "你还没有添加好友", null, null);
			return;
		}
		removeErrorLayer(true);
		// Passing true adds the new-friends row before the friends.
		showList(data.getList(), true);
	}

	@Override
	protected boolean initShowCheckBox()
	{
		return false;
	}

}
