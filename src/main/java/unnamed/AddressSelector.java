/*
 * Builds a form row for picking an address on a map and feeds the chosen place into request
 * parameters. createAndBindView inflates the row, shows any preset address text, and adds the row
 * plus a divider line to the container. A tap calls the map utility's selectLocation with this
 * object as callback. onSelectLocSuccess then stores the coordinates and region names and shows
 * the address. isValid and obtainParam read the shown text when the form is checked and submitted.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerio.android.R;

import java.util.HashMap;

/**
 * 地址
 */

public class AddressSelector extends LayoutModel implements View.OnClickListener, SelectLocationCallback {

    /**
     * Kept as strings because they go straight into the String map in obtainParam; they stay null
     * until setLocation or a successful pick sets them.
     */
    private String latitude;
    private String longitude;
    private String provinceName, cityName, districtName, streetName;
    private String provinceKey, cityKey, districtKey, streetKey;
    private String latitudeKey, longitudeKey, addressKey, addressText;
    private String hintText;

    private static int requestCode = 123;
    ActivityLauncher callback;

    /**
     * The key names are the parameter names used in obtainParam. hintText is both the empty-field
     * hint and part of the "请选择" toast in isValid.
     */
    public AddressSelector(String latitudeKey, String longitudeKey, String addressKey, String hintText,
                           ActivityLauncher callback) {
        this.latitudeKey = latitudeKey;
        this.longitudeKey = longitudeKey;
        this.addressKey = addressKey;
        this.hintText = hintText;
        this.callback = callback;
    }

    public AddressSelector setLocation(String latitude, String longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressText = address;
        return this;
    }

    /**
     * Optional; until the province, city and district keys are all non-blank, obtainParam sends no
     * region names.
     */
    public AddressSelector setKeys(String provinceKey, String cityKey, String districtKey, String streetKey) {
        this.provinceKey = provinceKey;
        this.cityKey = cityKey;
        this.districtKey = districtKey;
        this.streetKey = streetKey;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions options) {
        View rootView = inflater.inflate(R.layout.address_model, container, false);
        addressView = rootView.findViewById(R.id.address_model);
        addressView.setHint(hintText);
        if (!FormatUtils.isBlank(addressText)) {
            addressView.setText(addressText);
        }
        rootView.setOnClickListener(this);

        // The row attaches itself and then a common_h_line divider, so callers must not add the
        // returned view to container again.
        container.addView(rootView);
        inflater.inflate(R.layout.common_h_line, container, true);
        this.itemView = rootView;

        return rootView;
    }

    @Override
    public boolean isValid(Context context) {
        // Validity depends only on the visible address text, not on whether coordinates were
        // picked, so a preset address from setLocation passes.
        String content = addressView.getText().toString().trim();
        if (FormatUtils.isBlank(content)) {
            ToastUtils.showToast(context, "请选择" + hintText, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        param.put(latitudeKey, latitude);
        param.put(longitudeKey, longitude);
        // The street value goes in under streetKey whenever the other three keys are set, even
        // though streetKey itself is not checked here.
        if (!FormatUtils.isBlank(provinceKey) && !FormatUtils.isBlank(cityKey) && !FormatUtils.isBlank(districtKey)) {
            param.put(provinceKey, provinceName);
            param.put(cityKey, cityName);
            param.put(districtKey, districtName);
            param.put(streetKey, streetName);
        }
        param.put(addressKey, addressView.getText().toString().trim());
        return param;
    }

    TextView addressView;
    private View itemView;

    @Override
    public void onClick(View v) {
        MapUtilProvider.getMapUtil().selectLocation((Activity) v.getContext(), this);

    }

    @Override
    public void onSelectLocSuccess(double latitude, double longitude, String provinceName, String cityName,
                                   String districtName, String address, String streetName) {
        // Doubles are turned into text by concatenation, so 30.25 becomes "30.25".
        this.latitude = latitude + "";
        this.longitude = longitude + "";
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;
        this.streetName = streetName;
        addressView.setText(address);
    }

    @Override
    public void onSelectLocFail(Activity activity) {

    }
}
