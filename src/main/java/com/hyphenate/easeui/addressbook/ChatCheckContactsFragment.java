/*
 * Shows the saved-contacts list from the keep_list endpoint with checkboxes and returns the
 * checked contact ids to the caller. A comma-separated id string arrives through createId;
 * onCreate reads it and onSaveInstanceState writes it back so it survives recreation. Loading
 * starts in onViewCreated, and successLoad marks the beans whose ids appear in that string before
 * passing them to the parent's showList. The confirm action calls setAdd, which collects the
 * checked ids and hands them to commitCheck.
 */
package com.hyphenate.easeui.addressbook;

import android.os.Bundle;
import android.view.View;

import com.android.base.model.CommonResponse;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.addressbook.model.ChatBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import unnamed.JsonCallback;
import unnamed.AppConfig;
import unnamed.FormatUtils;
import unnamed.ToastUtils;

public class ChatCheckContactsFragment extends ChatListFragment
{
	private static final String ID = "labelsId";

	private static final int COMMIT = 12323;

	private static final int FRIENDSERROR = 10029;

	private String mId;

	/**
	 * Builds the argument bundle under the same key that onCreate and onSaveInstanceState use.
	 */
	public static Bundle createId(String id)
	{
		Bundle bundle = new Bundle();
		bundle.putString(ID, id);
		return bundle;
	}

	@Override
	protected ToolBarInfo createToolBarInfo()
	{
		ToolBarInfo toolBarInfo = new ToolBarInfo("选择联系人");

		toolBarInfo.showBack = true;
		toolBarInfo.addColoredAction(COMMIT, "确定", R.color.common_background);
		return toolBarInfo;
	}

	@Override
	public void onToolBarMenuClick(int menuId, Object menu, View menuView)
	{
		super.onToolBarMenuClick(menuId, menu, menuView);
		switch (menuId) {
			case COMMIT:

				setAdd();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Saved state wins over arguments, so after recreation the id string comes from the value
		// stored in onSaveInstanceState.
		Bundle bundle = null;
		if (savedInstanceState != null) {
			bundle = savedInstanceState;
		} else {
			bundle = getArguments();
		}
		if (bundle != null) {
			mId = bundle.getString(ID);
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
		GetRequest getRequset = OkGo.get(AppConfig.sAppName + "/im/keep_list").tag(this);
		getRequset.cacheKey("keep_list");
		getRequset.cacheMode(CacheMode.NO_CACHE);
		getRequset.execute(new JsonCallback<CommonResponse<ChatCheckContactsResult>>(getActivity()) {
			@Override
			public void onStart(Request<CommonResponse<ChatCheckContactsResult>, ? extends Request> request)
			{
				super.onStart(request);
				showProgressView(false, false);
			}

			@Override
			public void onSuccess(Response<CommonResponse<ChatCheckContactsResult>> response)
			{
				// Results are dropped when isStateOk reports false, so no views are touched.
				if (!isStateOk()) {
					return;
				}
				if (response != null) {
					successLoad(response.body().data);
				}
			}

			@Override
			public void onError(Response<CommonResponse<ChatCheckContactsResult>> response)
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

	private void successLoad(ChatCheckContactsResult data)
	{
		// A null result, a null list or an empty list all show the same error layer instead of the
		// list.
		if (data == null || data.getAllFriends() == null || data.getAllFriends().size() <= 0) {
			showErrorLayer(FRIENDSERROR, R.drawable.img_friends, "你还没有收藏好友", null, null);
			return;
		}
		removeErrorLayer(true);
		List<ChatBean> list = data.getAllFriends();
		// With no id string, no bean is pre-checked.
		if (mId == null || mId.equals("") || mId.isEmpty()) {
			showList(list, false);
		} else {
			// For example, mId "3,7" gives ["3","7"], and the beans with ids 3 and 7 get checked.
			// A non-numeric entry makes Integer.valueOf throw.
			List<String> allUserId = FormatUtils.splitToList(mId, ",");
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ChatBean bean = list.get(i);
				for (int j = allUserId.size() - 1; j >= 0; j--) {
					if (Integer.valueOf(allUserId.get(j)) == bean.getId()) {
						// This only sets flags and never clears them, so ids that are absent from
						// mId keep whatever check state the bean already had.
						bean.setisCheck(true);
					}
				}
			}
			// Passing false means no pinned new-friends row is added, so every row in mDatas is a
			// selectable contact.
			showList(list, false);
		}
	}

	@Override
	protected boolean initShowCheckBox()
	{
		return true;
	}

	/**
	 * Walks the shown beans in mDatas, including rows not currently on screen. Checked
	 * ids are joined with commas, so ids 3 and 7 give "3,7".
	 */
	public void setAdd()
	{
		String mCheckDatas = "";
		for (int i = 0; i < mDatas.size(); i++) {
			Object boundObject = mDatas.get(i);
			if (boundObject != null && boundObject instanceof ChatBean) {
				ChatBean bean = (ChatBean) boundObject;
				if (bean.getIsCheck()) {
					mCheckDatas = (FormatUtils.isBlank(mCheckDatas) ? "" : mCheckDatas + ",") + bean.getId();
				}
			}
		}
		// If nothing is checked, a toast is shown and no result is returned.
		if (FormatUtils.isBlank(mCheckDatas)) {
			ToastUtils.showToast(getActivity(), "请选择联系人", 1);
			return;
		}
		commitCheck(mCheckDatas);
	}

	private void commitCheck(String mCheckDatas)
	{
		Bundle args = new Bundle();
		args.putString("userIds", mCheckDatas);
		// The caller reads the comma-joined ids under the key "userIds".
		backWithResult(args);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(ID, mId);
	}
}
