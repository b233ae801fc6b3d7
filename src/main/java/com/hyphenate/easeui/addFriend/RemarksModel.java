/*
 * Adds the remark row shown for existing friends. A tap opens RemarksAndLabelsFragment for the
 * stored friend id through BaseFragmentActivity.startFragment.
 */
package com.hyphenate.easeui.addFriend;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragmentActivity;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.chat.RemarksAndLabelsFragment;

import unnamed.ActivityLauncher;
import unnamed.LayoutModel;

public class RemarksModel extends LayoutModel implements View.OnClickListener {

    ActivityLauncher worker;

    private long friendId;


    /**
     * FriendDetail passes its friendId field here, not its id field.
     */
    public RemarksModel(long friendId) {

        this.friendId = friendId;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.add_friend_remark, parent, false);
        LinearLayout friend_remark = contentView.findViewById(R.id.friend_remark);
        friend_remark.setOnClickListener(this);
        worker = null;
        if (options != null) {
            worker = (ActivityLauncher) options.getExtra();
        }
        parent.addView(contentView);
        return contentView;
    }

    @Override
    public void onClick(View v) {

        // The fragment is started from the clicked view's context, so the tap works whatever was
        // passed as options at bind time.
        Context mCtx = v.getContext();

        BaseFragmentActivity.startFragment(mCtx, RemarksAndLabelsFragment.class,
                RemarksAndLabelsFragment.createId(friendId));

    }
}
