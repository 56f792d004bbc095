/*
 * Pairs the reply's result string with its BatData, whose three lists feed the capacity, voltage
 * and temperature charts; both stay null until set.
 */
package com.prisafen.baidumap.model;

/**
 * Reply of /Terminal/selBatParameterHistory: result "1" carries batData.
 */
public class BatDataResponse {

    private String result;
    private BatData batData;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public BatData getBatData() {
        return batData;
    }

    public void setBatData(BatData batData) {
        this.batData = batData;
    }
}
