/*
 * Base class for one selectable payment method. The constructor loads its icon and label, and
 * createAndBindView appends a clickable row followed by a divider line to the container. Each row
 * is tagged with its channel, so a click handler can recover the channel with
 * getTag(R.id.view_tag). Subclasses supply getChannelCode and startPay, and report outcomes
 * through ChannelListener.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerio.android.R;
import com.galmerio.android.pay.PayOrderInfo;
import com.galmerio.android.pay.UnifiedOrder;

/**
 * 支付通道
 */

public abstract class PayChannel extends LayoutModel {
    Drawable icon;
    public String label;
    protected Activity activity;
    protected PayChannel.ChannelListener listener;
    TextView flagView;
    protected ViewGroup parentView;

    public PayChannel(Activity activity, String name, int icon, PayChannel.ChannelListener listener) {
        label = name;
        this.activity = activity;
        // The icon argument is a drawable resource id that is resolved through the activity's
        // resources, so activity must be non-null here.
        this.icon = this.activity.getResources().getDrawable(icon);
        this.listener = listener;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions options) {
        // The row is inflated unattached and added by hand below, before the divider line is
        // inflated into the same container, so each row is followed by its own divider.
        View v = inflater.inflate(R.layout.layout_pay1, container, false);
        ((TextView) v.findViewById(R.id.tv_name)).setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        ((TextView) v.findViewById(R.id.tv_name)).setText(label);
        flagView = (TextView) v.findViewById(R.id.pay_flag);
        flagView.setVisibility(View.VISIBLE);
        // Each row starts with the unchosen marker; onChannelSelected in the screens swaps it when
        // a row is clicked.
        flagView.setBackgroundResource(com.android.base.R.drawable.pay_rechage_unchoose);
        container.addView(v);
        inflater.inflate(R.layout.common_h_line, container, true);
        v.setOnClickListener(options.getClickListener());
        // Tagging the row with this channel is how onChannelSelected maps a clicked view back to
        // its PayChannel.
        v.setTag(R.id.view_tag, this);
        this.parentView = container;
        return v;
    }

    public abstract int getChannelCode();

    public abstract void startPay(Activity activity, PayOrderInfo info, UnifiedOrder order);


    public interface ChannelListener {
        //支付渠道完成后回调
        void onChannelResult(int type);

        //支付出错时回调
        void onChannelError(int type, String errorMsg);
    }

}
