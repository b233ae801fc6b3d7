/*
 * Sets up the application process. After touching the event bus, and only when shouldInit passes,
 * it restores login headers from a stored token and sets the app mode and channel. It then names
 * the implementation classes for share, stats, push, IM, map and voice helpers, sets the API base
 * URL, and installs activity and push callbacks. getCurrentActivity, checkLogin and startLogin all
 * work through the activity tracker registered here.
 */
package com.galmerio.android;

import android.app.Activity;
import android.content.Context;

import com.android.base.BaseApp;
import com.android.base.app.BaseActivity;
import com.android.base.user.UserInfo;

import unnamed.ActivityStackTracker;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.ChannelUtil;
import unnamed.ContextHolder;
import unnamed.EventDispatcher;
import unnamed.FormatUtils;
import unnamed.HttpSetup;
import unnamed.ImConfig;
import unnamed.ImUtilProvider;
import unnamed.MapUtilProvider;
import unnamed.PushManager;
import unnamed.PushNotificationHandler;
import unnamed.ShareManager;
import unnamed.StatManager;

public class MyApp extends BaseApp {

	ActivityStackTracker activityTracker;

	PushNotificationHandler pushCallbacks;
	@Override
	public void onCreate() {
		super.onCreate();
		// Sets up the default event bus with the index of the app's other subscriber names before
		// any screen uses the bus.
		EventDispatcher.getDefault();
		// When shouldInit fails, none of the setup below runs.
		if (! shouldInit()){
			return;
		}
		AppConstants.packageName = getApplicationInfo().packageName;
		AppModeConfig.setAppMode(this, "RELEASE");
		String token = UserInfo.findToken(this);
		String userId = UserInfo.findUserId(this);
		// A stored token restores the request headers, so calls after a restart are sent as the
		// logged-in user.
		if (!FormatUtils.isBlank(token)) {
			HttpSetup.setLoginHeaders(token, userId);
		}
		String channel = ChannelUtil.getChannel(this, "CHANNEL");
		ShareManager.setUtilClassName("com.galmerio.android.lib_sharesdk.ShareSdkUtil");
		StatManager.initStatUtil("com.android.library.stat.umeng.UmengUtil");
		// Depends on the app mode set above and the channel read from "CHANNEL".
		StatManager.getStatUtil().initStat(this, AppModeConfig.appMode, channel);
		PushManager.initPushUtil("com.android.base.push.getui.GePushUtil");

		ImUtilProvider.setImUtilClass("com.galmerio.im.easemob.EasemobImUtil");
		MapUtilProvider.setMapUtilClass("com.android.map.amap.AMapUtil");

		ImConfig.setInstanceClass("com.example.lib_voice.util.VoiceUtil");
		// The API base URL can be overridden by the "api.base.url" system property; otherwise the
		// default is used.
		AppConfig.sAppName = System.getProperty("api.base.url", "http://admin-dev.server.example/api");
		activityTracker = new ActivityStackTracker();
		registerActivityLifecycleCallbacks(activityTracker);
		pushCallbacks = new PushNotificationHandler(this);
		PushManager.setCallback(pushCallbacks);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Set here, before onCreate, so the context is available even to code that runs first.
		ContextHolder.setContext(base);
	}

	@Override
	public void checkLogin(){
		Activity currentActivity = getCurrentActivity();
		// Login is started only when the top activity is a BaseActivity that reports it requires
		// login.
		if (currentActivity != null
						&&
				currentActivity instanceof BaseActivity
						&&
				((BaseActivity) currentActivity).isLoginRequired()){
			startLogin(currentActivity);
		}

	}

	@Override
	public void startLogin(Activity activity){
		// The activity argument is unused; the tracker starts the login screen itself.
		activityTracker.startLoginActivity();
	}

	public Activity getCurrentActivity(){
		return activityTracker.getTopActivity();
	}
}
