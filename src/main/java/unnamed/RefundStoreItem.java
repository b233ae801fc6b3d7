/*
 * List row that shows the store nickname at the top of the refund detail list, built from the
 * order detail. The layout's payment state view is hidden for this row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.refundorder.RefundResult;

/**
 * 订单店铺信息
 *
 */
public class RefundStoreItem extends ListItem implements View.OnClickListener {

    private RefundResult.OrderDetail store = null;


    protected RefundStoreItem(RefundResult.OrderDetail store) {
        super(ModeType.PERSON);
        this.store = store;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.base_top_store, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new Holder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // The holder comes from the view tag, which is filled before binding.
        Holder holder = (Holder) view.getTag(R.id.view_tag_viewholder);
        holder.titleView.setText(store.getNickname());
        // Clicks on the title are routed to this item's onClick.
        holder.titleView.setOnClickListener(this);
        // The pay state view is hidden again on every bind.
        holder.payStateView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
    }

    class Holder extends ViewHolder {



        private CommonTextView titleView;
        private CommonTextView payStateView;

        private Holder() {}

        @Override
        public void findViewById(View view) {
            titleView = (CommonTextView) view.findViewById(R.id.store_title);
            payStateView = (CommonTextView) view.findViewById(R.id.pay_state);
        }
    }
}
