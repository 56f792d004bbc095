package com.prisafen.baidumap.model;

/**
 * Electronic fence of a terminal (datas of /Command/selWL): radius in metres, centre in map
 * (glat, glon) and raw (oldlat, oldlon) coordinates, aco "1" on, "0" off.
 */
public class Fence {

    private String rad;
    private String glat;
    private String glon;
    private String oldlat;
    private String oldlon;
    private String aco;

    public String getRad() {
        return rad;
    }

    public void setRad(String rad) {
        this.rad = rad;
    }

    public String getGlat() {
        return glat;
    }

    public void setGlat(String glat) {
        this.glat = glat;
    }

    public String getGlon() {
        return glon;
    }

    public void setGlon(String glon) {
        this.glon = glon;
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

    public String getAco() {
        return aco;
    }

    public void setAco(String aco) {
        this.aco = aco;
    }
}
