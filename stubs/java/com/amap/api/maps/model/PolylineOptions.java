// Stand-in for the AMap SDK's polyline options (the SDK's map is native and is not used): the line's points, width, colour and texture.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, nothing is drawn from these values; the width, colour, z-index and texture are
 * only stored.
 */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10;
    private int color = 0xFF000000;
    private float zIndex;
    private BitmapDescriptor customTexture;
    private boolean useTexture;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor customTexture) {
        this.customTexture = customTexture;
        return this;
    }

    public boolean isUseTexture() {
        return useTexture;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
