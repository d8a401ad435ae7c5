// Stand-in for AMap's search SDK (com.amap.api.services.geocoder), whose cloud search service cannot
// be had here. Written from IndexFragment and NearbyManagerActivity, which look up a chosen address
// and read the first match's point, city and district code. It hands the lookup on to the platform
// Geocoder and reports to the listener on the main thread: code 1000 with the matches (maybe none),
// or another code when the platform has no geocoder or the lookup fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    static final int CODE_SUCCESS = 1000;
    /**
     * Only 1000 is AMap's success code. 1001 and 1002 carry this stub's own meanings here and may
     * stand for other errors in AMap.
     */
    static final int CODE_NO_GEOCODER = 1001;
    static final int CODE_LOOKUP_FAILED = 1002;
    private static final int MAX_RESULTS = 10;

    final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The platform geocoder takes only the address text; the query's city (an AMap city code)
     * means nothing to it.
     */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        if (!Geocoder.isPresent()) {
            report(null, CODE_NO_GEOCODER);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query.locationName, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    report(addresses, CODE_SUCCESS);
                }

                @Override
                public void onError(String errorMessage) {
                    report(null, CODE_LOOKUP_FAILED);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        report(geocoder.getFromLocationName(query.locationName, MAX_RESULTS), CODE_SUCCESS);
                    } catch (IOException e) {
                        report(null, CODE_LOOKUP_FAILED);
                    }
                }
            }).start();
        }
    }

    /**
     * Matches without a point are left out. The platform Address has no field for AMap's district
     * code; a geocoder that knows it passes it in the extras ("adcode").
     */
    private void report(List<Address> addresses, final int code) {
        final GeocodeResult result;
        if (addresses == null) {
            result = null;
        } else {
            List<GeocodeAddress> list = new ArrayList<>();
            for (Address address : addresses) {
                if (!address.hasLatitude() || !address.hasLongitude()) {
                    continue;
                }
                String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                String adcode = address.getExtras() != null ? address.getExtras().getString("adcode") : null;
                list.add(new GeocodeAddress(new LatLonPoint(address.getLatitude(), address.getLongitude()), city, adcode));
            }
            result = new GeocodeResult(list);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, code);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
