/*
 * Wraps the mileage reply. Its list is named milList rather than datas, so it is filled only from
 * a milList key and stays null when that key is absent.
 */
package com.prisafen.baidumap.model;

import java.util.ArrayList;

/**
 * Reply of /informationapi/MilbySNDate: result "1" carries milList.
 */
public class MileageResponse {

    private String result;
    private ArrayList<MileageRecord> milList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ArrayList<MileageRecord> getMilList() {
        return milList;
    }

    public void setMilList(ArrayList<MileageRecord> milList) {
        this.milList = milList;
    }
}
