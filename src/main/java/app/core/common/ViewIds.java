/*
 * Keeps the app's view ids as static int fields, each field named exactly like its id and assigned
 * from the generated R.id class. Screens refer to ids through this class, so a lookup by name in
 * Java reads the same as the id in the layout XML. The class holds no state and has no methods; it
 * is only a table of constants.
 */
package app.core.common;

import com.prisafen.baidumap.R;

/** View ids the screens look up by these names: the R.id values. */
public final class ViewIds {
    /**
     * Each value is read from R.id when the class is initialized. An id removed or renamed in the
     * layouts therefore fails compilation here rather than at the findViewById call that uses it.
     */
    public static final int address_txt = R.id.address_txt;
    public static final int driver_text = R.id.driver_text;
    public static final int et_check = R.id.et_check;
    public static final int et_code = R.id.et_code;
    public static final int et_new_pwd = R.id.et_new_pwd;
    public static final int et_old_pwd = R.id.et_old_pwd;
    public static final int fence_ok = R.id.fence_ok;
    public static final int fence_radius = R.id.fence_radius;
    public static final int get_code = R.id.get_code;
    public static final int history_list = R.id.history_list;
    public static final int ibtn_max = R.id.ibtn_max;
    public static final int ibtn_min = R.id.ibtn_min;
    public static final int iv_confirm = R.id.iv_confirm;
    public static final int lin_submit = R.id.lin_submit;
    /**
     * Some names are camelCase and others snake_case because every field copies its layout id's
     * spelling unchanged; keep that match when adding ids.
     */
    public static final int mapView = R.id.mapView;
    public static final int privacy_box_reg = R.id.privacy_box_reg;
    public static final int privacy_txt = R.id.privacy_txt;
    public static final int radius_controller = R.id.radius_controller;
    public static final int register_back = R.id.register_back;
    public static final int register_next_step = R.id.register_next_step;
    public static final int register_normal = R.id.register_normal;
    public static final int rl_diy = R.id.rl_diy;
    public static final int rl_statistics = R.id.rl_statistics;
    public static final int rl_today = R.id.rl_today;
    public static final int rl_wx_code = R.id.rl_wx_code;
    public static final int service_tel = R.id.service_tel;
    public static final int service_wx = R.id.service_wx;
    public static final int smartRefreshLayout = R.id.smartRefreshLayout;
    public static final int titleView = R.id.titleView;
    public static final int title_about = R.id.title_about;
    public static final int title_fence = R.id.title_fence;
    public static final int title_history_section = R.id.title_history_section;
    public static final int title_register = R.id.title_register;
    public static final int tv_calendar_end = R.id.tv_calendar_end;
    public static final int tv_calendar_start = R.id.tv_calendar_start;
    public static final int tv_etime = R.id.tv_etime;
    public static final int tv_stime = R.id.tv_stime;
    public static final int vip_pwd = R.id.vip_pwd;
    public static final int vip_repwd = R.id.vip_repwd;
    public static final int vip_tel = R.id.vip_tel;
    public static final int website = R.id.website;
    public static final int zoomControlView = R.id.zoomControlView;
}
