package com.amap.api.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The one-shot fix the home, city and vest screens ask for: a fix the platform reports comes back
 * with the address fields the platform geocoder gives; without permission the fix fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMapLocationClientTest {

    private final List<AMapLocation> received = new ArrayList<>();

    private AMapLocationClient newClient(Context context) {
        AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationListener(received::add);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setMockEnable(false);
        option.setInterval(3600000L);
        client.setLocationOption(option);
        return client;
    }

    @Test
    public void reportsPlatformFixWithGeocodedAddress() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        AMapLocationClient client = newClient(app);
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        address.setAdminArea("广东省");
        address.setAddressLine(0, "广东省深圳市南山区科技园");
        Bundle extras = new Bundle();
        extras.putString("citycode", "0755");
        extras.putString("adcode", "440305");
        address.setExtras(extras);
        shadowOf(client.geocoder).setFromLocation(Collections.singletonList(address));

        client.startLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(1000L);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        AMapLocation location = received.get(0);
        assertEquals(AMapLocation.LOCATION_SUCCESS, location.getErrorCode());
        assertEquals(22.54, location.getLatitude(), 1e-9);
        assertEquals(113.95, location.getLongitude(), 1e-9);
        assertEquals("深圳市", location.getCity());
        assertEquals("0755", location.getCityCode());
        assertEquals("440305", location.getAdCode());
        assertEquals("广东省深圳市南山区科技园", location.getAddress());

        // One-shot: a later platform fix is not reported again.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void failsWithoutLocationPermission() {
        newClient(RuntimeEnvironment.getApplication()).startLocation();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertNotEquals(AMapLocation.LOCATION_SUCCESS, received.get(0).getErrorCode());
    }
}
