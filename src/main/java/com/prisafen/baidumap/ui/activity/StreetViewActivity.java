/*
 * Shows one tracked vehicle on a Baidu map beside a street-level panorama of its spot, with text
 * rows for its state, ignition, voltage, anti-theft, charge, fix time and address. initData takes
 * a serialized terminal record from the launching intent, fills the text rows, builds the map
 * marker and info window, points the panorama at the position, and sends one status request. After
 * the first panorama load ends, a Timer repeats that request every ten seconds. Each successful
 * reply replaces terminalData and, when the GPS time changed or the first reposition is still
 * pending, moves the panorama, map, marker and info window and refreshes the text. Panorama
 * callbacks reach the dialog and toast only through the Handler, using message codes 1 to 3.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import app.core.common.base.BaseActivity;
import app.core.common.util.NetworkUtils;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.lbsapi.tools.CoordinateConverter;
import com.baidu.lbsapi.tools.Point;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResponse;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.TitleView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 街景视图
 */
public class StreetViewActivity extends BaseActivity {

    @BindView(R.id.panorama)
    PanoramaView panoramaView;          // 全景视图

    @BindView(R.id.mapView)
    MapView mapView;

    @BindView(R.id.tv_car_state)
    TextView tvCarState;       // 车辆状态

    @BindView(R.id.tv_car_dianmen)
    TextView tvCarDianmen;     // 车辆电门

    @BindView(R.id.tv_car_dianya)
    TextView tvCarDianya;      // 车辆电压

    @BindView(R.id.tv_car_fangdao)
    TextView tvCarFangdao;     // 车辆的防盗

    @BindView(R.id.tv_car_power)
    TextView tvCarPower;       // 车辆电量

    @BindView(R.id.tv_car_time)
    TextView tvCarTime;        // 车辆定位时间

    @BindView(R.id.tv_car_addr)
    TextView tvCarAddr;        // 车辆位置信息

    @BindView(R.id.street_view_title)
    TitleView titleView;

    /**
     * Created on the first onLoadPanoramaEnd and cancelled in onDestroy; the null check there
     * keeps later loads from starting a second timer.
     */
    private Timer refreshTimer;//刷新计时器
    /**
     * Current vehicle record; each successful reply replaces it wholesale, except that the model
     * of the previous record is copied onto the new one.
     */
    private TerminalResultDatas terminalData;
    private BaiduMap baiduMap;
    /**
     * Last point used for map, marker and panorama, built as (lat, lon) from the record's string
     * fields with Double.valueOf.
     */
    private LatLng position;
    private Marker carMarker;
    private InfoWindow infoWindow;
    /**
     * Inflated once in initMap and reused by every new InfoWindow, so the name label set there is
     * never rewritten by updates.
     */
    private View markerView;
    /**
     * Opened on the "CarGps" preferences; each request reads the vehicle category from it under
     * the key "isvar".
     */
    private PreferenceHelper prefs;
    private String terminalSn;

    /**
     * Limits the loading dialog to the very first panorama load; loads caused by later setPanorama
     * calls only send the hide message.
     */
    private boolean firstLoad = true;

    // 是否可以调整图标和街景显示
    private boolean needsReposition = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_street_view;
    }


    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);


        // Precondition: the launching intent must carry a TerminalResultDatas under "terData",
        // since every following step dereferences it.
        terminalData = (TerminalResultDatas) intent.getSerializableExtra("terData");
        // 显示车辆信息
        updateCarInfo();

        // The sn keys every status request, including those sent from the refresh timer.
        this.terminalSn = terminalData.getSn();
        // 拿到坐标信息
        this.position = new LatLng(Double.valueOf(terminalData.getLat()), Double.valueOf(terminalData.getLon()));
        // prefs must exist before requestTerminalStatus reads it; initMap and initPanorama below
        // both need position, which is already set above.
        prefs = new PreferenceHelper(this, "CarGps");


        // 初始化baiduMap
        initMap();

        // 加载街景模式
        initPanorama();

        // 加载标题
        initTitle();

        // 请求该终端的状态
        requestTerminalStatus();
    }

    /**
     * Runs on the Timer's own thread; it only starts the request, and the StringCallback handles
     * the reply.
     */
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            requestTerminalStatus();
        }
    }

    /**
     * 获取一个终端的状态
     */
    private void requestTerminalStatus() {
        // 车辆类别
        final String isVir = prefs.getString("isvar");
        // 加密字符串
        String tmp = SystemUtils.secretStr(terminalSn);

        // 请求网络获取车辆数据
        HashMap<String, String> paramss = new HashMap<>();
        // Three query parameters: the sn, the category flag from preferences, and the value
        // SystemUtils.secretStr derives from the sn.
        paramss.put("sn", terminalSn);
        paramss.put("isvir", isVir);
        paramss.put("jm", tmp);

        OkHttpUtils.get().url("https://api.tracker.example/Terminal/bcx_selTerGZNoSQL")
                .params(paramss)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request hides the dialog and shows a toast only when the device
                        // reports no network; other failures change nothing on screen.
                        if (!NetworkUtils.isNetAvailable(StreetViewActivity.this)) {
                            hideWaitDialog();
                            showToast("无网络连接");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Every response closes the wait dialog, whatever its result; only a
                        // result of "1" goes on to update the screen.
                        hideWaitDialog();
                        System.out.println("data:" + response);
                        TerminalResponse terminalResponse = JSON.parseObject(response, TerminalResponse.class);
                        if ("1".equals(terminalResponse.getResult())) {
                            // The old gpstime is saved before the record is replaced so a new fix
                            // can be detected, and the model is carried over because updateCarInfo
                            // picks its rows from it.
                            String oldTime = terminalData.getGpstime();
                            String model = terminalData.getModel();
                            terminalData = terminalResponse.getDatas();
                            terminalData.setModel(model);
                            // 时间不同或者第一次需要自己指定位置
                            if (!oldTime.equals(terminalData.getGpstime()) || needsReposition) {
                                // Clearing the flag means later ticks redraw only when gpstime
                                // changes. Example: a first reply with the same gpstime still
                                // repositions because the flag starts true, and a second such
                                // reply skips this whole block.
                                needsReposition = false;
                                position = new LatLng(Double.valueOf(terminalData.getLat()), Double.valueOf(terminalData.getLon()));
                                // 更新全景位置
                                Point wpoint = new Point(position.longitude, position.latitude);
                                // Same GCJ02 conversion as in initPanorama; Point takes longitude
                                // first, so converter.x is the longitude passed to setPanorama.
                                Point converter = CoordinateConverter.converter(
                                        CoordinateConverter.COOR_TYPE.COOR_TYPE_GCJ02, wpoint);
                                panoramaView.setPanorama(converter.x, converter.y);


                                // 地图移动
                                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(StreetViewActivity.this.position));


                                // 更新marker图标
                                int carid = getResources().getIdentifier(SystemUtils.convertImage2map(terminalData.getCarimggz()), "drawable", getPackageName());
                                // The icon is looked up by drawable name from the record's
                                // carimggz through convertImage2map, matching how initMap chose
                                // the first icon.
                                carMarker.setIcon(BitmapDescriptorFactory.fromResource(carid));
                                // 重新设置位置
                                carMarker.setPosition(position);
                                // 重新设置旋转角度
                                carMarker.setRotate(-Float.valueOf(terminalData.getDir()));

                                // 初始化infoWindow
                                infoWindow = new InfoWindow(markerView, position, -60);
                                // A new InfoWindow is built around the same markerView with the
                                // same -60 y offset as in initMap, replacing the one shown before.
                                baiduMap.showInfoWindow(infoWindow);

                                // 更新车辆信息
                                updateCarInfo();

                            }
                        }
                    }
                });
    }

    /**
     * 百度baiduMap初始化
     */
    private void initMap() {
        // Must run after terminalData and position are set; it creates the map state, marker and
        // info window that the status callback later updates in place.
        baiduMap = mapView.getMap();

        // 隐藏百度地图Logo
        View child = mapView.getChildAt(1);
        // Looks only at the map view's child at index 1, hiding it when it is an ImageView or
        // ZoomControls, so it relies on the SDK's child order.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 隐藏比例尺
        mapView.showScaleControl(false);
        // 隐藏缩放图标
        mapView.showZoomControls(false);

        // 设置地图缩放级别, 更新地图状态
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(position, 18));


        // 拿到资源id
        // 初始化marker
        int basicId1 = getResources().getIdentifier(SystemUtils.convertImage2map(terminalData.getCarimggz()), "drawable", getPackageName());

        // Icon resolved by drawable name from the record's carimggz, the same lookup the status
        // callback repeats.
        BitmapDescriptor mb1 = BitmapDescriptorFactory.fromResource(basicId1);
        // Anchor 0.5, 0.5 centres the icon on the point so rotation turns it in place; the
        // rotation is the negated dir value, e.g. dir "90" gives -90.
        this.carMarker = (Marker) baiduMap.addOverlay(new MarkerOptions()
                .icon(mb1)
                .anchor(0.5f, 0.5f)     // Align Center
                .position(position)
                .perspective(true)
                .rotate(-Float.valueOf(terminalData.getDir())));

        // 初始化infoWindow
        markerView = getLayoutInflater().inflate(R.layout.marker_icon, null);
        ((TextView) markerView.findViewById(R.id.textView)).setText(terminalData.getTname());
        // Shown at once so the vehicle name label appears before the first status reply.
        infoWindow = new InfoWindow(markerView, position, -60);
        baiduMap.showInfoWindow(infoWindow);
    }


    /**
     * Needs position set; it aims the panorama at it and registers the listener that drives the
     * loading dialog and starts the refresh timer.
     */
    private void initPanorama() {
        // 通过坐标转换拿到一个点
        Point wpoint = new Point(position.longitude, position.latitude);
        Point converter = CoordinateConverter.converter(
                CoordinateConverter.COOR_TYPE.COOR_TYPE_GCJ02, wpoint);
        // Asks for the high image definition before the first setPanorama call below.
        panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
        /* converter.x, converter.y 百度地图的经纬度和国测局经纬度之间是有差异的！
        为了精确地将POI或用户位置呈现到街景视图中，SDK提供了坐标格式的转换方法，可将
        国测局加密坐标转化为百度加密坐标*/
        panoramaView.setPanorama(converter.x, converter.y);

        // 设置自定义监听器
        panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
            // 开始加载全景，仅第一次显示加载框
            @Override
            public void onLoadPanoramaBegin() {
                // firstLoad becomes false on the first begin callback, so at most one loading
                // dialog is ever opened by this listener.
                if (firstLoad) {
                    handler.sendEmptyMessage(1);
                    firstLoad = false;
                }
            }

            //加载完全景资源。注意本回调函数只代表View上画面的加载情况
            @Override
            public void onLoadPanoramaEnd(String s) {
                // Example: the first end at t = 0 schedules requests at 10 s, 20 s and so on; ends
                // after later setPanorama calls find refreshTimer set and add nothing.
                handler.sendEmptyMessage(2);
                //每10s请求一次
                if (refreshTimer == null) {
                    refreshTimer = new Timer();
                    RefreshTask task = new RefreshTask();
                    refreshTimer.schedule(task, 10000, 10000);
                }
            }

            //加载完全景资源过程中，出现异常时的回调。
            @Override
            public void onLoadPanoramaError(String s) {
                // A load error closes the dialog and tells the user that street view is not
                // available for this area.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onDescriptionLoadEnd(String s) {

            }

            // Any drag clears the flag, so if the first status reply has not arrived yet, it
            // repositions only when gpstime has changed.
            @Override
            public void onMoveStart() {
                // 滑动的时候就不在需要地图的调整
                needsReposition = false;
            }

            @Override
            public void onMoveEnd() {
            }

            @Override
            public void onCustomMarkerClick(String s) {
            }

            @Override
            public void onMessage(String s, int i) {
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleView.setCenterText(terminalData.getTname());
        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View v) {
                finish();
            }
        });
    }

    /**
     * 更新车辆信息
     */
    private void updateCarInfo() {
        // Fills the rows from terminalData. The model string picks one of three layouts: the first
        // list shows ignition, voltage and anti-theft; the second group shows voltage and, for two
        // models, anti-theft and sometimes ignition; any other model hides those three rows. ctrl
        // and stat must be decimal integer strings, since parseInt and valueOf throw on anything
        // else.
        tvCarState.setText(terminalData.getCarstate());
        // 设置设防、电门、电压值
        if ("ET02D电动车".equals(terminalData.getModel())
                || "GT02D电动车".equals(terminalData.getModel())
                || "ET02DPLUS".equals(terminalData.getModel())
                || "智能锂电".equals(terminalData.getModel())
                || "GT05C".equals(terminalData.getModel())
                || "ET02D通用版".equals(terminalData.getModel())
                || "ET02D通用版免装卡".equals(terminalData.getModel())
                || "GT02D通用版".equals(terminalData.getModel())) {
            // In this layout both rows are always visible, and only their text varies below.
            tvCarDianmen.setVisibility(View.VISIBLE);// 电门
            tvCarFangdao.setVisibility(View.VISIBLE);// 防盗

            // 电门
            if (((Integer.parseInt(terminalData.getCtrl())
                    & 0x01) == 1)
                    && ((Integer.parseInt(terminalData.getStat())
                    & 0x01) == 1)) {
                // Ignition shows open only when bit 0x01 is set in both ctrl and stat; e.g. ctrl
                // "1" and stat "33" give 1 & 1 and 33 & 1, both 1, so 开, while ctrl "0" gives 关.
                tvCarDianmen.setText("电门: 开");
            } else {
                tvCarDianmen.setText("电门: 关");
            }


            tvCarDianya.setVisibility(View.VISIBLE);// 电压
            // Bit 0x20 of stat chooses between the trimmed vol value and 断开; e.g. stat "33" is
            // 0x21 and has the bit, stat "1" does not.
            if ((Integer.parseInt(terminalData.getStat())
                    & 0x20) == 0x20) {
                tvCarDianya.setText("电压: " + terminalData.getVol().trim()
                        + "V");
            } else {
                tvCarDianya.setText("电压: 断开");
            }

            // 有防盗
            if (((Integer.valueOf(terminalData.getCtrl()) & 0x20000) == 0x20000)
                    && ((Integer.valueOf(terminalData.getStat()) & 0x20000) == 0x20000)) {
                // Reached only when bit 0x20000 is set in both ctrl and stat; then bit 0x02 in
                // both gives 设防, and any missing bit gives 撤防.
                if ((((Integer.valueOf(terminalData.getCtrl()) & 0x02) == 2))
                        && (((Integer.valueOf(terminalData.getStat()) & 0x02)) == 2)) {
                    tvCarFangdao.setText("防盗: 设防");
                } else {
                    tvCarFangdao.setText("防盗: 撤防");
                }
            } else {
                tvCarFangdao.setText("防盗: 撤防");
            }

            // 无防盗
        } else if ("ET02D".equals(terminalData.getModel())
                || (terminalData.getModel().contains("OBD") && !"OBD-HUD".equals(terminalData
                .getModel()))

                || (terminalData.getModel().contains("02A")
                && !"ET02A免装卡".equals(terminalData.getModel()) && !"ET02A"
                .equals(terminalData.getModel()))

                || ("GT02D".equals(terminalData.getModel()))) {

            // In this group a model containing "02A" always shows the vol value, whatever stat
            // says.
            tvCarDianya.setVisibility(View.VISIBLE);// 电压
            if (((Integer.parseInt(terminalData.getStat()) & 0x20) == 0x20)
                    || terminalData.getModel().contains("02A")) {
                tvCarDianya.setText("电压: " + terminalData.getVol().trim()
                        + "V");
            } else {
                tvCarDianya.setText("电压: 断开");
            }

            // For these two models bit 0x20000 in both ctrl and stat alone gives 开 or 关, with no
            // 0x02 check.
            if ("ET02D".equals(terminalData.getModel()) || "GT02D".equals(terminalData.getModel())) {
                tvCarFangdao.setVisibility(View.VISIBLE);// 有防盗
                // 防盗
                if ((Integer.valueOf(terminalData.getCtrl()) & 0x20000) == 0x20000
                        && (Integer.valueOf(terminalData.getStat()) & 0x20000) == 0x20000) {
                    tvCarFangdao.setText("防盗: 开");
                } else {
                    tvCarFangdao.setText("防盗: 关");
                }
                // 电门
                if ((Integer.parseInt(terminalData.getCtrl()) & 0x01) == 1) {
                    tvCarDianmen.setVisibility(View.VISIBLE);
                    if ((Integer.parseInt(terminalData.getStat()) & 0x01) == 1) {
                        tvCarDianmen.setText("电门: 开");
                    } else {
                        tvCarDianmen.setText("电门: 关");
                    }
                } else {
                    tvCarDianmen.setVisibility(View.GONE);
                }
            } else {
                tvCarDianmen.setVisibility(View.GONE);
                tvCarFangdao.setVisibility(View.GONE);
            }

        } else {
            // Models outside both groups hide these three rows, while state, charge, time and
            // address are still filled below.
            tvCarDianya.setVisibility(View.GONE);
            tvCarFangdao.setVisibility(View.GONE);
            tvCarDianmen.setVisibility(View.GONE);
        }

        // 电量
        if (!terminalData.getDl().isEmpty()) {
            // getDl must not return null; an empty string hides the charge row instead.
            tvCarPower.setVisibility(View.VISIBLE);
            tvCarPower.setText("电量 " + terminalData.getDl());
        } else {
            tvCarPower.setVisibility(View.GONE);
        }


        String lbsType;
        // lbs codes "0", "1" and "2" map to a fix-type label, any other value leaves the label
        // empty; getLbs must not return null.
        if (terminalData.getLbs().equals("0")) {
            lbsType = "(卫星定位)";
        } else if (terminalData.getLbs().equals("1")) {
            lbsType = "(基站定位)";
        } else if (terminalData.getLbs().equals("2")) {
            lbsType = "(wifi定位)";
        } else {
            lbsType = "";
        }
        // The gpstime string is reformatted by SystemUtils.setTimeFromTimezone before the fix-type
        // label is appended.
        tvCarTime.setText("时间 " + SystemUtils.setTimeFromTimezone(terminalData.getGpstime()) + lbsType);//时间
        tvCarAddr.setText(terminalData.getAddress());
    }

    /**
     * Created with the activity on the main thread, so messages from the panorama listener run
     * their dialog and toast work there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 1 opens the loading dialog, and is sent only once through firstLoad.
                case 1:
                    showWaitDialog("正在加载中");
                    break;
                case 2:
                    hideWaitDialog();
                    break;
                // Code 3 closes the dialog and shows the unsupported-area toast.
                case 3:
                    hideWaitDialog();
                    showToast("很抱歉，该地区暂不支持街景模式");
                    break;
            }
        }
    };

    /**
     * android生命周期管理
     */
    @Override
    protected void onDestroy() {
        // Both SDK views are released first, then the timer is cancelled so no further request
        // starts for the closed screen.
        panoramaView.destroy();

        mapView.onDestroy();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @BindView fields after the base onCreate has run.
        ButterKnife.bind(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause is forwarded to both SDK views.
        panoramaView.onPause();

        mapView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is forwarded to both SDK views.
        panoramaView.onResume();

        mapView.onResume();

    }

}
