/*
 * Serves as a base DialogFragment that lays its dialog full width at the bottom of the screen, or
 * in the centre, over a transparent background. Subclasses choose gravity, height, cancelling on
 * outside touch and EventBus registration through overridable hooks. registerEventbus in onCreate
 * stores the hook's answer, and onDestroy unregisters only when that stored flag is true, so
 * registration and unregistration match. adjustUi styles the window from onViewCreated, and
 * onStart then stretches it to the display width.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.base.R;
import org.greenrobot.eventbus.EventBus;

public class BottomDialogFragment extends DialogFragment {
    private boolean isSupportEventbus = false;

    private void unregisterEventbus() {
        if (isSupportEventbus) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerEventbus() {
        isSupportEventbus = isSupportEventBus();
        if (isSupportEventbus) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception thrown while showing, such as committing after state is saved, is printed
        // and swallowed.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            // If showing throws, this variant returns 0 instead of a back stack id.
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        unregisterEventbus();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventbus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustUi();
    }


    /**
     * 是否独立的窗口
     * Gravity.BOTTOM 附属在底部
     * Gravity.CENTER 居中的独立在屏幕中间
     */
    protected int isViewAlignDirection() {
        return Gravity.BOTTOM;
    }

    /**
     * 设置Dialog高度，默认高度adjust
     */
    protected int setHeight() {

        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置点击外部是否关闭弹窗
     */
    protected boolean isCanceledOnTouchOutside() {

        return false;
    }

    protected boolean isSupportEventBus() {
        return false;
    }

    public void delayDismiss() {
        // Uses the default delay of 300 ms.
        delayDismiss(300);
    }

    public void delayDismiss(long delay) {
        // dismiss runs on the main thread after the delay, through a new Handler on the main
        // looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    /**
     * Finishes the hosting activity, not just the dialog.
     */
    public void onBackPressed() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTheme(R.style.BottomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is set to the display's pixel width, while the height is kept as already set
        // in the attributes, which is the value setHeight gave in adjustUi.
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow()
                .getAttributes().height);

        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog pass through to the windows behind
        // it.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }

    public void adjustUi() {
        //判断是否是独立窗口
        int viewDirection = isViewAlignDirection();

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //取消背景
        Window window = getDialog().getWindow();
        //消除俩侧空余位置
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        //设置window尺寸
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = setHeight();
        //根据定位指向调整
        if (viewDirection == Gravity.CENTER) {

            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        window.setAttributes(wlp);

        //点击外部是否可以dialog消失
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
    }
}
