/*
 * Shows a store's postage and a buyer message box as one row below that store's goods. bindView
 * writes the postage text and loads this item's saved message into the box. Then it points the
 * shared FreightViewHolder at this item. The holder's TextWatcher copies every edit back into
 * whichever FreightItem it currently points at.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.confirm.ConfirmOrderResult;

/**
 * Per-store row with the postage and a buyer message box. What is typed is kept in this item,
 * where ConfirmOrderFragment.commitOrder reads it, so it stays with its store when the row
 * scrolls off and its view is reused.
 */
public class FreightItem extends ListItem {
    ConfirmOrderResult.StoreItem storeInfo;
    /**
     * Starts as "" and is set only from Editable.toString, so commitOrder can call trim on it
     * without a null check.
     */
    String message = "";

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
        // A postage of exactly 0 shows "免运费"; any other value is shown as "+￥" plus the text from
        // FormatUtils.doubleFenToYuan.
        if (storeInfo.getPostage() == 0) {
            holder.freightView.setText("免运费");
        } else {
            holder.freightView.setText("+￥" + FormatUtils.doubleFenToYuan(storeInfo.getPostage()));
        }
        // The store id is also stored on the row as a Long under view_tag6.
        convertView.setTag(com.android.base.R.id.view_tag6, Long.valueOf(storeInfo.getStoreId()));
        // The holder is detached before setText because setText fires afterTextChanged; left
        // attached, it would copy this store's message into the item the reused row showed before,
        // overwriting that store's text.
        holder.item = null;
        holder.messageView.setText(message);
        holder.item = this;
    }

    @Override
    public ViewHolder createViewHolder() {
        return new FreightViewHolder();
    }


    /**
     * Writes the typed message into the item the row shows now.
     */
    public static class FreightViewHolder extends ViewHolder implements TextWatcher {
        CommonTextView freightView;
        CommonEditText messageView;
        /**
         * Switched to the bound item on each bindView; edits go only to this item.
         */
        FreightItem item;

        @Override
        public void findViewById(View convertView) {
            freightView = convertView.findViewById(R.id.confirm_order_total_freight);
            messageView = convertView.findViewById(R.id.confirm_order_total_message);
            // Added once per holder, in findViewById, so a reused row never stacks a second
            // watcher.
            messageView.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Item is null only while bindView swaps items, so text set during that swap is not
            // saved anywhere.
            if (item != null) item.message = s.toString();
        }
    }


}
