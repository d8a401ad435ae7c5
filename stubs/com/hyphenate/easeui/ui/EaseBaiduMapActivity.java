// Stand-in for EaseUI: com.hyphenate.easeui.ui.EaseBaiduMapActivity, the Baidu map screen that
// picks a place and returns "address", "latitude" and "longitude". No map runs here: the place is
// the device's last known location from the platform's LocationManager, its address from the
// platform's Geocoder, which the user may correct before sending.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.easeui.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class EaseBaiduMapActivity extends Activity {

    private EditText et_map_address;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_baidumap);
        et_map_address = (EditText) findViewById(R.id.et_map_address);
        Location location = lastKnownLocation();
        // With no last known fix, latitude and longitude stay 0 and the address stays empty, yet
        // the send button still returns them; the library's screen gets its place from the Baidu
        // location SDK instead.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            et_map_address.setText(addressOf(location));
        }
        findViewById(R.id.btn_map_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("address", et_map_address.getText().toString());
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private String addressOf(Location location) {
        try {
            List<Address> addresses = new Geocoder(this, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }
}
