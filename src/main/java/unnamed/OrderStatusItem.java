/*
 * List row that shows an order's state as a title text and a status image. createView inflates the
 * row, and createViewHolder supplies an OrderStatusHolder whose findViewById caches the two views.
 * bindView reads that holder back from the view_tag_viewholder tag and picks the title and image
 * from orderBean's state. The seller flag changes the wording or output for states 4 and 9.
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
import com.galmerio.android.orderdetail.OrderDetailResult;

public class OrderStatusItem extends ListItem {
    /**
     * False gives buyer wording; OrderDetailFragment2 sets it to true.
     */
    private boolean seller=false;
    private OrderDetailResult.OrderInfo orderBean;
    /**
     * This constructor uses ModeType.ORDER instead of ORDER_STATE and sets no order.
     */
    protected OrderStatusItem() {
        super(ModeType.ORDER);
    }

    public OrderStatusItem(OrderDetailResult.OrderInfo orderBean) {
        super(ModeType.ORDER_STATE);
        this.orderBean=orderBean;
    }

    public void setSeller(boolean seller) {
        this.seller = seller;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.order_detail_title, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        OrderStatusHolder holder= (OrderStatusHolder) view.getTag(R.id.view_tag_viewholder);
        // State 0 and unlisted values set nothing, so the row keeps whatever text and image the
        // view already shows.
        switch (orderBean.getState()){
            case 0:
                break;
            case 1:
                holder.titleText.setText("未付款");
                holder.statusImage.setBackgroundResource(R.drawable.img_unpay);
                break;
            case 2:
                holder.titleText.setText("待发货");
                holder.statusImage.setBackgroundResource(R.drawable.img_unsend);
                break;
            case 3:
                holder.titleText.setText("待收货");
                holder.statusImage.setBackgroundResource(R.drawable.img_unreciver);
                break;
            case 4:
                // For sellers, state 4 returns before touching the title or image.
                if(seller){
                    return;
                }
                holder.titleText.setText("待评价");
                holder.statusImage.setBackgroundResource(R.drawable.img_unevaluate);
                break;
            case 9:
                // State 9 reads "待回复" for sellers and "已评价" otherwise. States 9, 10 and 11 all
                // reuse img_unevaluate.
                holder.titleText.setText(seller?"待回复":"已评价");
                holder.statusImage.setBackgroundResource(R.drawable.img_unevaluate);
                break;
            case 10:
                holder.titleText.setText("待退款");
                holder.statusImage.setBackgroundResource(R.drawable.img_unevaluate);
                break;
            case 11:
                holder.titleText.setText("退款成功");
                holder.statusImage.setBackgroundResource(R.drawable.img_unevaluate);
                break;
        }
    }

    @Override
    public ViewHolder createViewHolder() {
        return new OrderStatusHolder();
    }


    static class OrderStatusHolder extends ViewHolder{

        CommonTextView titleText;
        CommonImageView statusImage;

        private OrderStatusHolder() {}

        @Override
        public void findViewById(View view) {

            titleText= (CommonTextView) view.findViewById(R.id.order_detail_title);
            statusImage= (CommonImageView) view.findViewById(R.id.order_detail_image);
        }
    }
}
