/*
 * Row model for one label member, filled by Gson from the label endpoints and rendered through the
 * ListItem hooks createView, createViewHolder and bindView. An item whose friendId is 0 or less
 * renders as the "add friend" entry instead of a member; the no-argument instance the fragment
 * appends is one such item. Taps on the delete icon and on the add entry go to the listener given
 * through setOnClick, which the fragment sets before the list is shown.
 */
package com.hyphenate.easeui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.R;

import unnamed.ListItem;
import unnamed.DisplayUtils;

public class AddToLabelsItem extends ListItem {



    @SerializedName("labelId")
    @Expose
    private long labelId;
    @SerializedName("friendName")
    @Expose
    private String friendName;
    @SerializedName("friendImg")
    @Expose
    private String friendImg;
    @SerializedName("labelName")
    @Expose
    private String labelName;
    @SerializedName("nickName")
    @Expose
    private String nickName;
    @SerializedName("realName")
    @Expose
    private String realName;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("friendId")
    @Expose
    private long friendId;

    /**
     * Lets subclasses choose another row type.
     */
    protected AddToLabelsItem(ModeType type) {
        super(type);
    }

    /**
     * The default instance is a LABEL row with friendId 0, which bindView treats as the add entry.
     */
    protected AddToLabelsItem() {
        super(ModeType.LABEL);
    }
    /**
     * Receives taps on a member's delete icon, and on the whole row for the add entry.
     */
    private   View.OnClickListener onClickListener;
    public   void setOnClick(View.OnClickListener onClick){
        onClickListener = onClick;
    }
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.mumber, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        // Relies on a holder of this type having been stored under view_tag_viewholder before
        // binding.
        AddToLabelsHolder addToLabelsHolder = (AddToLabelsHolder) convertView.getTag(R.id.view_tag_viewholder);
        addToLabelsHolder.name.setText(getFriendName());
        addToLabelsHolder.url.loadImageUrl(false,getFriendImg());
        addToLabelsHolder.delete.setVisibility(View.VISIBLE);
        // Tagging the item lets the shared listener find which member to remove.
        addToLabelsHolder.delete.setTag(R.id.view_tag1,this);
        addToLabelsHolder.delete.setOnClickListener(onClickListener);
        // an item without a friend is the "add friend" entry
        if (getFriendId()<=0){
            // Here the whole row is clickable and the delete icon is hidden, so the add entry
            // cannot be removed.
            addToLabelsHolder.mumber_one.setOnClickListener(onClickListener);
            addToLabelsHolder.url.setImageResource(R.drawable.mumber_add);
            addToLabelsHolder.name.setText("添加好友");
            addToLabelsHolder.delete.setVisibility(View.GONE);
        } else {
            // Member rows clear the row listener because a recycled view may still carry the add
            // entry's listener.
            addToLabelsHolder.mumber_one.setOnClickListener(null);
            addToLabelsHolder.mumber_one.setClickable(false);
        }
        convertView.setTag(R.id.view_tag, this);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new AddToLabelsHolder();
    }

    class AddToLabelsHolder extends ViewHolder {

        private CommonImageView delete;
        private LinearLayout mumber_one;
        private CircleImageView url;
        private CommonTextView name;

        private AddToLabelsHolder() {
        }

        @Override
        public void findViewById(View convertView) {
            mumber_one = (LinearLayout) convertView.findViewById(R.id.mumber_one);
            url = (CircleImageView) convertView.findViewById(R.id.mumber_url);
            name = (CommonTextView) convertView.findViewById(R.id.mumber_name);

            delete = (CommonImageView) convertView.findViewById(R.id.mumber_delete);
            // Width and height share one scaled value, so the avatar is square. The avatar's
            // parent must be a LinearLayout for the cast.
            int screenWide = DisplayUtils.scaleToScreen(convertView.getContext(), 142);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) url.getLayoutParams();
            layoutParams.width = screenWide;
            layoutParams.height = screenWide;

        }
    }

    public long getLabelId() {
        return labelId;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendImg() {
        return friendImg;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Positive for members. A value of 0 or less marks the add entry, and only positive ids are
     * sent on save or to the picker.
     */
    public long getFriendId() {
        return friendId;
    }
}
