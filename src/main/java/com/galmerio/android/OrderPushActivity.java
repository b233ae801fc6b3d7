/*
 * Shows the shop-cart fragment, passing it the caller's "extra_data" bundle as arguments. The
 * fragment is built on every create, but it is added under tag "detail" only on a fresh start.
 */
package com.galmerio.android;

import android.app.Fragment;
import android.os.Bundle;

import com.android.base.app.BaseActivity;

import unnamed.ShopCartFragment;

public class OrderPushActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args  = getIntent() != null ? getIntent().getBundleExtra("extra_data") : null;

        Fragment orderListFragment =
                Fragment.instantiate(this, ShopCartFragment.class.getCanonicalName());

        orderListFragment.setArguments(args);

        // On recreation the fragment manager restores the earlier fragment, so the new instance is
        // simply dropped.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, orderListFragment, "detail")
                    .commit();
        }
    }
}
