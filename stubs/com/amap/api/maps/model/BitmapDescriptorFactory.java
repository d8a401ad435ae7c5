// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), written from the app's map screens
// (IndexFragment, InterviewDetailActivity). The stand-in map draws nothing, so a resource is kept as
// its id and never decoded.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
