/*
 * Chat row for a store order push message. Message direction picks the received or sent layout,
 * and onSetUpView fills in the store photo, name and price from message attributes. Send status
 * toggles the progress bar and status view. Clicking the pay area starts an activity through an
 * implicit intent that carries the order and user ids.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseUserUtils;

import unnamed.FormatUtils;

public class EaseChatRowSend extends EaseChatRow implements View.OnClickListener{

    private CommonImageView sendUrl;
    private CommonTextView sendTitle;
    private CommonTextView sendAmount ;
    private LinearLayout sendPay;

    public EaseChatRowSend(Context context, EMMessage message, int position, BaseAdapter adapter,EaseUserUtils easeUserUtils) {
        super(context, message, position, adapter,easeUserUtils);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_send : R.layout.ease_row_sent_send, this);
    }

    @Override
    protected void onFindViewById() {
        sendUrl = (CommonImageView) findViewById(R.id.send_uri);
        sendTitle = (CommonTextView) findViewById(R.id.send_title);
        sendAmount = (CommonTextView) findViewById(R.id.send_amount);
        sendPay = (LinearLayout) findViewById(R.id.send_pay);
        // The listener is registered here, so onClick only receives clicks once views are found;
        // onClick still checks the id.
        sendPay.setOnClickListener(this);
    }

    @Override
    protected void onViewUpdate(EMMessage message) {
        // CREATE and INPROGRESS show the progress bar, FAIL shows the status view, and SUCCESS
        // hides both; other statuses change nothing.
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

        message.getStringAttribute("is_send_order",null);
        String storeNUri = message.getStringAttribute("push_store_photo",null);
        String storeTitle = message.getStringAttribute("push_store_name",null);
        // The price is a long attribute defaulting to 0 when absent, and it is passed through
        // FormatUtils.fenToYuan before the sign is added.
        long storeAmountLong = message.getLongAttribute("push_store_price",0L);

        sendUrl.loadImageUrl(false,storeNUri);
        sendTitle.setText(storeTitle);
        sendAmount.setText("￥"+ FormatUtils.fenToYuan(storeAmountLong));
    }

    @Override
    public void onClick(View v) {
       if (v.getId() == R.id.send_pay) {
               // An implicit intent with action "order.push"; if no activity handles that action,
               // startActivity throws ActivityNotFoundException.
               Intent intent = new Intent("order.push");
               Bundle bundle = new Bundle();
               // The order_id extra is taken from the push_store_cart_ids attribute; both ids are
               // null when their attributes are missing, and they are wrapped in a Bundle under
               // "extra_data".
               String orderId = message.getStringAttribute("push_store_cart_ids",null);
               String userId = message.getStringAttribute("user_id",null);
               bundle.putString("order_id",orderId);
               bundle.putString("user_id",userId);
               intent.putExtra("extra_data",bundle);
               context.startActivity(intent);
       }
    }
}
