/*
 * Hosts the login screen by placing a LoginFragment, tagged login, in the activity's content view.
 */
package com.galmerio.android.login;

import android.os.Bundle;

import com.android.base.app.BaseActivity;

import unnamed.LoginFragment;

public class LoginActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment(), "login").commit();
        }
    }

}
