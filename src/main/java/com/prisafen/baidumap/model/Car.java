/*
 * One terminal as the older screens hold it: about fifty String properties and the alarm flag,
 * plus a converter to TerminalResultDatas. Most fields have both a getter and a setter, but some
 * have only one, and that matters to the converter. fastjson writes a bean through its getters, so
 * a field without a getter never reaches the JSON, and a field without a setter is never assigned
 * here. The converter writes this object to JSON, reads it back as TerminalResultDatas, and then
 * copies by hand the two values whose names differ or that have no getter.
 */
package com.prisafen.baidumap.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * A terminal of the older screens, filled field by field from the SOAP replies (selTerGZ,
 * selTerGZNoSQL, selTerListNoComm). Every field is a String as the server sends it ("anyType{}"
 * for an empty element), except alarm. Kept in the terminal lists, passed between screens and
 * saved as the selected terminal, hence Serializable.
 */
public class Car implements Serializable {

    private String t_id;
    private String vip_id;
    private String tName;
    private String userTname;
    private String sn;
    private String model;
    private String sim;
    private String simpwd;
    private String simvers;
    private String simmsg;
    /**
     * Write-only here: it has a setter but no getter, so the JSON copy leaves it out, and the
     * converter passes it on as simstate itself.
     */
    private String simbs;
    private String chepai;
    private String carImg;
    /**
     * Has a setter but no getter, so it never appears in the converted TerminalResultDatas.
     */
    private String carid;
    private String parent;
    private String addtime;
    private String endtime;
    private String wlexpire;
    private String versions;
    /**
     * Kept as text; the monitoring screen turns lat and lon into doubles with parseDouble, so both
     * must hold numbers there.
     */
    private String lat;
    private String lon;
    private String oldlat;
    private String oldlon;
    /**
     * These four have getters but no setter, and this class never assigns them, so they read null
     * unless the object is filled by some other means.
     */
    private String blat;
    private String blat1;
    private String blng;
    private String blng1;
    private String spe;
    private String dir;
    private String gpstime;
    private String stoptime;
    private String nowTime;
    private String address;
    private String addr;
    private String carstate;
    private String state;
    private String stat;
    private String ctrl;
    private String comm;
    private String dl;
    /**
     * Its setter is spelt setLBS and it has no getter, so the value is stored but never read back
     * or converted.
     */
    private String lbs;
    private String jzsta;
    private String vol;
    private String mil;
    private String energy;
    private String imgqf;
    /**
     * Setter only, with no getter, so the count stays out of the converted object.
     */
    private String count;
    private String countBJ;
    private String countJT;
    private String pushOpen;
    private String zdmode;
    private String feedback;
    private String xmtime;
    private String oldxmtime;
    private String gztime03d;
    private String oldgztime03d;
    /**
     * The one non-String field; it is false until setAlarm is called, and fastjson writes it as
     * alarm through isAlarm.
     */
    private boolean alarm;

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getUserTname() {
        return userTname;
    }

    public void setUserTname(String userTname) {
        this.userTname = userTname;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getSimpwd() {
        return simpwd;
    }

    public void setSimpwd(String simpwd) {
        this.simpwd = simpwd;
    }

    public String getSimvers() {
        return simvers;
    }

    public void setSimvers(String simvers) {
        this.simvers = simvers;
    }

    public String getSimmsg() {
        return simmsg;
    }

    public void setSimmsg(String simmsg) {
        this.simmsg = simmsg;
    }

    /**
     * The only way in for simbs; it is read back only by toTerminalResultDatas.
     */
    public void setSimbs(String simbs) {
        this.simbs = simbs;
    }

    public String getChepai() {
        return chepai;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    /**
     * Assigns carid, which no getter reads back.
     */
    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getWlexpire() {
        return wlexpire;
    }

    public void setWlexpire(String wlexpire) {
        this.wlexpire = wlexpire;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getOldlat() {
        return oldlat;
    }

    public void setOldlat(String oldlat) {
        this.oldlat = oldlat;
    }

    public String getOldlon() {
        return oldlon;
    }

    public void setOldlon(String oldlon) {
        this.oldlon = oldlon;
    }

    public String getBlat() {
        return blat;
    }

    public String getBlat1() {
        return blat1;
    }

    public String getBlng() {
        return blng;
    }

    public String getBlng1() {
        return blng1;
    }

    public String getSpe() {
        return spe;
    }

    public void setSpe(String spe) {
        this.spe = spe;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCarstate() {
        return carstate;
    }

    public void setCarstate(String carstate) {
        this.carstate = carstate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getCtrl() {
        return ctrl;
    }

    public void setCtrl(String ctrl) {
        this.ctrl = ctrl;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getDl() {
        return dl;
    }

    public void setDl(String dl) {
        this.dl = dl;
    }

    /**
     * The setter's name differs in case from the field, and nothing in the class reads lbs.
     */
    public void setLBS(String lbs) {
        this.lbs = lbs;
    }

    public String getJzsta() {
        return jzsta;
    }

    public void setJzsta(String jzsta) {
        this.jzsta = jzsta;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getMil() {
        return mil;
    }

    public void setMil(String mil) {
        this.mil = mil;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public String getImgqf() {
        return imgqf;
    }

    public void setImgqf(String imgqf) {
        this.imgqf = imgqf;
    }

    /**
     * Assigns count, which no getter exposes.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public String getCountBJ() {
        return countBJ;
    }

    public void setCountBJ(String countBJ) {
        this.countBJ = countBJ;
    }

    public String getCountJT() {
        return countJT;
    }

    public void setCountJT(String countJT) {
        this.countJT = countJT;
    }

    public String getPushOpen() {
        return pushOpen;
    }

    public void setPushOpen(String pushOpen) {
        this.pushOpen = pushOpen;
    }

    public String getZdmode() {
        return zdmode;
    }

    public void setZdmode(String zdmode) {
        this.zdmode = zdmode;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getXmtime() {
        return xmtime;
    }

    public void setXmtime(String xmtime) {
        this.xmtime = xmtime;
    }

    public String getOldxmtime() {
        return oldxmtime;
    }

    public void setOldxmtime(String oldxmtime) {
        this.oldxmtime = oldxmtime;
    }

    public String getGztime03d() {
        return gztime03d;
    }

    public void setGztime03d(String gztime03d) {
        this.gztime03d = gztime03d;
    }

    public String getOldgztime03d() {
        return oldgztime03d;
    }

    public void setOldgztime03d(String oldgztime03d) {
        this.oldgztime03d = oldgztime03d;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    /**
     * This terminal as the program's screens take it (DetailsActivity's "terData"): the fields of
     * the same name, the SIM state and the IoT card's end (wlkendtime, the program's autotime).
     */
    public TerminalResultDatas toTerminalResultDatas() {
        // Serializing and then parsing copies every getter-backed property whose name
        // TerminalResultDatas shares; the result is a new, separate object. For example, a Car
        // with lat "30.5" yields data with lat "30.5" if TerminalResultDatas has a lat property.
        TerminalResultDatas data = JSON.parseObject(JSON.toJSONString(this), TerminalResultDatas.class);
        // simbs has no getter and so is missing from the JSON, which is why it is set here
        // directly as simstate.
        data.setSimstate(simbs);
        // The names differ, wlexpire against autotime, so the JSON round trip cannot match them,
        // and the value is copied by hand.
        data.setAutotime(wlexpire);
        return data;
    }
}
