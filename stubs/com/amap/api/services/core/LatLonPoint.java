// Stand-in for AMap's search SDK (com.amap.api.services.core): a point as a geocode result gives it
// (read by IndexFragment and NearbyManagerActivity).
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
