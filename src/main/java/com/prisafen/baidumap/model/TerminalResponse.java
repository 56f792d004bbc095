/*
 * Wraps a single terminal record with the same TerminalResultDatas type the list replies use, so
 * one row type serves list and single replies alike.
 */
package com.prisafen.baidumap.model;

/**
 * Reply of one terminal's record (/Terminal/bcx_selTerGZ…): result "1" carries it.
 */
public class TerminalResponse {

    private String result;
    private TerminalResultDatas datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public TerminalResultDatas getDatas() {
        return datas;
    }

    public void setDatas(TerminalResultDatas datas) {
        this.datas = datas;
    }
}
