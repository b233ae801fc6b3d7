/*
 * Represents one delivery address both as a Gson-parsed record and as a list row that inflates
 * item_adress and shows the name, phone, address and default marker. The checkbox, delete button
 * and main content area go to a listener the owner supplies, and each is tagged with this model.
 * The edit button is handled here and opens the edit screen for this address's id. mr_flag equal
 * to 1 marks the default address.
 */
package com.galmerio.android.setting;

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
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.AddressEditFragment;
import unnamed.ListItem;

public class AddressModel extends ListItem implements View.OnClickListener,Serializable{
    @Expose
    @SerializedName("receiveName")
    private String name;
    @Expose
    @SerializedName("receiveAddress")
    private String address;
    @Expose
    @SerializedName("receiveMobile")
    private String phone;
    @Expose
    @SerializedName("id")
    private long id;
    /**
     * Filled from the JSON key type; isDefault, invert and bindView all treat the value 1 as the
     * default address and any other value as not default.
     */
    @Expose
    @SerializedName("type")
    private int mr_flag;
    @Expose
    @SerializedName("address_id")
    private long address_id;

    protected AddressModel(ModeType modeType) {
        super(modeType);
    }

    protected AddressModel() {
        super(ModeType.ADDRESS);

    }
    public AddressModel(String name, String phone, String address, int mr_flag, long address_id) {
        super(ModeType.ADDRESS);
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.mr_flag = mr_flag;
        this.address_id = address_id;
    }

    /**
     * Shared handler for the checkbox, delete and main content views; set it before bindView,
     * which attaches whatever it holds, including null.
     */
    View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_adress,parent,false);
    }

    @Override
    public ListItem.ViewHolder createViewHolder() {
        return new AddressViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // Expects the row's view_tag_viewholder tag to hold an AddressViewHolder; any other holder
        // type makes this cast throw.
        AddressViewHolder viewHolder = (AddressViewHolder) view.getTag(R.id.view_tag_viewholder);
        viewHolder.nameView.setText(name);
        viewHolder.phoneView.setText(phone);
        viewHolder.addressView.setText(address);
        final boolean isDefault = isDefault();
        viewHolder.defaultIcon.setVisibility(isDefault ? View.VISIBLE : View.GONE);
        viewHolder.defaultCheckbox.setBackgroundResource(isDefault? R.drawable.pay_rechage_choose:R.drawable.pay_rechage_unchoose);
        // Each clickable view carries this model under its own tag key (view_tag2, view_tag3,
        // view_tag6), so the shared listener can read the address back from the clicked view even
        // after rows are recycled.
        viewHolder.defaultCheckbox.setTag(R.id.view_tag2,this);
        viewHolder.defaultCheckbox.setOnClickListener(onClickListener);
        // The edit button goes to this object's own onClick rather than to the shared listener.
        viewHolder.editAddress.setOnClickListener(this);
        viewHolder.deleteAddress.setTag(R.id.view_tag3,this);
        viewHolder.deleteAddress.setOnClickListener(onClickListener);
        if (mr_flag==1){
            viewHolder.defaultIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.addressMainContent.setTag(R.id.view_tag6,this);
        viewHolder.addressMainContent.setOnClickListener(onClickListener);
        view.setTag(R.id.view_tag,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_address:
                BaseFragmentActivity.startFragment(v.getContext(),AddressEditFragment.class,AddressEditFragment.createArguments(id));
                break;
            default:
                break;
        }
    }

    public long getId() {
        return id;
    }

    public int getMr_flag() {
        return mr_flag;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setMr_flag(int mr_flag) {
        this.mr_flag = mr_flag;
    }
    public boolean isDefault() {
        return this.mr_flag == 1;
    }

    /**
     * Returns the value a toggle would produce: 1 gives 0, and any other value, such as 0 or 2,
     * gives 1; mr_flag itself is not changed.
     */
    public int invert() {
        return this.mr_flag==1? 0:1;
    }

    /**
     * Keeps the row's child views, looked up in findViewById, so that bindView and updateDefault
     * can reach them without searching the layout.
     */
    public static class AddressViewHolder extends ListItem.ViewHolder{
        CommonImageView defaultCheckbox;
        CommonTextView editAddress;
        LinearLayout deleteAddress;
        LinearLayout addressMainContent;
        CommonTextView nameView;
        CommonTextView phoneView;
        CommonTextView addressView;
        CommonImageView defaultIcon;

        /**
         * Refreshes only the default icon and checkbox image from the given model, so a caller can
         * show a changed default on a visible row without a full bind.
         */
        public void updateDefault(AddressModel defaultModel) {
            boolean isDefault = defaultModel.isDefault();
            defaultIcon.setVisibility(isDefault?View.VISIBLE:View.GONE);
            defaultCheckbox.setBackgroundResource(isDefault ? R.drawable.pay_rechage_choose : R.drawable.pay_rechage_unchoose);
        }

        @Override
        public void findViewById(View view) {
            defaultCheckbox = (CommonImageView) view.findViewById(R.id.moren_checkbox);
            editAddress = (CommonTextView) view.findViewById(R.id.edit_address);
            deleteAddress = (LinearLayout) view.findViewById(R.id.delete_address);
            addressMainContent = (LinearLayout) view.findViewById(R.id.address_main_cntent);
            nameView = (CommonTextView) view.findViewById(R.id.name);
            phoneView = (CommonTextView) view.findViewById(R.id.phone);
            addressView = (CommonTextView) view.findViewById(R.id.address);
            defaultIcon = (CommonImageView) view.findViewById(R.id.moren_id);
        }
    }
}
