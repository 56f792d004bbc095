/*
 * Serializable holder for one terminal's status, with every value kept as a String plus a nested
 * TerInfo. setSimInfo stores a TerInfo and copies seven of its identity and service fields into
 * this object, while update refreshes a fixed set of position and state fields from a newer
 * instance of the same class. Identity fields such as sn, sim and tname are left alone by update,
 * so an existing object can be kept and refreshed in place. Setter order matters wherever
 * setSimInfo and a plain setter write the same field.
 */
package com.prisafen.baidumap.model;

import java.io.Serializable;

/**
 * 终端返回Datas实体类信息
 */
public class TerminalResultDatas implements Serializable {

    /**
     * An explicit value, so Java serialization checks this number instead of one computed from the
     * class shape; adding or removing fields does not by itself make older serialized data fail to
     * load.
     */
    private static final long serialVersionUID = 180669340368255136L;

    /**
     * All status values are stored as strings; numbers such as lat, lon, spe, mil and vol need
     * parsing by whoever reads them, and null means the value was never set.
     */
    private String simstate;
    private String lbs;
    /**
     * Not touched by update or setSimInfo, so it keeps identifying the terminal while those calls
     * replace other fields.
     */
    private String sn;
    private String parent;
    private String stoptime;
    private String focus;
    private String versions;
    private String dl;
    private String xsstate;
    /**
     * Raw longitude; lat further down is its pair, and update replaces both.
     */
    private String lon;
    private String spe;
    private String nowtime;
    private String gpstime;
    private String model;
    private String jzstate;
    private String zdmode;
    private String lat;
    private String stat;
    /**
     * glon and glat form a second coordinate pair, also replaced by update; nothing in this class
     * converts between this pair and lat/lon.
     */
    private String glon;
    private String simxf;
    private String carimg;
    private String feedback;
    private String gztime;
    /**
     * Stored as a string like the counters countJT and countBJ; update refreshes none of them.
     */
    private String totalcount;
    private String simcon;
    private String simvers;
    private String carimggz;
    private String energy;
    private String simmsg;
    private String carstate;
    private String ctrl;
    /**
     * Written by setEndtime and also by setSimInfo from TerInfo.endtime; whichever runs last
     * decides the value.
     */
    private String endtime;
    private String showgztime03ddj;
    private String glat;
    private String freeCount;
    /**
     * Also copied from TerInfo by setSimInfo, so a later setSimInfo replaces a name set with
     * setTname.
     */
    private String tname;
    private String ldstate;
    /**
     * Written by setSim and by setSimInfo; the last call wins.
     */
    private String sim;
    private String usertname;
    private String countJT;
    private String commstate;
    /**
     * vip_id, car_id and t_id are plain strings written only by their own setters.
     */
    private String vip_id;
    private String car_id;
    private String simpwd;
    private String chepai;
    private String imgqf;
    private String dir;
    private String mil;
    private String vol;
    private String hasSkRecharge;
    private String gztime03ddj;
    private String t_id;
    private String monitor;
    private String isdb;
    private String addtime;
    private String countBJ;
    private String sosnumber;
    private String groupname;
    private String autotime;
    private String pushopen;
    private String sound;
    private String audioPrice;
    private String address;
    private String terxf;
    /**
     * update copies oldlat and oldlon from the source object rather than moving this object's
     * current lat and lon into them, so calling update does not by itself keep a position history.
     */
    private String oldlat;
    private String oldlon;
    /**
     * Neither old time field, nor gztime, is changed by update; only their own setters write them.
     */
    private String oldgztime;
    private String oldgztime03ddj;

    /**
     * Null until setSimInfo runs; holds the whole TerInfo, including the fields that are not
     * copied into this object.
     */
    private TerInfo simInfo;

    /**
     * Static, so it returns the class constant and needs no instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getAddress() {
        return address;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAudioPrice() {
        return audioPrice;
    }

    public String getAutotime() {
        return autotime;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getCarimg() {
        return carimg;
    }

    public String getCarimggz() {
        return carimggz;
    }

    public String getCarstate() {
        return carstate;
    }

    public String getChepai() {
        return chepai;
    }

    public String getCommstate() {
        return commstate;
    }

    public String getCountBJ() {
        return countBJ;
    }

    public String getCountJT() {
        return countJT;
    }

    public String getCtrl() {
        return ctrl;
    }

    public String getDir() {
        return dir;
    }

    public String getDl() {
        return dl;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getEnergy() {
        return energy;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFocus() {
        return focus;
    }

    public String getFreeCount() {
        return freeCount;
    }

    public String getGlat() {
        return glat;
    }

    public String getGlon() {
        return glon;
    }

    public String getGpstime() {
        return gpstime;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getGztime() {
        return gztime;
    }

    public String getGztime03ddj() {
        return gztime03ddj;
    }

    public String getHasSkRecharge() {
        return hasSkRecharge;
    }

    public String getImgqf() {
        return imgqf;
    }

    public String getIsdb() {
        return isdb;
    }

    public String getJzstate() {
        return jzstate;
    }

    public String getLat() {
        return lat;
    }

    public String getLbs() {
        return lbs;
    }

    public String getLdstate() {
        return ldstate;
    }

    public String getLon() {
        return lon;
    }

    public String getMil() {
        return mil;
    }

    /**
     * This object's own model; setSimInfo does not copy TerInfo.model, so getSimInfo().getModel()
     * can return a different value.
     */
    public String getModel() {
        return model;
    }

    public String getMonitor() {
        return monitor;
    }

    public String getNowtime() {
        return nowtime;
    }

    public String getOldgztime() {
        return oldgztime;
    }

    public String getOldgztime03ddj() {
        return oldgztime03ddj;
    }

    public String getOldlat() {
        return oldlat;
    }

    public String getOldlon() {
        return oldlon;
    }

    public String getParent() {
        return parent;
    }

    public String getPushopen() {
        return pushopen;
    }

    public String getShowgztime03ddj() {
        return showgztime03ddj;
    }

    public String getSim() {
        return sim;
    }

    /**
     * Returns the stored TerInfo itself, so changes made through it show here but not in the seven
     * fields copied when setSimInfo ran.
     */
    public TerInfo getSimInfo() {
        return simInfo;
    }

    public String getSimcon() {
        return simcon;
    }

    public String getSimmsg() {
        return simmsg;
    }

    public String getSimpwd() {
        return simpwd;
    }

    public String getSimstate() {
        return simstate;
    }

    public String getSimvers() {
        return simvers;
    }

    public String getSimxf() {
        return simxf;
    }

    public String getSn() {
        return sn;
    }

    public String getSosnumber() {
        return sosnumber;
    }

    public String getSound() {
        return sound;
    }

    public String getSpe() {
        return spe;
    }

    public String getStat() {
        return stat;
    }

    public String getStoptime() {
        return stoptime;
    }

    public String getT_id() {
        return t_id;
    }

    public String getTerxf() {
        return terxf;
    }

    public String getTname() {
        return tname;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public String getUsertname() {
        return usertname;
    }

    public String getVersions() {
        return versions;
    }

    public String getVip_id() {
        return vip_id;
    }

    public String getVol() {
        return vol;
    }

    public String getXsstate() {
        return xsstate;
    }

    public String getZdmode() {
        return zdmode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAudioPrice(String audioPrice) {
        this.audioPrice = audioPrice;
    }

    /**
     * Also written by setSimInfo from TerInfo.autotime; whichever runs last decides the value.
     */
    public void setAutotime(String autotime) {
        this.autotime = autotime;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCarimg(String carimg) {
        this.carimg = carimg;
    }

    public void setCarimggz(String carimggz) {
        this.carimggz = carimggz;
    }

    public void setCarstate(String carstate) {
        this.carstate = carstate;
    }

    /**
     * Also written by setSimInfo from TerInfo.chepai; whichever runs last decides the value.
     */
    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public void setCommstate(String commstate) {
        this.commstate = commstate;
    }

    public void setCountBJ(String countBJ) {
        this.countBJ = countBJ;
    }

    public void setCountJT(String countJT) {
        this.countJT = countJT;
    }

    public void setCtrl(String ctrl) {
        this.ctrl = ctrl;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setDl(String dl) {
        this.dl = dl;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setFreeCount(String freeCount) {
        this.freeCount = freeCount;
    }

    public void setGlat(String glat) {
        this.glat = glat;
    }

    public void setGlon(String glon) {
        this.glon = glon;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setGztime(String gztime) {
        this.gztime = gztime;
    }

    public void setGztime03ddj(String gztime03ddj) {
        this.gztime03ddj = gztime03ddj;
    }

    public void setHasSkRecharge(String hasSkRecharge) {
        this.hasSkRecharge = hasSkRecharge;
    }

    public void setImgqf(String imgqf) {
        this.imgqf = imgqf;
    }

    public void setIsdb(String isdb) {
        this.isdb = isdb;
    }

    public void setJzstate(String jzstate) {
        this.jzstate = jzstate;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public void setLdstate(String ldstate) {
        this.ldstate = ldstate;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMil(String mil) {
        this.mil = mil;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public void setOldgztime(String oldgztime) {
        this.oldgztime = oldgztime;
    }

    public void setOldgztime03ddj(String oldgztime03ddj) {
        this.oldgztime03ddj = oldgztime03ddj;
    }

    public void setOldlat(String oldlat) {
        this.oldlat = oldlat;
    }

    public void setOldlon(String oldlon) {
        this.oldlon = oldlon;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPushopen(String pushopen) {
        this.pushopen = pushopen;
    }

    public void setShowgztime03ddj(String showgztime03ddj) {
        this.showgztime03ddj = showgztime03ddj;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    /**
     * Stores the TerInfo and then copies tname, sim, simmsg, autotime, endtime, chepai and simpwd,
     * overwriting values set earlier through their own setters. A null argument is stored first
     * and then throws NullPointerException at the first getter call, so simInfo becomes null while
     * the copied fields keep their old values. Calling setSim or setTname afterwards overrides the
     * copies, so the order of these calls decides the final values.
     */
    public void setSimInfo(TerInfo simInfo) {
        this.simInfo = simInfo;
        this.tname = simInfo.getTname();
        this.sim = simInfo.getSim();
        this.simmsg = simInfo.getSimmsg();
        this.autotime = simInfo.getAutotime();
        this.endtime = simInfo.getEndtime();
        this.chepai = simInfo.getChepai();
        this.simpwd = simInfo.getSimpwd();
    }

    public void setSimcon(String simcon) {
        this.simcon = simcon;
    }

    /**
     * Also written by setSimInfo from TerInfo.simmsg; the later of the two calls decides the
     * value.
     */
    public void setSimmsg(String simmsg) {
        this.simmsg = simmsg;
    }

    /**
     * Also written by setSimInfo from TerInfo.simpwd; the later of the two calls decides the
     * value.
     */
    public void setSimpwd(String simpwd) {
        this.simpwd = simpwd;
    }

    public void setSimstate(String simstate) {
        this.simstate = simstate;
    }

    public void setSimvers(String simvers) {
        this.simvers = simvers;
    }

    public void setSimxf(String simxf) {
        this.simxf = simxf;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSosnumber(String sosnumber) {
        this.sosnumber = sosnumber;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setSpe(String spe) {
        this.spe = spe;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public void setTerxf(String terxf) {
        this.terxf = terxf;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public void setUsertname(String usertname) {
        this.usertname = usertname;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public void setXsstate(String xsstate) {
        this.xsstate = xsstate;
    }

    public void setZdmode(String zdmode) {
        this.zdmode = zdmode;
    }

    /**
     * 更新部分数据
     *
     * @param terminalresultdatas 终端
     */
    public void update(TerminalResultDatas terminalresultdatas) {
        // Copies 21 position and state fields from the argument: dl, spe, gpstime, stoptime, ctrl,
        // stat, lat, lon, glat, glon, oldlat, oldlon, nowtime, jzstate, address, vol, mil, energy,
        // carstate, imgqf and dir. Each is copied as is, so a null in the argument clears the
        // value here; for example, if the newer result has lat "22.5" and address null, this
        // object ends with lat "22.5" and address null. Identity and SIM fields, the counters,
        // gztime and simInfo stay unchanged. A null argument throws NullPointerException here,
        // before any field changes.
        this.dl = terminalresultdatas.getDl();
        this.spe = terminalresultdatas.getSpe();
        this.gpstime = terminalresultdatas.getGpstime();
        this.stoptime = terminalresultdatas.getStoptime();
        this.ctrl = terminalresultdatas.getCtrl();
        this.stat = terminalresultdatas.getStat();
        this.lat = terminalresultdatas.getLat();
        this.lon = terminalresultdatas.getLon();
        this.glat = terminalresultdatas.getGlat();
        this.glon = terminalresultdatas.getGlon();
        this.oldlat = terminalresultdatas.getOldlat();
        this.oldlon = terminalresultdatas.getOldlon();
        // nowtime and gpstime both come from the source, so a refreshed object carries the
        // source's timestamps, not the time at which update was called.
        this.nowtime = terminalresultdatas.getNowtime();
        this.jzstate = terminalresultdatas.getJzstate();
        this.address = terminalresultdatas.getAddress();
        this.vol = terminalresultdatas.getVol();
        this.mil = terminalresultdatas.getMil();
        this.energy = terminalresultdatas.getEnergy();
        this.carstate = terminalresultdatas.getCarstate();
        this.imgqf = terminalresultdatas.getImgqf();
        this.mil = terminalresultdatas.getMil();
        this.energy = terminalresultdatas.getEnergy();
        this.dir = terminalresultdatas.getDir();
    }

}
