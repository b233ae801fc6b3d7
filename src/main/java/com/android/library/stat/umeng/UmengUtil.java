package com.android.library.stat.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.base.AppMode;
import com.android.base.stat.IStatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Statistics module. The statistics service it was written for reports to the vendor's server,
 * which is not reachable here, so every page and event is recorded in memory and logged, and
 * nothing is sent.
 */
public class UmengUtil implements IStatUtil {

    private static final String TAG = "UmengUtil";

    private final List<String> records = new ArrayList<>();

    private synchronized void record(String entry) {
        records.add(entry);
        Log.d(TAG, entry);
    }

    /**
     * What was recorded so far, oldest first.
     */
    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    @Override
    public void initStat(Application ctx, AppMode appMode, String baiduKey) {
        record("initStat " + appMode + " " + baiduKey);
    }

    @Override
    public void initActivityStat(Activity activity, AppMode appMode, String baiduKey) {
        record("initActivityStat " + activity.getClass().getSimpleName() + " " + appMode + " " + baiduKey);
    }

    @Override
    public void onPageStart(Activity activity) {
        record("pageStart " + activity.getClass().getSimpleName());
    }

    @Override
    public void onPageEnd(Activity activity) {
        record("pageEnd " + activity.getClass().getSimpleName());
    }

    @Override
    public void onPageStartNamed(Activity activity, String viewName) {
        record("pageStart " + viewName);
    }

    @Override
    public void onPageEndNamed(Activity activity, String viewName) {
        record("pageEnd " + viewName);
    }

    @Override
    public void onEvent(Context context, String event) {
        record("event " + event);
    }

    @Override
    public void onEventWithParams(Context context, String event, String... params) {
        record("event " + event + " " + Arrays.toString(params));
    }
}
