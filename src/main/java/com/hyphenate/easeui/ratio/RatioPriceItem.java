/*
 * One row of the store picker, serving both as a Gson model of a /app/home store entry and as a
 * ListItem drawn by ModeAdapter. Gson fills storeId from id, title from storeName and url from
 * storePhoto. The checked state is kept in the item rather than in the view. The check box updates
 * it through onCheckedChanged, and RatioPriceFragment.commit reads it back through getIsCheck and
 * getStoreId.
 */
package com.hyphenate.easeui.ratio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.R;

import java.io.Serializable;

import unnamed.ListItem;

public class RatioPriceItem extends unnamed.ListItem implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Serializable {

    @SerializedName("id")
    @Expose
    private long storeId;

    @SerializedName("storeName")
    @Expose
    private String title;

    @SerializedName("storePhoto")
    @Expose
    private String url;

    /**
     * Keeping this in the item lets a recycled row view show the right state when bindView runs
     * again.
     */
    boolean isChecked = false;

    RatioPriceResult radioPriceResult;

    protected RatioPriceItem(ModeType modeType) {
        super(modeType);
    }

    /**
     * Gson builds entries with this no-arg constructor, so items parsed from the server get
     * ModeType.RAIDO_PRICE.
     */
    protected RatioPriceItem() {
        super(ModeType.RAIDO_PRICE);

    }

    protected RatioPriceItem(RatioPriceResult result) {
        super(ModeType.RAIDO_PRICE);
        this.radioPriceResult = result;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ratio_price, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {

        // The holder is read from the view's view_tag_viewholder tag; the cast expects the
        // RatioPriceHolder that createViewHolder returns.
        RatioPriceHolder holder = (RatioPriceHolder) view.getTag(R.id.view_tag_viewholder);
        holder.ratio_price_image.loadImageUrl(false, url);
        holder.ratio_price_title.setText(title);
        // A recycled view's check box may still carry the previous item's listener. Clearing it
        // before setChecked keeps this item's state from being written into that other item.
        holder.ratio_price_chekbox.setOnCheckedChangeListener(null);
        holder.ratio_price_chekbox.setChecked(isChecked);
        holder.ratio_price_chekbox.setOnCheckedChangeListener(this);

        // Stores this item on the view under view_tag, so code holding only the view can reach the
        // item.
        view.setTag(R.id.view_tag, this);

    }

    @Override
    public ViewHolder createViewHolder() {
        return new RatioPriceHolder();
    }

    @Override
    public void onClick(View v) {


    }

    public class RatioPriceHolder extends ViewHolder {

        CommonImageView ratio_price_image;

        CommonTextView ratio_price_title;

        CheckBox ratio_price_chekbox;

        @Override
        public void findViewById(View view) {
            ratio_price_image = (CommonImageView) view.findViewById(R.id.ratio_price_image);
            ratio_price_title = (CommonTextView) view.findViewById(R.id.ratio_price_title);
            ratio_price_chekbox = (CheckBox) view.findViewById(R.id.ratio_price_checkbox);
        }
    }


    public boolean getIsCheck() {
        return isChecked;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The parameter shadows the field, so this. is needed to store the new state.
        this.isChecked = isChecked;
    }

    public long getStoreId() {
        return storeId;
    }
}
