// Stand-in for AMap's location SDK (com.amap.api.location): the listener the app's screens give to
// AMapLocationClient (ChoiceCityActivity, IndexFragment, HomeFragment).
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
