/*
 * Holds one row of the recordings screen as view state. Unlike Tape it owns no player, and it adds
 * duration as text.
 */
package com.prisafen.baidumap.model;

/**
 * One row of the recordings list (HotTapeActivity): del shows its delete button, read tells
 * whether it was played.
 */
public class TapeItem {

    private String id;
    private String addTime;
    private String url;
    private String duration;
    /**
     * del and read start false, so a new row has its delete button hidden and counts as unplayed
     * until a caller sets them.
     */
    private boolean del;
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The boolean getters are named getDel and getRead, not isDel and isRead, so callers and bean
     * tools must use these names.
     */
    public boolean getDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
