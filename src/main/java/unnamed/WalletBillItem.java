/*
 * A list item that ModeAdapter draws: createView inflates the row, createViewHolder supplies a
 * WalletBillHolder that finds the three text views, and bindView fills them from the fields Gson
 * set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.galmerio.android.R;
import com.galmerio.android.wallet.ConsumeType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 钱包明细列表项. Gson fills it from the keys "consumeType", "amount" (fen) and "createTime" (ms).
 */
public class WalletBillItem extends ListItem {

    @Expose
    @SerializedName("consumeType")
    ConsumeType consumeType;

    @Expose
    @SerializedName("amount")
    long amount;

    @Expose
    @SerializedName("createTime")
    long createTime;

    /**
     * Gson creates items through this no-arg constructor.
     */
    protected WalletBillItem() {
        super(ModeType.ORDER);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.wallet_bill_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new WalletBillHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, ViewHolder viewHolder) {
        // The cast holds because createViewHolder makes a WalletBillHolder.
        WalletBillHolder holder = (WalletBillHolder) viewHolder;
        // An unknown type reads as null from Gson and is shown like UNDETERMINED.
        ConsumeType type = consumeType == null ? ConsumeType.UNDETERMINED : consumeType;
        holder.typeView.setText(type.getDesc());
        // The sign from getFuhao goes in front of the amount, which is turned from fen into yuan.
        holder.amountView.setText(type.getFuhao() + FormatUtils.fenToYuan(amount));
        // createTime, in milliseconds, is shown to the minute.
        holder.timeView.setText(TimeFormatUtils.formatMinute(createTime));
    }

    public static class WalletBillHolder extends ViewHolder {
        TextView typeView;
        TextView timeView;
        TextView amountView;

        @Override
        public void findViewById(View view) {
            // Looks the views up in the wallet_bill_item row from createView.
            typeView = (TextView) view.findViewById(R.id.wallet_bill_type);
            timeView = (TextView) view.findViewById(R.id.wallet_bill_time);
            amountView = (TextView) view.findViewById(R.id.wallet_bill_amount);
        }
    }
}
