package com.prisafen.baidumap.model;

/**
 * Reply of the device status request (MainActivity): result "1" carries datas.
 */
public class DeviceStatusResponse {

    private String result;
    private DeviceStatusData datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DeviceStatusData getDatas() {
        return datas;
    }

    public void setDatas(DeviceStatusData datas) {
        this.datas = datas;
    }
}
