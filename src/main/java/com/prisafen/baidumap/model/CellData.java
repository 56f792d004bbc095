package com.prisafen.baidumap.model;

import java.util.List;

/**
 * Voltage history of one cell (/Terminal/selCellChangeHistory): the cell name and its points.
 */
public class CellData {

    private String battery;
    private List<ChartPoint> datas;

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public List<ChartPoint> getDatas() {
        return datas;
    }

    public void setDatas(List<ChartPoint> datas) {
        this.datas = datas;
    }
}
