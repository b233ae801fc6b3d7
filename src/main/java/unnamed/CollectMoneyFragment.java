/*
 * Renders a collection code from the server as a QR bitmap and lets the user set an amount, save
 * the image or open wallet history. After the view is created, loadPayCode GETs
 * /member/collectMoney, and showPayCode draws the returned code URL as a square bitmap, sizes the
 * button row to match and wires the three action texts. The amount dialog writes the chosen value
 * into pay_money, and saving is refused while that text is blank. Click listeners are attached
 * only in showPayCode, so payCode is already set by the time a save can be requested.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.collectmoney.ColletMoneyResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 收款页面
 * 功能描述：
 * 1、展示
 * 2、输入金额
 */
public class CollectMoneyFragment extends BaseFragment implements PayMoneyDialog.OnMoneyInputListener {

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo(getResources().getString(R.string.collet_money_title));
        info.showBack = true;
        return info;
    }

    ViewGroup contentLayout;
    /**
     * Bitmap of the current code, kept so savePayCode writes the same image that is shown on
     * screen.
     */
    Bitmap payCode;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_collet_money, container, false);
        // The id here is main_centent; every later lookup goes through this group.
        ViewGroup mainContent = (ViewGroup) contentView.findViewById(R.id.main_centent);
        contentLayout = mainContent;
        return contentView;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPayCode();
    }

    private void loadPayCode() {
        OkGo.<CommonResponse<ColletMoneyResult>>get(AppConfig.sAppName + "/member/collectMoney")
                .tag(this).cacheKey("collectMoney").cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<ColletMoneyResult>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<CommonResponse<ColletMoneyResult>> response) {
                        // Late responses are dropped when isStateOk() is false; there is no
                        // onError override, so failures take the JsonCallback defaults.
                        if (!isStateOk()) return;
                        showPayCode(response.body().data);
                    }
                });
    }

    private void showPayCode(ColletMoneyResult result) {
        // 设置二维码的大小
        int MIN_ZORE = DisplayUtils.scaleToScreen(getActivity(), 676);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ImageView) contentLayout.findViewById(R.id.dimension_code)).getLayoutParams();
        layoutParams.height = MIN_ZORE;
        layoutParams.width = MIN_ZORE;
        // The code holds the receiver's chat account, which the scanner opens a chat with.
        payCode = QrCodeUtils.createQrBitmap(result.getCodeUrl(), MIN_ZORE, MIN_ZORE, null);
        ((ImageView) contentLayout.findViewById(R.id.dimension_code)).setImageBitmap(payCode);
        // 设置按钮区域宽度
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ((LinearLayout) contentLayout.findViewById(R.id.set_and_save)).getLayoutParams();
        layoutParams2.width = MIN_ZORE;
        // 显示 提示性文字
        ((TextView) contentLayout.findViewById(R.id.tishi)).setText(R.string.collet_money_tishi);
        ((TextView) contentLayout.findViewById(R.id.tishi)).setGravity(Gravity.CENTER);
        // 显示设置金额
        ((TextView) contentLayout.findViewById(R.id.set_pay_money)).setText(R.string.set_pay_money);
        ((TextView) contentLayout.findViewById(R.id.set_pay_money)).setOnClickListener(this);
        // 显示保存图片
        ((TextView) contentLayout.findViewById(R.id.save_photo)).setText(R.string.save_photo);
        ((TextView) contentLayout.findViewById(R.id.save_photo)).setOnClickListener(this);
        // 显示收款统计历史
        ((TextView) contentLayout.findViewById(R.id.collet_history)).setText(R.string.collet_history);
        ((TextView) contentLayout.findViewById(R.id.collet_history)).setOnClickListener(this);
        // The progress view is hidden once the code is drawn and the layout filled.
        hiddenProgressView(true);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so any handling in BaseFragment still happens.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.set_pay_money:
                showMoneyDialog();
                break;
            case R.id.save_photo:
                checkAmount();
                break;
            case R.id.collet_history:
                BaseFragmentActivity.startFragment(getActivity(), WalletDetailFragment.class);
                break;

        }

    }

    private void checkAmount() {
        String total = ((CommonTextView) contentLayout.findViewById(R.id.pay_money)).getText().toString().trim();
        // The text is trimmed first, so an all-space amount counts as blank and the save is
        // refused with a toast.
        if (FormatUtils.isBlank(total)) {
            String content = "请先输入金额";
            ToastUtils.showToast(getActivity(), content, Toast.LENGTH_LONG);
            return;
        }
        savePayCode();
    }

    /**
     * Saves the shown code as a PNG in the device's picture folder.
     */
    private void savePayCode() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file name carries the current time in milliseconds, collect_money_<millis>.png, so
        // repeated saves do not overwrite each other.
        File file = new File(dir, "collect_money_" + System.currentTimeMillis() + ".png");
        try {
            // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
            // constructor throws and the failure toast is shown.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The PNG is written with quality 100, and the finally block closes the stream
                // even if compress throws.
                payCode.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            ToastUtils.showToast(getActivity(), "图片已保存至" + file.getPath(), Toast.LENGTH_LONG);
        } catch (IOException e) {
            ToastUtils.showToast(getActivity(), "图片保存失败", Toast.LENGTH_LONG);
        }
    }

    private void showMoneyDialog() {
        PayMoneyDialog dialog = new PayMoneyDialog();
        dialog.setMoneyListener(this);
        dialog.show(getActivity().getFragmentManager(), "input");
    }

    @Override
    public void onMoneyEntered(String money) {
        // The amount is shown with a leading currency sign and used exactly as entered, e.g. input
        // 12.5 becomes ¥12.5.
        String payText = "\u00a5" + money;
        ((CommonTextView) contentLayout.findViewById(R.id.pay_money)).setText(payText);
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }
}
