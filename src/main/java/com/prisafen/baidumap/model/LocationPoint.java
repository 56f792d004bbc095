package com.prisafen.baidumap.model;

import com.amap.api.maps.model.LatLng;

/**
 * A marked point of a history track: a stay, a base-station, latent or wifi fix. point is on
 * the map, oldPoint the raw position used to look up the address; stayTime as
 * SystemUtils.diffTime gives it.
 */
public class LocationPoint {

    private String type;
    private LatLng point;
    private LatLng oldPoint;
    private String gpsStartTime;
    private String gpsEndTime;
    private long stayTime;
    private String address;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LatLng getPoint() {
        return point;
    }

    public void setPoint(LatLng point) {
        this.point = point;
    }

    public LatLng getOldPoint() {
        return oldPoint;
    }

    public void setOldPoint(LatLng oldPoint) {
        this.oldPoint = oldPoint;
    }

    public String getGpsStartTime() {
        return gpsStartTime;
    }

    public void setGpsStartTime(String gpsStartTime) {
        this.gpsStartTime = gpsStartTime;
    }

    public String getGpsEndTime() {
        return gpsEndTime;
    }

    public void setGpsEndTime(String gpsEndTime) {
        this.gpsEndTime = gpsEndTime;
    }

    public long getStayTime() {
        return stayTime;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
