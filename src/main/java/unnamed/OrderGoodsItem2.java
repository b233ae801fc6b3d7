/*
 * List row for one ordered goods entry. createView inflates base_middle_order, and
 * OrderGoodsViewHolder finds the child views and makes the photo square. bindView fills the views
 * from an OrderListResponse.OrderGoods and makes the row open OrderDetailFragment for that goods'
 * order. The holder is read from the view's view_tag_viewholder tag, so it must be stored there
 * before bindView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

public class OrderGoodsItem2 extends ListItem implements View.OnClickListener {

    OrderListResponse.OrderGoods goods;

    /**
     * Leaves goods null; goods must be set before bindView or onClick, since both dereference it.
     */
    public OrderGoodsItem2() {
        super(ModeType.GOODS);
    }

    public OrderGoodsItem2(OrderListResponse.OrderGoods goods) {
        super(ModeType.GOODS);
        this.goods = goods;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.base_middle_order,parent,false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new OrderGoodsViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        OrderGoodsViewHolder viewHolder = (OrderGoodsViewHolder) view.getTag(R.id.view_tag_viewholder);
        // Only the part before the first comma of the photo list is loaded.
        viewHolder.photo.loadImageUrl(false, FormatUtils.firstSplitPart(goods.getGoodsPhoto(), ","));
        viewHolder.titleText.setText(goods.getGoodsName());
        viewHolder.specText.setText(""+ UnicodeUtils.decodeUnicode(goods.getSpecification()));
        // The price goes through doubleFenToYuan and gets a ￥ prefix; the count is shown as X
        // followed by it, e.g. X2 for 2.
        viewHolder.amountText.setText("￥"+FormatUtils.doubleFenToYuan((double) goods.getGoodsPrice()));
        viewHolder.numberText.setText("X"+goods.getOrderCount());
        // Only the inner order_all layout is clickable; the item also tags the row view with
        // itself under view_tag.
        viewHolder.allLayout.setOnClickListener(this);
        view.setTag(R.id.view_tag,this);
    }


    @Override
    public View createAndBindView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return super.createAndBindView(context, inflater, parent);
    }

    @Override
    public void onClick(View v) {

        // The detail page opens with this goods entry's order id, so every goods row of one order
        // leads to the same page.
        BaseFragmentActivity.startFragment(v.getContext(),OrderDetailFragment.class,OrderDetailFragment.newArguments(goods.getOrderId()));
    }

    public static class OrderGoodsViewHolder extends ViewHolder{
        private CommonImageView photo;
        private CommonTextView specText;
        private CommonTextView titleText;
        private CommonTextView amountText;
        private CommonTextView numberText;
        private LinearLayout allLayout;

        @Override
        public void findViewById(View view) {
            photo = (CommonImageView) view.findViewById(R.id.order_drawable);
            titleText = (CommonTextView) view.findViewById(R.id.order_title);
            specText = (CommonTextView) view.findViewById(R.id.order_specifications);
            amountText = (CommonTextView) view.findViewById(R.id.order_amount);
            numberText = (CommonTextView) view.findViewById(R.id.order_number);
            allLayout = (LinearLayout) view.findViewById(R.id.order_all);
            // Width and height both take the scaled 252, which makes the photo square whatever the
            // layout file sets.
            int height = DisplayUtils.scaleToScreen(view.getContext(),252);
            ViewGroup.LayoutParams layoutParams = photo.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = height;
            photo.setLayoutParams(layoutParams);
        }

    }

}
