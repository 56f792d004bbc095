package com.prisafen.baidumap.model;

import com.prisafen.baidumap.R;

/**
 * Settings and tables shared by the older screens: SOAP method names by index, the update
 * addresses and the car icons by heading and state.
 */
public class Constant {

    /** Logs the SOAP and XML replies when true. */
    public static boolean isDebug = false;

    /** Set while the terminal list shows one of its dialogs. */
    public static boolean isDialogShowing = false;

    /** Text file whose first line is the newest version code and whose last line is "T" when the update is forced. */
    public static final String CODE_URL = "http://update.example/version.txt";

    /** The newest installation package. */
    public static final String APK_URL = "http://update.example/baidumap.apk";

    /** Title, message and button of the dialog shown when a terminal search finds nothing. */
    public static final String[] Dialog_Query_Result_None = { "提示", "没有找到相关的设备", "确定" };

    /**
     * SOAP methods of WebService2 and WebService3, called by index. 35 to 44 are the offline
     * commands of WebService3.
     */
    public static final String[] methodName = {
            "getUserLogin", "getData", "getCityList", "", "getTrackMessage",
            "getAddressMessage", "sendCommand", "getAutoFh", "getFence", "updateFence",
            "insertFence", "addTerminal", "upChange", "upter", "upInfo",
            "", "getJz", "addinfophone", "getChildId", "transferTerminal",
            "addChildVip", "addLonLat", "feedback", "selTerm", "getSleep",
            "updateCarId", "callSleep", "appPay", "CarNum", "UpStat",
            "LisMode", "WorkMode", "createValidateCode", "addUserFast", "newSC",
            "commCQ", "commYL", "commDD", "commUpStat", "commZD",
            "commJT", "commSOS", "commUpTel", "selFeedback", "commGZ",
            "getAddress" };

    /*
     * Icon tables of TrackMapActivity: one row per heading in 45-degree steps clockwise from
     * north (zb, db, zd, dn, zn, xn, zx, xb), one column per state as its getMarker() counts them:
     * stop, run, leaved, base station, run/stop/latent on low battery, latent 1/3/6/12/24 hours,
     * 3 days, 7 days. Only the first three columns change with the heading.
     */
    public static final int[][] sjc = {
            row(R.drawable.sjc_stop_zb, R.drawable.sjc_run_zb, R.drawable.sjc_leaved_zb),
            row(R.drawable.sjc_stop_db, R.drawable.sjc_run_db, R.drawable.sjc_leaved_db),
            row(R.drawable.sjc_stop_zd, R.drawable.sjc_run_zd, R.drawable.sjc_leaved_zd),
            row(R.drawable.sjc_stop_dn, R.drawable.sjc_run_dn, R.drawable.sjc_leaved_dn),
            row(R.drawable.sjc_stop_zn, R.drawable.sjc_run_zn, R.drawable.sjc_leaved_zn),
            row(R.drawable.sjc_stop_xn, R.drawable.sjc_run_xn, R.drawable.sjc_leaved_xn),
            row(R.drawable.sjc_stop_zx, R.drawable.sjc_run_zx, R.drawable.sjc_leaved_zx),
            row(R.drawable.sjc_stop_xb, R.drawable.sjc_run_xb, R.drawable.sjc_leaved_xb) };

    /** Person icons (GT03A, GT03C and car image 105). */
    public static final int[][] ren = {
            row(R.drawable.ren_stop_zb, R.drawable.ren_run_zb, R.drawable.ren_leaved_zb),
            row(R.drawable.ren_stop_db, R.drawable.ren_run_db, R.drawable.ren_leaved_db),
            row(R.drawable.ren_stop_zd, R.drawable.ren_run_zd, R.drawable.ren_leaved_zd),
            row(R.drawable.ren_stop_dn, R.drawable.ren_run_dn, R.drawable.ren_leaved_dn),
            row(R.drawable.ren_stop_zn, R.drawable.ren_run_zn, R.drawable.ren_leaved_zn),
            row(R.drawable.ren_stop_xn, R.drawable.ren_run_xn, R.drawable.ren_leaved_xn),
            row(R.drawable.ren_stop_zx, R.drawable.ren_run_zx, R.drawable.ren_leaved_zx),
            row(R.drawable.ren_stop_xb, R.drawable.ren_run_xb, R.drawable.ren_leaved_xb) };

    /** E-bike icons (ET100, GT05C, GT02D电动车 and car images 103, 104). */
    public static final int[][] ddc = {
            row(R.drawable.ddc_stop_zb, R.drawable.ddc_run_zb, R.drawable.ddc_leaved_zb),
            row(R.drawable.ddc_stop_db, R.drawable.ddc_run_db, R.drawable.ddc_leaved_db),
            row(R.drawable.ddc_stop_zd, R.drawable.ddc_run_zd, R.drawable.ddc_leaved_zd),
            row(R.drawable.ddc_stop_dn, R.drawable.ddc_run_dn, R.drawable.ddc_leaved_dn),
            row(R.drawable.ddc_stop_zn, R.drawable.ddc_run_zn, R.drawable.ddc_leaved_zn),
            row(R.drawable.ddc_stop_xn, R.drawable.ddc_run_xn, R.drawable.ddc_leaved_xn),
            row(R.drawable.ddc_stop_zx, R.drawable.ddc_run_zx, R.drawable.ddc_leaved_zx),
            row(R.drawable.ddc_stop_xb, R.drawable.ddc_run_xb, R.drawable.ddc_leaved_xb) };

    /** GT03D family icons, by state only. */
    public static final int[] d03img = row(R.drawable.d03_stop, R.drawable.d03_10, R.drawable.dd_leave);

    /** 智能锂电 icons, by state only. */
    public static final int[] zndl = row(R.drawable.znld_stop, R.drawable.znld_run, R.drawable.znld_leave);

    /**
     * Icons of OtherTrackActivity: rows run, stop, offline; columns the eight headings as in sjc.
     */
    public static final int[][] ele = {
            { R.drawable.ele_run_zb, R.drawable.ele_run_db, R.drawable.ele_run_zd, R.drawable.ele_run_dn,
                    R.drawable.ele_run_zn, R.drawable.ele_run_xn, R.drawable.ele_run_zx, R.drawable.ele_run_xb },
            { R.drawable.ele_stop_zb, R.drawable.ele_stop_db, R.drawable.ele_stop_zd, R.drawable.ele_stop_dn,
                    R.drawable.ele_stop_zn, R.drawable.ele_stop_xn, R.drawable.ele_stop_zx, R.drawable.ele_stop_xb },
            { R.drawable.ele_leaved_zb, R.drawable.ele_leaved_db, R.drawable.ele_leaved_zd, R.drawable.ele_leaved_dn,
                    R.drawable.ele_leaved_zn, R.drawable.ele_leaved_xn, R.drawable.ele_leaved_zx, R.drawable.ele_leaved_xb } };

    /** One row of a state table: the three icons of a heading, then the icons all headings share. */
    private static int[] row(int stop, int run, int leaved) {
        return new int[] { stop, run, leaved, R.drawable.jizhan, R.drawable.dd_run, R.drawable.dd_stop,
                R.drawable.dd_latent, R.drawable.dd_1h, R.drawable.dd_3h, R.drawable.dd_6h, R.drawable.dd_12h,
                R.drawable.dd_24h, R.drawable.gt3day, R.drawable.gt7day };
    }
}
