/*
 * Maps the recordings page reply: result says whether datas holds entries, and each entry is a
 * nested Datas carrying the server's raw strings.
 */
package com.prisafen.baidumap.model;

import java.util.List;

/**
 * Reply of /Command/selColSoundPage: result "1" carries a page of recordings, "0" none.
 */
public class TapeResult {

    private String result;
    private List<Datas> datas;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Datas> getDatas() {
        return datas;
    }

    public void setDatas(List<Datas> datas) {
        this.datas = datas;
    }

    /**
     * One recording: url has no scheme; state "1" means it was played.
     */
    public static class Datas {

        private String id;
        private String addtime;
        /**
         * url has no scheme, so one must be prefixed before a player can open it.
         */
        private String url;
        /**
         * duration is kept as the server's text, the same form TapeItem stores.
         */
        private String duration;
        /**
         * state is text, and only the string "1" marks a played recording. Compare it as
         * "1".equals(state) so that a null state reads as not played.
         */
        private String state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
