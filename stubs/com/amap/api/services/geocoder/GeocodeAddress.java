// Stand-in for AMap's search SDK (com.amap.api.services.geocoder): one match of an address lookup,
// as IndexFragment and NearbyManagerActivity read it.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private final LatLonPoint latLonPoint;
    private final String city;
    private final String adcode;

    GeocodeAddress(LatLonPoint latLonPoint, String city, String adcode) {
        this.latLonPoint = latLonPoint;
        this.city = city;
        this.adcode = adcode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCity() {
        return city;
    }

    public String getAdcode() {
        return adcode;
    }
}
