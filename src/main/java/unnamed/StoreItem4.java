/*
 * Shows the header row of one store in the confirm-order list, with the store name and a tap
 * target that opens the store's detail page. createView inflates base_top_store, and
 * createViewHolder makes the StoreViewHolder that caches its views. bindView fills them from the
 * StoreItem given at construction and makes this item the click listener.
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
import com.galmerio.android.confirm.ConfirmOrderResult;

public class StoreItem4 extends ListItem implements View.OnClickListener {
    ConfirmOrderResult.StoreItem storeInfo;

    protected StoreItem4() {
        super(ModeType.STORE);
    }

    protected StoreItem4(ConfirmOrderResult.StoreItem storeInfo) {
        super(ModeType.STORE);
        this.storeInfo = storeInfo;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.base_top_store, container, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        StoreItem4.StoreViewHolder holder = (StoreItem4.StoreViewHolder) convertView.getTag(R.id.view_tag_viewholder);
        holder.titleView.setText(storeInfo.getStoreName());
        // The pay state text is cleared on every bind, so nothing carries over to a reused row.
        holder.payStateView.setText("");
        // The listener is set again on each bind, so a reused row opens the store it shows now.
        holder.enterLayout.setOnClickListener(this);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new StoreViewHolder();
    }

    @Override
    public void onClick(View v) {
        // StoreDetailFragment.newInstance gets the store id as its argument.
        BaseFragmentActivity.startFragment(v.getContext(), StoreDetailFragment.class, StoreDetailFragment.newInstance(storeInfo.getStoreId()));
    }

    class StoreViewHolder extends ViewHolder {
        private CommonTextView titleView, payStateView;
        private LinearLayout enterLayout;

        private StoreViewHolder() {}

        @Override
        public void findViewById(View convertView) {
            titleView = convertView.findViewById(R.id.store_title);
            enterLayout = convertView.findViewById(R.id.store_enter);
            payStateView = convertView.findViewById(R.id.pay_state);
        }
    }
}
