/*
 * Holds the Gson-mapped today and total visitor counts and shows them in the business card layout,
 * relabelled for visits.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitorStatsItem extends LayoutModel implements View.OnClickListener{
    @Expose
    @SerializedName("toDayVisitor")
    private long todayVisitor;
    @Expose
    @SerializedName("allVisitor")
    private long allVisitor;
    private long storeId;

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions viewOptions) {
        // Reuses the business layout, overwriting its three titles with visit labels.
        View view = inflater.inflate(R.layout.business, container, false);
        ((TextView)view.findViewById(R.id.turnover)).setText("访问量");
        ((TextView)view.findViewById(R.id.yesterday_money_title)).setText("今日访问量");
        ((TextView)view.findViewById(R.id.terday_money_title)).setText("总访问量");

        TextView textView1 = (TextView) view.findViewById(R.id.terday_money);
        // The count is shown as plain digits; for example, 1520 shows "1520".
        textView1.setText(allVisitor+"");
        textView1.setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.yesterday_money);
        textView.setText(todayVisitor+"");
        textView.setOnClickListener(this);
        TextView lookAll = (TextView) view.findViewById(R.id.look_all);
        // The layout's "look all" link has no use here, so it is removed from layout.
        lookAll.setVisibility(View.GONE);
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId){
            case R.id.terday_money:

                return;
        }
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }
}
