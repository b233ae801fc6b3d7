/*
 * Renders a title-and-address row into a parent container and, when tapped, tries to show the
 * place in an installed map app, falling back to a Baidu web map page when no app can handle it.
 * Coordinates given through setCoordinates select a coordinate-based URI, and otherwise the
 * address text is used as a search query. createAndBindView adds the row, and an optional divider,
 * to the parent itself and registers the item as the row's click listener.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerio.android.R;

public class MapAddressItem extends LayoutModel implements View.OnClickListener {

    private String longitude;
    private String latitude;

    protected String title;
    protected String address;
    protected boolean expanded = false;
    public boolean showDivider = true;


    public MapAddressItem(String title, String address) {
        super();
        this.title = title;
        this.address = address;
    }

    /**
     * Returns this so it can be chained after the constructor; on click, the coordinate-based URIs
     * are chosen only when both values are non-blank.
     */
    public MapAddressItem setCoordinates(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, ViewOptions options) {
        // Inflated with attachToRoot false because the row is added to parent explicitly at the
        // end of this method.
        View view = inflater.inflate(R.layout.common_layout_tv_h, parent, false);
        //标题
        TextView titleText = (TextView) view.findViewById(R.id.name_text);
        titleText.setText(title);
        titleText.setTextColor(Color.parseColor("#323232"));
        titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        TextView numberText = (TextView) view.findViewById(R.id.number_text);
        // The limit is three quarters of the scaled 1280 design width, so a scaled width of 1080
        // gives a maximum of 810 pixels.
        numberText.setMaxWidth(DisplayUtils.scaleToScreen(parent.getContext(), 1280) * 3 / 4);
        // With a blank address, number_text keeps its layout defaults and gets no location icon.
        if (!FormatUtils.isBlank(address)) {
            numberText.setText(address);
            numberText.setTextColor(Color.parseColor("#323232"));
            numberText.setSingleLine(false);
            numberText.setMaxLines(3);
            numberText.setTextSize(12);
            numberText.setMaxEms(20);
            numberText.setCompoundDrawablesWithIntrinsicBounds(null, null, res.getDrawable(R.drawable.order_detail_location), null);
        }
        // The divider is attached to parent at once, so it sits before the row, which is only
        // added below.
        if (showDivider) {
            //分隔线
            inflater.inflate(R.layout.common_h_line, parent, true);
        }
        view.setOnClickListener(this);
        parent.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Latitude goes first here, while the FormatUtils builders called further on take
        // longitude first.
        openMapApp(latitude, longitude, address, v.getContext());
    }

    private void openMapApp(String lat, String lng, String t, Context context) {
        // Nothing happens when coordinates and address are all blank.
        if (FormatUtils.isBlank(lat) && FormatUtils.isBlank(lng) && FormatUtils.isBlank(t)) {
            return;
        }
        try {
            // Coordinates are used only when both are present; if either is missing, the address
            // is searched instead, even when the other coordinate is set.
            Uri uri = !FormatUtils.isBlank(lat) && !FormatUtils.isBlank(lng)
                    ? Uri.parse(FormatUtils.buildGeoUri(lng, lat, t)) : Uri.parse(FormatUtils.buildGeoQueryUri(t));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "请确认安装了地图App", Toast.LENGTH_LONG);
            openMapWeb(lat, lng, t, context);
        } catch (Exception e) {
            ToastUtils.showToast(context, "启动异常", Toast.LENGTH_LONG);
        }
    }

    /**
     * Makes the same coordinate-or-address choice as openMapApp, but for web URLs; a failure here
     * ends with a toast and no further fallback.
     */
    private void openMapWeb(String lat, String lng, String t, Context context) {
        try {
            Uri uri = !FormatUtils.isBlank(lat) && !FormatUtils.isBlank(lng)
                    ? Uri.parse(FormatUtils.buildBaiduMarkerUrl(lng, lat, t)) : Uri.parse(FormatUtils.buildBaiduGeocoderUrl(t));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(context, "打开网页版地图异常", Toast.LENGTH_LONG);
        }
    }
}
