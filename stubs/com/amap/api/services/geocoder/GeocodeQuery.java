// Stand-in for AMap's search SDK (com.amap.api.services.geocoder): an address to look up, and the
// city it lies in, as IndexFragment and NearbyManagerActivity make it.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
