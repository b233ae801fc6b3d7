/*
 * Shows the saved-contacts list from the keep_list endpoint without checkboxes, with a pinned
 * new-friends row at the top. The request starts in onViewCreated. Its result goes through
 * successLoad, which either shows an error layer or passes the list to the parent's showList. The
 * toolbar add action opens the add-friends screen through the implicit intent action
 * "add.friends".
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

public class KeepContactsListFragment extends ChatListFragment
{
	private static final int ADD = 12323;

	private static final int FRIENDSERROR = 10029;

	@Override
	protected ToolBarInfo createToolBarInfo()
	{
		ToolBarInfo toolBarInfo = new ToolBarInfo("我的收藏");

		toolBarInfo.showBack = true;
		toolBarInfo.addAction(ADD, R.drawable.home_add);
		return toolBarInfo;
	}

	@Override
	public void onToolBarMenuClick(int menuId, Object menu, View menuView)
	{
		super.onToolBarMenuClick(menuId, menu, menuView);
		if (menuId == ADD) {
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
		// This is the same endpoint and cache key that the contact picker uses. It is parsed here
		// as KeepListResult.
		GetRequest getRequset = OkGo.get(AppConfig.sAppName + "/im/keep_list").tag(this);
		getRequset.cacheKey("keep_list");
		// NO_CACHE makes every load go to the network.
		getRequset.cacheMode(CacheMode.NO_CACHE);
		getRequset.execute(new JsonCallback<CommonResponse<KeepListResult>>(getActivity()) {
			@Override
			public void onStart(Request<CommonResponse<KeepListResult>, ? extends Request> request)
			{
				super.onStart(request);
				showProgressView(false, false);
			}

			@Override
			public void onSuccess(Response<CommonResponse<KeepListResult>> response)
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
			public void onError(Response<CommonResponse<KeepListResult>> response)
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

	private void successLoad(KeepListResult data)
	{
		// Only a null list shows the error layer. An empty list still displays the new-friends
		// row.
		if (data == null || data.getList() == null) {
			showErrorLayer(FRIENDSERROR, R.drawable.img_friends, "你还没有收藏好友", null, null);
			return;
		}
		removeErrorLayer(true);
		// Passing true pins the new-friends row above the saved contacts.
		showList(data.getList(), true);
	}

	@Override
	protected boolean initShowCheckBox()
	{
		return false;
	}
}
