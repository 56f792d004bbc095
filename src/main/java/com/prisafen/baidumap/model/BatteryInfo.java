package com.prisafen.baidumap.model;

import java.util.List;

/**
 * Battery part (bat) of the device status: one entry per cell.
 */
public class BatteryInfo {

    private List<String> batterys;

    public List<String> getBatterys() {
        return batterys;
    }

    public void setBatterys(List<String> batterys) {
        this.batterys = batterys;
    }
}
