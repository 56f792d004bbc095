/*
 * Serializable holder for a terminal's SIM and service settings, with every value kept as a
 * String. TerminalResultDatas.setSimInfo stores an instance and copies seven of its fields (tname,
 * sim, simmsg, autotime, endtime, chepai, simpwd) into its own fields; the remaining fields, such
 * as model, android and ios, stay reachable only through that stored instance.
 */
package com.prisafen.baidumap.model;

import java.io.Serializable;

/**
 * 车辆终端基本设置
 */

public class TerInfo implements Serializable {

    /**
     * One of the seven fields copied by TerminalResultDatas.setSimInfo; the copy is taken at that
     * call, so a later setSim here does not change the copied value there.
     */
    private String sim;
    private String tname;
    private String android;
    private String simoneyear;
    /**
     * Not copied by setSimInfo, so it can differ from TerminalResultDatas.getModel.
     */
    private String model;
    private String ptoneyear;
    /**
     * Copied into TerminalResultDatas.endtime by setSimInfo, where a later setEndtime on that
     * object can overwrite it.
     */
    private String endtime;
    private String simAddtime;
    private String simvers;
    private String simmsg;
    private String ios;
    private String sendtimes;
    /**
     * Copied by setSimInfo together with sim; both copies are fixed at the moment of that call.
     */
    private String simpwd;
    private String addtime;
    private String autotime;
    private String chepai;
    private String ptallyear;

    public String getAddtime() {
        return addtime;
    }

    public String getAndroid() {
        return android;
    }

    public String getAutotime() {
        return autotime;
    }

    public String getChepai() {
        return chepai;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIos() {
        return ios;
    }

    public String getModel() {
        return model;
    }

    public String getPtallyear() {
        return ptallyear;
    }

    public String getPtoneyear() {
        return ptoneyear;
    }

    public String getSendtimes() {
        return sendtimes;
    }

    public String getSim() {
        return sim;
    }

    public String getSimAddtime() {
        return simAddtime;
    }

    public String getSimmsg() {
        return simmsg;
    }

    public String getSimoneyear() {
        return simoneyear;
    }

    public String getSimpwd() {
        return simpwd;
    }

    public String getSimvers() {
        return simvers;
    }

    public String getTname() {
        return tname;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setAutotime(String autotime) {
        this.autotime = autotime;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setIos(String ios) {
        this.ios = ios;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPtallyear(String ptallyear) {
        this.ptallyear = ptallyear;
    }

    public void setPtoneyear(String ptoneyear) {
        this.ptoneyear = ptoneyear;
    }

    public void setSendtimes(String sendtimes) {
        this.sendtimes = sendtimes;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    /**
     * simAddtime is separate from addtime, and neither is copied by setSimInfo.
     */
    public void setSimAddtime(String simAddtime) {
        this.simAddtime = simAddtime;
    }

    public void setSimmsg(String simmsg) {
        this.simmsg = simmsg;
    }

    public void setSimoneyear(String simoneyear) {
        this.simoneyear = simoneyear;
    }

    public void setSimpwd(String simpwd) {
        this.simpwd = simpwd;
    }

    public void setSimvers(String simvers) {
        this.simvers = simvers;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

}
