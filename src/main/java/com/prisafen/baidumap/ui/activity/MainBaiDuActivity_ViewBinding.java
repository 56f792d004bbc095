/*
 * Connects MainBaiDuActivity's view fields and two click handlers to the inflated layout, and
 * later releases them. The constructor looks up each required view by resource id under a root
 * view, casts it to the field's declared type and assigns it straight onto the activity, so those
 * activity fields must be non-private. Two rows get debounced click listeners that call back into
 * the activity. Those rows are kept here so unbind can detach them. unbind clears every field the
 * constructor set, and a second call throws.
 */
package com.prisafen.baidumap.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;
import com.prisafen.baidumap.ui.view.ZoomControlViewBaiDu;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class MainBaiDuActivity_ViewBinding implements Unbinder {
    private MainBaiDuActivity target;
    /**
     * Kept only so unbind can remove the click listener, which otherwise keeps a reference to the
     * activity through its anonymous class.
     */
    private View viewRelTmall;
    private View viewRelGD;

    /**
     * Uses the window's decor view as the search root, so it must run after the activity's content
     * view is set; otherwise every required lookup fails.
     */
    public MainBaiDuActivity_ViewBinding(MainBaiDuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup below throws if the id is absent or the view is not of the requested class. The
     * quoted text only names the field or method in that error message.
     */
    public MainBaiDuActivity_ViewBinding(final MainBaiDuActivity target, View source) {
        this.target = target;

        target.ibMessage = Utils.findRequiredViewAsType(source, R.id.ib_message, "field 'ibMessage'", ImageButton.class);
        target.fullScreen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'fullScreen'", ImageButton.class);
        target.rounterDisplay = Utils.findRequiredViewAsType(source, R.id.rounter_display, "field 'rounterDisplay'", ImageButton.class);
        target.nominalCapacity = Utils.findRequiredViewAsType(source, R.id.nominal_capacity, "field 'nominalCapacity'", TextView.class);
        target.wlzx = Utils.findRequiredViewAsType(source, R.id.wlzx, "field 'wlzx'", ImageView.class);
        // ibAMap is bound as a LinearLayout, not an ImageButton, so code using it can rely only on
        // LinearLayout behaviour.
        target.ibAMap = Utils.findRequiredViewAsType(source, R.id.ib_amap, "field 'ibAMap'", LinearLayout.class);
        target.ibMapChange = Utils.findRequiredViewAsType(source, R.id.ib_map_change, "field 'ibMapChange'", ImageButton.class);
        target.ibPhoneLocation = Utils.findRequiredViewAsType(source, R.id.ib_phone_location, "field 'ibPhoneLocation'", ImageButton.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.baiduMap, "field 'mMapView'", MapView.class);
        target.zoomControlView = Utils.findRequiredViewAsType(source, R.id.zoomControlView, "field 'zoomControlView'", ZoomControlViewBaiDu.class);
        target.rgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'rgMenu'", LinearLayout.class);
        target.relOffineMap = Utils.findRequiredViewAsType(source, R.id.rel_offline_map, "field 'relOffineMap'", RelativeLayout.class);
        target.relHistoryOrder = Utils.findRequiredViewAsType(source, R.id.rel_history_order, "field 'relHistoryOrder'", RelativeLayout.class);
        target.relShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'relShare'", RelativeLayout.class);
        target.relAbout = Utils.findRequiredViewAsType(source, R.id.rel_about, "field 'relAbout'", RelativeLayout.class);
        target.relPrivacy = Utils.findRequiredViewAsType(source, R.id.rel_privacy, "field 'relPrivacy'", RelativeLayout.class);
        target.relFAQ = Utils.findRequiredViewAsType(source, R.id.rel_faq, "field 'relFAQ'", RelativeLayout.class);
        target.relOrder = Utils.findRequiredViewAsType(source, R.id.rel_order, "field 'relOrder'", RelativeLayout.class);
        target.ShareItem = Utils.findRequiredViewAsType(source, R.id.ll_share_item, "field 'ShareItem'", LinearLayout.class);
        target.Direction = Utils.findRequiredViewAsType(source, R.id.img_direction, "field 'Direction'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.ibChosCar = Utils.findRequiredViewAsType(source, R.id.ib_chos_car, "field 'ibChosCar'", ImageButton.class);
        target.ibHistory = Utils.findRequiredViewAsType(source, R.id.ib_history, "field 'ibHistory'", ImageView.class);
        target.tvCarState = Utils.findRequiredViewAsType(source, R.id.tv_car_state, "field 'tvCarState'", TextView.class);
        target.tvCarDianmen = Utils.findRequiredViewAsType(source, R.id.tv_car_dianmen, "field 'tvCarDianmen'", TextView.class);
        target.tvCarDianya = Utils.findRequiredViewAsType(source, R.id.tv_car_dianya, "field 'tvCarDianya'", TextView.class);
        target.tvCarFangdao = Utils.findRequiredViewAsType(source, R.id.tv_car_fangdao, "field 'tvCarFangdao'", TextView.class);
        target.tvCarPower = Utils.findRequiredViewAsType(source, R.id.tv_car_power, "field 'tvCarPower'", TextView.class);
        target.tvCarTime = Utils.findRequiredViewAsType(source, R.id.tv_car_time, "field 'tvCarTime'", TextView.class);
        target.tvCarAddr = Utils.findRequiredViewAsType(source, R.id.tv_car_addr, "field 'tvCarAddr'", TextView.class);
        target.linLogout = Utils.findRequiredViewAsType(source, R.id.lin_logout, "field 'linLogout'", LinearLayout.class);
        target.linDelUser = Utils.findRequiredViewAsType(source, R.id.lin_delUser, "field 'linDelUser'", LinearLayout.class);
        target.relChangePwd = Utils.findRequiredViewAsType(source, R.id.rel_change_pwd, "field 'relChangePwd'", RelativeLayout.class);
        target.relUpdate = Utils.findRequiredViewAsType(source, R.id.rel_update, "field 'relUpdate'", RelativeLayout.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
        // The field linBottom is matched to the id lin_button; renaming either side must keep this
        // pairing.
        target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_button, "field 'linBottom'", LinearLayout.class);

        target.relWelfareCenter = Utils.findRequiredViewAsType(source, R.id.rel_welfare_center, "field 'relWelfareCenter'", RelativeLayout.class);

        target.ib_markerName= Utils.findRequiredViewAsType(source, R.id.ib_markerName, "field 'ib_markerName'", ImageButton.class);
        target.cvShowAll = Utils.findRequiredViewAsType(source, R.id.cv_show_all, "field 'cvShowAll'", ImageButton.class);
        target.ibSetting = Utils.findRequiredViewAsType(source, R.id.ib_setting, "field 'ibSetting'", ImageButton.class);
        target.ibDeviceInfo = Utils.findRequiredViewAsType(source, R.id.ib_device_info, "field 'ibDeviceInfo'", ImageButton.class);
        target.ibNavi = Utils.findRequiredViewAsType(source, R.id.ib_navi, "field 'ibNavi'", ImageButton.class);
        target.ibMoreMenu = Utils.findRequiredViewAsType(source, R.id.ib_more_menu, "field 'ibMoreMenu'", ImageButton.class);
        // Only a click handler is needed for this row, so it is fetched as a plain View with no
        // cast and no field on the activity.
        viewRelTmall = Utils.findRequiredView(source, R.id.rel_tmall, "method 'onTmallClick'");
        // The debouncing listener drops further clicks until the main thread re-enables it, so a
        // fast double tap calls onTmallClick once.
        viewRelTmall.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTmallClick();
            }
        });
        // Same pattern as the previous row, routing clicks to onGDClick.
        viewRelGD = Utils.findRequiredView(source, R.id.rel_GD, "method 'onGDClick'");
        viewRelGD.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGDClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the field to a local so the activity's fields can still be cleared after
        // this.target is nulled.
        MainBaiDuActivity target = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of
        // silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so any later unbind call hits the guard above.
            this.target = null;
            // Nulling every bound field lets the views, and through them the window, be collected
            // even while the activity object itself is still referenced.
            target.ibMessage = null;
            target.fullScreen = null;
            target.rounterDisplay = null;
            target.nominalCapacity = null;
            target.wlzx = null;
            target.ibAMap = null;
            target.ibMapChange = null;
            target.ibPhoneLocation = null;
            target.drawerLayout = null;
            target.titleView = null;
            target.mMapView = null;
            target.zoomControlView = null;
            target.rgMenu = null;
            target.relOffineMap = null;
            target.relHistoryOrder = null;
            target.relShare = null;
            target.relAbout = null;
            target.relPrivacy = null;
            target.relFAQ = null;
            target.relOrder = null;
            target.ShareItem = null;
            target.Direction = null;
            target.scrollView = null;
            target.ibChosCar = null;
            target.ibHistory = null;
            target.tvCarState = null;
            target.tvCarDianmen = null;
            target.tvCarDianya = null;
            target.tvCarFangdao = null;
            target.tvCarPower = null;
            target.tvCarTime = null;
            target.tvCarAddr = null;
            target.linLogout = null;
            target.linDelUser = null;
            target.relChangePwd = null;
            target.relUpdate = null;
            target.tvNickName = null;
            target.linBottom = null;

            target.relWelfareCenter = null;
            target.ib_markerName = null;
            target.cvShowAll = null;
            target.ibSetting = null;
            target.ibDeviceInfo = null;
            target.ibNavi = null;
            target.ibMoreMenu = null;
            // Listeners are detached before the references are dropped; otherwise the views would
            // keep the anonymous listeners and, through them, the activity.
            this.viewRelTmall.setOnClickListener(null);
            this.viewRelTmall = null;
            this.viewRelGD.setOnClickListener(null);
            this.viewRelGD = null;
        }
    }
}
