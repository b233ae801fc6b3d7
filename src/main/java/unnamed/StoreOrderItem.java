/*
 * Shows the store header row for one order: the store name, a label for the order's state and a
 * tappable area. bindView fills the holder's views and sets this item as the click listener.
 * onClick opens StoreDetailFragment with the order's store id.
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

public class StoreOrderItem extends ListItem implements View.OnClickListener {

    /**
     * Set only by the one-argument constructor; both bindView and onClick read it.
     */
    OrderListResponse.OrderSummary orderInfo;

    public StoreOrderItem(){
        super(ModeType.STORE);
    }

    public StoreOrderItem(OrderListResponse.OrderSummary orderInfo) {
        super(ModeType.STORE);
        this.orderInfo = orderInfo;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.base_top_store, parent, false);
        return v;
    }

    @Override
    public ViewHolder createViewHolder() {
        return new StoreViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        StoreViewHolder holder = (StoreViewHolder) view.getTag(R.id.view_tag_viewholder);


        holder.titleView.setText(orderInfo.getStoreName());
        // Rebinding a reused view replaces the listener, so a tap opens the store of the order
        // bound last.
        holder.enterLayout.setOnClickListener(this);
        // States 1 to 9 each get a label. Any other state, such as 10 or 14, clears the label so a
        // reused view shows no leftover text.
        switch (orderInfo.getState()){
            case 1:
                holder.payStateView.setText("待付款");
                break;
            case 2:
                holder.payStateView.setText("待发货");
                break;
            case 3:
                holder.payStateView.setText("待收货");
                break;
            case 4:
                holder.payStateView.setText("待评价");
                break;
            case 5:
                holder.payStateView.setText("退货中");
                break;
            case 6:
                holder.payStateView.setText("取消订单");
                break;
            case 7:
                holder.payStateView.setText("删除订单");
                break;
            case 8:
                holder.payStateView.setText("交易关闭");

                break;
            case 9:
                holder.payStateView.setText("已评价");
                break;
                default:
                    holder.payStateView.setText("");
                    break;
        }

        // Stores this item on the row view under view_tag.
        view.setTag(R.id.view_tag, this);
    }


    @Override
    public void onClick(View v) {
        BaseFragmentActivity.startFragment(v.getContext(),
                StoreDetailFragment.class,
                StoreDetailFragment.newInstance(orderInfo.getStoreId()));
    }

    /**
     * Holder whose fields are filled by findViewById from the base_top_store layout.
     */
    public static class StoreViewHolder extends ViewHolder {
        private CommonTextView titleView;
        private CommonTextView payStateView;
        private LinearLayout enterLayout;

        @Override
        public void findViewById(View v) {
            titleView = (CommonTextView) v.findViewById(R.id.store_title);
            enterLayout = (LinearLayout) v.findViewById(R.id.store_enter);
            payStateView = (CommonTextView) v.findViewById(R.id.pay_state);
        }
    }
}
