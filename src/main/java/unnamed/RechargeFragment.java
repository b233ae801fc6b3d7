/*
 * Balance top-up screen: the user types an amount and picks a channel, and submitting asks the
 * server for a recharge order. onSubmitClicked validates the input and converts yuan to fen.
 * submitRecharge then signs the values, and requestRecharge calls /order/addMoney. The returned
 * payOrderId is kept and the chosen channel's startPay launches payment. When a channel reports
 * success through onChannelResult or the EventBus event, pollRunnable queries the order state
 * every second until status 2 or 3 posts CloseEvent and finishes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.pay.PayChannelType;
import com.galmerio.android.pay.PayStateResult;
import com.galmerio.android.pay.PayType;
import com.galmerio.android.pay.UnifiedOrder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 余额充值.
 * @see  PayOrderFragment
 */

public class RechargeFragment extends BaseBindFragment implements PayChannel.ChannelListener {
    ViewGroup contentView;
    public ListContainerModel channelGroup = null;
    private PayChannel selectedChannel = null; //选中的支付渠道

    /**
     * Stays empty until addMoney returns data; pollOrderState returns early while it is blank.
     */
    private String payOrderId = ""; //充值单号，用于查询支付状态
    private Handler handler = new Handler();
    /**
     * Re-posts itself after every call, including calls that return early for a blank payOrderId.
     * It keeps running each second until handlePayState or onDestroy removes it.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollOrderState();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo tb = new ToolBarInfo("充值");
        tb.showBack = true;
        return tb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 支付宝切换到沙箱环境
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);

        Activity act = getActivity();
        // Only two channels are offered here, with no balance channel.
        channelGroup = new ListContainerModel(Arrays.asList(
                new WxPayChannel(act, this),
                new AliPayChannel(act, this)

        ));
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_pay, container, false);
        contentView = (ViewGroup) rootView.findViewById(R.id.main_content);
        CommonEditText edit = (CommonEditText) rootView.findViewById(R.id.pay_money);

        CommonTextView jin = (CommonTextView) rootView.findViewById(R.id.jin_e);
        jin.setText("充值金额");

        // Unlike the order screen, the amount field is editable here; DecimalInputFilter and the
        // decimal input type shape what can be typed.
        edit.setFilters(new InputFilter[]{new DecimalInputFilter()});
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        channelGroup.createAndBindView(getResources(), inflater, contentView, new LayoutModel.ViewOptions().setClickListener(this));
        inflater.inflate(com.android.base.R.layout.common_space_v, contentView, true);
        addNextBtn(inflater, contentView, this, "充值", true);

        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                onSubmitClicked();
                break;

            case R.id.pay_model:
                onChannelSelected(v);
                break;

        }
    }
    //--------------------------------充值----------------------------------------------

    private void onSubmitClicked() {
        if (!isRechargeValid()) return;

        // Read again after isRechargeValid has passed, so content is non-blank and parses to a
        // positive number.
        String content = ((CommonEditText) contentView.findViewById(R.id.pay_money)).getText().toString().trim();
        // A fen is one hundredth of a yuan, so an entry of 12.5 corresponds to 1250.
        long amount = FormatUtils.yuanToFen(content); // 单位分
        submitRecharge(selectedChannel, amount);
    }

    private void submitRecharge(PayChannel channel, long amount) {
        // For 1250 fen the signed string begins "incomeAmount=1250&payChannel=", followed by the
        // channel code, "&payType=" with the recharge value, and "&key=" with
        // AppConstants.publicKey. The MD5 of that string is the sign.
        String raw = "incomeAmount=" + amount + "&payChannel=" + channel.getChannelCode() + "&payType=" + PayType.RECHARGE.getValue() + "&key=" + AppConstants.publicKey;
        String sign = Md5Util.md5(raw);
        // A blank sign ends the submit without any message.
        if (FormatUtils.isBlank(sign)) return;
        requestRecharge(channel, sign, amount);
    }

    private void requestRecharge(final PayChannel channel, String sign, long amount) {
        GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) OkGo.<CommonResponse<UnifiedOrder>>get(AppConfig.sAppName + "/order/addMoney").tag(this))
                .cacheKey("addMoney"))
                .cacheMode(CacheMode.NO_CACHE);
        // Sends the same amount, channel code and payType that went into the signature, together
        // with the sign itself.
        request.params("incomeAmount", amount);
        request.params("payChannel", channel.getChannelCode());
        request.params("payType", PayType.RECHARGE.getValue());
        request.params("sign", sign);
        request.execute(new JsonCallback<CommonResponse<UnifiedOrder>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<UnifiedOrder>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<UnifiedOrder>> response) {
                if (!isStateOk()) return;
                saveOrderId(response.body().data);
                // A recharge has no PayOrderInfo, so startPay receives null for it and works only
                // from the returned order.
                channel.startPay(getActivity(), null, response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<UnifiedOrder>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(true);
            }
        });
    }

    private void saveOrderId(UnifiedOrder data) {
        // A null body leaves the previous payOrderId in place.
        if (data == null) return;
        payOrderId = data.payOrderId;
    }

    //检查输入的充值金额、渠道是否有效
    public boolean isRechargeValid() {
        String content = ((CommonEditText) contentView.findViewById(R.id.pay_money)).getText().toString().trim();
        // Blank input, or a value that parses to zero or less, counts as no amount entered.
        if (FormatUtils.isBlank(content) || TextUtil.parseNumber(content) <= 0) {
            ToastUtils.showToast(getActivity(), "请输入充值金额", Toast.LENGTH_LONG);
            return false;
        }
        //检查支付渠道
        if (selectedChannel == null) {
            ToastUtils.showToast(getActivity(), "请选择支付方式", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    //更新支付方式的选中标记
    public void onChannelSelected(View v) {
        for (int i = 0; i < contentView.getChildCount(); i++) {
            View child = contentView.getChildAt(i);
            if (child.getId() == R.id.pay_model) {
                TextView choose = (TextView) child.findViewById(R.id.pay_flag);
                choose.setBackgroundResource(v == child ? com.android.base.R.drawable.pay_rechage_choose : com.android.base.R.drawable.pay_rechage_unchoose);
                choose.setVisibility(View.VISIBLE);
            }
        }
        // The PayChannel comes from the tag that PayChannel.createAndBindView put on the row.
        selectedChannel = (PayChannel) v.getTag(R.id.view_tag);
    }


    //支付回调
    @Override
    public void onChannelResult(int channel) {
        // Any channel code counts as success here; the argument is ignored.
        onRechargeSuccess();
    }

    private void onRechargeSuccess() {
        // The toast appears as soon as the channel reports back. The server state is checked
        // afterwards by polling, which starts 1000 ms later.
        ToastUtils.showToast(getActivity(), "充值成功", Toast.LENGTH_SHORT);
        showProgressView(false, false);
        handler.postDelayed(pollRunnable, 1000);
    }

    private void pollOrderState() {
        // With no payOrderId the progress view is hidden and no request is sent, but the runnable
        // still reschedules itself.
        if (FormatUtils.isBlank(payOrderId)) {
            hiddenProgressView(true);
            return;
        }

        GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) OkGo.<CommonResponse<PayStateResult>>get(AppConfig.sAppName + "/order/getPayOrderState").tag(this))
                .cacheKey("getPayOrderState"))
                .cacheMode(CacheMode.NO_CACHE);
        request.params("payOrderId", payOrderId);
        request.execute(new JsonCallback<CommonResponse<PayStateResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<PayStateResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<PayStateResult>> response) {
                if (!isStateOk()) return;
                handlePayState(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<PayStateResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void handlePayState(PayStateResult data) {
        if (data == null) return;
        int payStatus = data.getPayStatus();
        // Status 2 or 3 stops polling, posts CloseEvent and finishes the screen. Unlike the order
        // screen, no toast or navigation happens here.
        if (2 == payStatus || 3 == payStatus) {
            hiddenProgressView(true);
            handler.removeCallbacks(pollRunnable);
            EventBus.getDefault().post(new CloseEvent());
            delayFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending polls so that no query runs after destruction.
        handler.removeCallbacks(pollRunnable);
    }

    //支付错误提示
    @Override
    public void onChannelError(int channel, String err) {
        // Shown directly through Toast rather than ToastUtils.
        Toast.makeText(getActivity(), err, Toast.LENGTH_LONG).show();
    }

    //使用EventBus异步接收微信支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayResult event) {
        // The WeChat result arrives through EventBus on the main thread; success takes the same
        // path as the other channels.
        if (event.isSuccess) {
            onChannelResult(PayChannelType.WX.getCode());
        } else {
            onChannelError(PayChannelType.WX.getCode(), event.errorMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results without an Intent are dropped, and results are forwarded only when a
        // UnionPayChannel is selected.
        if (intent == null) return;

        if (selectedChannel instanceof UnionPayChannel) {
            selectedChannel.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    protected boolean isSupportEventBus() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

}
