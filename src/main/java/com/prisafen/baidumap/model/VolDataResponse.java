/*
 * Wraps the cell history reply. Unlike the other replies its list sits under data, not datas, so
 * only a data key fills it, one CellData per cell.
 */
package com.prisafen.baidumap.model;

import java.util.List;

/**
 * Reply of /Terminal/selCellChangeHistory: result "1" carries one entry per cell.
 */
public class VolDataResponse {

    private String result;
    private List<CellData> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<CellData> getData() {
        return data;
    }

    public void setData(List<CellData> data) {
        this.data = data;
    }
}
