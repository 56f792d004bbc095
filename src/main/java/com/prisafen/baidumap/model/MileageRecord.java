/*
 * Holds one day's mileage row exactly as the server sends it, with every figure a String that its
 * reader must parse.
 */
package com.prisafen.baidumap.model;

/**
 * Mileage of one day (/informationapi/MilbySNDate): date yyyy/MM/dd, km, hours,
 * average and top speed.
 */
public class MileageRecord {

    private String addtime;
    /**
     * mil, dt, avg and spe follow the order of the class comment: km, hours, average speed and top
     * speed. None is checked or converted here.
     */
    private String mil;
    private String dt;
    private String avg;
    private String spe;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMil() {
        return mil;
    }

    public void setMil(String mil) {
        this.mil = mil;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getSpe() {
        return spe;
    }

    public void setSpe(String spe) {
        this.spe = spe;
    }
}
