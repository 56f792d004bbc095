package com.prisafen.baidumap.model;

import java.util.List;

/**
 * Reply of /informationapi/selXZ: result "1" carries a page of trips, "0" none.
 */
public class HistorySection {

    private String result;
    private List<HistoryItem> datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<HistoryItem> getDatas() {
        return datas;
    }

    public void setDatas(List<HistoryItem> datas) {
        this.datas = datas;
    }
}
