/*
 * Shows the transfer fragment, passing it the caller's "extra_data" bundle as arguments, added
 * under tag "zhuanzhang" to the content view.
 */
package com.galmerio.android;

import android.app.Fragment;
import android.os.Bundle;

import com.android.base.app.BaseActivity;

import unnamed.TransferFragment;

public class PayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args  = getIntent() != null ? getIntent().getBundleExtra("extra_data") : null;

        // On recreation the restored fragment is kept and nothing new is added.
        if (savedInstanceState != null) {
            return;
        }

        Fragment orderListFragment =
                Fragment.instantiate(this, TransferFragment.class.getCanonicalName());
        orderListFragment.setArguments(args);

        getFragmentManager().beginTransaction()
                .add(android.R.id.content, orderListFragment, "zhuanzhang")
                .commit();
    }
}
