package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.confirm.ConfirmOrderResult;

/**
 * Per-store row with the postage and a buyer message box. ConfirmOrderFragment.commitOrder reads
 * the message through this row's holder.
 */
public class FreightItem extends ListItem {
    ConfirmOrderResult.StoreItem storeInfo;

    protected FreightItem() {
        super(ModeType.ORDER);
    }

    protected FreightItem(ConfirmOrderResult.StoreItem storeInfo) {
        super(ModeType.ORDER);
        this.storeInfo = storeInfo;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.total_price, container, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        FreightViewHolder holder = (FreightViewHolder) convertView.getTag(R.id.view_tag_viewholder);
        // Zero postage shows the free-postage text. Any other value is shown in yuan with a
        // leading "+".
        if (storeInfo.getPostage() == 0) {
            holder.freightView.setText("免运费");
        } else {
            holder.freightView.setText("+￥" + FormatUtils.doubleFenToYuan(storeInfo.getPostage()));
        }
        // Stored as a Long because commitOrder reads this tag back and casts it to long.
        convertView.setTag(com.android.base.R.id.view_tag6, Long.valueOf(storeInfo.getStoreId()));
    }

    @Override
    public ViewHolder createViewHolder() {
        return new FreightViewHolder();
    }


    /**
     * Public and static so ConfirmOrderFragment can recognise this holder and read messageView.
     */
    public static class FreightViewHolder extends ViewHolder {
        CommonTextView freightView;
        CommonEditText messageView;

        @Override
        public void findViewById(View convertView) {
            freightView = convertView.findViewById(R.id.confirm_order_total_freight);
            messageView = convertView.findViewById(R.id.confirm_order_total_message);
        }
    }


}
