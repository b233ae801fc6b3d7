/*
 * Binds one FriendBean to a list row: an avatar, a display name, a greeting line built from that
 * name, and a state button. The adapter calls createView and createViewHolder for a new row, and
 * bindView each time data is shown in it. The state button carries the friend id and the listener
 * passed in through setOnClick, which NewFriendFragment uses to accept the request.
 */
package com.hyphenate.easeui.newFridend;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.hyphenate.easeui.R;

import unnamed.DisplayUtils;
import unnamed.ListItem;

public class NewFriendModel extends ListItem {
    /**
     * Design sizes of the accept button. Both go through DisplayUtils.scaleToScreen before they
     * become layout params.
     */
    public static final int DESIONGIMAGEHIGHT = 85;
    public static final int DESIONGIMAGEWIDTH = 171;
    NewFriendResult.FriendBean friendBean;
    /**
     * Kept between binds. If nickname, real name and username are all null, the row shows the name
     * from the previous bind, or null on the first.
     */
    private String name;
    private View.OnClickListener onClickListener;

    /**
     * Must be set before bindView runs, because rows that are not yet added attach whatever
     * listener is held at bind time.
     */
    public void setOnClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    protected NewFriendModel(ModeType type) {
        super(type);
    }

    protected NewFriendModel(NewFriendResult.FriendBean friendBean) {
        // Every friend row reports ModeType.GOODS to the base ListItem.
        super(ModeType.GOODS);
        this.friendBean = friendBean;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.new_feiend, parent, false);
    }

    @Override
    public ListItem.ViewHolder createViewHolder() {
        return new FriendHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // The holder must already be stored under view_tag_viewholder, since this class never
        // stores it.
        FriendHolder holder = (FriendHolder) view.getTag(R.id.view_tag_viewholder);
        holder.friendImage.loadImageUrl(false, friendBean.getAvatar());
        // The name is taken from the nickname first, then the real name, then the username.
        if(friendBean.getNickname() != null) {
            name = friendBean.getNickname();
        } else if(friendBean.getRealName() != null) {
            name = friendBean.getRealName();
        } else if (friendBean.getUsername() != null) {
            name = friendBean.getUsername();
        }
        holder.friendName.setText(name);
        holder.friendVerify.setText("我是" + name);
        // NewFriendFragment.onClick reads this tag back as the id to accept.
        holder.friendState.setTag(R.id.view_tag10, friendBean.getId());
        // State 2 shows "added" and clears any click listener. Only the other states get the
        // sized, styled agree button and the listener.
        if (friendBean.getState() == 2) {
            holder.friendState.setText("已添加");
            holder.friendState.setOnClickListener(null);
        } else {
            holder.friendState.setText("同意");
            holder.friendState.setTextColor(Color.WHITE);
            int height = DisplayUtils.scaleToScreen(view.getContext(), DESIONGIMAGEHIGHT);
            int width = DisplayUtils.scaleToScreen(view.getContext(), DESIONGIMAGEWIDTH);
            ViewGroup.LayoutParams lp = holder.friendState.getLayoutParams();
            lp.height=height;
            lp.width=width;
            holder.friendState.setLayoutParams(lp);
            holder.friendState.setBackgroundResource(R.drawable.input_round4);
            holder.friendState.setOnClickListener(onClickListener);
        }
        // Stores the model on the row under view_tag, so code that holds the row can get back to
        // its data.
        view.setTag(R.id.view_tag, this);
    }

    static class FriendHolder extends ListItem.ViewHolder {
        private CommonImageView friendImage;
        private CommonTextView friendName;
        private CommonTextView friendState;
        private CommonTextView friendVerify;

        private FriendHolder() {
        }

        @Override
        public void findViewById(View root) {
            friendImage = root.findViewById(R.id.friend_image);
            friendName = root.findViewById(R.id.friend_name);
            friendVerify = root.findViewById(R.id.friend_verify);
            friendState = root.findViewById(R.id.friend_state);
        }
    }
}
