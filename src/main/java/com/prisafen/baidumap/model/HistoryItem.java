package com.prisafen.baidumap.model;

/**
 * One trip of the trip list (/informationapi/selXZ): start and end time, "yyyy/MM/dd HH:mm:ss".
 */
public class HistoryItem {

    private String sTime;
    private String eTime;

    public String getSTime() {
        return sTime;
    }

    public void setSTime(String sTime) {
        this.sTime = sTime;
    }

    public String getETime() {
        return eTime;
    }

    public void setETime(String eTime) {
        this.eTime = eTime;
    }
}
