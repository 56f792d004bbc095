package com.prisafen.baidumap.model;

import java.util.List;

/**
 * Battery pack history of one day (batData of /Terminal/selBatParameterHistory):
 * one chart point per sample for capacity, voltage and temperature.
 */
public class BatData {

    private List<ChartPoint> powerChanges;
    private List<ChartPoint> volChanges;
    private List<ChartPoint> tempChanges;

    public List<ChartPoint> getPowerChanges() {
        return powerChanges;
    }

    public void setPowerChanges(List<ChartPoint> powerChanges) {
        this.powerChanges = powerChanges;
    }

    public List<ChartPoint> getVolChanges() {
        return volChanges;
    }

    public void setVolChanges(List<ChartPoint> volChanges) {
        this.volChanges = volChanges;
    }

    public List<ChartPoint> getTempChanges() {
        return tempChanges;
    }

    public void setTempChanges(List<ChartPoint> tempChanges) {
        this.tempChanges = tempChanges;
    }
}
