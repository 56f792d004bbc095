package com.prisafen.baidumap.model;

/**
 * One point of a battery chart: the x-axis label and its value.
 */
public class ChartPoint {

    private String label;
    private float data;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getData() {
        return data;
    }

    public void setData(float data) {
        this.data = data;
    }
}
