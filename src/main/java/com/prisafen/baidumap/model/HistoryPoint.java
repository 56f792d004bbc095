/*
 * Carries one track point as a plain bean filled through its setters. Every field stays a String,
 * so any numeric use of a coordinate, time, speed or direction means parsing it first.
 */
package com.prisafen.baidumap.model;

/**
 * One point of a history track (/Terminal/selReplayG). Every field is a String as the server
 * sends it; type is the positioning type (实时基站, wifi定位, 潜伏…, else GPS).
 */
public class HistoryPoint {

    /**
     * lat and lon pair with oldlat and oldlon in the way the class comments of Fence and
     * LocationPoint describe: map coordinates against the raw position.
     */
    private String lat;
    private String lon;
    private String oldlat;
    private String oldlon;
    /**
     * gpstime, spe and dir are kept exactly as received, so a blank or malformed value only fails
     * where a caller converts it.
     */
    private String gpstime;
    private String spe;
    private String dir;
    private String type;
    private String address;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getOldlat() {
        return oldlat;
    }

    public void setOldlat(String oldlat) {
        this.oldlat = oldlat;
    }

    public String getOldlon() {
        return oldlon;
    }

    public void setOldlon(String oldlon) {
        this.oldlon = oldlon;
    }

    public String getGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public String getSpe() {
        return spe;
    }

    public void setSpe(String spe) {
        this.spe = spe;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
