// Stand-in for the AMap SDK's polyline (the SDK's map is native and is not used): keeps its options on the stand-in map until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Object> overlays;
    private final PolylineOptions options;

    /** Made by the stand-in map: overlays is its list. */
    public Polyline(List<Object> overlays, PolylineOptions options) {
        this.overlays = overlays;
        this.options = options;
    }

    public void setPoints(List<LatLng> points) {
        options.getPoints().clear();
        options.addAll(points);
    }

    public void remove() {
        overlays.remove(this);
    }
}
