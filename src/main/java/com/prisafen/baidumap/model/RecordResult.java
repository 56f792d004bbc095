/*
 * Wraps one page of payment records. With result "0" the page holds no records, so callers should
 * test result before iterating datas.
 */
package com.prisafen.baidumap.model;

import java.util.List;

/**
 * Reply of /Information/bcx_moneyRecord: result "1" carries a page of records, "0" none.
 */
public class RecordResult {

    private String result;
    private List<RechargeRecord> datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RechargeRecord> getDatas() {
        return datas;
    }

    public void setDatas(List<RechargeRecord> datas) {
        this.datas = datas;
    }
}
