/*
 * Shows a store-detail screen: a StoreDetailFragment fills the content view and gets the intent's
 * "extra_data" bundle, or null, as its arguments.
 */
package com.galmerio.android;

import android.app.Fragment;
import android.os.Bundle;

import com.android.base.app.BaseActivity;

import unnamed.StoreDetailFragment;

public class StoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = null;
        if (getIntent() != null)
            data = getIntent().getBundleExtra("extra_data");
        Fragment fragment = Fragment.instantiate(this, StoreDetailFragment.class.getCanonicalName());
        fragment.setArguments(data);
        // Added only on first creation, since after recreation the fragment manager restores the
        // earlier fragment and adding again would stack a duplicate.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "store").commit();
    }
}
