/*
 * Serializable holder for one terminal message, with every value kept as a String and a boolean
 * flag that starts false, so numeric fields such as lon, lat and count need parsing before use.
 */
package com.prisafen.baidumap.model;

import java.io.Serializable;

/**
 * 终端消息
 */

public class MessageResultDatas implements Serializable {

    /**
     * Kept as a String like every other field, so comparisons are textual: "9" and "09" count as
     * different ids.
     */
    private String id;
    private String content;
    private String addtime;
    private String sn;
    /**
     * Longitude here and lat below are plain strings; nothing in this class checks their format or
     * range.
     */
    private String lon;
    private String lat;
    private String sim;
    private String address;
    private String types;
    private String title;
    /**
     * A string, so an empty or non-numeric value is stored exactly as given.
     */
    private String count;
    private String endtime;
    /**
     * Defaults to false; only setFlag changes it.
     */
    private boolean flag = false;

    public String getAddress() {
        return address;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getContent() {
        return content;
    }

    public String getCount() {
        return count;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getSim() {
        return sim;
    }

    public String getSn() {
        return sn;
    }

    public String getTitle() {
        return title;
    }

    public String getTypes() {
        return types;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypes(String types) {
        this.types = types;
    }

}
