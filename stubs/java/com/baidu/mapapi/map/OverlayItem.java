// Stand-in for the old Baidu map SDK's overlay item (the SDK is not served): a point on the map.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
    private final GeoPoint point;

    public OverlayItem(GeoPoint point) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
