/*
 * Gson-built row of the label list. The adapter inflates common_text for it, LabelsHolder binds
 * the label name, and a tap opens AddToLabelsFragment for this label's id.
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

public class LabelsListItem extends ListItem implements View.OnClickListener {

    @Expose
    @SerializedName("labelId")
    private long labelsId;
    @Expose
    @SerializedName("labelName")
    private String labelsName;

    protected LabelsListItem(ModeType modeType) {
        super(modeType);
    }

    /**
     * Gson uses a declared no-arg constructor when one exists, so parsed items get ModeType.LABEL.
     */
    protected LabelsListItem() {
        super(ModeType.LABEL);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.common_text, viewGroup, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // Expects the holder from createViewHolder stored under view_tag_viewholder; the listener
        // is set on each bind because rows can be reused.
        LabelsHolder viewHolder = (LabelsHolder) view.getTag(R.id.view_tag_viewholder);
        viewHolder.labels.setText(labelsName);
        viewHolder.labels.setOnClickListener(this);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new LabelsHolder();
    }

    @Override
    public void onClick(View v) {
        BaseFragmentActivity.startFragment(v.getContext(), AddToLabelsFragment.class, AddToLabelsFragment.createId(labelsId));
    }

    class LabelsHolder extends ViewHolder{

        private CommonTextView labels;

        @Override
        public void findViewById(View view) {
            // common_text is the same layout ChatSettingItem uses, hence the chat_set_title id.
            labels = view.findViewById(R.id.chat_set_title);
        }
    }
}
