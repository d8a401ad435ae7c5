// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model): what a marker is made from, as the app's
// map screens fill it (IndexFragment, InterviewDetailActivity).
package com.amap.api.maps.model;

public class MarkerOptions {

    LatLng position;
    String title;
    boolean visible = true;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
