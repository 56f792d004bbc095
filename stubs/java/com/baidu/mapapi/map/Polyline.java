// Stand-in for the Baidu map SDK's polyline (the SDK is not served): keeps its points, width and colour.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int width;
    int color;

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }
}
