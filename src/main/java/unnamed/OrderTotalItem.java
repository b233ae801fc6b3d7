/*
 * Shows one store's summary row, with its item count and payment amount, after that store's
 * freight row. createView inflates base_order_total. createViewHolder makes the
 * OrderTotalViewHolder that caches the two text views, and bindView fills them from the StoreItem
 * given at construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.confirm.ConfirmOrderResult;

public class OrderTotalItem extends ListItem {
    ConfirmOrderResult.StoreItem storeInfo;
    private int textSize = 14; // 字体大小

    protected OrderTotalItem() {
        super(ModeType.ORDER_TOTAL);
    }

    protected OrderTotalItem(ConfirmOrderResult.StoreItem storeInfo) {
        super(ModeType.ORDER_TOTAL);
        this.storeInfo = storeInfo;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.base_order_total, container, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        OrderTotalViewHolder holder = (OrderTotalViewHolder) convertView.getTag(R.id.view_tag_viewholder);
        // Size and color are set on every bind, so the amount looks the same on every row that
        // uses this layout.
        holder.storeAmountView.setTextSize(14.0F);
        holder.storeAmountView.setTextColor(Color.parseColor("#FF554E"));
        // The payment goes through FormatUtils.doubleFenToYuan; the "" + concatenation turns the
        // count below into text as well.
        holder.storeAmountView.setText("" + FormatUtils.doubleFenToYuan(storeInfo.getPayment()));
        // An int passed straight to setText would be read as a resource id, so it is turned into a
        // string first.
        holder.storeNumberView.setText("" + storeInfo.getCount());
    }

    @Override
    public ViewHolder createViewHolder() {
        return new OrderTotalViewHolder();
    }

    static class OrderTotalViewHolder extends ViewHolder {
        private CommonTextView storeNumberView, storeAmountView;

        private OrderTotalViewHolder() {}

        @Override
        public void findViewById(View convertView) {
            storeNumberView = convertView.findViewById(R.id.store_number);
            storeAmountView = convertView.findViewById(R.id.store_amount);
        }
    }
}
