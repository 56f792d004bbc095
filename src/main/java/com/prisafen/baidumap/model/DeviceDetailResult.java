package com.prisafen.baidumap.model;

/**
 * Reply of the device status request (MainBaiDuActivity): result "1" carries datas.
 */
public class DeviceDetailResult {

    private String result;
    private DeviceDetail datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DeviceDetail getDatas() {
        return datas;
    }

    public void setDatas(DeviceDetail datas) {
        this.datas = datas;
    }
}
