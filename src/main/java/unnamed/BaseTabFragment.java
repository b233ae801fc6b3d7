/*
 * Builds a fragment with a row of text tabs, the dock bar, above a content area. Each tab shows
 * one child fragment, which is created on its first selection and afterwards hidden or shown.
 * Subclasses supply the tabs through getTabs and the top content through createContentView.
 * onCreateMyView must run first so that dockBar, contentLayout and the handler exist before
 * onViewCreated builds on them. Each tab's TextView carries its TabInfo as a view tag, and TabInfo
 * keeps the fragment tag and the selected flag. Clicks and the initial selection post a message to
 * a main-looper handler, and switchTab performs the fragment transaction when that message is
 * handled.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.android.base.R;
import com.android.base.stat.IStatUtil;


public abstract class BaseTabFragment extends BaseFragment{
    LinearLayout contentLayout;

    LinearLayout dockBar;

    TabHandler handler;

    @Override
    public View onCreateMyView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.center_tab, viewGroup, false);

        handler = new TabHandler(Looper.getMainLooper());
        dockBar = view.findViewById(R.id.dockbar);
        contentLayout = view.findViewById(R.id.main_content_top);
        return view;
    }

    /**
     * 子TabFragment默认点击back按钮交互
     */
    @Override
    public boolean onBackPressed() {
        // Back is passed only to the selected tab's fragment, and only while that fragment is
        // visible. With no selected fragment, the press is not consumed.
        BaseFragment currentFragment = getCurrentFragment();
        if(currentFragment == null){
            return false;
        }
        boolean isVisibile=false;
        if (currentFragment != null && currentFragment.isVisible()){
            isVisibile =  currentFragment.onBackPressed();
        }

        return isVisibile;
    }
    /**
     * 获取当前选中tab的Fragment
     */
    public BaseFragment getCurrentFragment() {
        BaseFragment fragment = null;
        // Returns null before the dock bar is built or while it has no children.
        if (dockBar == null || dockBar.getChildCount() < 1) {
            return fragment;
        }
        LinearLayout linear = dockBar;
        for (int i = 0, N = linear.getChildCount(); i < N; i++) {
            View v = linear.getChildAt(i);
            // Space children and views without a TabInfo tag are skipped here.
            if (v instanceof Space) {
                continue;
            }
            TabInfo tabInfo = (TabInfo) v.getTag(R.id.main_top_fragment_tag);
            if (tabInfo == null) {
                continue;
            }
            // switchTab clears every other tab before selecting one, and this loop stops at the
            // first selected tab it finds.
            if (tabInfo.selected) {//显示
                fragment = (BaseFragment) getChildFragmentManager()
                        .findFragmentByTag(tabInfo.fragmentTag);
                break;
            }
        }
        return fragment;
    }
    protected abstract TabInfo[] getTabs();

    /**
     * Handler异步执行Fragment的切换
     *
     * @param v 被点击的dockbar item
     */
    void sendSwitchMessage(View v) {
        // Removing pending switch messages first means a quick burst of clicks leads to one
        // switch, to the tab clicked last.
        handler.removeMessages(SWITCH_TAB_MSG);
        Message msg = handler.obtainMessage(SWITCH_TAB_MSG);
        msg.obj = v;
        handler.sendMessage(msg);
    }
    /**
     * 构造Tab类
     */
    public static class TabInfo {
        /**
         * setSelected loads both backgrounds from this, so it must be non-null.
         */
        Resources resources;
        public TabInfo(Resources resources, String title, Class fragmentClass, String statId) {
            this.fragmentClass = fragmentClass;
            this.title = title;
            this.statId = statId;
            this.resources = resources;
        }

        Class fragmentClass;

        /**
         * Set by bind and null until then, so the fragment lookups by this tag need bind to have
         * run.
         */
        String fragmentTag;

        Bundle arguments;

        String statId;

        String title;

        private final int normalTextColor = 0xff000000;

        /**
         * This equals normalTextColor, so selection shows only through the background drawable.
         */
        private final int selectedTextColor = 0xff000000;

        boolean selected = false;

        TextView tabView;

        /**
         * bind must come before setSelected, which writes to tabView. It stores the fragment tag,
         * styles the text at 12 sp in #323232, and ends by marking the tab unselected.
         */
        public void bind(TextView tab, String tag) {
            tabView = tab;
            fragmentTag = tag;
            tab.setText(title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.parseColor("#323232"));

            setSelected(false);

        }
        /**
         * A null bundle keeps any earlier arguments. Returning this lets the call be chained after
         * the constructor.
         */
        public TabInfo withArguments(Bundle arguments) {
            if (arguments != null) {
                this.arguments = arguments;
            }
            return this;
        }

        public void setSelected(boolean v) {
            tabView.setBackgroundDrawable(v ? resources.getDrawable(R.drawable.top_tab_selected)
                    : resources.getDrawable(R.drawable.bg_forum_normal));
            tabView.setTextColor(v ? selectedTextColor : normalTextColor);
            selected = v;
        }


    }

    /**
     * dock bar 异步切换，防止卡顿
     */
    private static final int SWITCH_TAB_MSG = 9527;

    /**
     * Calls switchTab on the main thread for SWITCH_TAB_MSG messages, whose obj is the clicked tab
     * TextView. Messages with other codes are ignored.
     */
    class TabHandler extends Handler {

        public TabHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (SWITCH_TAB_MSG == msg.what) {
                switchTab((TextView) msg.obj);
            }
        }
    }

    /**
     * Creates one TextView for each TabInfo from getTabs. With fewer than 4 tabs they share the
     * width equally through weight 1. With 4 or more, each wraps its text with 50 px side padding.
     * Each view is bound to its TabInfo, tagged with it and wired to onClick.
     */
    private void initDockBar() {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        LinearLayout dockbar = dockBar;

        // The tag is the fragment's simple class name followed by the tab index, for example
        // "HomeFragment_0", so it stays the same when the view is recreated.
        // switchTab and getCurrentFragment find fragments by this tag.
        TabInfo[] items = getTabs();
        int N = items.length;
        for (int i = 0; i < N; i++) {
            TabInfo item = items[i];
            TextView tabInfo = (TextView) inflater.inflate(R.layout.main_dockbar_item, dockbar, false);
            // The background and text colour set here are replaced by bind and setSelected, which
            // set the text colour and the tab background drawable again.
            tabInfo.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_top_tab));
            tabInfo.setTextColor(getActivity().getResources().getColor(R.color.textcolor_top_tab));
            tabInfo.setTextSize(12.0f);
            if (N < 4) {
                dockbar.addView(tabInfo, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            } else {
                tabInfo.setPadding(50, 6, 50, 6);
                dockbar.addView(tabInfo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }


            //bind view and fragment
            TabInfo tab = item;
            String tag = tab.fragmentClass.getSimpleName() + "_" + i;

            tab.bind(tabInfo, String.valueOf(tag));

            tabInfo.setTag(R.id.main_top_fragment_tag, tab);

            // Passing this as the click listener means the class hierarchy implements
            // View.OnClickListener, so clicks arrive in onClick below.
            tabInfo.setOnClickListener(this);
        }

        //默认选中第一个菜单
        sendSwitchMessage(dockbar.getChildAt(0));
    }

    /**
     * 切换
     *
     * @param seldec dockbar item
     */
    private void switchTab(TextView seldec) {
        if (seldec == null) {
            return;
        }

        TabInfo fSel = (TabInfo) seldec.getTag(R.id.main_top_fragment_tag);

        // Reselecting the tab that is already current does nothing.
        if (fSel.selected) {//当前已经是选中的item
            return;
        }

        FragmentManager fm = getChildFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        LinearLayout linear = dockBar;

        // Every other tab is marked unselected, and its fragment is hidden if one exists. Each
        // child is cast to TextView on this path.
        for (int i = 0, n = linear.getChildCount(); i < n; i++) {
            TextView v = (TextView) linear.getChildAt(i);
            if (v != null) {
                if (v != seldec) {
                    TabInfo f = (TabInfo) v.getTag(R.id.main_top_fragment_tag);
                    // A tab restored with its view may be shown though not marked selected.
                    Fragment frag;
                    if ((frag = fm.findFragmentByTag(f.fragmentTag)) != null) {
                        ft.hide(frag);
                    }
                    f.setSelected(false);
                }
            }
        }

        Fragment frag = fm.findFragmentByTag(fSel.fragmentTag);
        // The first selection creates the fragment by class name, with the tab's arguments if it
        // has any, and adds it to R.id.main_content under the tab's tag. Later selections only
        // show the existing instance, which keeps its state.
        if (frag == null) {
            Bundle arguments = fSel.arguments;
            if (arguments == null) {
                frag = Fragment.instantiate(getActivity(), fSel.fragmentClass.getCanonicalName());
            } else {
                frag = Fragment.instantiate(getActivity(), fSel.fragmentClass.getCanonicalName(), arguments);
            }
            ft.add(R.id.main_content, frag, fSel.fragmentTag);
        } else {
            ft.show(frag);
        }
        fSel.setSelected(true);
        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // though the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Only views whose id is dock_item are treated as tabs. The stat event uses the tab's
        // statId and is skipped when StatManager returns no IStatUtil.
        if (R.id.dock_item == v.getId()) {
            sendSwitchMessage(v);
            //tab 点击统计
            TabInfo tabInfo = (TabInfo) v.getTag(R.id.main_top_fragment_tag);
            String statId = tabInfo.statId;
            IStatUtil statUtil = StatManager.getStatUtil();
            if (statUtil != null) {
                statUtil.onEvent(v.getContext(), statId);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content is built before the dock bar, and both depend on the views found in
        // onCreateMyView.
        initContent();
        initDockBar();
    }

    private void initContent() {
        LinearLayout main_fl_content = contentLayout;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The returned view is discarded, so only what createContentView adds to contentLayout
        // appears on screen.
        createContentView(inflater, contentLayout);
    }

    /**
     * 获取出content
     */
    public View getContentLayout() {
        return contentLayout;
    }

    /**
     * 创建主页面的内容
     *
     * @param inflater  用于加载布局
     * @param container 内容容器
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);


    /**
     * 子tabFragment的padding由主tab管理，不由容器控制padding值
     *
     * @return false
     */
    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

}
