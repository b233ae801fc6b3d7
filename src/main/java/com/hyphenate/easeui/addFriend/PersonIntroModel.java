/*
 * Adds one row showing the intro text; the view is inflated unattached, then added to the parent
 * here and returned. FriendDetail places it last with a top margin of 8.
 */
package com.hyphenate.easeui.addFriend;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonTextView;
import com.hyphenate.easeui.R;

import unnamed.LayoutModel;

public class PersonIntroModel extends LayoutModel {
    public String intro;

    public PersonIntroModel(String intro) {
        this.intro = intro;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        ViewGroup detail = (ViewGroup) inflater.inflate(R.layout.add_friend_person_qianming, parent, false);
        CommonTextView store_desc = detail.findViewById(R.id.store_desc);
        store_desc.setText(intro);
        parent.addView(detail);
        return detail;
    }
}
