/*
 * Wraps the terminal-settings reply; datas is meaningful only when result is "1" and is left unset
 * when the key is missing.
 */
package com.prisafen.baidumap.model;

/**
 * Reply of /Terminal/bcx_selTerInfo: result "1" carries the terminal's settings.
 */
public class TerInfoResponse {

    private String result;
    private TerInfo datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public TerInfo getDatas() {
        return datas;
    }

    public void setDatas(TerInfo datas) {
        this.datas = datas;
    }
}
