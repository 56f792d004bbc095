// Stand-in for the Baidu map SDK's coordinate (the SDK is not served): a latitude/longitude pair.
package com.baidu.mapapi.model;

import java.io.Serializable;

public final class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
