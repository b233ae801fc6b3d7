/*
 * Runs the home screen, a bottom dock bar of tabs that are each tied to a fragment shown in
 * main_content. With a stored token it first shows a progress view and waits for the inherited
 * user-info load. That load ends in showMainContent or showLoginContent, and both clear
 * main_content and build the dock. Every tab change goes through MainHandler message 9527, which
 * calls selectTab to hide the old fragment and show the new one or add it lazily. Event-bus
 * subscribers update the message badge and insert or remove the driver-order tab at runtime,
 * keeping dockItems and the dock bar's child views in step.
 */
package com.galmerio.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.stat.IStatUtil;
import com.android.base.user.UserInfo;
import com.android.base.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig2;
import unnamed.BaseFragment;
import unnamed.DensityUtil2;
import unnamed.DriverHomeFragment;
import unnamed.DriverOrderEvent;
import unnamed.DriverStateEvent;
import unnamed.EventDispatcher;
import unnamed.FormatUtils;
import unnamed.ImUtilProvider;
import unnamed.LoginFragment;
import unnamed.MessageBadgeEvent;
import unnamed.MessageEvent;
import unnamed.MyInfoFragment;
import unnamed.StatManager;
import unnamed.TransactionMapFragment;

public class MainActivity extends MsgCenterActivity implements View.OnClickListener {
	public static final String TAG = "MainActivity";
	/**
	 * Static, so the delayed notification-permission check is scheduled once per process, not once
	 * per activity instance.
	 */
	public static boolean sDelayedCheckDone;

	LinearLayout dockBar;
	IStatUtil statUtil = StatManager.getStatUtil();
	/**
	 * Tab models in dock order. DockItem equality compares tags ignoring case, which lets
	 * contains() spot a tab that is already present.
	 */
	List<DockItem> dockItems = new ArrayList<>(4);
	MainHandler mainHandler;

	private int driverState;
	private long lastBackPressTime;
	/**
	 * Applied as the label's top margin on every non-plus tab in addDockItemView.
	 */
	int topMargin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; the @Subscribe methods below run on the main
		// thread.
		EventDispatcher.getDefault().register(this);

		setContentView(R.layout.activity_main);

		//初始化验证token的时候,主页要放个progress.
		findDockBar();
		// Must exist before populateDock, because populateDock schedules the first tab selection
		// through this handler.
		mainHandler = new MainHandler(Looper.getMainLooper());
		String token = UserInfo.findToken(this);
		// Without a token there is no user check to wait for, so the default three tabs are built
		// at once.
		if(FormatUtils.isBlank(token)){
			populateDock(false);
		}else {
			// The progress view stays until showMainContent or showLoginContent removes every view
			// from main_content.
			addProgressView();
			loadUserInfo(token);
		}
	}

	private void addProgressView() {
		View progressView = createLoadingView((Class) null);
		progressView.setId(android.R.id.progress);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			((FrameLayout)findViewById(R.id.main_content)).addView(progressView, params);
	}

	@Override
	protected void showMainContent() {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_content);
		// Also removes the progress view added by addProgressView.
		frameLayout.removeAllViews();
		//是否展示派单模式
		boolean driverList = AppConfig2.getInstance().getVersionCode() == 3;
		populateDock(driverList);
	}

	@Override
	protected void showLoginContent() {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_content);
		frameLayout.removeAllViews();
		populateDock(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Message 1234 fires 1800 ms later and calls showNotificationDialog; removing pending
		// copies first keeps at most one check queued.
		if (!sDelayedCheckDone) {
			mainHandler.removeMessages(1234);
			mainHandler.sendEmptyMessageDelayed(1234, 1800);
			sDelayedCheckDone = true;
		}
		// The IM login is requested on every resume, not only the first.
		ImUtilProvider.getImUtil().login(true, 2000);
	}

	private void findDockBar() {
		dockBar = (LinearLayout) findViewById(R.id.dockbar);
	}

	private void addDriverOrderItem() {
		DockItem driverOrder = new DockItem(getResources(), R.string.driver_order,
						R.drawable.home_siji_s, R.drawable.home_siji,
						DriverHomeFragment.class, "dock_driver_1123");
		// Keeps the driver tab from being added twice when both buildDockItems and the
		// DriverStateEvent handler call this.
		if (!dockItems.contains(driverOrder)) {
			dockItems.add(0, driverOrder);
		}
	}

	private void buildDockItems(boolean driverList) {
		Resources resources = getResources();
		if (driverList){
			addDriverOrderItem();
		}
		// Resulting order is [driver, transaction, message, mine] in dispatch mode, otherwise
		// [transaction, message, mine].
		dockItems.add(new DockItem(resources, R.string.transaction,
				R.drawable.home_category_normal, R.drawable.home_category_selected,
				TransactionMapFragment.class, "main_dock_transaction"));
		dockItems.add(new DockItem(resources, R.string.message,
				R.drawable.home_service_normal, R.drawable.home_service_selected,
				ImUtilProvider.getImUtil().getMessageFragmentClass(), "main_dock_msg"));
		dockItems.add(new DockItem(resources, R.string.main_bottom_people,
				R.drawable.home_mine_normal, R.drawable.home_mine_selected,
				MyInfoFragment.class, "main_dock_my"));
	}

	private void populateDock(boolean driverList) {
		LinearLayout dockBar = this.dockBar;
		buildDockItems(driverList);
		// 20 dp converted to pixels, used as the left and right margin of each tab label.
		int margin = DensityUtil2.dp2px(this, 20.0F);
		int size = dockItems.size();
		int lastIndex = size - 1;
		for (int i = 0; i < size; i++) {
			// Passing lastIndex lets addDockItemView skip the spacer after the last tab, so four
			// tabs give seven children: tab, space, tab, space, tab, space, tab.
			addDockItemView(dockItems.get(i), dockBar, lastIndex, margin, i, false);
		}

		// Select the first tab
		View tab = dockBar.getChildAt(0);
		// Selection is queued, not done at once, so it runs on a later turn of the main looper.
		scheduleTabSelect(tab);

	}

	public void addDockItemView(DockItem tag, LinearLayout dockBar, int lastIndex,
			int margin, int i, boolean addIfTop) {
		LayoutInflater layoutInflater = getLayoutInflater();
		// Inflated against dockBar only to get its layout params; it is attached to the wrapping
		// FrameLayout instead.
		TextView item = (TextView) layoutInflater.inflate(R.layout.main_dockbar_item, dockBar, false);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(item);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, 0, margin, 0);
		item.setLayoutParams(params);
		//添加提示
		BadgeView badge = new BadgeView(this);
		badge.setTargetView(item);
		badge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
		badge.setTextSize(10);
		badge.setId(R.id.view_tag12);
		// A tab inserted at the front gets a weight-1 spacer right after it at index 1, so the old
		// first tab keeps a gap before it.
		if (addIfTop){
			dockBar.addView(frameLayout, 0);
			dockBar.addView(new Space(this), 1, new LinearLayout.LayoutParams(0,
					1, 1));
		}else {
			dockBar.addView(frameLayout);
			if (lastIndex != i) {
				// Zero-width, weight-1 spacers split the free width equally, spreading the tabs
				// evenly across the bar.
				dockBar.addView(new Space(this), new LinearLayout.LayoutParams(
						0, 1, 1));
			}
		}
		// bindView draws the unselected state; the selected look is applied later by selectTab.
		tag.bindView(item);
		boolean b = tag instanceof DockPlusItem;
		// The container id routes clicks in onClick: the plus id opens login, the other id selects
		// a tab.
		frameLayout.setId(b ? R.id.dock_container_plus
		 					: R.id.dock_container);
		frameLayout.setOnClickListener(this);
		// Only non-plus containers carry the DockItem tag that selectTab, getSelectedFragment,
		// updateMessageBadge and removeDockItem read.
		if (!b) {
			frameLayout.setTag(R.id.main_fragment_tag, tag);
			((ViewGroup.MarginLayoutParams) item.getLayoutParams()).topMargin = topMargin;
		}
	}

	/**
	 * Scans the dock's containers for the selected DockItem and looks up its fragment by tag.
	 * Returns null before the dock is built or while no tab is selected.
	 */
	public BaseFragment getSelectedFragment() {
		if (dockBar == null || dockBar.getChildCount() < 1)
			return null;

		ViewGroup bottomDock = dockBar;
		for (int i = 0, p = bottomDock.getChildCount(); i < p; i++) {
			View view = bottomDock.getChildAt(i);
			if (view instanceof Space)
				continue;

			DockItem item = (DockItem) view.getTag(R.id.main_fragment_tag);

			if (item != null && item.selected) {
				return (BaseFragment) getFragmentManager().findFragmentByTag(item.tag);
			}
		}
		return null;
	}

	/**
	 * Drops any pending 9527 first, so rapid taps collapse to the last requested tab.
	 */
	private void scheduleTabSelect(View tabsChild) {
		mainHandler.removeMessages(9527);
		Message message = mainHandler.obtainMessage(9527);
		message.obj = tabsChild;
		mainHandler.sendMessage(message);
	}

	private void selectTab(View newSelect) {
		if (newSelect == null)
			return;
		DockItem item = (DockItem) newSelect.getTag(R.id.main_fragment_tag);
		// Choosing the tab that is already selected does nothing, so its fragment stays as it is.
		if (item.selected)
			return;

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ViewGroup bottomDock = dockBar;
		// Every other selected tab is deselected and its fragment hidden in the same transaction
		// that shows the new one.
		for (int i = 0, p = bottomDock.getChildCount(); i < p; i++) {
			View view = bottomDock.getChildAt(i);
			if (view instanceof Space)
				continue;
			else if (view == null)
				continue;
			else if (view == newSelect)
				continue;

			DockItem other = (DockItem) view.getTag(R.id.main_fragment_tag);
			if (other != null && other.selected) {
				Fragment last = fm.findFragmentByTag(other.tag);
				if (last != null) {
					ft.hide(last);
				}
				other.setSelected(false);
			}
		}

		Fragment f = fm.findFragmentByTag(item.tag);
		// The first visit creates the fragment and adds it under the item's tag. Later visits show
		// the hidden instance, so its state survives switching tabs.
		if (f == null) {
			f = Fragment.instantiate(this, item.fragmentClass.getCanonicalName());

			ft.add(R.id.main_content, f, item.tag);
		} else {
			ft.show(f);
		}
		item.setSelected(true);

		// Runs from a handler message that can arrive after the activity state is saved, where
		// plain commit() would throw IllegalStateException.
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onNewIntent(Intent intent) {
        if (intent == null)
            return;
        //判断type
        Integer type = Integer.valueOf(intent.getIntExtra("type", -1));
        // Type 1 carries setTab, a child index of the dock bar that counts spacers too, so in a
        // regular dock tab k sits at index 2k. An index at or past the child count is ignored.
        if (type == 1) {
            int tabId = intent.getIntExtra("setTab", 0);
            if (this.dockBar == null || tabId >= this.dockBar.getChildCount())
                return;
            View view = this.dockBar.getChildAt(tabId);
            scheduleTabSelect(view);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onDestroy() {
		// Clears pending tab selections, the notification check and the delayed fragment removal,
		// so none of them runs after destroy.
		mainHandler.removeCallbacksAndMessages(null);
		EventDispatcher.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Marker type: its container gets dock_container_plus and no DockItem tag, and a click on it
	 * opens the login fragment.
	 */
	static class DockPlusItem extends DockItem {
		protected DockPlusItem() {
			super(null, 0, 0, 0, null, null);
		}
	}

	/**
	 * Model of one dock tab. The tag names its fragment in the fragment manager and is the key for
	 * equality, badge lookup and removal.
	 */
	static class DockItem {
		String title;
		String tag;
		Drawable normalIcon;
		Drawable selectedIcon;
		private final int selectedColor = Color.parseColor("#808080");
		private final int normalColor = Color.parseColor("#808080");
		TextView textView;
		boolean selected = false;

		Class fragmentClass;

		public DockItem(Resources res, int titleId, int normalIconId,
                        int selectedIconId, Class fragClass, String tag) {
			super();

			this.fragmentClass = fragClass;
			this.title = res.getString(titleId);
			this.tag = tag;
			// A blank tag is rejected, since fragment lookup and equality both depend on it.
			if (FormatUtils.isBlank(this.tag))
				throw new RuntimeException();

			this.normalIcon = res.getDrawable(normalIconId);
			this.selectedIcon = res.getDrawable(selectedIconId);
		}

		public void bindView(TextView tv) {
			textView = tv;
			tv.setGravity(Gravity.CENTER);
			tv.setText(title);
			setSelected(false);
		}

		/**
		 * Needs bindView to have set textView first.
		 */
		public void setSelected(boolean selected) {
			textView.setCompoundDrawablesWithIntrinsicBounds(null, selected ? selectedIcon : normalIcon, null, null);
			textView.setTextColor(selected ? selectedColor : normalColor);

			this.selected = selected;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			DockItem dockItem = (DockItem) o;

			// Case-insensitive, matching the lookup in removeDockItem, while hashCode uses the tag
			// as it stands.
			return tag.equalsIgnoreCase(dockItem.tag);

		}

		@Override
		public int hashCode() {
			return tag.hashCode();
		}
	}

	class MainHandler extends Handler {

		public MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// 9527 carries the tab container to select in msg.obj; 1234 is the delayed permission
			// check scheduled in onResume.
			if (9527 == msg.what) {
				selectTab((View) msg.obj);
			} else if (9999 == msg.what) {
				// 9999 不做处理
			} else if (1234 == msg.what) {
				//检测通知权限的状态
				showNotificationDialog();
			}
		}
	}

	@Override
	public void onBackPressed() {
		BaseFragment selectedFragment = getSelectedFragment();
		// Back is ignored while no tab is selected, for example while the dock is still loading.
		if (selectedFragment == null) return;
		// The visible tab fragment gets the first chance to consume back.
		if (selectedFragment != null && selectedFragment.isVisible()
				&& selectedFragment.onBackPressed()) {
			return;
		}
		// Two presses within 2000 ms leave: a press at t=10000 shows the toast, one at t=11500
		// (gap 1500) leaves, one at t=12500 (gap 2500) shows the toast again.
		if (lastBackPressTime <= 0
				|| System.currentTimeMillis() - lastBackPressTime > 2000) {
			try {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			} catch (Throwable t) {
			}
			lastBackPressTime = System.currentTimeMillis();
			return;
		}
		// moveTaskToBack keeps the activity alive in the background; if it fails, the home screen
		// is launched instead.
		if (!moveTaskToBack(true))
			goToHome();
	}

	private void goToHome() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	private void notifyTabStat(View view) {
		Object obj = view == null ? null : view.getTag(R.id.main_fragment_tag);
		// Plus items are not reported; for any other tab the stat event name is its tag.
		if (statUtil != null && obj != null && obj instanceof DockItem) {
			if (obj instanceof DockPlusItem)
				return;
			statUtil.onEvent((Context) this, ((DockItem) obj).tag);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dock_container:
			scheduleTabSelect(v);
			notifyTabStat(v);
			break;
		case R.id.dock_container_plus:
			BaseFragmentActivity.startFragment(this, LoginFragment.class);
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageBadgeEvent event) {
		updateMessageBadge(event.getCount());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		updateMessageBadge(event.getCount());
	}


	/**
	 * 更新消息位置的小红点
	 * @param badge 未读数量
     */
	public void updateMessageBadge(int badge) {
		ViewGroup bottomDock = dockBar;
		for (int i = 0, p = bottomDock.getChildCount(); i < p; i++) {
			View view = bottomDock.getChildAt(i);
			if (view instanceof Space)
				continue;

			DockItem item = (DockItem) view.getTag(R.id.main_fragment_tag);

			// The message tab is found by its fixed tag, so the badge follows it wherever it sits
			// in the dock.
			if (item != null && "main_dock_msg".equals(item.tag)) {
				BadgeView dockBadge = (BadgeView) view.findViewById(R.id.view_tag12);
				TextView dockChild = (TextView) view.findViewById(R.id.dock_item);
				// A positive count shows the number. Zero or less makes the badge INVISIBLE, which
				// keeps its space so the label does not move.
				if (badge > 0){
					dockBadge.setBadgeCount(badge);
					dockBadge.setVisibility(View.VISIBLE);
				}else {
					dockBadge.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 是派单模式时,在底栏最前面加上派单的入口
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(DriverStateEvent event) {
		int margin = DensityUtil2.dp2px(this, 20.0F);
		LinearLayout dockBar = this.dockBar;
		driverState = AppConfig2.getInstance().getVersionCode();
		// The driver tab is added only in mode 3; other modes leave the dock unchanged.
		if (driverState == 3) {
			int before = dockItems.size();
			addDriverOrderItem();
			// An unchanged size means the driver tab was already present, so no second view is
			// created.
			if (dockItems.size() == before) return;
			int topDock = dockItems.size() - 1;
			// With addIfTop true, the view goes to the front and lastIndex has no effect.
			addDockItemView(dockItems.get(0), dockBar, topDock, margin, 0, true);
		}
	}


	/**
	 * 移除派单的入口
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void EventBus(DriverOrderEvent event) {
		removeDockItem("dock_driver_1123");
	}

	/**
	 * Removes the tab with the given tag along with its trailing spacer, then selects the tab that
	 * moves into its place. For example, the driver tab at 0 in [driver, space, transaction, ...]
	 * leaves transaction at 0, and that tab is selected.
	 */
	private void removeDockItem(String id) {
		if (id == null || id.trim().isEmpty()) return;

		//寻找对应的tab
		LinearLayout bottomDock = dockBar;
		int position = -1;
		for (int i = 0, p = bottomDock.getChildCount(); i < p; i++) {
			View tabsChild = bottomDock.getChildAt(i);
			if (tabsChild instanceof Space) continue;

			DockItem tag = (DockItem) tabsChild.getTag(R.id.main_fragment_tag);
			// Comparison ignores case, as DockItem.equals does.
			if (tag.tag.equalsIgnoreCase(id)) {
				position = i;
				dockItems.remove(tag);
				break;
			}
		}

		if (position == -1) {
			return;
		}

		// The trailing spacer is removed first so position still points at the tab. The last tab
		// has no trailing spacer.
		View view = bottomDock.getChildAt(position + 1);
		if (view instanceof Space) {
			bottomDock.removeViewAt(position + 1);
		}
		bottomDock.removeViewAt(position);


		// After removal the following tab has shifted into position; if the removed tab was last
		// this is null, and selectTab returns on null.
		View onRemoving = bottomDock.getChildAt(position);
		scheduleTabSelect(onRemoving);

		final FragmentManager fm1 = getFragmentManager();
		final Fragment otherTlk = fm1.findFragmentByTag(id);

		if (otherTlk != null) {
			// The removed tab's fragment is taken out of the fragment manager 500 ms later on the
			// main looper.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					fm1.beginTransaction()
							.remove(otherTlk)
							.commit();
				}
			}, 500);
		}

	}

	@Override
	protected boolean isSwipeEnabled() {
		return true;
	}
}
