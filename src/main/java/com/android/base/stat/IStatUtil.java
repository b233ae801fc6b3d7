/*
 * Declares the contract for usage statistics: initialize with initStat for the application or
 * initActivityStat for one activity, passing AppMode and a baiduKey, then report pages through
 * start/end pairs and report events. Page calls come in two forms, one taking only the activity
 * and one also taking a view name.
 */
package com.android.base.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.base.AppMode;
import com.android.base.INoObscure;

public interface IStatUtil extends INoObscure {

	/**
	 * 当活动页面开始时
	 */
	public void onPageStart(Activity activity);

	public void initActivityStat(Activity activity, AppMode appMode,
			String baiduKey);

	/**
	 * Named form of onPageStart, for views that are not whole activities; onPageEndNamed at the
	 * other end takes the same viewName.
	 */
	public void onPageStartNamed(Activity activity, String viewName);

	/**
	 * 初始化统计
	 */
	public void initStat(Application ctx, AppMode appMode, String baiduKey);

	/**
	 * 当有单次事件时
	 */
	public void onEvent(Context context, String event);

	/** 当有带参数的事件时 */
	public void onEventWithParams(Context context, String event,
			String... params);

	/**
	 * 当activity页面结束时
	 */
	public void onPageEnd(Activity activity);

	public void onPageEndNamed(Activity activity, String viewName);

}
