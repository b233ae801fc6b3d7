/*
 * Order payment screen: it shows the order amount read-only, lists the payment channels and drives
 * payment through the one the user selects. Balance payment runs checkBalance, checkPasswordExist,
 * the password keyboard and verifyPassword before requestUnifiedOrder. Other channels go straight
 * to requestUnifiedOrder and then to the channel's startPay. Both paths reach startPolling, which
 * uses handler and pollRunnable to call queryPayState every second until handlePayState sees
 * status 2 or 3. payOrderId, taken from the unified-order response, and selectedChannel, set by
 * row clicks, are the state these steps share.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.pay.PayChannelType;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.PayPwdResult;
import com.galmerio.android.pay.PayStateResult;
import com.galmerio.android.pay.UnifiedOrder;
import com.galmerio.android.pay.WalletResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单支付页
 */

public class PayOrderFragment extends BaseBindFragment implements PayKeyboardPopup.PasswordCallback, PayChannel.ChannelListener {
    /**
     * When this is null or has a blank order id, hasOrderInfo is false. That drops the balance
     * channel and makes checkPayReady refuse every submit.
     */
    public PayOrderInfo orderInfo;

    /**
     * Bundle key shared by createArguments, onSaveInstanceState and onCreate, so arguments and
     * saved state are read the same way.
     */
    public static String payMoneyKey = "pay_money";

    ViewGroup contentView;
    PayKeyboardPopup popupWindow;
    /**
     * Built in onCreate and bound into contentView in onCreateMyView, so onCreate must run first.
     */
    public ListContainerModel channelGroup = null;
    private PayChannel selectedChannel = null; //选中的支付渠道

    /**
     * Stays empty until a unified-order response arrives; while it is blank, startPolling only
     * hides the progress view.
     */
    private String payOrderId = ""; //支付单号，用于查询支付状态
    private Handler handler = new Handler();
    /**
     * Re-posts itself after each query, giving one status query per second until handlePayState or
     * onDestroy removes it from handler.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            queryPayState();
            handler.postDelayed(this, 1000);
        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(payMoneyKey, orderInfo);
    }

    @Override
    public void onDestroy() {
        // Removes pending polls so that no status query starts after the fragment is destroyed.
        handler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }


    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo tb = new ToolBarInfo(hasOrderInfo() ? "付款" : "充值");
        tb.showBack = true;
        return tb;
    }

    /**
     * Builds the argument bundle that onCreate reads the order from.
     */
    static public Bundle createArguments(PayOrderInfo info) {
        Bundle b = new Bundle();
        b.putParcelable(payMoneyKey, info);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved state is used instead of the arguments. A null or empty
        // bundle leaves orderInfo null.
        Bundle b = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (b != null && !b.isEmpty()) {
            orderInfo = b.getParcelable(payMoneyKey);
        }

        Activity act = getActivity();
        // Balance is offered only for an order with an id; otherwise the first list slot holds
        // null next to the other three channels.
        BalancePayChannel balance = hasOrderInfo() ? new BalancePayChannel(act, this) : null;
        channelGroup = new ListContainerModel(Arrays.asList(
                balance,
                new WxPayChannel(act, this),
                new AliPayChannel(act, this),
                new DeliveryPayChannel(act, this)
        ));
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_pay, container, false);
        contentView = (ViewGroup) rootView.findViewById(R.id.main_content);
        CommonEditText edit = (CommonEditText) rootView.findViewById(R.id.pay_money);

        CommonTextView jin = (CommonTextView) rootView.findViewById(R.id.jin_e);
        jin.setText("待支付");

        if (orderInfo != null) {
            // The amount is converted from fen to yuan for display, and the field is made
            // unfocusable so the amount being paid can't be edited.
            edit.setText(FormatUtils.doubleFenToYuan(orderInfo.getAmount()));
            edit.setFocusable(false);
        }

        // Each channel appends its row to contentView with this fragment as the click listener, so
        // row clicks reach onClick.
        channelGroup.createAndBindView(getResources(), inflater, contentView, new LayoutModel.ViewOptions().setClickListener(this));
        inflater.inflate(com.android.base.R.layout.common_space_v, contentView, true);
        addNextBtn(inflater, contentView, this, "支付", true);

        return rootView;
    }


    @Override
    public void onClick(View v) {
        // R.id.btn submits and R.id.pay_model marks the clicked channel row as selected; any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.btn:
                submitPay();
                break;

            case R.id.pay_model:
                onChannelSelected(v);
                break;

        }
    }
    //--------------------------------支付----------------------------------------------

    //提交支付
    private void submitPay() {
        if (!checkPayReady()) return;

        // Balance first checks the funds and the payment password; every other channel requests
        // the unified order at once.
        if (selectedChannel.getChannelCode() == PayChannelType.BALANCE.getCode()) {
            checkBalance();
        } else {
            requestUnifiedOrder(selectedChannel);
        }
    }

    //余额查询
    private void checkBalance() {
        if (!hasOrderInfo()) return;
        // Asks whether the wallet balance covers this order, identified by its order id; NO_CACHE
        // makes every check go to the server.
        GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) OkGo.<CommonResponse<WalletResult>>get(AppConfig.sAppName + "/member/judgeReminder").tag(this))
                .cacheKey("judgeReminder"))
                .cacheMode(CacheMode.NO_CACHE);
        request.params("orderIds", orderInfo.getOrderId());
        request.execute(new JsonCallback<CommonResponse<WalletResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<WalletResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<WalletResult>> response) {
                // Responses that arrive while isStateOk() is false are dropped without touching
                // the UI.
                if (!isStateOk()) return;
                handleBalanceResult(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<WalletResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                if (!isStateOk()) return;
                super.onFail(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(false);
            }
        });
    }

    private void handleBalanceResult(WalletResult result) {
        if (result == null) return;
        // An isEnoughToPay value of 1 continues to the password check. Any other value shows a
        // toast and opens RechargeFragment. A null result ends the flow silently.
        if (1 == result.getIsEnoughToPay()) {
            checkPasswordExist();
        } else {
            ToastUtils.showToast(getActivity(), "您的余额不足，请先充值！", Toast.LENGTH_LONG);
            BaseFragmentActivity.startFragment(getActivity(), RechargeFragment.class);
        }
    }

    //查看是否有支付密码
    private void checkPasswordExist() {
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.<CommonResponse<PayPwdResult>>get(AppConfig.sAppName + "/member/selectPasswordPayExist").tag(this))
                .cacheKey("selectPasswordPayExist"))
                .cacheMode(CacheMode.NO_CACHE))
                .execute(new JsonCallback<CommonResponse<PayPwdResult>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<PayPwdResult>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<PayPwdResult>> response) {
                        if (!isStateOk()) return;
                        handlePasswordExist(response.body().data);
                    }

                    @Override
                    public void onError(Response<CommonResponse<PayPwdResult>> response) {
                        if (!isStateOk()) return;
                        super.onError(response);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        if (!isStateOk()) return;
                        super.onFail(errorCode, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hiddenProgressView(true);
                    }
                });
    }

    private void handlePasswordExist(PayPwdResult result) {
        if (result == null) return;
        // An isExist value of 1 opens the keyboard popup, whose onComplete passes the typed
        // password to verifyPassword. Any other value sends the user to SetPayPasswordFragment.
        if (1 == result.getIsExist()) {
            //有密码，弹出键盘
            popupWindow = new PayKeyboardPopup(getActivity()).setCallback(this).show();
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else {
            //没有密码，跳转到设置密码
            BaseFragmentActivity.startFragment(getActivity(), SetPayPasswordFragment.class);
        }
    }

    //密码验证
    private void verifyPassword(String pwd) {
        // The password is RSA-encrypted with AppConstants.publicKey and Base64-encoded before it
        // is sent as passwordPay.
        String encPwd = RsaUtils.encryptToBase64(pwd, AppConstants.publicKey);
        GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) OkGo.<CommonResponse<UnifiedOrder>>get(AppConfig.sAppName + "/member/selectPasswordPay").tag(this))
                .cacheKey("selectPasswordPay"))
                .cacheMode(CacheMode.NO_CACHE);
        request.params("passwordPay", encPwd);
        request.execute(new JsonCallback<CommonResponse<UnifiedOrder>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<UnifiedOrder>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<UnifiedOrder>> response) {
                // The response body is not read and isStateOk is not checked; reaching onSuccess
                // is what moves on to onPasswordVerified.
                onPasswordVerified();
            }

            @Override
            public void onError(Response<CommonResponse<UnifiedOrder>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    //密码验证通过，关闭键盘后发起统一下单
    private void onPasswordVerified() {
        // popupWindow is assigned in handlePasswordExist before the keyboard can call onComplete,
        // so it is set on this path. Reporting BALANCE to onChannelResult then requests the
        // unified order.
        popupWindow.dismiss();
        onChannelResult(PayChannelType.BALANCE.getCode());
    }

    //检查支付是否可以开始
    public boolean checkPayReady() {
        // With no order the check fails without a message; only a missing channel shows a toast.
        if (!hasOrderInfo()) return false;

        if (selectedChannel == null) {
            ToastUtils.showToast(getActivity(), "请选择支付方式", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    //更新支付方式的选中标记
    public void onChannelSelected(View v) {
        // Only children with id pay_model are treated as channel rows. The clicked row gets the
        // chosen marker and every other row gets the unchosen one.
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


    //统一下单
    public void requestUnifiedOrder(final PayChannel channel) {
        // Sends orderId, the channel code and, as payType, orderInfo.getCount(). It needs
        // orderInfo to be set, which checkPayReady ensures on the submit path.
        PostRequest request = (PostRequest) ((PostRequest) ((PostRequest) OkGo.<CommonResponse<UnifiedOrder>>post(AppConfig.sAppName + "/order/unified").tag(this))
                .cacheKey("order_unified"))
                .cacheMode(CacheMode.NO_CACHE);
        request.params("orderId", orderInfo.getOrderId());
        request.params("payChannel", channel.getChannelCode());
        request.params("payType", orderInfo.getCount());
        request.execute(new JsonCallback<CommonResponse<UnifiedOrder>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<UnifiedOrder>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<UnifiedOrder>> response) {
                if (!isStateOk()) return;
                // payOrderId is stored before the channel starts, so later polling queries this
                // payment.
                payOrderId = response.body().data.payOrderId;
                startChannelPay(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<UnifiedOrder>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hiddenProgressView(false);
            }
        });
    }

    //开始支付
    private void startChannelPay(UnifiedOrder order) {
        // Balance needs no further client step after the password, so polling starts right away.
        // Other channels launch their own payment and report back through onChannelResult or
        // onChannelError.
        if (selectedChannel.getChannelCode() == PayChannelType.BALANCE.getCode()) {
            startPolling();
        } else {
            selectedChannel.startPay(getActivity(), orderInfo, order);
        }
    }

    //支付回调（余额支付单独处理）
    @Override
    public void onChannelResult(int channel) {
        // BALANCE comes here from onPasswordVerified and triggers the unified order. Any other
        // code means a channel has finished, so the payment state is polled.
        if (channel == PayChannelType.BALANCE.getCode()) {
            //余额密码验证通过，统一下单
            requestUnifiedOrder(selectedChannel);
        } else {
            startPolling();
        }
    }


    //开始请求支付结果
    private void startPolling() {
        // The progress view stays up while polling. With no payOrderId it is hidden at once and
        // nothing is scheduled; otherwise the first query runs after 1000 ms.
        showProgressView(false, false);
        if (FormatUtils.isBlank(payOrderId)) {
            hiddenProgressView(false);
        } else {
            handler.postDelayed(pollRunnable, 1000);
        }
    }

    private void handlePayState(PayStateResult data) {
        if (data == null) return;
        int payStatus = data.getPayStatus();
        // Status 2 or 3 is the branch that stops polling, shows the success toast, posts
        // CloseEvent, opens MyOrdersActivity with "deliver_my" and finishes this screen. Any other
        // status lets polling continue.
        if (2 == payStatus || 3 == payStatus) {
            handler.removeCallbacks(pollRunnable);
            hiddenProgressView(false);
            ToastUtils.showToast(getActivity(), "支付成功", Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new CloseEvent());
            BaseFragmentActivity.startFragment(getActivity(), MyOrdersActivity.class, MyOrdersActivity.createArguments("deliver_my"));
            delayFinish();
        }
    }


    private void queryPayState() {
        // A failed query does not stop the runnable, so the next query still runs a second later.
        PostRequest request = (PostRequest) ((PostRequest) ((PostRequest) OkGo.<CommonResponse<PayStateResult>>post(AppConfig.sAppName + "/order/getPayOrderState").tag(this))
                .cacheKey("getPayOrderState"))
                .cacheMode(CacheMode.NO_CACHE);
        request.params("payOrderId", payOrderId);
        request.execute(new JsonCallback<CommonResponse<PayStateResult>>(getActivity()) {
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
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    //支付错误提示
    @Override
    public void onChannelError(int channel, String err) {
        // Errors from any channel, including failed WeChat results, only produce a long toast; no
        // other state changes.
        showToast(err);
    }

    public void showToast(String s) {
        ToastUtils.showToast(getActivity(), s, Toast.LENGTH_LONG);
    }

    //使用EventBus异步接收微信支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayResult event) {
        // WeChat results arrive through EventBus on the main thread and are routed into the same
        // onChannelResult and onChannelError paths the other channels use.
        if (event.isSuccess) {
            onChannelResult(PayChannelType.WX.getCode());
        } else {
            onChannelError(PayChannelType.WX.getCode(), event.errorMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only when a channel is selected, so a channel that returns through an activity
        // result can finish its flow there.
        if (selectedChannel != null) {
            selectedChannel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean hasOrderInfo() {
        // True only for a non-null order with a non-blank id. It decides the balance channel, the
        // toolbar title and checkPayReady.
        return orderInfo != null && !FormatUtils.isBlank(orderInfo.getOrderId());
    }

    @Override
    public void onComplete(String content) {
        // Keyboard popup callback: content is the entered password, passed straight to
        // verifyPassword.
        verifyPassword(content);
    }

    @Override
    protected boolean isSupportEventBus() {
        // Opts in to the base fragment's EventBus support, which onMessageEvent needs in order to
        // receive PayResult events.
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
