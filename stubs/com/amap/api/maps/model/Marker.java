// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model): a marker the map keeps (IndexFragment
// opens its info window). The map that made it shows the window.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

    private final AMap map;
    final LatLng position;
    final String title;
    final boolean visible;
    final BitmapDescriptor icon;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.visible = options.visible;
        this.icon = options.icon;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
