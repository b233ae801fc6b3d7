/*
 * Chat row for a payment message. It inflates the received or sent layout according to message
 * direction and shows the pay_price attribute with a currency sign. It also switches the progress
 * bar and status view by send status.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.android.base.widget.CommonTextView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseChatRowPay extends EaseChatRow{

    CommonTextView payPrice;

    public EaseChatRowPay(Context context, EMMessage message, int position, BaseAdapter adapter,EaseUserUtils easeUserUtils) {
        super(context, message, position, adapter,easeUserUtils);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_pay : R.layout.ease_row_sent_pay, this);
    }

    @Override
    protected void onFindViewById() {
        payPrice = (CommonTextView) findViewById(R.id.pay_price);
    }

    @Override
    protected void onViewUpdate(EMMessage message) {
        // CREATE and INPROGRESS show the progress bar, FAIL shows the status view, and SUCCESS
        // hides both; any other status leaves the views unchanged.
        switch (message.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
        }
    }

    private void onMessageCreate() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    private void onMessageSuccess() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
    }

    private void onMessageError() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }

    private void onMessageInProgress() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    @Override
    protected void onSetUpView() {
        message.getStringAttribute("is_pay_order",null);
        // A missing attribute gives an empty string, so only the sign shows; a price of "12.50" is
        // displayed as "￥12.50".
        String price = message.getStringAttribute("pay_price","");

        String newPrice ="￥"+price;


        payPrice.setText(newPrice);
    }
}
