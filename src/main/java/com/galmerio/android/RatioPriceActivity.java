/*
 * Shows the ratio-price fragment, passing it the caller's "extra_data" bundle as arguments, added
 * under tag "radio" on a fresh start.
 */
package com.galmerio.android;

import android.app.Fragment;
import android.os.Bundle;

import com.android.base.app.BaseActivity;
import com.hyphenate.easeui.ratio.RatioPriceFragment;

public class RatioPriceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the earlier fragment, so nothing is added.
        if (savedInstanceState != null) {
            return;
        }

        Bundle args = getIntent() != null ? getIntent().getBundleExtra("extra_data") : null;

        Fragment radioFragment =
                Fragment.instantiate(this, RatioPriceFragment.class.getCanonicalName());
        radioFragment.setArguments(args);

        getFragmentManager().beginTransaction()
                .add(android.R.id.content, radioFragment, "radio").commit();

    }
}
