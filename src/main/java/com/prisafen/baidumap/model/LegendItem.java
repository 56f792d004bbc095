package com.prisafen.baidumap.model;

/**
 * One entry of the cell legend under the battery chart: colour and text.
 */
public class LegendItem {

    private int color;
    private String text;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
