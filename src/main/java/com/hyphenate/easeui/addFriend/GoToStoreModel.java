/*
 * Adds a row which, when tapped, launches the "into.store" action for a store id. It goes through
 * the ActivityLauncher that the host passes as the ViewOptions extra, so without options the row
 * ignores taps.
 */
package com.hyphenate.easeui.addFriend;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hyphenate.easeui.R;

import unnamed.ActivityLauncher;
import unnamed.LayoutModel;

public class GoToStoreModel extends LayoutModel implements View.OnClickListener {
    /**
     * Reset on every bind; it stays null when no options were given, and onClick then does
     * nothing.
     */
    ActivityLauncher worker;
    protected long storeId;         // 店铺id

    /**
     * id is unboxed, so it must not be null.
     */
    public GoToStoreModel(Long id) {
        storeId = id;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.add_friend_peoson_store, parent, false);
        LinearLayout into_store = contentView.findViewById(R.id.into_store);
        into_store.setOnClickListener(this);
        worker = null;
        if (options != null) {
            // The extra must be an ActivityLauncher, or this cast throws.
            worker = (ActivityLauncher) options.getExtra();
        }
        parent.addView(contentView);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (worker != null) {
            // The store id travels in a nested Bundle: key "ID" inside the "extra_data" extra.
            // Request code 123 is used, and the launcher receives this model so it can record
            // which model launched.
            Intent intent = new Intent("into.store");

            Bundle params = new Bundle();
            params.putLong("ID", storeId);
            intent.putExtra("extra_data", params);
            worker.startActivityForResult(this, intent, 123);
        }
    }
}
