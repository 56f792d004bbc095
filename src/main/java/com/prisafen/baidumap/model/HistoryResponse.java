/*
 * Wraps the track reply; datas is worth reading only when result is "1", and nothing here gives it
 * a default, so it stays null when the key is absent.
 */
package com.prisafen.baidumap.model;

import java.util.ArrayList;

/**
 * Reply of /Terminal/selReplayG: result "1" carries the track points.
 */
public class HistoryResponse {

    private String result;
    private ArrayList<HistoryPoint> datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ArrayList<HistoryPoint> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HistoryPoint> datas) {
        this.datas = datas;
    }
}
