// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model): the picture of a marker or of the
// my-location dot, either a bitmap or a drawable resource id.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
