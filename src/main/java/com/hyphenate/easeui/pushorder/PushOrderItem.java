/*
 * Row model for the goods list: Gson fills the four fields from the goodslist JSON, and
 * ModeAdapter creates, holds and binds the row view. bindView fills the holder found on the view,
 * tags the row with this item and hands it the listener the fragment set. A tap on the row
 * therefore reaches the fragment's onClick, which reads the item back from the tag.
 */
package com.hyphenate.easeui.pushorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.R;

import unnamed.FormatUtils;
import unnamed.ListItem;

public class PushOrderItem extends ListItem implements View.OnClickListener {

    @Expose
    @SerializedName("id")
    private long itemId;
    @Expose
    @SerializedName("goodsName")
    private String goodsName;
    /**
     * Shown through FormatUtils.doubleFenToYuan in bindView.
     */
    @Expose
    @SerializedName("nowprice")
    private long goodsNowprice;
    @Expose
    @SerializedName("goodsPhpto")
    private String goodsPhpto;

    /**
     * Set by the fragment for each item before the adapter is built; if it is still null, the row
     * gets no click handler.
     */
    View.OnClickListener onClickListener;

    protected PushOrderItem(ModeType modeType) {
        super(modeType);
    }

    /**
     * Gson uses this no-argument constructor, so parsed items always get ModeType.ORDER.
     */
    protected PushOrderItem() {
        super(ModeType.ORDER);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.push_order_list, container, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // Expects the holder from createViewHolder to be stored on the view under
        // view_tag_viewholder; a view without it fails with a NullPointerException here.
        pushOrderHolder viewHolder = (pushOrderHolder) view.getTag(R.id.view_tag_viewholder);

        viewHolder.push_order_drawable.loadImageUrl(false, this.goodsPhpto);
        viewHolder.push_order_title.setText(this.goodsName);
        viewHolder.push_order_price.setText("￥" + FormatUtils.doubleFenToYuan(this.goodsNowprice));
        // The fragment's onClick casts this tag back to PushOrderItem to get the id for the spec
        // dialog.
        viewHolder.push_order_item.setTag(R.id.view_tag4, this);
        viewHolder.push_order_item.setOnClickListener(this.onClickListener);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new pushOrderHolder();
    }

    /**
     * Returns the server "id" value, not a list position.
     */
    public long getId(){ return this.itemId;}

    @Override
    public void onClick(View v) {

    }

    class pushOrderHolder extends ViewHolder {
        CommonImageView push_order_drawable;
        CommonTextView push_order_title;
        CommonTextView push_order_price;
        LinearLayout push_order_item;

        @Override
        public void findViewById(View rootView) {
            this.push_order_drawable = (CommonImageView) rootView.findViewById(R.id.push_order_drawable);
            this.push_order_title = (CommonTextView) rootView.findViewById(R.id.push_order_title);
            this.push_order_price = (CommonTextView) rootView.findViewById(R.id.push_order_price);
            this.push_order_item = (LinearLayout) rootView.findViewById(R.id.push_order_item);
        }
    }

}
