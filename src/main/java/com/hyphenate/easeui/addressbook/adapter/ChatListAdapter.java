/*
 * Shows contacts in a RecyclerView in one of two modes fixed at construction: tappable rows that
 * open a chat or the new-friends screen, or checkable rows whose state is written back to each
 * ChatBean. The adapter itself listens for row taps and checkbox changes. Each bound view carries
 * its ChatBean as a tag, so the shared listeners can tell which item fired.
 */
package com.hyphenate.easeui.addressbook.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CircleImageView;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.addressbook.model.ChatBean;
import com.hyphenate.easeui.newFridend.NewFriendFragment;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.util.List;

import unnamed.DisplayUtils;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Held by reference, not copied, so check changes made in onCheckedChanged land in the
     * caller's own ChatBean objects.
     */
    protected List<ChatBean> mDatas;
    /**
     * When true, rows show a checkbox and row taps do nothing. When false, the checkbox is gone
     * and taps navigate.
     */
    protected boolean isCanCheckBoxClick = false;
    protected Context mContext;
    protected LayoutInflater mInflater;

    public ChatListAdapter(Context context, List<ChatBean> datas, boolean isCanCheckBoxClick) {
        this.mContext = context;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(context);
        this.isCanCheckBoxClick = isCanCheckBoxClick;
    }

    public List<ChatBean> getDatas() {
        return mDatas;
    }

    /**
     * Swaps the list without notifying the RecyclerView, so callers must notify afterwards.
     * Returns this so the two calls can be chained.
     */
    public ChatListAdapter setDatas(List<ChatBean> datas) {
        this.mDatas = datas;
        return this;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.chat_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatBean cityBean = mDatas.get(position);
        holder.tvCity.setText(cityBean.getTarget());
        // The tag must be reset on every bind because holders are recycled across positions.
        // onClick reads it back to find the item.
        holder.content.setTag(R.id.view_tag, cityBean);
        holder.content.setOnClickListener(this);
        if (isCanCheckBoxClick) {
            holder.checkBox.setTag(R.id.view_tag1, cityBean);
            // Detaching first keeps setChecked from firing onCheckedChanged during binding, so
            // only user taps update the bean.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(cityBean.getIsCheck());
            holder.checkBox.setOnCheckedChangeListener(this);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Marker rows get a fixed drawable instead of a remote image.
        if (cityBean.getIsBiaoqian()) {
            holder.avatar.setImageResource(R.drawable.ease_new_friends_icon);
        } else {
            holder.avatar.loadImageUrl(false, cityBean.getImageUrl());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return mDatas != null ? mDatas.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCity;
        CircleImageView avatar;
        View content;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.tvCity);
            avatar = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            content = itemView.findViewById(R.id.content);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            // Because onCreateViewHolder inflates with the parent, the row already has
            // RecyclerView.LayoutParams here. The avatar's parent must be a RelativeLayout for
            // this cast. Width and height get the same scaled value, so the avatar stays square.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
            layoutParams.width = DisplayUtils.scaleToScreen(itemView.getContext(), 142);
            layoutParams.height = DisplayUtils.scaleToScreen(itemView.getContext(), 142);
            RecyclerView.LayoutParams itemViewLP = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemViewLP.height = DisplayUtils.scaleToScreen(itemView.getContext(), 199);
        }
    }

    @Override
    public void onClick(View v) {
        // In checkbox mode the tap is ignored. Otherwise a bean flagged as new friends opens
        // NewFriendFragment. Any other bean opens EaseChatFragment with its id as a string, e.g.
        // id 42 becomes "42".
        ChatBean cityBean = (ChatBean) v.getTag(R.id.view_tag);
        if (!isCanCheckBoxClick) {
            if (cityBean.getNewFriends()) {
                BaseFragmentActivity.startFragment(v.getContext(), NewFriendFragment.class);
            } else {
                Bundle bundle = EaseChatFragment.createDataArgs(String.valueOf(cityBean.getId()));
                BaseFragmentActivity.startFragmentWithArgs(v.getContext(), EaseChatFragment.class, bundle);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uses view_tag1, which is separate from the row's view_tag. Writing the state back lets
        // the selection survive recycling and be read through getDatas().
        ChatBean cityBean = (ChatBean) buttonView.getTag(R.id.view_tag1);
        cityBean.setisCheck(isChecked);
    }
}
