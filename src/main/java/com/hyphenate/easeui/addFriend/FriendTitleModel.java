/*
 * Renders the profile header with a display name and avatar URL. Both fields are read at bind
 * time, so they must be set first, as createFakeData does. The inflated view is added to the
 * parent here as well as returned.
 */
package com.hyphenate.easeui.addFriend;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonTextView;
import com.hyphenate.easeui.R;

import unnamed.LayoutModel;

public class FriendTitleModel extends LayoutModel {
    public String name;
    public String url;

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        ViewGroup detail = (ViewGroup) inflater.inflate(R.layout.add_friend_person_name, parent, false);
        CommonTextView store_name = detail.findViewById(R.id.store_name);
        store_name.setText(name);
        CircleImageView store_image = detail.findViewById(R.id.store_image);
        store_image.loadImageUrl(true, url);
        parent.addView(detail);
        return detail;
    }
}
