package com.android.base.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseFragment;

/**
 * The one host activity for the app's fragment screens: it builds the fragment named in its
 * intent, with the given arguments, full screen, and passes back presses and activity results on
 * to it.
 */
public class BaseFragmentActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_CLASS = "fragment_class";
    public static final String EXTRA_FRAGMENT_ARGS = "fragment_args";
    private static final String FRAGMENT_TAG = "hosted_fragment";

    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        // Started from a context that is not an activity, the screen needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        context.startActivity(createIntent(context, fragmentClass, args));
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass) {
        startFragment(context, fragmentClass, null);
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        startFragment(context, fragmentClass, args);
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        startFragment(context, fragmentClass, null);
    }

    public static void launch(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        startFragment(context, fragmentClass, args);
    }

    public static void startFragmentWithArgs(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        startFragment(context, fragmentClass, args);
    }

    public static void startFragmentWithoutArgs(Context context, Class<? extends Fragment> fragmentClass) {
        startFragment(context, fragmentClass, null);
    }

    /**
     * The result comes back to the calling activity's onActivityResult; a BaseFragmentActivity
     * passes it on to its fragment.
     */
    public static void startFragmentForResult(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        activity.startActivityForResult(createIntent(activity, fragmentClass, args), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String fragmentClass = intent.getStringExtra(EXTRA_FRAGMENT_CLASS);
            Bundle args = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS);
            Fragment fragment = Fragment.instantiate(this, fragmentClass, args);
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    private Fragment getFragment() {
        return getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragment();
        // A BaseFragment that handles the press (by default it finishes this activity) ends it
        // here; anything else gets the normal back behaviour.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests made by the fragment itself reach it directly; these are the ones
        // started from this activity, e.g. through startFragmentForResult.
        Fragment fragment = getFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
