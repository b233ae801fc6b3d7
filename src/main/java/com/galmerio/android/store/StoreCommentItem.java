package com.galmerio.android.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ListItem;

/**
 * One store comment or reply, read from /comment/commentInfo and /comment/replyList, and its list
 * row. pid is 0 for a comment and the replied comment's id for a reply; replies are shown
 * indented and without stars. The row carries the comment in view_tag1 for the click listener.
 */
public class StoreCommentItem extends ListItem implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("pid")
    private long pid;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("comContent")
    private String comContent;

    @Expose
    @SerializedName("score")
    private double score;

    @Expose
    @SerializedName("commentTime")
    private long commentTime;

    /**
     * Built on the client by CommentTreeBuilder, not read from JSON.
     */
    private List<StoreCommentItem> childReply;

    private View.OnClickListener onClickListener;

    /**
     * For Gson.
     */
    public StoreCommentItem() {
        super(ModeType.MESSAGE);
    }

    public long getId() {
        return id;
    }

    public long getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public List<StoreCommentItem> getChildReply() {
        return childReply;
    }

    public void setChildReply(List<StoreCommentItem> childReply) {
        this.childReply = childReply;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.store_comment_item, parent, false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new CommentHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        super.bindView(context, inflater, view);
        view.setTag(R.id.view_tag1, this);
        view.setOnClickListener(onClickListener);
        // The layout pads left and right alike; a reply's left padding grows by the indent. It is
        // set from the right padding each time because recycled rows keep the last value.
        int indent = pid == 0 ? 0 : context.getResources().getDimensionPixelSize(R.dimen.comment_reply_indent);
        view.setPadding(view.getPaddingRight() + indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, ViewHolder viewHolder) {
        CommentHolder holder = (CommentHolder) viewHolder;
        holder.avatar.loadImageUrl(true, avatar);
        holder.name.setText(name);
        holder.time.setText(DateUtils.formatDateTime(commentTime));
        holder.score.setVisibility(pid == 0 ? View.VISIBLE : View.GONE);
        holder.score.setRating((float) score);
        holder.content.setText(comContent);
    }

    static class CommentHolder extends ViewHolder {

        CommonImageView avatar;

        CommonTextView name;

        CommonTextView time;

        RatingBar score;

        CommonTextView content;

        @Override
        public void findViewById(View view) {
            avatar = (CommonImageView) view.findViewById(R.id.comment_avatar);
            name = (CommonTextView) view.findViewById(R.id.comment_name);
            time = (CommonTextView) view.findViewById(R.id.comment_time);
            score = (RatingBar) view.findViewById(R.id.comment_score);
            content = (CommonTextView) view.findViewById(R.id.comment_content);
        }
    }
}
