/*
 * A text button that requests an SMS code for a phone number and then counts down before another
 * request is allowed. A click in SEND_ENABLE validates the phone from the CaptchaPhoneSource and
 * calls sendCaptchaCode, which moves to SEND_DOING and fires a GET to /system/vertifyCode tagged
 * with this view. A successful reply starts the CountDownTimer in SEND_COUNT, whose finish returns
 * to SEND_ENABLE; an error returns there at once. setInputSource must run before the first click,
 * because onClick and sendCaptchaCode dereference the source and the type. mIsAttachWindow is
 * shared by the callbacks so they stop updating the view once it leaves the window.
 */
package com.galmerio.android.captcha;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.android.base.model.CommonResponse;
import com.android.base.model.SimpleNetException;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import unnamed.AppConfig;
import unnamed.DebouncedClickListener;
import unnamed.JsonCallback;
import unnamed.SmsValidator;
import unnamed.ToastUtils;

public class CaptchaView extends CommonTextView implements View.OnClickListener {

    /**
     * SEND_ENABLE is the only state in which onClick acts; the other two also disable the view.
     */
    public enum State {
        SEND_ENABLE,
        SEND_DOING,
        SEND_COUNT
    }

    public interface CaptchaPhoneSource {
        String getPhone();
    }

    State mState = State.SEND_ENABLE;

    CaptchaType mCaptchaType;

    CaptchaPhoneSource mPhoneSource;

    SmsValidator mPhoneVerify;

    CaptchaCountDownTimer mCountDownTimer;

    /**
     * Countdown length in milliseconds, 60000 unless setDefaultTime changes it.
     */
    long defaultTime = 60 * 1000;

    private boolean mIsAttachWindow = false;

    public CaptchaView(Context context) {
        super(context);
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptchaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttachWindow = true;
        setText(getResources().getString(R.string.label_captcha_send));
        // Detaching cancels the request and the timer, so a view re-attached mid-send or mid-count
        // is forced back to the idle state instead of staying disabled.
        if (mState != State.SEND_ENABLE) resetState();
        setOnClickListener(new DebouncedClickListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsAttachWindow = false;
        // Cancels in-flight requests tagged with this view; the flag cleared above also makes any
        // late callback return early.
        OkGo.getInstance().cancelTag(this);
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        super.onDetachedFromWindow();
    }

    public void setInputSource(CaptchaPhoneSource phoneSource, CaptchaType captchaType) {
        this.mPhoneSource = phoneSource;
        this.mCaptchaType = captchaType;
    }

    /**
     * 设置倒计时时间
     * 单位秒
     */
    public void setDefaultTime(int time) {
        // Seconds become milliseconds, e.g. 90 gives 90000. This only affects a timer built later,
        // since beginCountDown creates the timer once and then reuses it.
        defaultTime = time * 1000;
    }

    @Override
    public void onClick(View v) {
        // Clicks while sending or counting fall through and are ignored.
        switch (mState) {
            case SEND_ENABLE:
                // The validator is created on the first click and reused afterwards.
                if (mPhoneVerify == null) mPhoneVerify = new SmsValidator();
                if (mPhoneVerify.validate(getContext(), null, new String[]{mPhoneSource.getPhone()})){
                    sendCaptchaCode(mPhoneSource.getPhone());
                }
                break;
        }
    }

    /**
     * The first call builds a timer with defaultTime and a one-second tick. Later calls cancel and
     * restart the same timer, so its length stays as it was when it was built.
     */
    private void beginCountDown() {
        changeToNewState(State.SEND_COUNT);
        if (mCountDownTimer == null) {
            mCountDownTimer = new CaptchaCountDownTimer(defaultTime, 1000);
        } else {
            mCountDownTimer.cancel();
        }
        mCountDownTimer.start();
    }

    private void resetState() {
        changeToNewState(State.SEND_ENABLE);
    }

    /**
     * Sets the state together with its label and the clickable and enabled flags. In SEND_COUNT
     * the success label shows only until the first onTick replaces it with the remaining seconds.
     */
    private void changeToNewState(State state) {
        mState = state;
        switch (mState) {
            case SEND_ENABLE: {
                setText(getResources().getString(R.string.label_captcha_send));
                setClickable(true);
                setEnabled(true);
                break;
            }
            case SEND_DOING: {
                setText(getResources().getString(R.string.label_captcha_sending));
                setClickable(false);
                setEnabled(false);
                break;
            }
            case SEND_COUNT: {
                setClickable(false);
                setEnabled(false);
                setText(getResources().getString(R.string.label_captcha_send_success));
                break;
            }
        }
    }

    private void sendCaptchaCode(String phoneNumber) {
        changeToNewState(State.SEND_DOING);
        // The tag lets onDetachedFromWindow cancel this request. With NO_CACHE the reply is
        // neither read from nor served from the cache entry.
        OkGo.<CommonResponse<CaptchaResult>>get(AppConfig.sAppName + "/system/vertifyCode")
                .tag(this)
                .params("phone", phoneNumber)
                .params("type", mCaptchaType.getValue())
                .cacheKey("vertifyCode")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<CaptchaResult>>(getContext()) {

                    @Override
                    public void onSuccess(Response<CommonResponse<CaptchaResult>> response) {
                        // Results that arrive after the view has detached are dropped.
                        if (response == null || !mIsAttachWindow) return;
                        CommonResponse<CaptchaResult> common = response.body();
                        // Only the toast depends on a zero server code; the countdown below starts
                        // for any non-null reply.
                        if (common != null && common.code == 0) {
                            ToastUtils.showToast(CaptchaView.this.getContext(), "验证码发送成功", 1);
                        }
                        beginCountDown();
                    }

                    @Override
                    public void onError(Response<CommonResponse<CaptchaResult>> response) {
                        if (!mIsAttachWindow) return;
                        Throwable exception = response.getException();
                        // A SimpleNetException carries a server message to show; any other failure
                        // shows the generic unknown-error text.
                        if (exception instanceof SimpleNetException) {
                            ToastUtils.showToast(CaptchaView.this.getContext(), ((SimpleNetException) exception).message, 1);
                        } else {
                            ToastUtils.showToast(CaptchaView.this.getContext(),
                                    CaptchaView.this.getContext().getResources().getString(R.string.error_unknown), 1);
                        }
                        // Returns to SEND_ENABLE so the user can request again at once.
                        resetState();
                    }
                });

    }

    class CaptchaCountDownTimer extends CountDownTimer {

        public CaptchaCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Unlike onTick, this runs without checking attachment, so the idle label and the
            // enabled state are restored either way.
            resetState();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!mIsAttachWindow) return;
            // Integer division truncates, so 59,999 ms left shows 59 and the last tick before
            // onFinish can show 0.
            long time = millisUntilFinished / 1000;
            setText(getResources().getString(R.string.label_captcha_count,time));
        }
    }
}
