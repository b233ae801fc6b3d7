/*
 * Shows an image pager fragment filling the activity's content area, and hands it the launching
 * intent's "extra_data" bundle as its arguments.
 */
package photoview;

import android.app.Fragment;
import android.os.Bundle;

import com.android.base.app.BaseActivity;

import unnamed.ImagePagerFragment;

public class ViewPageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the framework restores the fragment it already added, so adding it again
        // would create a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = null;
        if (getIntent() != null) {
            args = getIntent().getBundleExtra("extra_data");
        }
        Fragment fragment = Fragment.instantiate(this, ImagePagerFragment.class.getCanonicalName());
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "viewpage-photo").commit();

    }
}
