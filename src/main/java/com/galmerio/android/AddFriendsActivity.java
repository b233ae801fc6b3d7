/*
 * Shows the add-friend search screen. On a fresh start it builds the search fragment, passes it
 * the caller's "extra_data" bundle (which may be null) as arguments, and adds it to the activity's
 * content view under tag "addFriends".
 */
package com.galmerio.android;

import android.app.Fragment;
import android.os.Bundle;

import com.android.base.app.BaseActivity;

import unnamed.AddFriendSearchFragment;

public class AddFriendsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment added earlier, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }

        Bundle args  = getIntent() != null ? getIntent().getBundleExtra("extra_data") : null;

        Fragment orderListFragment =
                Fragment.instantiate(this, AddFriendSearchFragment.class.getCanonicalName());

        orderListFragment.setArguments(args);

        getFragmentManager().beginTransaction()
                .add(android.R.id.content, orderListFragment, "addFriends")
                .commit();
    }
}
