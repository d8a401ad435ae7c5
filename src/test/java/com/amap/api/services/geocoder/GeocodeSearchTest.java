package com.amap.api.services.geocoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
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
 * The lookup of a chosen address (home screen, nearby managers): the platform geocoder's match comes
 * back with success code 1000, its point and its city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeocodeSearchTest {

    @Test
    public void reportsPlatformGeocoderMatch() {
        Application app = RuntimeEnvironment.getApplication();
        GeocodeSearch search = new GeocodeSearch(app);
        Address address = new Address(Locale.CHINA);
        address.setLatitude(22.54);
        address.setLongitude(113.95);
        address.setLocality("深圳市");
        shadowOf(search.geocoder).setFromLocation(Collections.singletonList(address));

        final List<GeocodeResult> results = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                results.add(result);
                codes.add(rCode);
            }
        });
        search.getFromLocationNameAsyn(new GeocodeQuery("南山区科技园", "0755"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(1000), codes);
        GeocodeAddress match = results.get(0).getGeocodeAddressList().get(0);
        assertEquals(22.54, match.getLatLonPoint().getLatitude(), 1e-9);
        assertEquals(113.95, match.getLatLonPoint().getLongitude(), 1e-9);
        assertEquals("深圳市", match.getCity());
    }
}
