/*
 * Base fragment that shows a list of ChatBean rows in a RecyclerView, with index headers, dividers
 * and a side IndexBar. Subclasses load their data and call showList. showList builds a new list
 * and hands it to the adapter, the index bar and the index decoration so all three read the same
 * rows. initShowCheckBox decides once, when the adapter is built, whether rows show checkboxes,
 * and again for each bean in showList.
 */
package com.hyphenate.easeui.addressbook;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.addressbook.adapter.ChatListAdapter;
import com.hyphenate.easeui.addressbook.decoration.DividerItemDecoration;
import com.hyphenate.easeui.addressbook.model.ChatBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.IndexDecoration;
import unnamed.FormatUtils;

public abstract class ChatListFragment extends BaseFragment
{
	/**
	 * Subclasses read this field, for example to collect checked beans. showList replaces the
	 * reference rather than changing the old list.
	 */
	protected List<ChatBean> mDatas = new ArrayList<>();
	private static final String INDEX_STRING_TOP = "↑";
	protected RecyclerView mRv;
	protected ChatListAdapter mAdapter;
	private LinearLayoutManager mManager;
	private TextView mTvSideBarHint;
	private IndexBar mIndexBar;

	private IndexDecoration mDecoration;

	/**
	 * 是否显示多选框
	 */
	protected abstract boolean initShowCheckBox();

	@Override
	protected boolean isSupportContainerPadding()
	{
		return false;
	}

	@Override
	protected boolean isSupportProgress()
	{
		return true;
	}

	@Override
	public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.activity_chat_list, container, false);
		initView(view);
		return view;
	}

	public void initView(View view)
	{
		mRv = (RecyclerView) view.findViewById(R.id.rv);
		mManager = new LinearLayoutManager(getActivity());
		mRv.setLayoutManager(mManager);
		// The adapter and decoration get the initial empty list. showList later pushes each new
		// list to both of them.
		mAdapter = new ChatListAdapter(getActivity(), mDatas, initShowCheckBox());
		mRv.setAdapter(mAdapter);
		mRv.addItemDecoration(mDecoration = new IndexDecoration(getActivity(), mDatas));
		mRv.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

		// 使用indexBar
		mTvSideBarHint = (TextView) view.findViewById(R.id.tvSideBarHint);//HintTextView
		mIndexBar = (IndexBar) view.findViewById(R.id.indexBar);//IndexBar
		// Binding the index bar to the layout manager lets a touch on a letter scroll the list and
		// show the hint text.
		mIndexBar.setmPressedShowTextView(mTvSideBarHint).setNeedRealIndex(true)//设置HintTextView
				.setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
	}

	protected void showList(List<ChatBean> datas, boolean isShowNewFriends) {
		// A fresh list is built on each call, so the adapter, index bar and decoration must all be
		// given it below, or they keep showing the old rows.
		mDatas = new ArrayList<>();
		if (isShowNewFriends) {
			// The pinned row uses the "↑" index tag so it sits under its own header at the top of
			// the index.
			mDatas.add((ChatBean) new ChatBean("新朋友").setBiaoqian(true).setTop(true).setNewFriends(true).setBaseIndexTag(INDEX_STRING_TOP));
		}
		for(int i = 0; i<datas.size();i++){
			ChatBean bean = datas.get(i);
			// Each bean is marked checkable or not according to the subclass.
			bean.setIsCanCheck(initShowCheckBox());
			// Beans with a blank target are left out of the list.
			if(bean != null &&  !FormatUtils.isBlank(bean.getTarget())){
				mDatas.add(datas.get(i));
			}
		}
		mAdapter.setDatas(mDatas);
		mAdapter.notifyDataSetChanged();
		mIndexBar.setmSourceDatas(mDatas).invalidate();
		mDecoration.updateDatas(mDatas);
	}

}
