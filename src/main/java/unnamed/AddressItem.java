/*
 * Shows the order's delivery address as one row of the confirm-order list, or a "请选择地址" prompt
 * when no real address is held. createView inflates the row and createViewHolder makes the
 * AddressViewHolder that caches its child views. bindView then fills the row from the AddressInfo
 * this item holds. Tapping the row opens AddressListFragment. When ConfirmOrderFragment receives
 * an AddressHolder event, it writes the new address into this same AddressInfo and calls
 * AddressViewHolder.bindAddress to redraw a visible row without a full rebind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.confirm.ConfirmOrderResult;

public class AddressItem extends ListItem implements View.OnClickListener {
    /**
     * Only when true does bindView attach this item as the click listener; the value is also
     * passed to AddressListFragment.newArguments when a row is tapped.
     */
    private boolean clickable = true;
    private boolean showLocationIcon = false;
    private ConfirmOrderResult.AddressInfo address;

    protected AddressItem() {
        super(ModeType.ADDRESS);
    }

    /**
     * The AddressInfo is kept by reference, so later changes made through getAddress() show on the
     * next bind.
     */
    public AddressItem(ConfirmOrderResult.AddressInfo address) {
        super(ModeType.ADDRESS);
        this.address = address;
    }

    //设置点击事件
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * 创建视图,这里返回的应该是一个子项视图
     */
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.confirm_order_address_item, container, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        // The cast expects the row to carry the AddressViewHolder made by createViewHolder under
        // view_tag_viewholder.
        AddressViewHolder holder = (AddressViewHolder) convertView.getTag(R.id.view_tag_viewholder);
        // 添加或编辑地址
        holder.addressLayout.setVisibility(View.GONE);
        // Both areas are hidden first so a reused row shows only the one chosen below.
        holder.chooseLayout.setVisibility(View.GONE);
        // An id above zero means a real address; ConfirmOrderFragment gives the item id -1 when
        // the server sends none, so that case takes the else branch and shows the prompt.
        if (address.getAddressId() > 0) {
            holder.addressLayout.setVisibility(View.VISIBLE);
            holder.defaultMark.setVisibility(View.GONE);
            holder.nameView.setText(address.getReceiveName());
            holder.phoneView.setText(address.getReceiveMobile());
            holder.addressView.setText(address.getReceiveAddress());
            holder.arrowView.setVisibility(View.VISIBLE);
            //订单详情修改地址的样式
            if (showLocationIcon) {
                holder.arrowView.setBackgroundResource(R.drawable.order_detail_location);
            }
            // 1-默认地址 0-不是默认地址
            switch (address.getAddressType()) {
                // Type 1 shows the default mark and 0 hides it; any other value keeps the GONE set
                // just above.
                case 0:
                    holder.defaultMark.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.defaultMark.setVisibility(View.VISIBLE);
                    break;
            }
            // The whole detail area is the tap target when an address is shown; in the prompt case
            // it is chooseLayout instead, matching the two ids handled in onClick.
            if (clickable)
                holder.detailLayout.setOnClickListener(this);
        } else {
            holder.chooseLayout.setVisibility(View.VISIBLE);
            holder.nameHintView.setText("请选择地址");
            if (clickable)
                holder.chooseLayout.setOnClickListener(this);
        }
        // The AddressInfo is stored on the row so ConfirmOrderFragment.updateAddress can read it
        // back from a visible child and pass it to bindAddress.
        convertView.setTag(R.id.view_tag, address);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new AddressViewHolder();
    }

    @Override
    public void onClick(View v) {
        // Both the prompt and the filled address open the same address list, so choosing and
        // changing an address work the same way.
        switch (v.getId()) {
            case R.id.confirm_order_address_choose:
                // The view's context is cast to Activity, so this row must sit in an
                // Activity-backed window.
                BaseFragmentActivity.startFragment((Activity) v.getContext(), AddressListFragment.class,
                        AddressListFragment.newArguments(clickable));
                break;
            case R.id.address_detail:
                BaseFragmentActivity.startFragment((Activity) v.getContext(), AddressListFragment.class,
                        AddressListFragment.newArguments(clickable));
                break;
        }
    }

    public ConfirmOrderResult.AddressInfo getAddress() {
        return address;
    }

    public static class AddressViewHolder extends ListItem.ViewHolder {
        LinearLayout addressLayout, detailLayout;
        RelativeLayout chooseLayout;
        CommonTextView nameView, phoneView, addressView;
        TextView nameHintView;
        CommonImageView defaultMark;
        ImageView arrowView;

        /**
         * A lighter form of bindView for refreshing a row already on screen: it sets visibility,
         * texts and the default mark, but leaves the arrow, the hint text and the click listeners
         * as they were.
         */
        public void bindAddress(ConfirmOrderResult.AddressInfo address) {
            addressLayout.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.GONE);
            if (address.getAddressId() > 0) {
                addressLayout.setVisibility(View.VISIBLE);
                defaultMark.setVisibility(View.GONE);
                nameView.setText(address.getReceiveName());
                phoneView.setText(address.getReceiveMobile());
                addressView.setText(address.getReceiveAddress());
                switch (address.getAddressType()) {
                    case 0:
                        defaultMark.setVisibility(View.GONE);
                        break;
                    case 1:
                        defaultMark.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                chooseLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void findViewById(View convertView) {
            // Each id must exist in confirm_order_address_item, because bindView and bindAddress
            // use these fields without null checks.
            addressLayout = convertView.findViewById(R.id.confrim_order_address);
            chooseLayout = convertView.findViewById(R.id.confirm_order_address_choose);
            detailLayout = convertView.findViewById(R.id.address_detail);
            nameView = convertView.findViewById(R.id.name);
            phoneView = convertView.findViewById(R.id.phone);
            addressView = convertView.findViewById(R.id.address);
            defaultMark = convertView.findViewById(R.id.moren_id);
            arrowView = convertView.findViewById(R.id.confrim_order_enter);
            nameHintView = convertView.findViewById(R.id.name_text);
        }
    }
}
