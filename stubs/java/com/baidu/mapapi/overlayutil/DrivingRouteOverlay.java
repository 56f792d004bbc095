// Stand-in for the Baidu map SDK's driving route overlay helper (the SDK is not served): draws a route as one polyline and fits the camera to it.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private DrivingRouteLine route;
    private Overlay line;

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine route) {
        this.route = route;
    }

    public void addToMap() {
        removeFromMap();
        line = map.addOverlay(new PolylineOptions().width(10).color(0xFF3A7BD5).points(route.getPoints()));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : route.getPoints()) {
            builder.include(point);
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * This always returns false and does nothing with the click. The SDK's sample overlay helper
     * reports clicks on its own route node markers and returns true.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
