package com.prisafen.baidumap.model;

/**
 * Status panel data of a battery device: the status and the battery part.
 */
public class DeviceDetail {

    private DeviceStatus status;
    private BatteryInfo bat;

    public DeviceStatus getStatus() {
        return status;
    }

    public void setStatus(DeviceStatus status) {
        this.status = status;
    }

    public BatteryInfo getBat() {
        return bat;
    }

    public void setBat(BatteryInfo bat) {
        this.bat = bat;
    }
}
