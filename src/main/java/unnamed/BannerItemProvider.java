package unnamed;

import android.app.Activity;

/**
 * A clickable banner: BaseFragment.onClick hands the click to the provider tagged on the view.
 */
public interface BannerItemProvider {

    void onBannerClick(Activity activity);
}
