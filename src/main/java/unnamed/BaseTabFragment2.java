package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.R;

/**
 * Tab page whose tabs come from createTabs. The tab opened first is the one whose statId equals
 * the page's event (getSelectedEvent when isSelectByEvent, else getEvent); without a match it is
 * the first tab.
 */
public abstract class BaseTabFragment2 extends BaseTabFragment {

    protected abstract TabInfo[] createTabs();

    @Override
    protected TabInfo[] getTabs() {
        return createTabs();
    }

    protected boolean isSelectByEvent() {
        return false;
    }

    protected String getSelectedEvent() {
        return null;
    }

    protected String getEvent() {
        return null;
    }

    /**
     * Whether a line separates the tab bar from the pages below it.
     */
    protected boolean isSupportBottomLine() {
        return false;
    }

    /**
     * No header above the tab bar.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isSupportBottomLine()) {
            ViewGroup parent = (ViewGroup) dockBar.getParent();
            View line = LayoutInflater.from(getActivity()).inflate(R.layout.common_h_line, parent, false);
            parent.addView(line, parent.indexOfChild(dockBar) + 1);
        }
        String event = isSelectByEvent() ? getSelectedEvent() : getEvent();
        if (event == null) {
            return;
        }
        for (int i = 0, n = dockBar.getChildCount(); i < n; i++) {
            View tab = dockBar.getChildAt(i);
            TabInfo tabInfo = (TabInfo) tab.getTag(R.id.main_top_fragment_tag);
            if (tabInfo != null && event.equals(tabInfo.statId)) {
                // Replaces the pending switch to the first tab.
                sendSwitchMessage(tab);
                return;
            }
        }
    }
}
