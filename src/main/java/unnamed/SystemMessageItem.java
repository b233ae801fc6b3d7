/*
 * A system message row that Gson fills from the message list response. bindView picks the avatar
 * background by message type and shows the title, the content and the formatted time. A tap on the
 * row container opens SystemMessageDetailFragment for this message's id. getAddTime supplies the
 * value that SystemMessageListFragment sorts on.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 系统消息列表项
 */
public class SystemMessageItem extends ListItem implements View.OnClickListener {

    /**
     * JSON id, passed to createArgs on click; the detail screen closes itself when the id is 0 or
     * less.
     */
    @Expose
    @SerializedName("id")
    long messageId;

    /**
     * bindView singles out only the value 1; every other type gets the drawable background.
     */
    @Expose
    @SerializedName("type")
    long messageType;

    @Expose
    @SerializedName(value = "newsTitle")
    String newsTitle;

    @Expose
    @SerializedName(value = "newsContent")
    String newsContent;

    /**
     * Raw time value from JSON. It is shown through formatMinute and compared as text when the
     * list is sorted.
     */
    @Expose
    @SerializedName(value = "addTime")
    long addTime;

    protected SystemMessageItem() {
        super(ModeType.GOODS);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.system_mesage_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new SystemMessageHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        SystemMessageHolder holder = (SystemMessageHolder) view.getTag(R.id.view_tag_viewholder);

        // A background is set in both branches on every bind, so a recycled row never keeps the
        // look of the other type.
        if (messageType == 1) {
            holder.avatar.setBackgroundColor(-1);
        } else {
            holder.avatar.setBackgroundResource(R.drawable.system_message_tx);
        }
        holder.titleView.setText(newsTitle);
        holder.contentView.setText(newsContent);
        holder.timeView.setText(TimeFormatUtils.formatMinute(addTime));

        // The click goes on the inner container found by R.id.system_message_list, not on the
        // whole row view.
        holder.itemContainer.setOnClickListener(this);
    }


    public long getAddTime() {
        return addTime;
    }

    @Override
    public void onClick(View v) {

        BaseFragmentActivity.startFragment(v.getContext(), SystemMessageDetailFragment.class, SystemMessageDetailFragment.createArgs(messageId));
    }

    public static class SystemMessageHolder extends ViewHolder {
        LinearLayout itemContainer;
        CircleImageView avatar;
        CommonTextView titleView;
        CommonTextView contentView;
        CommonTextView timeView;

        protected SystemMessageHolder() {
        }

        @Override
        public void findViewById(View view) {
            itemContainer = (LinearLayout) view.findViewById(R.id.system_message_list);
            // avatar and timeView come from ids in com.android.base.R, while the other three views
            // use the app's R.
            avatar = (CircleImageView) view.findViewById(com.android.base.R.id.image);
            titleView = (CommonTextView) view.findViewById(R.id.name_title);
            contentView = (CommonTextView) view.findViewById(R.id.name_text);
            timeView = (CommonTextView) view.findViewById(com.android.base.R.id.time);
        }
    }
}
