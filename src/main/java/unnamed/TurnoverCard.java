/*
 * Gson-mapped turnover figures for today and yesterday, drawn as a card. It inflates the business
 * layout, sets fixed labels in code and formats both amounts with fenToYuan. It also registers
 * click listeners on the amounts and the look_all view, and adds the card to the parent itself.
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

public class TurnoverCard extends LayoutModel implements View.OnClickListener {

    /**
     * The JSON key "yesterday" fills yesterdayAmount, and "today" fills todayAmount; both stay 0
     * when the key is absent.
     */
    @SerializedName("yesterday")
    @Expose
    private long yesterdayAmount;
    @SerializedName("today")
    @Expose
    private long todayAmount;


    private long storeId = 0L;

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        View view = inflater.inflate(R.layout.business, parent, false);


        final TextView title = (TextView) view.findViewById(R.id.turnover);
        // Labels are set in code, so any text in the layout for these views is replaced.
        title.setText("营业额");
        final TextView yesterdayTitle = (TextView) view.findViewById(R.id.yesterday_money_title);
        yesterdayTitle.setText("昨日成交金额");
        final TextView titleDay = (TextView) view.findViewById(R.id.terday_money_title);
        titleDay.setText("今日成交金额");
        final TextView dayMoney = (TextView) view.findViewById(R.id.terday_money);
        // The long amount goes through fenToYuan before display.
        dayMoney.setText(FormatUtils.fenToYuan(todayAmount));
        dayMoney.setOnClickListener(this);
        final TextView yesterdayMoney = (TextView) view.findViewById(R.id.yesterday_money);
        yesterdayMoney.setText(FormatUtils.fenToYuan(yesterdayAmount));
        yesterdayMoney.setOnClickListener(this);
        view.findViewById(R.id.look_all).setOnClickListener(this);

        // The card is attached to the parent here, so a caller that added the returned view again
        // would hit Android's error for a child that already has a parent.
        parent.addView(view);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.terday_money:
                break;
        }

    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }
}
