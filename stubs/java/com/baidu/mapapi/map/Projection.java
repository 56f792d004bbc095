// Stand-in for the Baidu map SDK's projection (the SDK is not served): Web Mercator between positions and view pixels.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng position) {
        double scale = 256 * Math.pow(2, status.zoom);
        return new Point((int) Math.round((x(position.longitude) - x(status.target.longitude)) * scale + width / 2.0),
                (int) Math.round((y(position.latitude) - y(status.target.latitude)) * scale + height / 2.0));
    }

    /**
     * This is package-private here, while the Baidu SDK's Projection exposes fromScreenLocation
     * publicly.
     */
    LatLng fromScreenLocation(Point point) {
        double scale = 256 * Math.pow(2, status.zoom);
        double x = x(status.target.longitude) + (point.x - width / 2.0) / scale;
        double y = y(status.target.latitude) + (point.y - height / 2.0) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    /** The zoom at which the bounds just fill width x height pixels. */
    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double dx = x(bounds.northeast.longitude) - x(bounds.southwest.longitude);
        double dy = y(bounds.southwest.latitude) - y(bounds.northeast.latitude);
        return (float) (Math.log(Math.min(width / (256 * dx), height / (256 * dy))) / Math.log(2));
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
