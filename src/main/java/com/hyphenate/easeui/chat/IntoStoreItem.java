/*
 * Header row that shows a store's photo and name. Tapping the enter button asks the
 * ActivityLauncher taken from the view options tag to start an "into.store" intent, with the store
 * id in a bundle.
 */
package com.hyphenate.easeui.chat;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.hyphenate.easeui.R;

import unnamed.ActivityLauncher;
import unnamed.LayoutModel;

public class IntoStoreItem extends LayoutModel implements View.OnClickListener {

    protected String storeName;
    protected String imageUrl;
    protected long storeId;

    /**
     * Null until createAndBindView runs, and null when no options were given; in either case a
     * click does nothing.
     */
    ActivityLauncher worker;

    protected IntoStoreItem(String photo, String name, long id) {
        this.imageUrl = photo;
        this.storeName = name;
        this.storeId = id;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup mainView, LayoutModel.ViewOptions options) {

        View convertView = inflater.inflate(R.layout.into_store, mainView,false);
        CommonImageView imageView = convertView.findViewById(R.id.chat_set_image);
        CommonTextView nameView = convertView.findViewById(R.id.chat_set_name);
        CommonTextView intoView = convertView.findViewById(R.id.chat_set_into);

        imageView.loadImageUrl(false,this.imageUrl);
        intoView.setOnClickListener(this);
        nameView.setText(storeName);
        mainView.addView(convertView);

        // The tag must implement ActivityLauncher or this cast throws ClassCastException;
        // ChatSettingFragment passes itself.
        worker = options == null ? null : (ActivityLauncher) options.getTag();
        return convertView;
    }

    @Override
    public void onClick(View v) {
        //进入单个按钮
        if (null != worker) {
            // Implicit intent: it is resolved by the action string alone, so the receiving
            // activity has to declare "into.store".
            Intent intent = new Intent("into.store");
            Bundle bundle = new Bundle();
            // The receiver has to read the "extra_data" bundle first and then the long under "ID".
            bundle.putLong("ID", storeId);
            intent.putExtra("extra_data", bundle);
            // Passes this row so the launcher can record it, with request code 123.
            worker.startActivityForResult(this, intent, 123);
        }
    }
}
