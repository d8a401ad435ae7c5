// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model): how the my-location dot looks, as
// IndexFragment sets it up.
package com.amap.api.maps.model;

/**
 * Each chained setter only stores its value, and no getter reads any back, unlike AMap's class.
 */
public class MyLocationStyle {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType = LOCATION_TYPE_LOCATE;
    private BitmapDescriptor myLocationIcon;
    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle myLocationType(int myLocationType) {
        this.myLocationType = myLocationType;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor myLocationIcon) {
        this.myLocationIcon = myLocationIcon;
        return this;
    }

    public MyLocationStyle strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public MyLocationStyle radiusFillColor(int radiusFillColor) {
        this.radiusFillColor = radiusFillColor;
        return this;
    }
}
