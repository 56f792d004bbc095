package com.prisafen.baidumap.model;

import java.util.List;

/**
 * Reply of the terminal lists (/Terminal/bcx_selTerList, selTerFocusList): result "1" carries
 * a page of terminals, "0" none.
 */
public class TerminalListResponse {

    private String result;
    private List<TerminalResultDatas> datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<TerminalResultDatas> getDatas() {
        return datas;
    }

    public void setDatas(List<TerminalResultDatas> datas) {
        this.datas = datas;
    }
}
