// Stand-in for the Baidu search SDK's driving route (the SDK is not served): the points the route passes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {
    private final List<LatLng> points;

    DrivingRouteLine(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
