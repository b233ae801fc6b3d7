package unnamed;

import android.view.View;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.user.UserInfo;

/**
 * Link row that opens a fragment page; when it needs a login and nobody is logged in, it opens
 * the login page instead.
 */
public class FragmentLinkItem extends ActivityLinkItem {

    private boolean needLogin;

    public FragmentLinkItem(String title, Class<? extends BaseFragment> targetClass) {
        super(null, title, targetClass, true);
    }

    public FragmentLinkItem setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public FragmentLinkItem setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (needLogin && FormatUtils.isBlank(UserInfo.findToken(view.getContext()))) {
            BaseFragmentActivity.startFragment(view.getContext(), LoginFragment.class);
        } else {
            BaseFragmentActivity.startFragment(view.getContext(), targetClass);
        }
    }
}
