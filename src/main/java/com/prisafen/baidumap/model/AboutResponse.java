/*
 * Holds the about reply as a result string and a nested Datas of three strings, each reached
 * through bean-style getter and setter pairs.
 */
package com.prisafen.baidumap.model;

/**
 * Reply with the service contacts shown by AboutActivity: result "1" carries datas.
 */
public class AboutResponse {

    private String result;
    /**
     * Stays null until set; callers check result before reading it.
     */
    private Datas datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    /**
     * Web site, service phone and WeChat account.
     */
    public static class Datas {

        /**
         * The getter and setter keep this spelling, websit, so the property goes by that name.
         */
        private String websit;
        private String tel;
        private String wx;

        public String getWebsit() {
            return websit;
        }

        public void setWebsit(String websit) {
            this.websit = websit;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }
}
