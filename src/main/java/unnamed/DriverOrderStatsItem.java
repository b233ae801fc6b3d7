/*
 * Fills one card with five figures of the driver given at construction (order count, income,
 * progress and the two totals) and appends it to the parent. The driver must be non-null when the
 * view is built, because each field is read without a check.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.drivercenter.DriverCenterResult;

public class DriverOrderStatsItem extends LayoutModel {


    private DriverCenterResult.DriverListItem driverInfo;

    public DriverOrderStatsItem(DriverCenterResult.DriverListItem info) {
        this.driverInfo = info;
    }


    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.driver_center_order, parent, false);
        CommonTextView orderNum = (CommonTextView) contentView.findViewById(R.id.order_number);
        orderNum.setText(driverInfo.orderNumber);

        CommonTextView income = (CommonTextView) contentView.findViewById(R.id.income);
        income.setText(driverInfo.income);

        CommonTextView progress = (CommonTextView) contentView.findViewById(R.id.progress);
        progress.setText(driverInfo.progress);


        CommonTextView allOrder = (CommonTextView) contentView.findViewById(R.id.order_totals);
        allOrder.setText(driverInfo.orderTotals);


        CommonTextView allIncome = (CommonTextView) contentView.findViewById(R.id.income_totals);
        allIncome.setText(driverInfo.incomeTotals);

        // The row adds itself to the parent, and the caller gets the same view back.
        parent.addView(contentView);
        return contentView;
    }
}
