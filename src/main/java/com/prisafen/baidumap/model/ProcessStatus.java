/*
 * Defines integer status codes as public static final constants; the class holds no state or logic
 * of its own. Codes are loosely grouped by value range: the 1000s hold query and download steps,
 * the 2000s query errors, the 3000s network errors and the 20000s fence steps. Many later codes
 * break that grouping. Every value here differs from every other, so a new code must use a number
 * not already listed, or it cannot be told apart from the existing one.
 */
package com.prisafen.baidumap.model;

public class ProcessStatus {


    /**
     * The download codes are not numbered in step order: start is 1008, progress 1006 and error
     * 1007.
     */
    public final static int Download_Progress= 1006;
    public final static int Download_Start = 1008;
    public final static int Download_Error = 1007;


    /**
     * Query codes use 1000 to 1005, plus commit_info at 1010. The values 1001 and 1009 are not
     * assigned here, and 1006 to 1008 belong to the download codes.
     */
    public final static int Query_Start= 1000;
    public final static int Query_Completed= 1002;
    public final static int Query_Result_None= 1003;
    public final static int Query_Time_Cost= 1004;
    public final static int Query_Parse = 1005;
    public final static int commit_info = 1010;

    public final static int Query_Error_InputStream_null= 2000;
    public final static int Query_Error_Return_Not_Zero= 2001;
    public final static int Query_Error_Parse = 2002;

    public final static int Network_Error_Closed = 3000;
    public final static int Network_Error_ClientProtocol = 3001;
    public final static int Network_Host_Not_Found= 3002;

    public final static int Location_Success_Address = 5003;
    public final static int Gps_Location_Success= 5000;
    public final static int Network_Location_Success= 5001;

    /**
     * From here the constants are neither grouped by range nor ordered by value. For example,
     * Query_Start_another is 90900, far from the other query codes. Each is an independent
     * constant, so declaration order has no effect on any value.
     */
    public final static int Add_Terminal_Result= 4700;
    public final static int Looper_prepare= 10100;
    public final static int Install_Activity_Result= 10200;
    public final static int station_location = 10400;
    public final static int Query_address_end = 4600;
    public final static int get_stopdot_address = 4800;
    public final static int Query_Start_another = 90900;
    public final static int Request_Next_Page = 7000;
    public final static int WIFI_DISCONNECTED = 9000;
    public final static int select_child_id = 70000;
    public final static int transfer_success = 70100;
    public final static int transfer_failed = 70200;
    public final static int add_user_success = 70300;
    public final static int add_user_failed = 70400;
    public final static int set_xiumian_model = 60000;
    public final static int set_restart_success = 60100;
    public final static int set_restart_fail = 60200;
    public final static int feedback_success = 60300;
    public final static int feedback_fail = 60400;
    public final static int refresh_order = 62000;
    public final static int ordering_sleep = 61000;
    public final static int restart_leave = 89000;
    public final static int cancel_offf_power = 59000;
    public final static int off_power = 58000;
    public final static int shake_close = 57000;
    public final static int shake_set = 56000;
    public final static int owner_tel_error = 56100;
    public final static int write_tel = 56200;
    /**
     * confirm_end through close_xm use the 50000s in steps of 100. The exception is the four oil
     * codes, 50210 to 50240, which sit between query_tel_end at 50200 and set_owner_tel_success at
     * 50300.
     */
    public final static int confirm_end = 50000;
    public final static int cancel_end = 50100;
    public final static int query_tel_end = 50200;
    public final static int set_owner_tel_success = 50300;
    public final static int set_owner_tel_fail = 50400;
    public final static int off_oil_success = 50210;
    public final static int off_oil_fail = 50220;
    public final static int recover_oil_success = 50230;
    public final static int recover_oil_fail = 50240;
    public final static int set_xm_fail = 50900;
    public final static int clear_owner_tel_success = 50500;
    public final static int clear_owner_tel_fail = 50600;
    public final static int active_xm = 50700;
    public final static int close_xm = 50800;
    public final static int setting_success = 80900;
    public final static int goBack = 80800;
    public final static int no_data = 80700;
    public final static int search_fail = 80600;
    public final static int over_search = 80500;
    public final static int start_search = 80400;
    public final static int register_fail_name = 80300;
    public final static int getdataover = 80200;
    public final static int getdatastart = 80100;
    public final static int get_sleep_state_success = 81000;
    public final static int call_sleep_start = 82000;
    public final static int call_sleep_success = 83000;
    public final static int call_sleep_fail = 84000;
    public final static int d03_order_ownertel = 86000;
    public final static int d03_order_listener = 86100;
    public final static int d03_order_success = 86200;
    public final static int d03_order_fail = 86300;
    public final static int d03_order_shake = 87300;
    public final static int send_progress = 87400;
    public final static int update_time = 87500;
    public final static int tel_isregister = 87600;
    public final static int user_quickly_reg = 87700;
    public final static int end_get_message = 90400;
    public final static int hint_resutl = 90300;
    public final static int set_tel_email = 90200;
    public final static int go_set_fence = 90100;
    public final static int fence_fail = 90000;
    public final static int feedbackinfo = 90800;
    public final static int set_area_success = 90500;
    public final static int set_area_fail = 90600;
    public final static int btn_disable = 90700;
    public final static int hidden_top = 91100;
    public final static int requery = 91000;
    public final static int get_data_failed = 91200;
    public final static int three_order_success = 91300;
    public final static int three_order_fail = 91400;
    public final static int start_timer = 91500;
    public final static int pay_exception = 98500;

    /**
     * 注册
     **/
    public final static int register_end = 30100;
    /**
     * register_start is 30000, below register_end at 30100 declared just above, and register_fail
     * follows at 30200.
     */
    public final static int register_start = 30000;
    public final static int register_fail = 30200;
    /**
     * 设置（定时刷新，无报警查询）
     **/
    public final static int Setting_Refresh = 4000;
    public final static int show_update_message_result = 8500;


    /**
     * 查询围栏
     */
    public final static int fence_query_start = 20000;
    /**
     * The fence codes fill 20000 to 20700 in steps of 100: query start and end, no_fence at 20200,
     * set start and end at 20300 and 20400, then set_fence_fail, telemail and old_fence.
     */
    public final static int fence_query_end = 20100;
    /**
     * 设置围栏
     */
    public final static int set_fence_start = 20300;
    public final static int set_fence_end = 20400;
    /**
     * 设置围栏失败
     */
    public final static int set_fence_fail = 20500;

    /**
     * 设置围栏tel  email
     */
    public final static int telemail = 20600;

    /**
     * 判断是否有围栏
     */
    public final static int no_fence = 20200;

    /**
     * 老司机，没围栏
     */
    public final static int old_fence = 20700;
    /**
     * 判断是否ISPANELSHOCK 成功
     */
    public final static int is_panel_show = 88000;

    /**
     * These codes share the 89000 range with restart_leave at 89000 and get_code through
     * go_set_shake at 89100 to 89400. fence_toggle, get_cs_wl and high_speed_set take 89700 to
     * 89900, so 89500 and 89600 are not assigned here.
     */
    public final static int fence_toggle = 89900;

    public final static int get_cs_wl = 89700;

    public final static int high_speed_set = 89800;

    public final static int get_code = 89100;
    public final static int set_code = 89200;

    public final static int show_wxbd_dialog = 89300;

    public final static int go_set_shake = 89400;

}
