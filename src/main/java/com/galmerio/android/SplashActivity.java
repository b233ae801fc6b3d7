/*
 * Runs the launch screen. Each resume asks for all permissions until they are granted or refused
 * for good, and the first grant sets up screen and voice settings and fetches the remote config. A
 * config that applies without error overwrites matching AppConstants static fields and starts a
 * three-second countdown, shown on the skip button, that then opens MainActivity; the skip button
 * opens it at once. Tapping a banner opens a link page, and if the countdown ends meanwhile the
 * jump is parked in pendingGoToMain and run on return. Config failures show a dialog whose confirm
 * closes the screen.
 */
package com.galmerio.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.android.base.BaseApp;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.stat.IStatUtil;
import com.android.base.voice.IVoiceUitl;
import com.android.base.widget.CommonSlidePanel;
import com.android.base.widget.CommonViewFlipper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.ChannelUtil;
import unnamed.ConfirmDialog;
import unnamed.ImConfig;
import unnamed.JsonCallback;
import unnamed.LinkFragment;
import unnamed.StatManager;

public class SplashActivity extends PermissActity implements View.OnClickListener, CommonViewFlipper.OnSlideChildClickListener, PermissActity.PermissionCallback, ConfirmDialog.ConfirmCallback {
    CommonSlidePanel slidePanel;
    /**
     * Skip button; onTick rewrites its text with the seconds left.
     */
    TextView skipButton;
    /**
     * Created in startSkipTimer only after the config applies, and cancelled in onDestroy so a
     * destroyed screen never navigates.
     */
    SplashCountDown skipTimer;
    Timer timer;
    /**
     * Starts true and is cleared on the first onPermissionsGranted, so setup and the config
     * request run at most once per instance even if a later resume grants permissions again.
     */
    private boolean ready = true;
    private boolean linkClicked = false;        //是否点击了链接地址
    private Runnable pendingGoToMain = null;    //点击链接后倒计时结束时待执行的跳转任务
    private boolean deniedForGood = false;      //权限被永久拒绝后不再申请

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second launcher start while the app's task already exists puts this activity on top of
        // that task; finishing it leaves the user on the task's current screen instead of running
        // the splash again.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.splash_view);
        skipButton = (TextView) findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(this);
        slidePanel = (CommonSlidePanel) findViewById(R.id.splash_slide);
        slidePanel.setFlagImageResource(R.drawable.slide_banner_selected, R.drawable.slide_banner_unselected);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a link page after the countdown ended: go on to MainActivity now.
        if (pendingGoToMain != null) {
            pendingGoToMain.run();
            // Returning here skips the permission request, since the screen is about to finish.
            return;
        }
        // Back on the splash before the countdown ended: let it proceed normally.
        linkClicked = false;
        //检查权限
        if (!deniedForGood)
            requestAllPermissions(this);
    }

    /**
     * All startup setup and the config request start once every permission is granted.
     */
    @Override
    public void onPermissionsGranted() {
        if (!ready)
            return;
        ready = false;
        final BaseApp baseApp = ((BaseApp) getApplication());
        baseApp.appInfo.attachApplication(baseApp);
        baseApp.appInfo.initScreenInfo(SplashActivity.this);
        final String chanel = ChannelUtil.getChannel(this, "CHANNEL");
        final IVoiceUitl vu = ImConfig.getInstance();
        vu.initVoice(getApplication(), baseApp.appInfo.appMode, chanel);
        vu.initVoiceWithContext(this, baseApp.appInfo.appMode, chanel);

        // Config is requested only after the app-info and voice setup above, and applying it is
        // what starts the countdown.
        loadConfig();
    }

    private void loadConfig() {
        // GET to the app name plus /app/getConfigInfo, with caching off so each launch reads fresh
        // config.
        OkGo.<CommonResponse<ConfigResult>>get(AppConfig.sAppName + "/app/getConfigInfo")
                .tag(this)
                .cacheKey("getConfigInfo")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<ConfigResult>>(SplashActivity.this) {
                    @Override
                    public void onSuccess(Response<CommonResponse<ConfigResult>> response) {

                        // Callbacks can arrive after the activity is gone; the isAlive check keeps
                        // them off a dead screen. A null response is dropped without starting the
                        // countdown.
                        if (!SplashActivity.this.isAlive() || response == null) {
                            return;
                        }
                        applyConfig(response.body().data);
                    }

                    @Override
                    public void onError(Response<CommonResponse<ConfigResult>> response) {

                        if (!SplashActivity.this.isAlive())
                            return;
                        showConfigError();
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (!SplashActivity.this.isAlive())
                            return;
                        showConfigError();
                    }

                    @Override
                    public boolean onTokenError() {

                        return true;
                    }
                });
    }

    private void showConfigError() {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        // Id 109 is the one onConfirm checks, so confirming this dialog finishes the splash.
        confirmDialog.setup("未知异常", SplashActivity.this, 109, false);
        confirmDialog.show(getFragmentManager(), "app-config-dialog");
    }
    @SuppressLint("WrongConstant")
    private void applyConfig(ConfigResult config) {
        // No data leaves the countdown unstarted; only the skip button then leads on.
        if (config == null) {
            return;
        }
        try {
            // Braces turn a list of pairs such as "size":"30" into the JSON object {"size":"30"}.
            final String configInfo = "{" + config.getConfigInfo() + "}";
            final JSONObject configJson = new JSONObject(configInfo);
            final Iterator<String> keys = configJson.keys();
            // The instance only serves as the receiver for Field.set; Java ignores it for static
            // fields, so values land on the class itself.
            final AppConstants constants = AppConstants.class.newInstance();
            final Field[] fields = AppConstants.class.getFields();
            while (keys.hasNext()) {
                final String k = keys.next();
                // getString coerces numbers and booleans to text; they are parsed below by the
                // field's type.
                final String v = configJson.getString(k);
                for (int i = 0; i < fields.length; i++) {
                    final Field f = fields[i];
                    //只处理同名的 public static 字段
                    if (f.getName().equalsIgnoreCase(k) && (Modifier.PUBLIC | Modifier.STATIC) == f.getModifiers()) {
                        // The type is picked by substring of its name: primitive int, primitive
                        // boolean and java.lang.String match, while the Integer and Boolean
                        // wrappers match none and are skipped. An int field needs v to parse as a
                        // decimal integer.
                        if (f.getType().getName().indexOf("int") != -1) {
                            f.set(constants, Integer.valueOf(v));
                        } else if (f.getType().getName().indexOf("boolean") != -1) {
                            // Boolean.valueOf gives true only for "true" in any case; any other
                            // text sets false.
                            f.set(constants, Boolean.valueOf(v));
                        } else if (f.getType().getName().indexOf("String") != -1) {
                            f.set(constants, String.valueOf(v));
                        }
                    }
                }
            }
            // The countdown starts only after every key has been applied, so MainActivity sees the
            // updated constants.
            startSkipTimer();
        } catch (JSONException e) {
            // On any of these failures the countdown is not started, and fields set before the
            // failure keep their new values.
            showConfigError();
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            showConfigError();
            e.printStackTrace();
        } catch (InstantiationException e) {
            showConfigError();
            e.printStackTrace();
        }

    }

    @Override
    public void onPermissionsDenied() {
        // A permission denied for good is refused at once without a dialog, so it is asked again
        // only while the system can still show its dialog; otherwise the skip button leads on.
        for (String permission : deniedPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                requestAllPermissions(this);
                return;
            }
        }
        deniedForGood = true;
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled before the base teardown so no tick or finish callback reaches
        // a destroyed screen.
        if (timer != null)
            timer.cancel();
        if (skipTimer != null)
            skipTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onChildClick(View view, int position) {
        // Tells onFinish to park the jump instead of running it while the link page is open.
        linkClicked = true;
        // The tapped child's view_tag1 tag must hold a LinkItem for this cast.
        final LinkItem linkItem = (LinkItem) view.getTag(R.id.view_tag1);
        openLink(linkItem);
        final IStatUtil statUtil = StatManager.getStatUtil();
        if (statUtil != null) {
            // Logs the tapped position and the child view's id, only when a stat tool is
            // registered.
            statUtil.onEventWithParams(view.getContext(), "splash", "position", String.valueOf(position), "splash_id", String.valueOf(view.getId()));
        }
    }

    private void openLink(LinkItem linkItem) {
        BaseFragmentActivity.startFragment(SplashActivity.this, LinkFragment.class, LinkFragment.buildArguments(linkItem.linkUrl, linkItem.title));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_skip:
                goToMain();
                break;
        }
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing the splash keeps Back in MainActivity from returning to it.
        finish();
    }

    @Override
    public void onConfirm(int dialogId) {
        // Only dialog 109, the config error, closes the screen; other ids are ignored.
        if (dialogId == 109)
            finish();
    }

    private void startSkipTimer() {
        // Three seconds with one-second ticks.
        skipTimer = new SplashCountDown(3000, 1000);
        skipTimer.start();
    }

    class SplashCountDown extends CountDownTimer {

        public SplashCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The stored jump is run by onResume when the user comes back from the link page.
            if (linkClicked) {
                pendingGoToMain = new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                };
            } else {
                goToMain();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 2999 ms left shows 2, and 999 ms shows 0.
            final long second = millisUntilFinished / 1000;
            skipButton.setText(getResources().getString(R.string.skip, second));
        }
    }

    /**
     * Gson model of a banner link; openLink passes its URL and title to LinkFragment.
     */
    public static class LinkItem {
        @Expose
        @SerializedName("linkUrl")
        public String linkUrl;
        @Expose
        @SerializedName("title")
        public String title;
    }

}
