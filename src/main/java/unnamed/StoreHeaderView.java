/*
 * Renders an order's header row in a list: the buyer's display name, a state label and a tappable
 * area that opens a chat with that user. bindView fills the StoreHeaderHolder found under
 * R.id.view_tag_viewholder from getTitle and the order's state. It also registers this item as the
 * click listener, so onClick works on the order this item holds.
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
import com.galmerio.android.storeorder.OrderDataResult;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class StoreHeaderView extends ListItem implements View.OnClickListener {

    OrderDataResult.Order order;

    /**
     * Leaves order null. getTitle copes with that, but bindView still reads the state, so order
     * must be set before binding.
     */
    public StoreHeaderView() {
        super(ModeType.STORE);
    }

    public StoreHeaderView(OrderDataResult.Order order) {
        super(ModeType.STORE);
        this.order = order;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.base_top_store, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new StoreHeaderHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {

        StoreHeaderHolder holder = (StoreHeaderHolder) view.getTag(R.id.view_tag_viewholder);
        holder.storeTitle.setText(getTitle());
        holder.storeEnter.setOnClickListener(this);
        // Only states 1, 2, 3, 5 and 9 get a label. Any other state clears the text so that a
        // recycled row shows no old label.
        switch (order.getState()) {
            case 1:
                holder.payState.setText("待付款");
                break;
            case 2:
                holder.payState.setText("待发货");
                break;
            case 3:
                holder.payState.setText("已发货");
                break;
            case 5:
                holder.payState.setText("退货中");
                break;
            case 9:
                holder.payState.setText("待回复");
                break;
            default:
                holder.payState.setText("");
        }
        view.setTag(R.id.view_tag, this);
    }

    @Override
    public void onClick(View v) {

        // Opens EaseChatFragment for the order's user id, converted to a String for
        // createDataArgs.
        BaseFragmentActivity.startFragment(v.getContext(), EaseChatFragment.class, EaseChatFragment.createDataArgs(String.valueOf(order.getUserId())));
    }

    public static class StoreHeaderHolder extends ViewHolder {
        private CommonTextView storeTitle;
        private LinearLayout storeEnter;
        private CommonTextView payState;

        @Override
        public void findViewById(View view) {
            storeTitle = (CommonTextView) view.findViewById(R.id.store_title);
            storeEnter = (LinearLayout) view.findViewById(R.id.store_enter);
            payState = (CommonTextView) view.findViewById(R.id.pay_state);
        }
    }

    /**
     * 获取订单标题
     */
    public String getTitle() {
        // With no order the title is an empty string rather than null.
        if (order == null) {
            return "";
        }

        // Takes the first non-blank of nickname, real name and user name. For example, a blank
        // nickname with a non-blank real name returns the real name, and three blank values return
        // an empty string.
        String result = order.getNickname();
        if (!FormatUtils.isBlank(result)) {
            return result;
        }

        result = order.getRealName();
        if (!FormatUtils.isBlank(result)) {
            return result;
        }

        result = order.getUserName();
        if (!FormatUtils.isBlank(result)) {
            return result;
        }

        return "";
    }
}
