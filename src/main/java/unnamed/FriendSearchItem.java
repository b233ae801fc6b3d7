/*
 * List row model used both for saved search keywords and for users returned by the username
 * search. Gson fills the exposed fields of server results, while the two-argument constructor
 * builds keyword rows holding only a nickname. The list calls createView, createViewHolder and
 * bindView. bindView leaves the item on the name view so the click listener can read it back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FriendSearchItem extends ListItem {

    @Expose
    @SerializedName("nickname")
    private String nickname;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("realName")
    private String realName;
    @Expose
    @SerializedName("username")
    private String username;
    /**
     * Not serialized. The constructor sets it for history rows, and setClickListener sets it for
     * results.
     */
    View.OnClickListener clickListener;

    /**
     * No-argument form used when Gson builds result items.
     */
    public FriendSearchItem() {
        super(ModeType.SEARCH_HISTORY);
    }

    public FriendSearchItem(String name, View.OnClickListener clickListener) {
        super(ModeType.SEARCH_HISTORY);
        this.nickname = name;
        this.clickListener = clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View createView(Context context, final LayoutInflater i, ViewGroup p) {
        return i.inflate(R.layout.goods_name, p, false);
    }

    @Override
    public ListItem.ViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        holder.nameView.setText(this.getDisplayName());
        holder.nameView.setOnClickListener(this.clickListener);
        // AddFriendSearchFragment.onHistoryItemClick reads this tag and uses getId to tell history
        // rows from results.
        holder.nameView.setTag(R.id.view_tag, this);
    }

    /**
     * Returns the first non-blank of nickname, realName and username, in that order, or an empty
     * string if all are blank.
     */
    public String getDisplayName() {
        if (!FormatUtils.isBlank(this.nickname)) {
            return this.nickname;
        }
        if (!FormatUtils.isBlank(this.realName)) {
            return this.realName;
        }
        if (!FormatUtils.isBlank(this.username)) {
            return this.username;
        }
        return "";
    }

    public String getId() {
        return id;
    }

    public static class ItemViewHolder extends ListItem.ViewHolder {
        TextView nameView;

        @Override
        public void findViewById(View layoutView) {
            nameView = (TextView) layoutView.findViewById(R.id.search_history);
            // The cast requires the inflated row to carry AbsListView layout params, which it gets
            // when inflated with the list as parent.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams)
                    nameView.getLayoutParams();
            // The row height is a fixed design value scaled to the screen by DisplayUtils.
            params.height = DisplayUtils.scaleToScreen(layoutView.getContext(), 171);
        }
    }
}
