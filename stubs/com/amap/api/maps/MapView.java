// Stand-in for AMap's 3D map SDK (com.amap.api.maps), whose renderer needs native libraries and map
// tiles that cannot be had here. Written from the app's map screens (IndexFragment,
// InterviewDetailActivity), which inflate it, forward their lifecycle to it and draw on its AMap.
// It is an empty frame: the map draws nothing, and only an info window the AMap shows appears in it.
// A tap on it is the map's: it goes to the AMap's map click listener when one is set.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context) {
        super(context);
        setClickable(true);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    @Override
    public boolean performClick() {
        if (map != null && map.onMapTap()) {
            return true;
        }
        return super.performClick();
    }

    // Lifecycle calls the screens forward; with no renderer there is nothing to start, stop or save.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
