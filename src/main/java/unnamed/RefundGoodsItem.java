/*
 * List row for one ordered product in the refund detail list. createView inflates the row layout,
 * createViewHolder supplies a Holder that looks up the row's views, and bindView fills them from
 * the order item. bindView reads the holder from the view's tag, so a Holder must already be
 * stored under view_tag_viewholder before binding.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.refundorder.RefundResult;

/**
 * 商品列表
 *
 */
public class RefundGoodsItem extends ListItem {


    /**
     * Set once in the constructor and read on every bind.
     */
    private RefundResult.OrderItem goods = null;


    protected RefundGoodsItem(RefundResult.OrderItem goods) {
        super(ModeType.GOODS);
        this.goods = goods;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.base_middle_order, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new Holder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        Holder holder = (Holder) view.getTag(R.id.view_tag_viewholder);
        holder.titleView.setText(goods.getGoodsName());
        // The specification text passes through decodeUnicode before it is displayed.
        holder.specView.setText(UnicodeUtils.decodeUnicode(goods.getSpecification()));
        // The price is widened to double for doubleFenToYuan and prefixed with a yuan sign. The
        // count gets an "X" prefix, so a count of 2 shows as "X2".
        holder.amountView.setText("￥" + FormatUtils.doubleFenToYuan((double) goods.getChangePrice()));
        holder.numberView.setText("X"+goods.getOrderCount());
        holder.imageView.loadImageUrl(false, goods.getGoodsPhoto());
    }

    class Holder extends ViewHolder {

        private CommonImageView imageView;
        private CommonTextView titleView;
        private CommonTextView specView;
        private CommonTextView amountView;
        private CommonTextView numberView;

        /**
         * Private, so only the enclosing item creates holders.
         */
        private Holder() {}

        @Override
        public void findViewById(View view) {
            imageView = (CommonImageView) view.findViewById(R.id.order_drawable);
            titleView = (CommonTextView) view.findViewById(R.id.order_title);
            specView = (CommonTextView) view.findViewById(R.id.order_specifications);
            amountView = (CommonTextView) view.findViewById(R.id.order_amount);
            numberView = (CommonTextView) view.findViewById(R.id.order_number);
        }
    }
}
