/*
 * Renders the store header of the order detail list from an OrderDetailResult.StoreInfo and opens
 * that store's detail screen when its enter area is tapped. bindView writes the store name, clears
 * the state text and registers the item itself as the click listener. onClick then reads the store
 * id from the same store object.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.orderdetail.OrderDetailResult;

public class StoreItem5 extends ListItem implements View.OnClickListener {
    OrderDetailResult.StoreInfo store;

    protected StoreItem5() {
        super(ModeType.STORE);
    }

    public StoreItem5(OrderDetailResult.StoreInfo storeBean) {
        super(ModeType.STORE);
        store = storeBean;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.base_top_store, viewGroup, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View view) {
        StoreViewHolder holder = (StoreViewHolder) view.getTag(R.id.view_tag_viewholder);
        holder.titleView.setText(store.getStoreName());
        // Cleared on every bind, so a reused header shows no leftover state text.
        holder.stateView.setText("");
        holder.enterLayout.setOnClickListener(this);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new StoreViewHolder();
    }

    @Override
    public void onClick(View v) {
        // Uses the tapped view's context to start StoreDetailFragment with the store id, so the
        // item needs no stored context.
        BaseFragmentActivity.start(v.getContext(), StoreDetailFragment.class, StoreDetailFragment.newInstance(store.getStoreId()));
    }

    class StoreViewHolder extends ViewHolder {
        private CommonTextView titleView;
        private CommonTextView stateView;
        private LinearLayout enterLayout;

        private StoreViewHolder() {}

        @Override
        public void findViewById(View view) {
            titleView = (CommonTextView) view.findViewById(R.id.store_title);
            enterLayout = (LinearLayout) view.findViewById(R.id.store_enter);
            stateView = (CommonTextView) view.findViewById(R.id.pay_state);
        }
    }
}
