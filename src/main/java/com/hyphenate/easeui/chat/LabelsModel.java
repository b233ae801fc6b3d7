/*
 * Binds one Gson-mapped label, an id and a name, to a list row. createView inflates labels_list,
 * LabelsHolder finds the row's text view, and bindView puts labelName into that view and makes the
 * model its click listener, so a tap carries this model's labelId.
 */
package com.hyphenate.easeui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.R;

import unnamed.ListItem;

/**
 * List row that shows one label's name. Tapping it opens AddToLabelsFragment on that label.
 */
public class LabelsModel extends ListItem implements View.OnClickListener {

    @Expose
    @SerializedName("labelId")
    private long labelId;

    @Expose
    @SerializedName("labelName")
    private String labelName;

    protected LabelsModel(ModeType type) {
        super(type);
    }

    /**
     * Sets the row type to ModeType.LABEL; the one-argument constructor lets a subclass pick
     * another type.
     */
    protected LabelsModel() {
        super(ModeType.LABEL);
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.labels_list, parent, false);
        return view;
    }

    @Override
    public ViewHolder createViewHolder() {
        return new LabelsHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View contentView) {
        // Expects the holder to be stored already under view_tag_viewholder; without that tag the
        // next line throws a NullPointerException.
        final LabelsHolder holder = (LabelsHolder) contentView.getTag(R.id.view_tag_viewholder);

        holder.labels_choose.setText(labelName);
        // The model is the listener, so each tap reads labelId at click time and passes that value
        // to AddToLabelsFragment.createId.
        holder.labels_choose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BaseFragmentActivity.startFragment(v.getContext(), AddToLabelsFragment.class, AddToLabelsFragment.createId(labelId));
    }

    class LabelsHolder extends ViewHolder {

        CommonTextView labels_choose;

        private LabelsHolder() {}

        @Override
        public void findViewById(View rootView) {
            labels_choose = (CommonTextView) rootView.findViewById(R.id.labels_choose);
        }
    }
}
