/*
 * Shows the driver's name and plate number in one row added to the parent; the driver passed in is
 * read without a null check, so it must be set before the view is built.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.drivercenter.DriverCenterResult;

public class DriverPersonItem extends LayoutModel {

    private DriverCenterResult.DriverListItem driverInfo;

    public DriverPersonItem(DriverCenterResult.DriverListItem info) {
        this.driverInfo = info;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions holder) {
        View contentView = inflater.inflate(R.layout.driver_center_person, parent, false);

        CommonTextView name = (CommonTextView) contentView.findViewById(R.id.personal_name);
        name.setText(driverInfo.driverName);

        CommonTextView carNum = (CommonTextView) contentView.findViewById(R.id.plate_number);
        carNum.setText(driverInfo.plateNumber);
        // Added here rather than by the caller, and the same view is returned.
        parent.addView(contentView);
        return contentView;
    }
}
