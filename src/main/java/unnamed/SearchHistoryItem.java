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

/**
 * A list row model used for saved search keywords and for server search results, which Gson fills
 * from the result lists. Keyword rows set only storeName and a listener; result rows get ids and
 * names from JSON and their listener later through setClickListener. bindView puts the item itself
 * on the label as a tag, so the click handler can read the row back. getTargetId and
 * getDisplayText choose between the goods and store fields by whether goodsName is blank.
 */
public class SearchHistoryItem extends ListItem {

    @SerializedName("id")
    @Expose
    private int goodsId;

    @SerializedName("storeId")
    @Expose
    private int storeId;

    @SerializedName("goodsName")
    @Expose
    private String goodsName;

    @SerializedName("storeName")
    @Expose
    private String storeName;

    View.OnClickListener clickListener;

    /**
     * The no-argument constructor lets Gson create rows from the result JSON.
     */
    public SearchHistoryItem(){
        super(ModeType.SEARCH_HISTORY);
    }

    public SearchHistoryItem(String storeName,View.OnClickListener clickListener){
        super(ModeType.SEARCH_HISTORY);
        this.storeName = storeName;
        this.clickListener = clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parentView) {
        return inflater.inflate(R.layout.goods_name,parentView,false);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new SearchHistoryViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) convertView.getTag(R.id.view_tag_viewholder);
        viewHolder.label.setText(getDisplayText());
        // SearchFragment.onHistoryItemClick reads this tag to find the tapped row.
        viewHolder.label.setTag(R.id.view_tag,this);
        viewHolder.label.setOnClickListener(clickListener);
    }

    public int getTargetId(){
        // When goodsName is blank the goodsId field is returned, otherwise storeId; a keyword row
        // has both at 0, so it returns 0.
        return FormatUtils.isBlank(goodsName)? goodsId: storeId;
    }

    public String getDisplayText(){
        if(FormatUtils.isBlank(goodsName)){
            return storeName;
        }else if(FormatUtils.isBlank(storeName)){
            return goodsName;
        }
        // Example: goodsName "Tea" and storeName "Shop" give "Tea  (Shop)", with two spaces before
        // the parenthesis.
        return goodsName + "  (" + storeName + ")";
    }

    /***********
     * ViewHolder
     **********/
    public static class SearchHistoryViewHolder extends ViewHolder{
        TextView label;

        @Override
        public void findViewById(View cardView) {
            label = (TextView) cardView.findViewById(R.id.search_history);
            AbsListView.LayoutParams param = (AbsListView.LayoutParams) label.getLayoutParams();
            // The row height is set to 171 units scaled to the screen; the cast assumes the label
            // sits directly in a list row.
            param.height = DisplayUtils.scaleToScreen(cardView.getContext(),171);

        }
    }
}
