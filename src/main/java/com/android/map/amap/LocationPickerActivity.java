/*
 * Builds a small form entirely in code: latitude and longitude fields (prefilled from the start
 * intent when it carries both), an optional name field and an OK button. onCreate must run first,
 * because it creates the three fields that onClick reads. OK parses and range-checks the point,
 * then passes it to AMapUtil.describe. It returns the point and the describe results as extras
 * under the EXTRA_ keys, then finishes. Latitude and longitude use the same keys on the way in and
 * on the way out.
 */
package com.android.map.amap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galmerio.android.R;

/**
 * Stand-in for the map point picker (the map cannot be drawn here): the point is typed in as
 * latitude and longitude, prefilled with the suggested point, with an optional place name. OK
 * hands back the point with its province, city, district, street and address from the Geocoder
 * (empty when unknown; the name defaults to the address); back cancels.
 */
public class LocationPickerActivity extends Activity implements View.OnClickListener {

    /**
     * Keys shared by the caller's request intent and the result intent; a caller reads the result
     * with these same constants.
     */
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_PROVINCE = "province";
    public static final String EXTRA_CITY = "city";
    public static final String EXTRA_DISTRICT = "district";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ADDRESS = "address";

    /**
     * Set once in onCreate and read in onClick; the click handler assumes all three exist.
     */
    private EditText latitudeView;
    private EditText longitudeView;
    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.location_picker_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels; at a density of 2.0 this gives 32 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        latitudeView = addInput(root, R.id.location_picker_latitude, R.string.location_picker_latitude);
        longitudeView = addInput(root, R.id.location_picker_longitude, R.string.location_picker_longitude);
        nameView = addInput(root, R.id.location_picker_name, R.string.location_picker_name);
        // The signed flag lets negative coordinates such as -33.87 be typed; without it the
        // keyboard offers no minus sign.
        int decimal = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitudeView.setInputType(decimal);
        longitudeView.setInputType(decimal);
        Intent intent = getIntent();
        // Both extras are required, so a caller that sends only one gets empty fields rather than
        // a 0 standing in for the missing coordinate.
        if (intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE)) {
            // String.valueOf gives text such as "39.9" that Double.parseDouble in onClick reads
            // back unchanged.
            latitudeView.setText(String.valueOf(intent.getDoubleExtra(EXTRA_LATITUDE, 0)));
            longitudeView.setText(String.valueOf(intent.getDoubleExtra(EXTRA_LONGITUDE, 0)));
        }

        Button ok = new Button(this);
        ok.setId(R.id.location_picker_ok);
        ok.setText(R.string.location_picker_ok);
        ok.setOnClickListener(this);
        root.addView(ok);
        setContentView(root);
    }

    /**
     * Adds a full-width, single-line field with a resource hint to the root and returns it, so the
     * caller keeps the reference.
     */
    private EditText addInput(LinearLayout root, int id, int hint) {
        EditText input = new EditText(this);
        input.setId(id);
        input.setHint(hint);
        input.setSingleLine(true);
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return input;
    }

    @Override
    public void onClick(View v) {
        double latitude;
        double longitude;
        // Text is trimmed before parsing; an empty field makes parseDouble throw, so the screen
        // shows a toast and stays open.
        try {
            latitude = Double.parseDouble(latitudeView.getText().toString().trim());
            longitude = Double.parseDouble(longitudeView.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.location_picker_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The bounds are inclusive: 90 and -180 pass, while 90.5 or 181 are rejected with the same
        // toast as unparsable text.
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            Toast.makeText(this, R.string.location_picker_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // Indices 0 to 4 are read below, so describe must return at least five elements.
        String[] place = AMapUtil.describe(this, latitude, longitude);
        String name = nameView.getText().toString().trim();
        Intent data = new Intent();
        data.putExtra(EXTRA_LATITUDE, latitude);
        data.putExtra(EXTRA_LONGITUDE, longitude);
        data.putExtra(EXTRA_PROVINCE, place[0]);
        data.putExtra(EXTRA_CITY, place[1]);
        data.putExtra(EXTRA_DISTRICT, place[2]);
        // A blank name, after trimming, falls back to element 4 of the describe array; a typed
        // name is sent as it is.
        data.putExtra(EXTRA_NAME, TextUtils.isEmpty(name) ? place[4] : name);
        data.putExtra(EXTRA_ADDRESS, place[3]);
        // Only this path sets RESULT_OK; leaving by back keeps the activity's default canceled
        // result and sends no data.
        setResult(RESULT_OK, data);
        finish();
    }
}
