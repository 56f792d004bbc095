package com.prisafen.baidumap.model;

import java.util.List;

/**
 * Status part of the device status: the balance state of each cell.
 */
public class DeviceStatus {

    private List<String> transformBalance;

    public List<String> getTransformBalance() {
        return transformBalance;
    }

    public void setTransformBalance(List<String> transformBalance) {
        this.transformBalance = transformBalance;
    }
}
