// Stand-in for AMap's location SDK (com.amap.api.location), whose cloud location service cannot be
// had here. Written from the app's screens (ChoiceCityActivity, IndexFragment, HomeFragment). It
// hands on to the platform: the fix comes from LocationManager (the last known fix of the providers
// the mode asks for, else the next update they report), and the address fields from the platform
// Geocoder when one is present. Results reach the listener on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each startLocation first drops updates left from an earlier call, then reports an error fix (its
 * own codes 1 to 3, with Chinese text) when neither location permission is granted or none of the
 * mode's providers is enabled. Otherwise it delivers the newest last-known fix among those
 * providers; with onceLocation set, that fix ends the call and no updates are requested. If not,
 * every provider is registered, and under onceLocation the first update from any of them removes
 * them all. When mockEnable is off, a mock fix becomes an error instead. Geocoding runs through
 * the platform's async callback from API 33 on, else on a new thread, before the main-thread post.
 */
public class AMapLocationClient {

    static final int ERROR_NO_PERMISSION = 1;
    static final int ERROR_LOCATION_OFF = 2;
    static final int ERROR_MOCK_LOCATION = 3;

    private final Context context;
    private final LocationManager locationManager;
    final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean updating;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.onceLocation) {
                stopUpdates();
            }
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(this.context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopUpdates();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            report(new AMapLocation(LocationManager.GPS_PROVIDER, ERROR_NO_PERMISSION, "缺少定位权限"));
            return;
        }
        List<String> enabled = locationManager.getProviders(true);
        List<String> providers = new ArrayList<>();
        for (String provider : option.locationMode.providers) {
            if (enabled.contains(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            report(new AMapLocation(LocationManager.GPS_PROVIDER, ERROR_LOCATION_OFF, "定位服务未开启"));
            return;
        }
        Location last = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            deliver(last);
            if (option.onceLocation) {
                return;
            }
        }
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, option.interval, 0, platformListener, Looper.getMainLooper());
        }
        updating = true;
    }

    private void stopUpdates() {
        if (updating) {
            locationManager.removeUpdates(platformListener);
            updating = false;
        }
    }

    private void deliver(Location location) {
        if (!option.mockEnable && location.isFromMockProvider()) {
            report(new AMapLocation(location.getProvider(), ERROR_MOCK_LOCATION, "模拟位置不可用"));
            return;
        }
        final AMapLocation result = new AMapLocation(location);
        if (!option.needAddress || !Geocoder.isPresent()) {
            report(result);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    fillAddress(result, addresses);
                    report(result);
                }

                @Override
                public void onError(String errorMessage) {
                    report(result);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(result.getLatitude(), result.getLongitude(), 1);
                    } catch (IOException ignored) {
                        // The fix is still good without its address.
                    }
                    fillAddress(result, addresses);
                    report(result);
                }
            }).start();
        }
    }

    /**
     * Address fields from the first platform Address. The platform has no fields for AMap's city and
     * district codes; a geocoder that knows them passes them in the Address extras
     * ("citycode", "adcode").
     */
    private static void fillAddress(AMapLocation result, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address address = addresses.get(0);
        result.country = address.getCountryName();
        result.province = address.getAdminArea();
        result.city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
        result.district = address.getSubLocality();
        result.street = address.getThoroughfare();
        result.streetNum = address.getSubThoroughfare();
        result.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        result.poiName = address.getFeatureName();
        result.aoiName = address.getPremises();
        if (address.getExtras() != null) {
            result.cityCode = address.getExtras().getString("citycode");
            result.adCode = address.getExtras().getString("adcode");
        }
    }

    private void report(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
