/*
 * Renders the delivery-address row of an order detail list from one OrderDetailResult.OrderInfo.
 * createView inflates the row layout, and AddressViewHolder looks up its child views and sizes the
 * location icon. bindView then fills the name, mobile and address texts from the order and shows
 * the defaultImage marker only when the order type is 1.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.orderdetail.OrderDetailResult;

public class AddressItem3 extends ListItem {
    /**
     * Source of every value bindView shows. The no-argument constructor leaves it null, so only an
     * item built with an order can be bound.
     */
    private OrderDetailResult.OrderInfo orderBean;

    protected AddressItem3() {
        super(ModeType.ADDRESS);
    }

    public AddressItem3(OrderDetailResult.OrderInfo orderInfo) {
        super(ModeType.ADDRESS);
        orderBean = orderInfo;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.comfirm_order_address, viewGroup, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View view) {
        AddressViewHolder holder = (AddressViewHolder) view.getTag(R.id.view_tag_viewholder);
        // Hidden first so that a row view reused from an earlier bind does not keep the marker
        // when this order's type is not 1.
        holder.defaultImage.setVisibility(View.GONE);
        holder.nameView.setText(orderBean.getReceiveName());
        holder.phoneView.setText(orderBean.getReceiveMobile());
        holder.addressView.setText(orderBean.getReceiveAddress());
        holder.enterImage.setBackgroundResource(R.drawable.order_detail_location);
        if(orderBean.getType()==1){
            holder.defaultImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public ViewHolder createViewHolder() {
        return new AddressViewHolder();
    }

    public static class AddressViewHolder extends ViewHolder {
        LinearLayout detailLayout;
        CommonTextView nameView;
        CommonTextView phoneView;
        CommonTextView addressView;
        ImageView enterImage;
        CommonImageView defaultImage;


        @Override
        public void findViewById(View view) {

            detailLayout = (LinearLayout) view.findViewById(R.id.address_detail);
            nameView = (CommonTextView) view.findViewById(R.id.name);
            phoneView = (CommonTextView) view.findViewById(R.id.phone);
            addressView = (CommonTextView) view.findViewById(R.id.address);
            defaultImage=(CommonImageView)view.findViewById(R.id.moren_id);
            enterImage = (ImageView) view.findViewById(R.id.confrim_order_enter);
            // Scales 85 through DisplayUtils.scaleToScreen and uses the result for both width and
            // height, which keeps the location icon square.
            int w = DisplayUtils.scaleToScreen(view.getContext(), 85);
            android.view.ViewGroup.LayoutParams lps = enterImage.getLayoutParams();
            lps.height = w;
            lps.width = w;
            enterImage.setLayoutParams(lps);
        }
    }
}
