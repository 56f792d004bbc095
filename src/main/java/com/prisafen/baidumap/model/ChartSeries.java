/*
 * Groups a list of ChartPoints with the legend label and colour of one line. The colour is a plain
 * int that is 0 until set, and the list and label are null until set.
 */
package com.prisafen.baidumap.model;

import java.util.List;

/**
 * One line of the battery chart: its points, legend label and colour.
 */
public class ChartSeries {

    private List<ChartPoint> data;
    private String label;
    private int color;

    public List<ChartPoint> getData() {
        return data;
    }

    public void setData(List<ChartPoint> data) {
        this.data = data;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
