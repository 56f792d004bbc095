package com.prisafen.baidumap.model;

import java.util.List;

/**
 * Reply of the message centre (/Information/bell_messageCenter…): result "1" carries a page
 * of messages, "0" none.
 */
public class ResponseDto {

    private String result;
    private List<MessageResultDatas> datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<MessageResultDatas> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageResultDatas> datas) {
        this.datas = datas;
    }
}
