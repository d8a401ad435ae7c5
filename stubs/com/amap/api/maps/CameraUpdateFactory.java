// Stand-in for AMap's 3D map SDK (com.amap.api.maps), written from the app's map screens
// (IndexFragment, InterviewDetailActivity).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }
}
