/*
 * Shows the user's tracked devices as markers on a Baidu map, keeps them current from a server and
 * hosts the actions offered for the selected device. initData picks a load path from launch extras
 * and saved preferences: either a terminal list (loadFocusList into addMarkers, then a repeating
 * TerminalListRefreshTask feeding refreshMarkers) or a single device (loadCarDetail, then
 * CarRefreshTask). selectedMarker, carSn and carModel form the shared selection. Each marker
 * carries its TerminalResultDatas in its extra-info Bundle under "centerData", and most handlers
 * read that back at click time. A status panel opened through refreshCarStatus and
 * toggleBottomPanel runs its own six-second timer, the refresh paths append points to a route
 * polyline, and dialogs cover navigation handoff, location sharing, SIM renewal reminders, SOS
 * number and recall commands, and account deletion.
 */
package com.prisafen.baidumap.ui.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.common.base.BaseActivity;
import app.core.common.ui.adapter.BatteryGridAdapter;
import app.core.common.util.SystemUtils;
import app.core.common.util.DeviceViewUtils;
import app.core.common.util.EncodeUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.PreferenceHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.enums.ModelEnum;
import com.prisafen.baidumap.model.BatteryInfo;
import com.prisafen.baidumap.model.DeviceDetail;
import com.prisafen.baidumap.model.DeviceDetailResult;
import com.prisafen.baidumap.model.DeviceStatus;
import com.prisafen.baidumap.model.TerminalListResult;
import com.prisafen.baidumap.model.TerminalResult;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.offlinemapbaidu.BaiduOfflineMapActivity;
import com.prisafen.baidumap.ui.view.DragView;
import com.prisafen.baidumap.ui.view.MyGridView;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import com.prisafen.baidumap.ui.view.ZoomControlViewBaiDu;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The activity owns the map, two refresh timers, a countdown timer and the phone location client.
 * onDestroy cancels refreshTimer and panelTimer, stops location updates and destroys the MapView,
 * so any new timer or client added here should be released there too.
 */
public class MainBaiDuActivity extends BaseActivity {

    /**
     * True while the normal layout is shown. The full-screen toggle clears it, and updateCarInfo
     * then changes only the title and leaves the bottom bar collapsed.
     */
    public boolean showPanels = true;
    /**
     * Created in initData before initLocation, which configures and starts it. The listener stops
     * it after the first fix, the phone-location button restarts it, and onDestroy stops it.
     */
    public LocationClient locationClient = null;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.rg_menu)
    LinearLayout rgMenu;
    @BindView(R.id.ib_more_menu)
    ImageButton ibMoreMenu;
    @BindView(R.id.ib_navi)
    ImageButton ibNavi;
    @BindView(R.id.ib_setting)
    ImageButton ibSetting;
    @BindView(R.id.ib_device_info)
    ImageButton ibDeviceInfo;
    @BindView(R.id.ib_history)
    ImageView ibHistory;
    @BindView(R.id.ib_message)
    ImageButton ibMessage;
    @BindView(R.id.ib_map_change)
    ImageButton ibMapChange;
    @BindView(R.id.ib_phone_location)
    ImageButton ibPhoneLocation;
    @BindView(R.id.ib_chos_car)
    ImageButton ibChosCar;
    @BindView(R.id.cv_show_all)
    ImageButton cvShowAll;
    @BindView(R.id.rel_offline_map)
    RelativeLayout relOffineMap;
    @BindView(R.id.rel_history_order)
    RelativeLayout relHistoryOrder;
    @BindView(R.id.rl_share)
    RelativeLayout relShare;
    @BindView(R.id.rel_about)
    RelativeLayout relAbout;
    @BindView(R.id.rel_faq)
    RelativeLayout relFAQ;
    @BindView(R.id.rel_privacy)
    RelativeLayout relPrivacy;
    @BindView(R.id.rel_order)
    RelativeLayout relOrder;
    @BindView(R.id.rel_change_pwd)
    RelativeLayout relChangePwd;
    @BindView(R.id.rel_update)
    RelativeLayout relUpdate;
    @BindView(R.id.rel_welfare_center)
    RelativeLayout relWelfareCenter;
    @BindView(R.id.lin_delUser)
    LinearLayout linDelUser;
    @BindView(R.id.lin_logout)
    LinearLayout linLogout;
    @BindView(R.id.zoomControlView)
    ZoomControlViewBaiDu zoomControlView;
    @BindView(R.id.lin_button)
    LinearLayout linBottom;
    @BindView(R.id.baiduMap)
    MapView mMapView;
    @BindView(R.id.tv_nickname)
    TextView tvNickName;
    @BindView(R.id.tv_car_time)
    TextView tvCarTime;
    @BindView(R.id.tv_car_power)
    TextView tvCarPower;
    @BindView(R.id.tv_car_state)
    TextView tvCarState;
    @BindView(R.id.tv_car_addr)
    TextView tvCarAddr;
    @BindView(R.id.tv_car_dianya)
    TextView tvCarDianya;
    @BindView(R.id.tv_car_dianmen)
    TextView tvCarDianmen;
    @BindView(R.id.tv_car_fangdao)
    TextView tvCarFangdao;
    @BindView(R.id.nominal_capacity)
    TextView nominalCapacity;
    @BindView(R.id.ib_amap)
    LinearLayout ibAMap;
    @BindView(R.id.ib_markerName)
    ImageButton ib_markerName;
    @BindView(R.id.rounter_display)
    ImageButton rounterDisplay;
    @BindView(R.id.full_screen)
    ImageButton fullScreen;
    @BindView(R.id.wlzx)
    ImageView wlzx;
    @BindView(R.id.ll_share_item)
    LinearLayout ShareItem;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.img_direction)
    ImageView Direction;
    /**
     * Preference store. Per-user values such as the selected device and the traffic layer use keys
     * ending in userId, so each account keeps its own selection.
     */
    PreferenceHelper prefs;
    /**
     * Repeats refreshCarStatus every 6 s while the status panel is open. toggleBottomPanel
     * replaces or cancels it, and onDestroy cancels it.
     */
    private Timer panelTimer;
    /**
     * Marker whose device is shown in the title and bottom bar. Null means nothing is selected;
     * most menu buttons then only show a toast.
     */
    private Marker selectedMarker;
    /**
     * Carries the periodic list or single-device refresh tasks added by getDataTimer. A cancelled
     * java.util.Timer rejects new tasks, so every reload cancels it and creates a new one before
     * scheduling again.
     */
    private Timer refreshTimer;
    /**
     * Latest phone position from MyLocationListener, used as the navigation origin in
     * showNavigationApps.
     */
    private double latitude;
    private double longitude;
    /**
     * Last device position computed by CarRefreshTask, after the fallback coordinate has been
     * applied.
     */
    private double carLatitude;
    private double carLongitude;
    private String userId;
    /**
     * Zoom recorded at the first map status change after needBaseZoom is set. The show-all button
     * appears only when the map is zoomed in past it.
     */
    private float baseZoom = 0;
    private Polyline routeLine;
    /**
     * Points of the route polyline for the selected device. Every new selection resets it to a
     * single point at that device's position.
     */
    private List<LatLng> routePoints;
    /**
     * Gates addRoutePoint in both refresh paths. Toggled by the route button and restored from the
     * "showRounter" preference in initData.
     */
    private volatile boolean routerVisible = true;
    /**
     * View last inflated for the selected marker's icon. The detail-rename result reuses it to
     * rebuild that icon with the new name.
     */
    private View markerView;
    /**
     * Compared with the current gpstime in updateCarInfo and setTimeCountDown; while it stays
     * null, neither comparison runs.
     */
    private String lastGpsTime;
    /**
     * While true, updateCarInfo rewrites the address line. It is set again when gpstime changes
     * and when the position countdown finishes.
     */
    private boolean refreshAddress = true;

    /**
     * Latest terminal list from the server. Each successful list response replaces it wholesale
     * before markers are built or diffed.
     */
    private List<TerminalResultDatas> terminalList = new ArrayList<>();
    /**
     * Markers of list mode, in insertion order. Single-device mode creates its marker directly as
     * selectedMarker without adding it here, and toggleMarkerNames uses that to tell the modes
     * apart.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * City from the first location fix, handed to the offline map screen. It keeps its initial
     * value until that fix arrives.
     */
    private String cityCode = "";
    private boolean firstLocation = true;
    /**
     * While true, addMarkers fits the camera to the loaded markers and selectMarker skips its own
     * zoom animation, so the two camera moves do not compete.
     */
    private boolean fitMapNeeded = true;
    /**
     * Load mode taken from launch or new-intent extras. saveSelection maps 1 to the focus list and
     * 2, 3 or 4 to a single-device load; -1 means no pending mode.
     */
    private int pendingTag = -1;
    /**
     * "1", "2" or "3" from the launch intent. It picks the initial load path and may be switched
     * between "2" and "3" in onActivityResult.
     */
    private String loadType;
    private String carSn;
    private String carModel;

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each
     * screen must be started with its own code.
     */
    private int listRequestCode = 101;
    private int addRequestCode = 102;
    private int detailRequestCode = 103;
    private int transformRequestCode = 104;
    private int orderRequestCode = 105;
    /**
     * Traffic layer state, persisted under "traffic" plus userId and applied in initLocation.
     */
    private boolean trafficOn = false;
    /**
     * When false, the next onRestart skips its recenter check once and sets this back to true.
     * Every reload sets it false so the new camera position is kept.
     */
    private boolean restartCheck = true;
    private boolean nameVisible = true; // markerName是否显示
    /**
     * Idle state of the phone-location button; false while the user has switched phone tracking
     * on.
     */
    private boolean followPhone = true;
    /**
     * Cleared by the show-all button so that the status change caused by its own animation does
     * not recompute the button's visibility. The next change sets it back.
     */
    private boolean showAllEnabled = true;
    private boolean needBaseZoom = true;
    private BaiduMap baiduMap;
    /**
     * Path appended to the list request URL. loadFocusList and TerminalListRefreshTask share it,
     * so periodic refreshes query the same list.
     */
    private String listUrl;
    /**
     * Makes the next location fix animate the camera to the phone once.
     */
    private boolean locateOnce = false;
    /**
     * Set when a marker is tapped while more than one is on the map. The map-switch button then
     * derives a load mode from that marker.
     */
    private boolean multiSelected = false;
    /**
     * Time of the last back press, used for the two-second double-press exit in onKeyDown.
     */
    private long lastBackTime = 0;
    private MyLocationListener locationListener = new MyLocationListener();
    /**
     * Main-thread handler. what 1 scrolls the drawer to the share item, 2 and 3 show the SIM
     * renewal dialog with or without a confirm action, and 4 fits the camera around every marker.
     * Posting defers the work to a later pass of the main looper, including the reminders delayed
     * by one second.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                scrollView.smoothScrollTo(0, (int) ShareItem.getY());
            } else if (msg.what == 2) {
                showSimxfDialog((TerminalResultDatas) msg.obj, true);
            } else if (msg.what == 3) {
                showSimxfDialog((TerminalResultDatas) msg.obj, false);
            } else if (msg.what == 4) {
                // The bounds grow to include every marker, so several markers from addMarkers are
                // all framed.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < markers.size(); i++) {
                    builder.include(markers.get(i).getPosition());
                }
                // The fit area is the map view shrunk by 75 dp in each axis, which keeps markers
                // away from the edges. On a 1080 px wide view at density 3, 75 dp is 225 px, so
                // the bounds are fitted into 855 px.
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                        mMapView.getWidth() - SystemUtils.dip2px(MainBaiDuActivity.this, 75),
                        mMapView.getHeight() - SystemUtils.dip2px(MainBaiDuActivity.this, 75)));
            }
        }
    };

    /**
     * Share results: success and error each show a toast, while start and cancel do nothing.
     * Registered with ShareAction in shareLocation.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

    };

    /**
     * Adapter of the battery grid in the status panel. It is null while the panel is hidden, and
     * updateStatusPanel creates one when it finds null.
     */
    private BatteryGridAdapter batteryAdapter = null;

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        // Preferences must exist before userId and the saved selection are read below.
        prefs = new PreferenceHelper(this, "");
        prefs.putString("maptype", "");
        // The client is created and given its listener before initLocation, which sets its options
        // and starts it.
        locationClient = new LocationClient(getApplicationContext());
        routePoints = new ArrayList<>();
        locationClient.registerLocationListener(locationListener);
        // userId is the suffix of the per-user keys read next, so it has to be loaded first.
        userId = prefs.getString("");
        trafficOn = prefs.getBoolean("traffic" + userId);
        tvNickName.setText(prefs.getString("Scarid"));
        // Created before any load so getDataTimer can schedule on it when a response arrives.
        refreshTimer = new Timer();
        loadType = intent.getStringExtra("type");
        // Restores the device selected in this user's last session. Later branches test it to
        // choose between list and single-device loading.
        carSn = prefs.getString("centercar" + userId);
        carModel = prefs.getString("centermodel" + userId);
        // initLocation assigns baiduMap and initListeners registers map listeners on it, so this
        // order is required.
        initLocation();
        initListeners();
        // A missing extra defaults to 0; a tag of -1 means the caller has no selection to pass on.
        int tertag = intent.getIntExtra("tertag", 0);
        // Launched with a selection: sn and model come from the extras and saveSelection loads by
        // tag. fitMapNeeded is cleared so a fit-all does not replace the selection's own zoom.
        // restartCheck is cleared so the first onRestart keeps that view.
        if (intent.getBooleanExtra("startTag", false) && tertag != -1) {
            carSn = intent.getStringExtra("");
            carModel = intent.getStringExtra("model");
            pendingTag = tertag;
            fitMapNeeded = false;
            saveSelection();
            restartCheck = false;
            // Only the model singled out by this check has a status panel, so only then is its
            // status fetched right away.
            if ("".equals(carModel)) {
                refreshCarStatus();
            }
        } else if ("1".equals(loadType)) {
            // Mode "1" lists the focused terminals.
            listUrl = "/Terminal/selTerFocusList";
            loadFocusList(listUrl);
            if ("".equals(carModel)) {
                refreshCarStatus();
            }
        } else if ("2".equals(loadType)) {
            // Mode "2": with no terminals and no "addter" flag, the user is sent to bind a first
            // device. Otherwise a saved sn loads that device alone, and without one the list is
            // loaded.
            listUrl = "";
            if (prefs.getInt("ternumber") == 0) {
                if (!"1".equals(prefs.getString("addter"))) {
                    showToast("请绑定您的第一台设备");
                    Intent addIntent = new Intent(this, AddTerActivity.class);
                    addIntent.putExtra("loadType", loadType);
                    startActivityForResult(addIntent, addRequestCode);
                }
            } else {
                if ("".equals(carSn)) {
                    loadFocusList(listUrl);
                } else {
                    loadCarDetail();
                    if ("".equals(carModel)) {
                        refreshCarStatus();
                    }
                }
            }
        } else if ("3".equals(loadType)) {
            // Mode "3" never loads a list here. Without a saved sn the list screen is opened, not
            // for a result; with one, the device is loaded alone.
            if ("".equals(carSn)) {
                Intent listIntent = new Intent(this, TerList2Activity.class);
                listIntent.putExtra("loadType", loadType);
                listIntent.putExtra("firsttag", 1);
                startActivity(listIntent);
            } else {
                loadCarDetail();
                if ("".equals(carModel)) {
                    refreshCarStatus();
                }
            }
        }
        // Route display preference: "1" shows the route, and any other value hides it.
        if ("1".equals(prefs.getString("showRounter"))) {
            rounterDisplay.setBackgroundResource(R.drawable.rounter_display);
            routerVisible = true;
        } else {
            rounterDisplay.setBackgroundResource(R.drawable.rounter_hide);
            routerVisible = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_baidu;
    }

    /**
     * Sets up the map view and starts the phone location client. It must run before initListeners
     * because it assigns baiduMap.
     */
    private void initLocation() {
        if (null == baiduMap) {
            baiduMap = mMapView.getMap();
        }
        // The built-in scale and zoom controls are hidden. zoomControlView drives the zoom instead
        // and is synced in onMapStatusChangeFinish.
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        zoomControlView.setMapView(mMapView);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        // High-accuracy mode with address lookup, a fix every 2000 ms, GPS on, and a Wi-Fi cache
        // timeout of 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("");
        option.setScanSpan(2000);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();
        // Applies the saved traffic preference once at start; the more-menu toggle changes it
        // later.
        if (trafficOn) {
            baiduMap.setTrafficEnabled(true);
        } else {
            baiduMap.setTrafficEnabled(false);
        }
    }

    private void initListeners() {
        // Switches to MainActivity, handing over load type, device and a load tag, then finishes
        // this screen without a transition animation.
        ibAMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiDuActivity.this, MainActivity.class);
                intent.putExtra("type", loadType);
                intent.putExtra("startTag", true);
                intent.putExtra("", carSn);
                intent.putExtra("model", carModel);
                // When the user picked one of several markers and no tag is pending, the tag comes
                // from that device's focus field. Any value other than "0" gives 1, which reloads
                // the focus list; "0" gives 4, which loads the device alone.
                if (multiSelected && selectedMarker != null && pendingTag == -1) {
                    String focus = ((TerminalResultDatas)
                            selectedMarker.getExtraInfo().getSerializable("centerData")).getFocus();
                    if (!"0".equals(focus)) {
                        pendingTag = 1;
                    } else {
                        pendingTag = 4;
                    }
                }
                intent.putExtra("tertag", pendingTag);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        titleView.setLeftImage(R.drawable.my);
        titleView.setRightImage(R.drawable.add_white);
        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // Adding a device is blocked with a toast when the "addter" preference is "1".
        titleView.setRightBtnClickListener(new TitleView.RightClickListener() {
            @Override
            public void onClickListener(View view) {
                if ("1".equals(prefs.getString("addter"))) {
                    showToast("");
                } else {
                    Intent intent = new Intent(MainBaiDuActivity.this, AddTerActivity.class);
                    intent.putExtra("loadType", loadType);
                    startActivityForResult(intent, listRequestCode);
                }
            }
        });
        // Tapping the title opens the selected device's details. The result arrives under
        // detailRequestCode and renames the marker.
        titleView.setOnCenterClickListener(new TitleView.CenterClickListener() {
            @Override
            public void onClickListener(View view) {
                if (selectedMarker != null) {
                    Intent intent = new Intent(MainBaiDuActivity.this, DetailsActivity.class);
                    System.out.println("classA:"
                            + selectedMarker.getExtraInfo().getSerializable("centerData").getClass().getName());
                    intent.putExtra("", (Serializable) selectedMarker.getExtraInfo().getSerializable("centerData"));
                    startActivityForResult(intent, detailRequestCode);
                }
            }
        });
        ibMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiDuActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });
        // Full-screen toggle, keyed on whether the title bar is shown. Entering hides the title
        // and controls, collapses the bottom bar to 1 px and clears showPanels. Leaving restores
        // them but expands the bottom bar only when a device is selected.
        fullScreen.setOnClickListener(view -> {
            if (titleView.isShown()) {
                fullScreen.setBackgroundResource(R.drawable.small_screen);
                wlzx.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fullScreen.getLayoutParams();
                // The button moves from 12 dp to 46 dp below the top while the title is hidden.
                lp.setMargins(SystemUtils.dip2px(this, 8), SystemUtils.dip2px(this, 46), 0, 0);
                fullScreen.setLayoutParams(lp);
                titleView.setVisibility(View.GONE);
                ibMessage.setVisibility(View.GONE);
                ib_markerName.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = linBottom.getLayoutParams();
                // The bar is collapsed by height rather than by visibility; updateCarInfo restores
                // WRAP_CONTENT when it fills the bar.
                params.height = 1;
                linBottom.setLayoutParams(params);
                rgMenu.setVisibility(View.GONE);
                zoomControlView.setVisibility(View.GONE);
                findViewById(R.id.ib_amap).setVisibility(View.GONE);
                ibPhoneLocation.setVisibility(View.GONE);
                showPanels = false;
                DragView button = findViewById(R.id.up_info);
                button.setVisibility(View.GONE);
                rounterDisplay.setVisibility(View.GONE);
            } else {
                fullScreen.setBackgroundResource(R.drawable.full_screen);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fullScreen.getLayoutParams();
                lp.setMargins(SystemUtils.dip2px(this, 8), SystemUtils.dip2px(this, 12), 0, 0);
                fullScreen.setLayoutParams(lp);
                wlzx.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                ibMessage.setVisibility(View.VISIBLE);
                ib_markerName.setVisibility(View.VISIBLE);
                if (selectedMarker != null) {
                    ViewGroup.LayoutParams params = linBottom.getLayoutParams();
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    linBottom.setLayoutParams(params);
                }
                rgMenu.setVisibility(View.VISIBLE);
                zoomControlView.setVisibility(View.VISIBLE);
                findViewById(R.id.ib_amap).setVisibility(View.VISIBLE);
                ibPhoneLocation.setVisibility(View.VISIBLE);
                showPanels = true;
                rounterDisplay.setVisibility(View.VISIBLE);
            }
        });
        // Hiding removes the polyline at once. Showing clears the points, so the line starts again
        // from the next refresh point and is drawn only once a second point arrives.
        rounterDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (routerVisible) {
                    rounterDisplay.setBackgroundResource(R.drawable.rounter_hide);
                    routerVisible = false;
                    if (routeLine != null) {
                        routeLine.remove();
                        routeLine = null;
                    }
                    prefs.putString("showRounter", "");
                } else {
                    rounterDisplay.setBackgroundResource(R.drawable.rounter_display);
                    routerVisible = true;
                    if (routePoints != null) {
                        routePoints.clear();
                    }
                    prefs.putString("showRounter", "");
                }
            }
        });
        // Switches between map types 1 and 2, which in the Baidu SDK are the normal and the
        // satellite map.
        ibMapChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baiduMap.getMapType() == 1) {
                    baiduMap.setMapType(2);
                } else {
                    baiduMap.setMapType(1);
                }
            }
        });
        // The first press starts the location client and sets locateOnce, so the next fix pans to
        // the phone. The second press stops updates and returns the camera to the selected device,
        // or fits all markers when none is selected.
        ibPhoneLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (followPhone) {
                    followPhone = false;
                    ((ImageButton) view).setImageResource(R.drawable.phone_location_pressed);
                    locateOnce = true;
                    baiduMap.setMyLocationEnabled(true);
                    locationClient.start();
                } else {
                    followPhone = true;
                    ((ImageButton) view).setImageResource(R.drawable.phone_location);
                    locationClient.stop();
                    baiduMap.setMyLocationEnabled(false);
                    MapStatusUpdate update;
                    if (selectedMarker == null) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (int i = 0; i < markers.size(); i++) {
                            builder.include(markers.get(i).getPosition());
                        }
                        update = MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                                mMapView.getWidth() - SystemUtils.dip2px(MainBaiDuActivity.this, 75),
                                mMapView.getHeight() - SystemUtils.dip2px(MainBaiDuActivity.this, 75));
                    } else {
                        update = MapStatusUpdateFactory.newLatLng(selectedMarker.getPosition());
                    }
                    baiduMap.animateMapStatus(update);
                }
            }
        });
        // The settings, device-info, navigation and more-menu buttons all need a selected device;
        // without one they only show a toast.
        ibSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedMarker != null) {
                    openCommandSettings((TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData"));
                } else {
                    showToast("");
                }
            }
        });
        ibDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedMarker != null) {
                    Intent intent = new Intent(MainBaiDuActivity.this, DetailsActivity.class);
                    System.out.println("classA:"
                            + selectedMarker.getExtraInfo().getSerializable("centerData").getClass().getName());
                    intent.putExtra("", (Serializable) selectedMarker.getExtraInfo().getSerializable("centerData"));
                    startActivityForResult(intent, detailRequestCode);
                } else {
                    showToast("");
                }
            }
        });
        ibNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedMarker != null) {
                    confirmNavigation();
                } else {
                    showToast("");
                }
            }
        });
        ibMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedMarker != null) {
                    showMoreMenu((TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData"));
                } else {
                    showToast("");
                }
            }
        });
        // Passes the city from the first location fix; before that fix cityCode still has its
        // initial value.
        relOffineMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiDuActivity.this, BaiduOfflineMapActivity.class);
                intent.putExtra("cityCode", cityCode);
                startActivity(intent);
            }
        });
        relHistoryOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiDuActivity.this, HistoryRechangeActivity.class);
                startActivity(intent);
            }
        });
        // Expanding the share items posts message 1, so the drawer scrolls to them after this
        // click returns.
        relShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShareItem.isShown()) {
                    ShareItem.setVisibility(View.GONE);
                    Direction.setBackgroundResource(R.drawable.arrow_top);
                } else {
                    ShareItem.setVisibility(View.VISIBLE);
                    Direction.setBackgroundResource(R.drawable.arrow_bottom);
                    messageHandler.sendEmptyMessage(1);
                }
            }
        });
        // The reference time sent to the about screen comes from the selected device. Failing that
        // it comes from the first listed device, and otherwise from the phone clock formatted as
        // yyyy/MM/dd HH:mm:ss.
        relAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TerminalResultDatas data = null;
                if (selectedMarker != null) {
                    data = (TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData");
                } else if (terminalList.size() > 0) {
                    data = terminalList.get(0);
                }
                String nowtime;
                if (data != null) {
                    nowtime = data.getNowtime();
                } else {
                    Calendar ca = Calendar.getInstance();
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    nowtime = simpleDate.format(ca.getTime());
                }
                Intent intent = new Intent(MainBaiDuActivity.this, AboutActivity.class);
                intent.putExtra("nowtime", nowtime);
                startActivity(intent);
            }
        });
        relPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiDuActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
        relOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ibChosCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiDuActivity.this, TerList2Activity.class);
                intent.putExtra("loadType", loadType);
                startActivityForResult(intent, listRequestCode);
            }
        });
        // History needs a selection. It passes the device's alternative coordinates, name, model
        // and reference time to the history picker.
        ibHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedMarker == null) {
                    showToast("");
                    return;
                }
                TerminalResultDatas data = (TerminalResultDatas) selectedMarker.getExtraInfo()
                        .getSerializable("centerData");
                Intent intent = new Intent(MainBaiDuActivity.this, HistorySelectActivity.class);
                intent.putExtra("", carSn);
                intent.putExtra("nowtime", data.getNowtime());
                intent.putExtra("lon", data.getGlon());
                intent.putExtra("lat", data.getGlat());
                intent.putExtra("tname", data.getTname());
                intent.putExtra("model", data.getModel());
                startActivity(intent);
            }
        });
        // Tapping empty map resets the phone-location icon and closes the status panel if it is
        // open.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                ibPhoneLocation.setImageResource(R.drawable.phone_location);
                if (((NestedScrollView) findViewById(R.id.myPanel)).isShown()) {
                    toggleBottomPanel(false);
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            // The first finish after needBaseZoom is set records the zoom as the baseline. With
            // more than one marker, zooming in past it shows the show-all button. Example: with
            // baseline 12 and three markers, zooming to 14 shows the button. Pressing it animates
            // to fit and re-arms needBaseZoom, so the fitted zoom becomes the new baseline, and
            // showAllEnabled makes that finish skip the visibility update.
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                if (needBaseZoom) {
                    baseZoom = status.zoom;
                    needBaseZoom = false;
                }
                if (showAllEnabled) {
                    if (markers.size() > 1 && status.zoom > baseZoom) {
                        cvShowAll.setVisibility(View.VISIBLE);
                    } else {
                        cvShowAll.setVisibility(View.GONE);
                    }
                } else {
                    showAllEnabled = true;
                }
                // Keeps the custom zoom control in step with gestures and animations.
                zoomControlView.refresh(status.zoom);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }
        });
        // Tapping the already selected device zooms to level 18 on it. Any other device becomes
        // the selection, its address is fetched and the choice is saved. selectMarker must run
        // before the saves because it updates carSn and carModel.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                TerminalResultDatas data = (TerminalResultDatas) marker.getExtraInfo()
                        .getSerializable("centerData");
                if (selectedMarker != null && TextUtils.equals(data.getSn(),
                        ((TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData")).getSn())) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(
                            marker.getPosition().latitude, marker.getPosition().longitude), 18));
                } else {
                    selectMarker(marker);
                    loadCarAddress(data.getSn());
                    prefs.putString("centercar" + userId, carSn);
                    prefs.putString("centermodel" + userId, carModel);
                }
                // Remembers that the user chose among several markers; the map-switch button uses
                // this.
                if (markers.size() > 1) {
                    multiSelected = true;
                }
                // The status panel exists only for the model singled out here. For that model its
                // status is fetched, which may open the panel; any other model closes it.
                if ("".equals(data.getModel())) {
                    refreshCarStatus();
                } else {
                    toggleBottomPanel(false);
                }
                return true;
            }
        });
        // Animates to bounds around all markers. It then sets needBaseZoom and clears
        // showAllEnabled, so the resulting status change records a new baseline without showing
        // the button again. With no markers nothing happens.
        cvShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (markers.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < markers.size(); i++) {
                        builder.include(markers.get(i).getPosition());
                    }
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                    cvShowAll.setVisibility(View.GONE);
                    needBaseZoom = true;
                    showAllEnabled = false;
                }
            }
        });
        // Logging out clears the stored password, opens the login screen and finishes this one.
        linLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.putString("Password", "");
                Intent intent = new Intent(MainBaiDuActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Account deletion asks for confirmation first; deleteAccount runs only from the confirm
        // button.
        linDelUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = myShowDialog(R.layout.dialog_base);
                ImageButton tv_cancel = dialog.findViewById(R.id.tv_cancel);
                TextView tv_content = dialog.findViewById(R.id.tv_content);
                tv_content.setText("注销帐号将删除个人信息，确定要删除吗？");
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView tv_sure = dialog.findViewById(R.id.tv_sure);
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteAccount();
                    }
                });
            }
        });
        relChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiDuActivity.this, ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });
        relUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiDuActivity.this, UpdateActivity.class);
                startActivity(intent);
            }
        });
        relWelfareCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiDuActivity.this, WelfareActivity.class);
                startActivity(intent);
            }
        });
        ib_markerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMarkerNames();
            }
        });
        // Nominal capacity dialog. The entry must pass the pattern check, then its integer value
        // must lie in 1..650. An out-of-range value such as 700 shows a toast and leaves the
        // dialog open. A valid value is sent for carSn when it is set, and the dialog closes.
        nominalCapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog1 = myShowDialog(R.layout.order_tel);
                ((TextView) dialog1.findViewById(R.id.order_owner_txt)).setText("");
                TextView unit = dialog1.findViewById(R.id.speed_unit);
                unit.setText("");
                unit.setVisibility(View.VISIBLE);
                dialog1.findViewById(R.id.tips).setVisibility(View.VISIBLE);
                ImageButton tv_cancel1 = dialog1.findViewById(R.id.ownertel_cancel);
                TextView tv_sure1 = dialog1.findViewById(R.id.ownertel_ok);
                final EditText numEdit = dialog1.findViewById(R.id.owner_tel);
                numEdit.setHint("");
                tv_cancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                tv_sure1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String txt = numEdit.getText().toString();
                        if (!txt.matches("")) {
                            showToast("请填写正确的数字");
                        } else {
                            int value = Integer.parseInt(txt);
                            if (value < 1 || value > 650) {
                                showToast("");
                            } else {
                                if (carSn != null) {
                                    sendCap(txt);
                                }
                                dialog1.dismiss();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds list-mode markers from terminalList, restores the saved selection, frames the camera
     * and hides the loading indicator. If no terminal yields a marker, the list screen opens for a
     * result and fitMapNeeded is set so the next load frames again.
     */
    private void addMarkers() {

        // Stays true only when no terminal passes the state check, which triggers the list screen
        // below.
        boolean mysn = true;
        for (TerminalResultDatas terminal : terminalList) {
            if (!"".equals(terminal.getCarstate()) && !"".equals(terminal.getCarstate())) {
                LatLng point;
                // A latitude of "0.0" or unset puts the marker at a fixed fallback coordinate.
                // refreshMarkers compares against the same latitude to detect a device that later
                // reports a real position.
                if (!"0.0".equals(terminal.getLat()) && !"".equals(terminal.getLat())) {
                    point = new LatLng(Double.valueOf(terminal.getLat()), Double.valueOf(terminal.getLon()));
                } else {
                    point = new LatLng(25.752358, 123.481774);
                }
                // The icon resource is found by name from the device's image code; getIdentifier
                // returns 0 when no drawable has that name.
                int icon = getResources().getIdentifier("" + SystemUtils.convertImage2map(terminal.getCarimggz()),
                        "drawable", getPackageName());
                // Each icon is a bitmap snapshot of this inflated layout, so any change of name,
                // color or rotation needs a new descriptor.
                View markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
                ImageView imgView = markerView.findViewById(R.id.imgView);
                TextView textView = markerView.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(R.color.colorText));
                textView.setText(terminal.getTname());
                imgView.setImageResource(icon);
                // dir is parsed as degrees of rotation; a non-numeric value makes Float.parseFloat
                // throw.
                imgView.setRotation(Float.parseFloat(terminal.getDir()));
                // With names hidden, both label views are hidden.
                if (!nameVisible) {
                    TextView textView1 = markerView.findViewById(R.id.textView1);
                    textView.setVisibility(View.GONE);
                    textView1.setVisibility(View.GONE);
                }
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
                MarkerOptions options = new MarkerOptions().icon(descriptor).anchor(0.5f, 0.5f).position(point);
                // The terminal's data rides on the marker itself, so click handlers read it back
                // from the Bundle instead of searching terminalList.
                Marker marker = (Marker) baiduMap.addOverlay(options);
                Bundle b = new Bundle();
                b.putSerializable("centerData", terminal);
                marker.setExtraInfo(b);
                // The model singled out here is anchored at 80% of the icon height instead of the
                // centre.
                if ("".equals(terminal.getModel())) {
                    marker.setAnchor(0.5f, 0.8f);
                }
                markers.add(marker);
                mysn = false;
            }
        }
        // Re-selects the device saved in carSn if it is among the new markers; the first match
        // wins.
        if (!"".equals(carSn) && carSn != null) {
            for (Marker marker : markers) {
                if (carSn.equals(((TerminalResultDatas) marker.getExtraInfo().getSerializable("centerData")).getSn())) {
                    selectMarker(marker);
                    break;
                }
            }
        }
        // Two or more markers are framed through message 4, a single one gets zoom 18, and none
        // leaves the camera alone. The flag is then cleared so later selections animate to their
        // marker.
        if (fitMapNeeded) {
            if (markers.size() > 1) {
                messageHandler.sendEmptyMessage(4);
            } else if (markers.size() == 1) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 18));
            }
        }
        fitMapNeeded = false;
        hideLoading();
        if (mysn) {
            Intent intent = new Intent(MainBaiDuActivity.this, TerList2Activity.class);
            intent.putExtra("loadType", loadType);
            startActivityForResult(intent, listRequestCode);
            fitMapNeeded = true;
        }
    }

    /**
     * Makes marker the selection. The previous selection's icon is rebuilt in the unselected style
     * and the new one is redrawn. The bottom bar, carSn, carModel and the route are reset to this
     * device, and a SIM reminder may be posted.
     */
    private void selectMarker(Marker marker) {
        if (selectedMarker != null) {
            // 还原上一个选中标记的图标
            TerminalResultDatas data0 = (TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData");
            // The old icon is rebuilt from the old marker's own data, with the colorText label
            // color used for unselected markers.
            int icon0 = getResources().getIdentifier("" + SystemUtils.convertImage2map(data0.getCarimggz()),
                    "drawable", getPackageName());
            View markerView0 = getLayoutInflater().inflate(R.layout.marker_base, null);
            ImageView imgView0 = markerView0.findViewById(R.id.imgView);
            TextView textView0 = markerView0.findViewById(R.id.textView);
            textView0.setText(data0.getTname());
            textView0.setTextColor(getResources().getColor(R.color.colorText));
            imgView0.setImageResource(icon0);
            imgView0.setRotation(Float.parseFloat(data0.getDir()));
            if (!nameVisible) {
                TextView textView1 = markerView0.findViewById(R.id.textView1);
                textView0.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
            }
            BitmapDescriptor descriptor0 = BitmapDescriptorFactory.fromView(markerView0);
            selectedMarker.setIcon(descriptor0);
        }

        // The selected icon keeps the layout's default label color, which sets it apart from the
        // colorText markers.
        TerminalResultDatas data = (TerminalResultDatas) marker.getExtraInfo().getSerializable("centerData");
        int icon = getResources().getIdentifier(SystemUtils.convertImage2map(data.getCarimggz()),
                "drawable", getPackageName());
        markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
        ImageView imgView = markerView.findViewById(R.id.imgView);
        TextView textView = markerView.findViewById(R.id.textView);
        textView.setText(data.getTname());
        imgView.setImageResource(icon);
        imgView.setRotation(Float.parseFloat(data.getDir()));
        if (!nameVisible) {
            TextView textView1 = markerView.findViewById(R.id.textView1);
            textView.setVisibility(View.GONE);
            textView1.setVisibility(View.GONE);
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
        marker.setIcon(descriptor);
        // During an initial load with fitMapNeeded set, camera framing is left to addMarkers;
        // otherwise the camera animates to zoom 18 on this marker.
        if (!fitMapNeeded) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng
                    (marker.getPosition().latitude, marker.getPosition().longitude), 18));
        }
        updateCarInfo((TerminalResultDatas) marker.getExtraInfo().getSerializable("centerData"));
        selectedMarker = marker;
        // Brings the selected marker above overlapping ones.
        selectedMarker.setToTop();
        carSn = data.getSn();
        carModel = data.getModel();
        // The route restarts from this device's current position: old points are cleared and any
        // drawn polyline is removed.
        routePoints.clear();
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
        routePoints.add(selectedMarker.getPosition());
        // When simxf is "1", the renewal reminder is posted one second later. A preference chooses
        // between the variant with a confirm action (what 2) and the plain notice (what 3).
        if ("1".equals(data.getSimxf())) {
            Message message;
            if ("0".equals(prefs.getString(""))) {
                message = messageHandler.obtainMessage();
                message.what = 2;
            } else {
                message = messageHandler.obtainMessage();
                message.what = 3;
            }
            message.obj = data;
            messageHandler.sendMessageDelayed(message, 1000);// 延迟一秒
        }
    }

    /**
     * Writes the device name to the title. Unless full screen hides the panels, it also fills the
     * bottom bar with the state, the time plus a location-source suffix, and the address when
     * refreshAddress allows it. Called on selection, on each refresh and when a single device
     * loads.
     */
    private void updateCarInfo(TerminalResultDatas terminalResultDatas) {
        titleView.setCenterText(terminalResultDatas.getTname());
        if (showPanels) {
            ViewGroup.LayoutParams params = linBottom.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            linBottom.setLayoutParams(params);
            DeviceViewUtils.setCarState(tvCarState, terminalResultDatas);
            // The suffix depends on lbs values "0" to "3"; any other value keeps the initial
            // suffix.
            String loc = "";
            if (terminalResultDatas.getLbs().equals("0")) {
                loc = "";
            } else if (terminalResultDatas.getLbs().equals("1")) {
                loc = "";
            } else if (terminalResultDatas.getLbs().equals("2")) {
                loc = "";
            } else if ("3".equals(terminalResultDatas.getLbs())) {
                loc = "";
            }
            tvCarTime.setText("" + SystemUtils.setTimeFromTimezone(terminalResultDatas.getGpstime()) + loc);
            // A gpstime that differs from a known lastGpsTime re-enables the address update.
            if (lastGpsTime != null && !terminalResultDatas.getGpstime().equals(lastGpsTime)) {
                refreshAddress = true;
            }
            // The "monitor" preference is parsed as an integer bit set; it must hold a number, or
            // parseInt throws.
            int level = Integer.parseInt(prefs.getString("monitor"));
            if (refreshAddress) {
                // With bit 0x02 set, the longitude and latitude follow the address in parentheses;
                // otherwise only the address is shown.
                if ((level & 0x02) == 0x02) {
                    float lon = Float.parseFloat(terminalResultDatas.getLon());
                    float lat = Float.parseFloat(terminalResultDatas.getLat());
                    tvCarAddr.setText(terminalResultDatas.getAddress()
                            + "(" + String.format("", lon) + "," + String.format("", lat) + ")");
                } else {
                    tvCarAddr.setText(terminalResultDatas.getAddress());
                }
            }
            // The drag-up button appears only for the model with a status panel and only while the
            // bottom bar is on screen. Tapping it fetches status, which may open the panel.
            DragView button = findViewById(R.id.up_info);
            if ("".equals(terminalResultDatas.getModel())
                    && linBottom.isShown()) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshCarStatus();
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reconciles existing markers with the latest terminalList instead of rebuilding them.
     * Terminals passing the state check are keyed by sn. Each marker takes and removes its match,
     * markers with no match are removed, and the keys left over become new markers. Example:
     * markers for A, B and D with a list of A, B and C remove D, update A and B, and add C. An
     * empty result leaves the map as it is.
     */
    private void refreshMarkers() {
        // 转换到Map
        Map<String, TerminalResultDatas> terminals = new HashMap<>();
        for (TerminalResultDatas terminal : terminalList) {
            if (!"".equals(terminal.getCarstate()) && !"".equals(terminal.getCarstate())) {
                // A repeated sn keeps the later terminal, since put replaces the earlier entry.
                terminals.put(terminal.getSn(), terminal);
            }
        }
        if (terminals.isEmpty()) {
            return;
        }
        boolean needRefocus = false;
        // 遍历已有的Marker
        for (Marker marker : new ArrayList<>(markers)) {
            // The loop runs over a copy of markers, so removing entries from the real list inside
            // it is allowed.
            String markerSn = ((TerminalResultDatas) marker.getExtraInfo().getSerializable("centerData")).getSn();
            TerminalResultDatas data = terminals.get(markerSn);
            // Removing the matched key leaves only new serial numbers in the map after the loop.
            terminals.remove(markerSn);
            if (data == null) {
                marker.remove();
                markers.remove(marker);
                continue;
            }
            double baseLat = marker.getPosition().latitude;
            double baseLon = marker.getPosition().longitude;
            double lat;
            double lng;
            // Latitude and longitude fall back independently when either is reported as "0.0".
            if ("0.0".equals(data.getLat())) {
                lat = 25.752358;
            } else {
                lat = Double.valueOf(data.getLat());
            }
            if ("0.0".equals(data.getLon())) {
                lng = 123.481774;
            } else {
                lng = Double.valueOf(data.getLon());
            }
            // A marker still at the fallback latitude that now has a real one sets needRefocus.
            if (baseLat == 25.752358 && lat != 25.752358) {
                needRefocus = true;
            }
            View markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
            ImageView imgView = markerView.findViewById(R.id.imgView);
            TextView textView = markerView.findViewById(R.id.textView);
            textView.setText(data.getTname());
            if (!nameVisible) {
                TextView textView1 = markerView.findViewById(R.id.textView1);
                textView.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
            }
            BitmapDescriptor descriptor;
            // For the selected device, a move of more than 0.00001 degrees on either axis (about
            // 1.1 m of latitude) recentres the camera, turns the icon toward the heading from the
            // old point to the new one and extends the route. Smaller moves use the reported dir.
            if (selectedMarker != null && ((TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData")).getSn().equals(markerSn)) {
                if (Math.abs(lat - baseLat) > 0.00001 || Math.abs(lng - baseLon) > 0.00001) {
                    // 位置变化才更新地图位置
                    LatLng point = new LatLng(lat, lng);
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
                    if (!"".equals(data.getModel())) {
                        imgView.setRotation(-(float) SystemUtils.getAngle1(baseLat, baseLon, lat, lng));
                    }
                    if (routerVisible) {
                        addRoutePoint(point);
                    }
                } else {
                    imgView.setRotation(Float.parseFloat(data.getDir()));
                }
                // The marker's Bundle gets the fresh data, so later reads of centerData see it.
                // This view also becomes markerView for later renames.
                Bundle b = new Bundle();
                b.putSerializable("centerData", data);
                marker.setExtraInfo(b);
                updateCarInfo(data);
                imgView.setImageResource(getResources().getIdentifier(
                        SystemUtils.convertImage2map(data.getCarimggz()), "drawable", getPackageName()));
                this.markerView = markerView;
            } else {
                // Unselected markers use the reported dir and the colorText label.
                imgView.setImageResource(getResources().getIdentifier(
                        "" + SystemUtils.convertImage2map(data.getCarimggz()), "drawable", getPackageName()));
                imgView.setRotation(Float.parseFloat(data.getDir()));
                textView.setTextColor(getResources().getColor(R.color.colorText));
            }
            // Position and icon are applied to every remaining marker, selected or not.
            marker.setPosition(new LatLng(lat, lng));
            descriptor = BitmapDescriptorFactory.fromView(markerView);
            marker.setIcon(descriptor);
        }
        // 新增的终端
        if (!terminals.isEmpty()) {
            // Each new terminal gets a marker built as in addMarkers, and needRefocus is then set.
            Set<String> keys = terminals.keySet();
            List<String> keyList = new ArrayList<>(keys);
            List<TerminalResultDatas> values = new ArrayList<>();
            for (String key : keyList) {
                values.add(terminals.get(key));
            }
            for (TerminalResultDatas terminal : values) {
                LatLng point;
                if (!"0.0".equals(terminal.getLat()) && !"".equals(terminal.getLat())) {
                    point = new LatLng(Double.valueOf(terminal.getLat()), Double.valueOf(terminal.getLon()));
                } else {
                    point = new LatLng(25.752358, 123.481774);
                }
                int icon = getResources().getIdentifier("" + SystemUtils.convertImage2map(terminal.getCarimggz()),
                        "drawable", getPackageName());
                View markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
                ImageView imgView = markerView.findViewById(R.id.imgView);
                TextView textView = markerView.findViewById(R.id.textView);
                textView.setText(terminal.getTname());
                imgView.setImageResource(icon);
                imgView.setRotation(Float.parseFloat(terminal.getDir()));
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
                MarkerOptions options = new MarkerOptions().icon(descriptor).anchor(0.5f, 0.5f).position(point);
                Marker marker = (Marker) baiduMap.addOverlay(options);
                Bundle b = new Bundle();
                b.putSerializable("centerData", terminal);
                marker.setExtraInfo(b);
                if ("".equals(terminal.getModel())) {
                    marker.setAnchor(0.5f, 0.8f);
                }
                markers.add(marker);
            }
            needRefocus = true;
        }
        if (needRefocus) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < markers.size(); i++) {
                builder.include(markers.get(i).getPosition());
            }
        }
    }

    /**
     * Appends point to the route. A polyline needs two points, so it is created when the second
     * point arrives and afterwards updated with the full list. Example: after selection the list
     * holds P0; the first moving refresh adds P1 and draws P0–P1, and P2 extends it to three
     * points.
     */
    private void addRoutePoint(LatLng point) {
        routePoints.add(point);
        if (routePoints.size() > 1) {
            if (routeLine == null) {
                // The line is 10 px wide in the opaque ARGB color 0xFFF44336.
                PolylineOptions options = new PolylineOptions().width(10).color(0xFFF44336).points(routePoints);
                routeLine = (Polyline) baiduMap.addOverlay(options);
            } else {
                routeLine.setPoints(routePoints);
            }
        }
    }

    /**
     * Requests the first page of up to 50 terminals, ordered by tname, for userId plus the current
     * carSn, signed with a key derived from userId. On result "1" the list replaces terminalList,
     * markers are built and the periodic list refresh starts. "0" and other results hide loading
     * and show a toast.
     */
    private void loadFocusList(String url) {
        showLoading("");
        String requestUrl = "" + url;
        String keyStr = SystemUtils.secretStr(userId);
        String isvir = prefs.getString("isvar");
        Map<String, String> params = new HashMap<>();
        params.put("", userId);
        params.put("count", String.valueOf(50));
        params.put("page", "0");
        params.put("", carSn);
        params.put("order", "tname");
        params.put("isvir", isvir);
        params.put("search", "");
        params.put("", keyStr);
        // Failures show a toast only when no network is available; other errors just hide the
        // loading indicator.
        OkHttpUtils.get().url(requestUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoading();
                if (!NetworkUtils.isNetAvailable(MainBaiDuActivity.this)) {
                    showToast("");
                }
            }

            @Override
            public void onResponse(String s, int i) {
                TerminalListResult terminalResultInfo = JSON.parseObject(s, TerminalListResult.class);
                if ("1".equals(terminalResultInfo.getResult())) {
                    // addMarkers hides the loading indicator on this path.
                    terminalList = terminalResultInfo.getDatas();
                    addMarkers();
                    // Adds a repeating list refresh to refreshTimer. Callers that reload cancel
                    // and replace the timer first, so tasks do not pile up.
                    getDataTimer("1");
                    // With exactly one terminal of the panel model, that terminal becomes carSn
                    // and carModel and its status is fetched.
                    if (terminalList != null && terminalList.size() == 1) {
                        TerminalResultDatas data = terminalList.get(0);
                        if ("".equals(data.getModel())) {
                            carModel = data.getModel();
                            carSn = data.getSn();
                            refreshCarStatus();
                        }
                    }
                } else if ("0".equals(terminalResultInfo.getResult())) {
                    hideLoading();
                    // The focus list gets its own message for having no focused devices.
                    if (url.contains("selTerFocusList")) {
                        showToast("无关注的设备数据");
                    } else {
                        showToast("");
                    }
                } else {
                    hideLoading();
                    showToast("");
                }
            }
        });
    }

    /**
     * Loads one device by carSn and shows it alone: its marker goes straight into selectedMarker,
     * not into markers. A device failing the state check opens the list screen instead. On success
     * the route resets, the bottom bar fills, the camera zooms to 18 on the device, the
     * single-device refresh starts, and a SIM reminder may follow one second later.
     */
    private void loadCarDetail() {
        showLoading("");
        String isvir = prefs.getString("isvar");
        String keyStr = SystemUtils.secretStr(carSn);
        Map<String, String> map = new HashMap<>();
        map.put("", carSn);
        map.put("isvir", isvir);
        map.put("", keyStr);
        OkHttpUtils.get().url("").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoading();
                if (!NetworkUtils.isNetAvailable(MainBaiDuActivity.this)) {
                    showToast("");
                }
            }

            @Override
            public void onResponse(String s, int i) {
                hideLoading();
                TerminalResult info = JSON.parseObject(s, TerminalResult.class);
                if ("1".equals(info.getResult())) {
                    TerminalResultDatas td = info.getDatas();
                    if ("".equals(td.getCarstate()) || "".equals(td.getCarstate())) {
                        Intent intent = new Intent(MainBaiDuActivity.this, TerList2Activity.class);
                        intent.putExtra("loadType", loadType);
                        startActivityForResult(intent, listRequestCode);
                        return;
                    }
                    LatLng point;
                    if (!"0.0".equals(td.getLat()) && !"".equals(td.getLat())) {
                        point = new LatLng(Double.valueOf(td.getLat()), Double.valueOf(td.getLon()));
                    } else {
                        point = new LatLng(25.752358, 123.481774);
                    }
                    int icon = getResources().getIdentifier(
                            SystemUtils.convertImage2map(td.getCarimggz()), "drawable", getPackageName());
                    markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
                    ImageView imgView = markerView.findViewById(R.id.imgView);
                    TextView textView = markerView.findViewById(R.id.textView);
                    // Single-device mode labels its marker in text_blue.
                    textView.setTextColor(getResources().getColor(R.color.text_blue));
                    textView.setText(td.getTname());
                    imgView.setImageResource(icon);
                    imgView.setRotation(Float.parseFloat(td.getDir()));
                    if (!nameVisible) {
                        TextView textView1 = markerView.findViewById(R.id.textView1);
                        textView.setVisibility(View.GONE);
                        textView1.setVisibility(View.GONE);
                    }
                    MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(markerView)).anchor(0.5f, 0.5f).position(point);
                    // This marker is tracked only through selectedMarker, which CarRefreshTask
                    // moves on each tick.
                    selectedMarker = (Marker) baiduMap.addOverlay(options);
                    Bundle b = new Bundle();
                    b.putSerializable("centerData", td);
                    selectedMarker.setExtraInfo(b);
                    if ("".equals(td.getModel())) {
                        selectedMarker.setAnchor(0.5f, 0.8f);
                    }
                    routePoints.clear();
                    if (routeLine != null) {
                        routeLine.remove();
                        routeLine = null;
                    }
                    routePoints.add(selectedMarker.getPosition());
                    updateCarInfo(td);
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 18));
                    // Schedules CarRefreshTask every 10 s after a 10 s delay.
                    getDataTimer("2");
                    if ("1".equals(td.getSimxf())) {
                        Message message;
                        if ("0".equals(prefs.getString(""))) {
                            message = messageHandler.obtainMessage();
                            message.what = 2;
                        } else {
                            message = messageHandler.obtainMessage();
                            message.what = 3;
                        }
                        message.obj = td;
                        messageHandler.sendMessageDelayed(message, 1000);// 延迟一秒
                    }
                } else if ("0".equals(info.getResult())) {
                    showToast("");
                } else {
                    showToast("");
                }
            }
        });
    }

    /**
     * Hides the map controls while the status panel covers the map; showMapControls reverses it.
     */
    private void hideMapControls() {
        ibMessage.setVisibility(View.GONE);
        fullScreen.setVisibility(View.GONE);
        ibMapChange.setVisibility(View.GONE);
        rgMenu.setVisibility(View.GONE);
        findViewById(R.id.ib_amap).setVisibility(View.GONE);
        ib_markerName.setVisibility(View.GONE);
        ibPhoneLocation.setVisibility(View.GONE);
        ibChosCar.setVisibility(View.GONE);
        zoomControlView.setVisibility(View.GONE);
        linBottom.setVisibility(View.GONE);
        rounterDisplay.setVisibility(View.GONE);
    }

    private void showMapControls() {
        ibMessage.setVisibility(View.VISIBLE);
        fullScreen.setVisibility(View.VISIBLE);
        ibMapChange.setVisibility(View.VISIBLE);
        rgMenu.setVisibility(View.VISIBLE);
        findViewById(R.id.ib_amap).setVisibility(View.VISIBLE);
        ib_markerName.setVisibility(View.VISIBLE);
        ibPhoneLocation.setVisibility(View.VISIBLE);
        ibChosCar.setVisibility(View.VISIBLE);
        // Unlike the hide step, this also makes the show-all button visible; the next map status
        // change recomputes its visibility.
        cvShowAll.setVisibility(View.VISIBLE);
        zoomControlView.setVisibility(View.VISIBLE);
        linBottom.setVisibility(View.VISIBLE);
        rounterDisplay.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the load for pendingTag and records the selection under the user's keys at once,
     * before any response. Tag 1 loads the focus list. Tag 2 loads the device alone but clears the
     * saved selection, and tags 3 and 4 load it alone and save it. Any other tag, such as 0 or -1,
     * does nothing.
     */
    private void saveSelection() {
        if (pendingTag == 1) {
            listUrl = "/Terminal/selTerFocusList";
            loadFocusList(listUrl);
            prefs.putString("centercar" + userId, carSn);
            prefs.putString("centermodel" + userId, carModel);
        } else if (pendingTag == 2) {
            loadCarDetail();
            prefs.putString("centercar" + userId, "");
            prefs.putString("centermodel" + userId, "");
        } else if (pendingTag == 3) {
            loadCarDetail();
            prefs.putString("centercar" + userId, carSn);
            prefs.putString("centermodel" + userId, carModel);
        } else if (pendingTag == 4) {
            loadCarDetail();
            prefs.putString("centercar" + userId, carSn);
            prefs.putString("centermodel" + userId, carModel);
        }
    }

    /**
     * Asks before handing navigation to another app. The dialog is the screen width minus 200 px,
     * for example 880 px on a 1080 px screen, with a transparent window background.
     */
    private void confirmNavigation() {
        View customView = getLayoutInflater().inflate(R.layout.dialog_base, null);
        final AlertDialog show = new AlertDialog.Builder(this).setView(customView).show();
        int width = getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        show.getWindow().setBackgroundDrawable(new ColorDrawable(0)); //设置窗口背景为透明
        WindowManager.LayoutParams params = show.getWindow().getAttributes();//获取当前窗口参数
        params.width = width - 200; //设置窗口宽度参数
        show.getWindow().setAttributes(params); //设置参数
        TextView tv_title = show.findViewById(R.id.tv_title);
        TextView tv_content = show.findViewById(R.id.tv_content);
        TextView tv_sure = show.findViewById(R.id.tv_sure);
        ImageButton tv_cancel = show.findViewById(R.id.tv_cancel);
        tv_title.setText("");
        tv_content.setText("请确认是否调用第三方软件进行导航");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNavigationApps();
                show.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
    }

    /**
     * Lets the user pick a navigation app. Each option dismisses the dialog and launches only if
     * that app's package is installed; otherwise a toast tells the user to install it. Both routes
     * start at the phone's last fix and end at the selected device.
     */
    private void showNavigationApps() {
        View customView = getLayoutInflater().inflate(R.layout.select_map, null);
        final AlertDialog show = new AlertDialog.Builder(this).setView(customView).show();
        LinearLayout baidu = show.findViewById(R.id.baidu);
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
                // The first option passes the phone and device coordinates unchanged, using the
                // device's lat and lon fields.
                double lat1 = latitude;
                double lon1 = longitude;
                double lat2 = Double.parseDouble(((TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData")).getLat());
                double lon2 = Double.parseDouble(((TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData")).getLon());
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/direction?origin=name:" +
                        "起点|latlng:" + lat1 + "," + lon1 + "&destination=name:"
                        + "终点|latlng:" + lat2 + "," + lon2));
                if (isPackageInstalled("com.baidu.BaiduMap")) {
                    startActivity(intent);
                } else {
                    showToast("您的手机还未安装百度地图客户端，请下载!");
                }
            }
        });
        LinearLayout ali = show.findViewById(R.id.ali);
        ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
                // The second option converts the phone's position with bdToGaoDe, reading index 1
                // as latitude and index 0 as longitude. It uses the device's Glat and Glon fields
                // as the destination.
                double[] g = SystemUtils.bdToGaoDe(latitude, longitude);
                double lat1 = g[1];
                double lon1 = g[0];
                double lat2 = Double.parseDouble(((TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData")).getGlat());
                double lon2 = Double.parseDouble(((TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData")).getGlon());
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("amapuri://route/plan/?sourceApplication=小铃铛" +
                                "&slat=" + lat1 + "&slon=" + lon1 + "&sname=起点" + "&dlat=" + lat2 +
                                "&dlon=" + lon2 + "&dname=终点&dev=0&t=0"));
                intent.addCategory("android.intent.category.DEFAULT");
                // setPackage restricts the intent to that one app.
                intent.setPackage("com.autonavi.minimap");
                if (isPackageInstalled("com.autonavi.minimap")) {
                    startActivity(intent);
                } else {
                    showToast("您的手机还未安装高德地图客户端，请下载!");
                }
            }
        });
    }

    /**
     * Views of the last opened more-menu. setTimeCountDown reads the position button through
     * popupView, so the menu must have been shown first.
     */
    private View popupView;
    private LinearLayout dianboLayout;
    private Button positionButton;
    /**
     * Serial number of the device the more-menu was last opened for.
     */
    String lastSn = "";

    /**
     * 显示更多菜单对话框
     *
     * @param terminalResultDatas
     */
    private void showMoreMenu(final TerminalResultDatas terminalResultDatas) {
        // The menu's content depends on the device. The recall entry appears only for the models
        // listed below, and the position controls reappear only when the menu is reopened for the
        // same device while a countdown runs.
        final String model = terminalResultDatas.getModel();
        terminalResultDatas.getSimvers();
        popupView = getLayoutInflater().inflate(R.layout.popup_more_function, null);
        final Dialog dialog = new AlertDialog.Builder(this,
                R.style.transparentDialog).setView(popupView).show();
        LinearLayout callbackLayout = popupView.findViewById(R.id.lin_callback);
        LinearLayout changeLayout = popupView.findViewById(R.id.lin_change);
        LinearLayout positionShare = popupView.findViewById(R.id.position_share);
        LinearLayout streetScene = popupView.findViewById(R.id.ib_street_scene);
        LinearLayout trafficCondition = popupView.findViewById(R.id.ib_road_condition);
        TextView roadCondition = popupView.findViewById(R.id.map_indicator);
        roadCondition.setBackgroundResource(trafficOn ? R.drawable.road_condition_on : R.drawable.road_condition_off);
        if ("".equals(model) || "".equals(model) ||
                "".equals(model) || "".equals(model)
                || "".equals(model)) {
            callbackLayout.setVisibility(View.VISIBLE);
            callbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReplyHint(terminalResultDatas);
                    dialog.dismiss();
                }
            });
        } else {
            callbackLayout.setVisibility(View.GONE);
        }
        changeLayout.setVisibility(View.VISIBLE);
        ImageView getPositionImg = popupView.findViewById(R.id.get_position_anim);
        positionButton = popupView.findViewById(R.id.position);
        dianboLayout = popupView.findViewById(R.id.lin_dianbo);
        // Reopening for the same device with a countdown still running shows the position
        // controls. In every other case lastSn is updated and getCurrentLocation runs.
        if (lastSn.equals(terminalResultDatas.getSn())) {
            if (countDownTimer != null) {
                dianboLayout.setVisibility(View.VISIBLE);
                positionButton.setVisibility(View.VISIBLE);
            } else {
                lastSn = terminalResultDatas.getSn();
                getCurrentLocation();
            }
        } else {
            lastSn = terminalResultDatas.getSn();
            getCurrentLocation();
        }
        popupView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.RIGHT | Gravity.TOP);
        // Anchored top-right, just below four fifths of the menu bar. Integer arithmetic divides
        // the height before multiplying: a height of 212 gives 212 / 5 = 42, then 168, plus the
        // bar's Y.
        lp.y = (int) (rgMenu.getMeasuredHeight() / 5 * 4 + rgMenu.getY());
        lp.width = popupView.getMeasuredWidth() + streetScene.getMeasuredWidth();//popUp宽+街景view宽
        win.setAttributes(lp);
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Transfer is blocked with a toast when "upterto" is "1". Otherwise the result
                // returns under transformRequestCode, which clears the selection and reloads.
                if ("1".equals(prefs.getString("upterto"))) {
                    showToast("");
                } else {
                    Intent intent = new Intent(MainBaiDuActivity.this, TerTransformActivity.class);
                    intent.putExtra("terdata", terminalResultDatas);
                    startActivityForResult(intent, transformRequestCode);
                    dialog.dismiss();
                }
            }
        });
        streetScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainBaiDuActivity.this, StreetViewActivity.class);
                intent.putExtra("", (TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData"));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        // 路况显示
        trafficCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the traffic layer, updates the indicator and saves the state for this
                // user.
                TextView marker = popupView.findViewById(R.id.map_indicator);
                if (trafficOn) {
                    trafficOn = false;
                    baiduMap.setTrafficEnabled(false);
                    marker.setBackgroundResource(R.drawable.road_condition_off);
                } else {
                    trafficOn = true;
                    baiduMap.setTrafficEnabled(true);
                    marker.setBackgroundResource(R.drawable.road_condition_on);
                }
                prefs.putBoolean("traffic" + userId, trafficOn);
            }
        });

        // 分享位置
        positionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position sharing first asks for a duration in showTime, which then calls
                // shareLocation.
                dialog.dismiss();
                showTime();
            }
        });
    }

    public void getCurrentLocation() {

    }

    /**
     * Shares a web link for the device. The link ends with the encoded bytes of the sn, the
     * reference time and the chosen duration joined with fixed separators, and a drawable from the
     * app is the thumbnail. Without a selection it uses the first list entry, so terminalList must
     * then be non-empty.
     */
    private void shareLocation(String t) {
        UMImage image = new UMImage(MainBaiDuActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.gpswlzx));
        TerminalResultDatas data;
        if (selectedMarker != null) {
            data = ((TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData"));
        } else {
            data = terminalList.get(0);
        }
        String weburl = "" + EncodeUtils.encode((data.getSn() + "" + data.getNowtime() + "" + t).getBytes());
        UMWeb web = new UMWeb(weburl);
        web.setTitle("");
        web.setDescription("" + data.getTname() + "");
        web.setThumb(image);

        //ShareAction的对象
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .withMedia(web)
                .share();
    }

    // 最新定位数据
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Runs for each fix while the client is started. The first fix records the city, stops the
         * client and disables the my-location layer, and centres on the phone at zoom 18 only when
         * the user has no devices; it returns before publishing that fix. Later fixes, after the
         * user restarts tracking, update the my-location dot.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // locateOnce pans to the fix once; the flag is cleared before the animation.
            if (locateOnce) {
                locateOnce = false;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(
                        new LatLng(latitude, longitude));
                baiduMap.animateMapStatus(u);
            }
            if (firstLocation) {
                firstLocation = false;
                cityCode = location.getCity();
                baiduMap.setMyLocationEnabled(false);
                locationClient.stop();
                if (prefs.getInt("ternumber") == 0) {
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom
                            (new LatLng(latitude, longitude), 18);
                    baiduMap.setMapStatus(update);
                }
                return;
            }
            // 构造定位数据
            MyLocationData.Builder builder = new MyLocationData.Builder();
            builder.latitude(location.getLatitude());
            builder.longitude(location.getLongitude());
            MyLocationData locationData = builder.build();
            baiduMap.setMyLocationData(locationData);
        }
    }

    /**
     * Fetches the status for carSn and carModel. Result "1" with both status and battery opens the
     * panel if needed and fills it; with either missing it closes the panel. Errors and other
     * results change nothing. panelTimer also calls this every 6 s.
     */
    private void refreshCarStatus() {
        Map<String, String> params = new HashMap<>();
        String keyStr = SystemUtils.secretStr(carSn);
        params.put("", carSn);
        params.put("model", carModel);
        params.put("", keyStr);
        OkHttpUtils.get().url("").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                System.out.println("===" + s + "===");
                DeviceDetailResult info = JSON.parseObject(s, DeviceDetailResult.class);
                if ("1".equals(info.getResult())) {
                    DeviceDetail detail = info.getDatas();
                    if (detail.getStatus() == null || detail.getBat() == null) {
                        toggleBottomPanel(false);
                    } else {
                        toggleBottomPanel(true);
                        updateStatusPanel(info.getDatas());
                    }
                }
            }
        });
    }

    /**
     * Opens or closes the status panel. Opening happens only when the panel is hidden and the
     * app's process is in the foreground: an empty battery adapter is set, swipe-down closing is
     * wired, panelTimer restarts with a 6 s period, the map controls hide, the panel takes half
     * the screen height and sendFocusH7 is called with "0". Closing reverses this and, for the
     * panel model, shows the drag-up button and sends "1".
     */
    private void toggleBottomPanel(boolean show) {
        NestedScrollView myPanel = findViewById(R.id.myPanel);
        ViewGroup.LayoutParams params = myPanel.getLayoutParams();
        DragView button = findViewById(R.id.up_info);
        if (show) {
            if (!myPanel.isShown() && isRunningForeground()) {
                GridView batteryGrid = findViewById(R.id.bat_grid);
                batteryAdapter = new BatteryGridAdapter(MainBaiDuActivity.this, new ArrayList<>(), new ArrayList<>());
                batteryGrid.setAdapter(batteryAdapter);
                button.setVisibility(View.GONE);
                // 下拉收起
                myPanel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // A swipe counts only if it starts with the content at or within 3
                                // px of its top. Any scroll during the move cancels it.
                                if (v.getScrollY() <= 3) {
                                    swipeStarted = true;
                                }
                                touchStartY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (v.getScrollY() > 0) {
                                    swipeStarted = false;
                                }
                                // A downward drag of more than 300 px closes the panel. Example:
                                // down at y 100 with scrollY 0, then a move to y 420 gives 320 >
                                // 300, so the panel closes.
                                if (event.getY() - touchStartY > 300 && swipeStarted) {
                                    toggleBottomPanel(false);
                                    swipeStarted = false;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                swipeStarted = false;
                                break;
                            default:
                                break;
                        }
                        return MainBaiDuActivity.super.onTouchEvent(event);
                    }
                });
                // The old timer is cancelled before a new one is made, so at most one panel
                // refresh loop runs.
                if (panelTimer != null) {
                    panelTimer.cancel();
                    panelTimer = null;
                }
                panelTimer = new Timer();
                panelTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        System.out.println("===task===");
                        if (carSn != null) {
                            refreshCarStatus();
                        }
                    }
                }, 6000, 6000);
                hideMapControls();
                double heightRatio = 0.5;
                // Half the screen height, for example 960 px on a 1920 px screen.
                params.height = (int) (SystemUtils.getScreenHeight(this) * heightRatio);
                myPanel.setVisibility(View.VISIBLE);
                if (carSn != null) {
                    DeviceViewUtils.sendFocusH7(carSn, "0");
                }
            }
        } else {
            showMapControls();
            params.height = 0;
            myPanel.setVisibility(View.GONE);
            batteryAdapter = null;
            if (panelTimer != null) {
                panelTimer.cancel();
                panelTimer = null;
            }
            // Only the panel model gets the drag-up button; its drag fetches status again and may
            // reopen the panel.
            if (carModel != null && "".equals(carModel)) {
                button.setVisibility(View.VISIBLE);
                button.setOnDragUpListener(new DragView.DragUpListener() {
                    @Override
                    public void onDragUp(DragView view) {
                        refreshCarStatus();
                    }
                });
                DeviceViewUtils.sendFocusH7(carSn, "1");
            }
        }
        // Applied in both branches; closing sets the height to 0 as well as hiding the view.
        myPanel.setLayoutParams(params);
    }

    /**
     * Gesture state for the panel's swipe-down close, shared between touch events.
     */
    private boolean swipeStarted = false;
    private float touchStartY = 0;

    /**
     * Fills the panel from the status result and rebinds its buttons on every refresh. The battery
     * grid reuses the adapter when one exists and otherwise creates and attaches one. Either way
     * status and battery must be non-null, which refreshCarStatus checks first.
     */
    private void updateStatusPanel(DeviceDetail data) {
        DeviceViewUtils.initBottomViewForH7((NestedScrollView) findViewById(R.id.myPanel), data);
        bindMapButtons();
        BatteryInfo battery0x07 = data.getBat();
        DeviceStatus status0x23 = data.getStatus();
        if (batteryAdapter != null) {
            batteryAdapter.setBatterys(battery0x07.getBatterys(), status0x23.getTransformBalance());
            batteryAdapter.notifyDataSetChanged();
        } else {
            batteryAdapter = new BatteryGridAdapter(this, battery0x07.getBatterys(), status0x23.getTransformBalance());
            GridView batteryGrid = findViewById(R.id.bat_grid);
            batteryGrid.setAdapter(batteryAdapter);
        }
    }

    /**
     * Binds the panel's controls. Each reads the selected device at tap time, so a selection must
     * exist while the panel is shown.
     */
    private void bindMapButtons() {
        SlipButton btn = findViewById(R.id.discharge);
        btn.setOnChangedListener(new SlipButton.ChangeListener() {
            @Override
            public void onChange(boolean checked) {
                // Checked sends command type "0" and unchecked sends "2", for carSn with issend
                // "0"; a result of "1" in the reply decides which toast appears.
                String cmdtype = checked ? "0" : "2";
                JSONObject jo = new JSONObject();
                jo.put("", carSn);
                jo.put("issend", "0");
                jo.put("type", cmdtype);
                jo.put("", SystemUtils.secretStr(((TerminalResultDatas)
                        selectedMarker.getExtraInfo().getSerializable("centerData")).getSn()));
                OkHttpUtils.postString().url("http://api.example/Command/commRecharge")
                        .mediaType(MediaType.parse("application/json;charset=utf-8"))
                        .content(JSON.toJSONString(jo)).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        JSONObject ret = JSON.parseObject(s);
                        if ("1".equals(ret.getString("result"))) {
                            showToast("命令下发成功！");
                        } else {
                            showToast("命令下发失败！");
                        }
                    }
                });
            }
        });
        TextView battery = findViewById(R.id.battery);
        // The battery label opens the statistics screen with chart type "0"; tapping a battery
        // cell opens chart type "1".
        battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiDuActivity.this, BatteryStatisActivity.class);
                intent.putExtra("chartType", "0");
                intent.putExtra("", carSn);
                intent.putExtra("nowtime", ((TerminalResultDatas)
                        selectedMarker.getExtraInfo().getSerializable("centerData")).getNowtime());
                intent.putExtra("tname", ((TerminalResultDatas)
                        selectedMarker.getExtraInfo().getSerializable("centerData")).getTname());
                startActivity(intent);
            }
        });
        MyGridView bat_grid = (MyGridView) findViewById(R.id.bat_grid);
        bat_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Intent intent = new Intent(MainBaiDuActivity.this, BatteryStatisActivity.class);
                intent.putExtra("chartType", "1");
                intent.putExtra("", carSn);
                intent.putExtra("nowtime", ((TerminalResultDatas)
                        selectedMarker.getExtraInfo().getSerializable("centerData")).getNowtime());
                intent.putExtra("tname", ((TerminalResultDatas)
                        selectedMarker.getExtraInfo().getSerializable("centerData")).getTname());
                startActivity(intent);
            }
        });
    }

    /**
     * Confirms turning off renewal reminders for sn. The request is signed with a key derived from
     * the current day of the month. On a reply the selected device's simxf becomes "0" and both
     * this dialog and the reminder passed in close; errors only hide the loading indicator.
     */
    private void showPayNeglectDialog(final String sn, final AlertDialog dialog) {
        View customView = getLayoutInflater().inflate(R.layout.dialog_base, null);
        final AlertDialog show = new AlertDialog.Builder(this).setView(customView).show();
        int width = getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        show.getWindow().setBackgroundDrawable(new ColorDrawable(0)); //设置窗口背景为透明
        WindowManager.LayoutParams params = show.getWindow().getAttributes();//获取当前窗口参数
        params.width = width - 200; //设置窗口宽度参数
        show.getWindow().setAttributes(params); //设置参数
        TextView tv_title = show.findViewById(R.id.tv_title);
        TextView tv_content = show.findViewById(R.id.tv_content);
        TextView tv_sure = show.findViewById(R.id.tv_sure);
        ImageButton tv_cancel = show.findViewById(R.id.tv_cancel);
        tv_title.setText("");
        tv_content.setText("平台将不再弹出续费提醒。");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("");
                String param = SystemUtils.secretStr(""
                        + Calendar.getInstance().get(Calendar.DATE));
                JSONObject queryParam = new JSONObject();
                JSONObject paramObj = new JSONObject();
                paramObj.put("", sn);
                paramObj.put("type", "");
                JSONArray paramList = new JSONArray();
                paramList.add(paramObj);
                JSONObject pm = new JSONObject();
                pm.put("datas", paramList);
                queryParam.put("datas", pm);
                queryParam.put("", param);
                OkHttpUtils.postString().url("http://api.example/Pay/clientPayNeglect")
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(queryParam.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                hideLoading();
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                hideLoading();
                                TerminalResultDatas datas = (TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData");
                                datas.setSimxf("0");
                                show.dismiss();
                                dialog.dismiss();
                            }
                        });
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
    }

    /**
     * Shows the SIM renewal reminder. With needConfirm, the server's simcon text is shown and the
     * confirm button gets a BaiduTerminalQueryClickListener for this dialog and device. Otherwise
     * a fixed notice with the device name is shown and confirm just closes it. The "no more" link
     * opens the neglect dialog and passes this one in, so both can close.
     */
    private void showSimxfDialog(final TerminalResultDatas data, boolean needConfirm) {
        View customView = getLayoutInflater().inflate(R.layout.dialog_simxf, null);
        final AlertDialog show = new AlertDialog.Builder(this).setView(customView).show();
        int width = getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        show.getWindow().setBackgroundDrawable(new ColorDrawable(0)); //设置窗口背景为透明
        WindowManager.LayoutParams params = show.getWindow().getAttributes();//获取当前窗口参数
        params.width = width - 200; //设置窗口宽度参数
        show.getWindow().setAttributes(params); //设置参数
        TextView tv_nomore = show.findViewById(R.id.tv_nomore);
        TextView tv_sure = show.findViewById(R.id.tv_sure);
        ImageButton tv_cancel = show.findViewById(R.id.tv_cancel);
        TextView tv_content = show.findViewById(R.id.tv_content);
        tv_nomore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayNeglectDialog(data.getSn(), show);
            }
        });
        if (needConfirm) {
            tv_content.setText(data.getSimcon());
            tv_sure.setOnClickListener(new BaiduTerminalQueryClickListener(this, show, data));
        } else {
            tv_content.setText("" + data.getTname() + "）内物联卡即将过期，停机离线后续费需2-3工作日左右才能恢复。请联系设备提供商续费！");
            tv_sure.setText(getResources().getString(R.string.sure));
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show.dismiss();
                }
            });
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
    }

    /**
     * Forwards every result to UMShareAPI so that share callbacks arrive, then acts only on result
     * code 1; a screen returning 1 must also return an Intent. List, add and transform results
     * reload when isChanged is set, details rename the selected marker, and order results store
     * the new SOS number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {
            if (requestCode == listRequestCode || requestCode == addRequestCode || requestCode == transformRequestCode) {
                boolean isChanged = data.getBooleanExtra("isChanged", false);
                if (isChanged) {
                    // loadType switches from "2" to "3" when ternumber is 51 after an add, and
                    // from "3" to "2" when it is 49 after a transfer.
                    if (prefs.getInt("ternumber") == 51 && "2".equals(loadType) && requestCode == addRequestCode) {
                        loadType = "3";
                    }
                    if (prefs.getInt("ternumber") == 49 && "3".equals(loadType) && requestCode == transformRequestCode) {
                        loadType = "2";
                    }
                    // A transfer clears the selection everywhere, including the saved one, and the
                    // next load frames all markers.
                    if (requestCode == transformRequestCode) {
                        prefs.putString("centercar" + userId, "");
                        carSn = "";
                        carModel = "";
                        selectedMarker = null;
                        titleView.setCenterText("");
                        pendingTag = -1;
                        fitMapNeeded = true;
                    }
                    // The refresh tasks stop with the old timer; a fresh timer takes the tasks
                    // scheduled by the coming load.
                    refreshTimer.cancel();
                    refreshTimer = new Timer();
                    baiduMap.clear();
                    markers.clear();
                    // The map, the markers and the bottom bar are emptied before reloading.
                    ViewGroup.LayoutParams params = linBottom.getLayoutParams();
                    params.height = 1;
                    linBottom.setLayoutParams(params);
                    // A pending tag reloads through saveSelection; otherwise the load type
                    // decides, and mode "3" without a device opens the list screen.
                    if (pendingTag != -1) {
                        selectedMarker = null;
                        saveSelection();
                    } else {
                        if ("1".equals(loadType)) {
                            listUrl = "";
                            selectedMarker = null;
                            loadFocusList(listUrl);
                        } else if ("2".equals(loadType)) {
                            listUrl = "";
                            selectedMarker = null;
                            loadFocusList(listUrl);
                        } else if ("3".equals(loadType)) {
                            if ("".equals(carSn)) {
                                Intent listIntent = new Intent(this, TerList2Activity.class);
                                listIntent.putExtra("loadType", loadType);
                                listIntent.putExtra("firsttag", 1);
                                startActivity(listIntent);
                            } else {
                                loadCarDetail();
                            }
                        }
                    }
                    // Keeps the reloaded view on the next onRestart.
                    restartCheck = false;
                }
            } else if (requestCode == detailRequestCode) {
                String name;
                // The new name goes into the selected device's data, its icon and the title.
                name = data.getStringExtra("newName");
                TerminalResultDatas currData = (TerminalResultDatas)
                        selectedMarker.getExtraInfo().getSerializable("centerData");
                currData.setTname(name);
                TextView textView = markerView.findViewById(R.id.textView);
                textView.setText(name);
                LinearLayout container = new LinearLayout(this);
                // markerView is detached from any parent and wrapped in a new LinearLayout before
                // fromView makes the bitmap.
                ViewGroup parent = (ViewGroup) markerView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                container.addView(markerView);
                titleView.setCenterText(name);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(container);
                selectedMarker.setIcon(descriptor);
            } else if (requestCode == orderRequestCode) {
                if (selectedMarker != null) {
                    TerminalResultDatas currData = (TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData");
                    currData.setSosnumber(data.getStringExtra("sosNumber"));
                }
            }
        }
    }

    public void showTime() {
        // Bottom dialog of share durations at full screen width, with an enter and exit animation.
        // It closes on back but not on a tap outside.
        final Dialog timeDialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.pos_share_time, null);
        timeDialog.setContentView(view);
        timeDialog.setCanceledOnTouchOutside(false);
        timeDialog.setCancelable(true);
        timeDialog.show();
        WindowManager.LayoutParams lp = timeDialog.getWindow().getAttributes();
        lp.width = SystemUtils.getScreenWidth(this);
        timeDialog.getWindow().setGravity(Gravity.BOTTOM);
        timeDialog.getWindow().setAttributes(lp);
        timeDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
                String inTime = "";
                // The chosen button sets the duration passed to shareLocation. The half-hour
                // button matches no case, so it passes inTime's initial value.
                switch (v.getId()) {
                    case R.id.one_hour:
                        inTime = "";
                        break;
                    case R.id.six_hour:
                        inTime = "";
                        break;
                    case R.id.three_hour:
                        inTime = "";
                        break;
                    case R.id.twelve_hour:
                        inTime = "";
                        break;
                    case R.id.twenty_hour:
                        inTime = "";
                        break;
                    default:
                        break;
                }
                shareLocation(inTime);
            }
        };
        TextView halfHour = timeDialog.findViewById(R.id.half_hour);
        halfHour.setOnClickListener(listener);
        TextView oneHour = timeDialog.findViewById(R.id.one_hour);
        oneHour.setOnClickListener(listener);
        TextView threeHour = timeDialog.findViewById(R.id.three_hour);
        threeHour.setOnClickListener(listener);
        TextView sixHour = timeDialog.findViewById(R.id.six_hour);
        sixHour.setOnClickListener(listener);
        TextView twelveHour = timeDialog.findViewById(R.id.twelve_hour);
        twelveHour.setOnClickListener(listener);
        TextView twentyHour = timeDialog.findViewById(R.id.twenty_hour);
        twentyHour.setOnClickListener(listener);
        Button cancel = view.findViewById(R.id.cancel_share);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
            }
        });
    }

    /**
     * Releases what the activity started: both timers, the location client and the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshTimer.cancel();
        if (refreshTimer != null) {
            refreshTimer = null;
        }
        if (panelTimer != null) {
            panelTimer.cancel();
            panelTimer = null;
        }
        selectedMarker = null;
        locationClient.stop();
        mMapView.onDestroy();
        baiduMap.setMyLocationEnabled(false);
    }

    /**
     * ButterKnife binds these two drawer entries; each opens a shop page in the default browser
     * through ACTION_VIEW.
     */
    @OnClick(R.id.lin_tmall)
    void onTmallClick() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("http://store.example/");
        intent.setData(uri);
        startActivity(intent);
    }

    @OnClick(R.id.lin_gdzs)
    void onGDClick() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("https://shop.m.jd.com/?shopId=00000");
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 发送标称容量设置命令
     *
     * @param txt
     */
    public void sendCap(String txt) {
        // Sends the capacity for carSn with issend "0" and a key derived from carSn. Result "1"
        // gives the success toast, and errors are silent.
        JSONObject j = new JSONObject();
        j.put("", carSn);
        j.put("cap", txt);
        j.put("issend", "0");
        j.put("", SystemUtils.secretStr(carSn));
        OkHttpUtils.postString().url("http://api.example/Command/capacitySetting")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(j.toJSONString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        JSONObject res = JSON.parseObject(s);
                        String result = res.getString("result");
                        if ("1".equals(result)) {
                            showToast("标称容量修改成功!");
                        } else {
                            showToast("");
                        }
                    }
                });

    }

    /**
     * Non-null while the 99-second countdown runs; showMoreMenu uses it to tell a running
     * countdown from an idle one.
     */
    private Timer countDownTimer;

    /**
     * Asks for a new SOS number. Entries that fail the pattern check or are longer than 11
     * characters show a toast and keep the dialog open; valid ones go to setCarNum.
     */
    private void showModifyTelDialog() {
        View popupView = getLayoutInflater().inflate(R.layout.order_phone, null);
        final Dialog Telcation = new Dialog(this, R.style.MyDialog);
        Telcation.setContentView(popupView);
        Telcation.show();
        ((TextView) Telcation.findViewById(R.id.order_owner_txt)).setText("");
        TextView ownerTelOk = Telcation.findViewById(R.id.ownertel_ok);
        ownerTelOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telNum = ((EditText) Telcation.findViewById(R.id.owner_tel)).getText().toString();
                if (!telNum.matches("") || telNum.length() > 11) {
                    showToast("");
                } else {
                    Telcation.dismiss();
                    setCarNum(telNum);
                }
            }
        });
        ImageButton cancelImageButton = Telcation.findViewById(R.id.ownertel_cancel);
        cancelImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Telcation.dismiss();
            }
        });
    }

    /**
     * 修改接警号码
     */
    public void setCarNum(final String tel) {
        // Works in two steps. The number is first stored for the selected device; on result "1" or
        // "3" an SOS command follows, with issend "2" when needsAlert is true and "0" otherwise.
        // On success the number is saved in the device data and shown in replyDialog, which must
        // already exist from showReplyHint.
        showLoading("");
        JSONObject json = new JSONObject();
        json.put("", ((TerminalResultDatas)
                selectedMarker.getExtraInfo().getSerializable("centerData")).getSn());
        json.put("", tel);
        json.put("type", "");
        json.put("", SystemUtils.secretStr(((TerminalResultDatas)
                selectedMarker.getExtraInfo().getSerializable("centerData")).getSn()));
        OkHttpUtils.postString().url("").mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(JSON.toJSONString(json)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoading();
                if (!NetworkUtils.isNetAvailable(MainBaiDuActivity.this)) {
                    showToast("");
                }
            }

            @Override
            public void onResponse(String s, int i) {
                hideLoading();
                JSONObject sos = JSON.parseObject(s);
                String result = sos.getString("result");
                if ("1".equals(result) || "3".equals(result)) {
                    JSONObject cnt = new JSONObject();
                    cnt.put("", ((TerminalResultDatas)
                            selectedMarker.getExtraInfo().getSerializable("centerData")).getSn());
                    cnt.put("", tel);
                    cnt.put("type", "");
                    boolean isAlert = needsAlert((TerminalResultDatas)
                            selectedMarker.getExtraInfo().getSerializable("centerData"));
                    cnt.put("issend", isAlert ? "2" : "0");
                    cnt.put("", SystemUtils.secretStr(((TerminalResultDatas)
                            selectedMarker.getExtraInfo().getSerializable("centerData")).getSn()));
                    OkHttpUtils.postString().url("http://api.example/Command/commSOS")
                            .mediaType(MediaType.parse("application/json;charset=utf-8"))
                            .content(JSON.toJSONString(cnt)).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            if (!NetworkUtils.isNetAvailable(MainBaiDuActivity.this)) {
                                showToast("");
                            }
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            JSONObject sos = JSON.parseObject(s);
                            if ("1".equals(sos.getString("result"))) {
                                TerminalResultDatas data = (TerminalResultDatas)
                                        selectedMarker.getExtraInfo().getSerializable("centerData");
                                data.setSosnumber(tel);
                                showToast("");
                                ((TextView) replyDialog.findViewById(R.id.user_tel)).setText(tel);
                                replyDialog.show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Recall dialog, created in showReplyHint and reopened by setCarNum after a number change.
     */
    private Dialog replyDialog;

    /**
     * Shows the recall dialog with the current SOS number. An offline device, or a reference time
     * at least 5 units of diffTime after gpstime, gets a message and an OK that only closes.
     * Otherwise OK runs sendRecallCommand. The modify link opens showModifyTelDialog.
     */
    private void showReplyHint(final TerminalResultDatas data) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.reply_hint, null);
        replyDialog = new Dialog(this, R.style.MyDialog);
        replyDialog.setContentView(layout);
        replyDialog.show();
        WindowManager.LayoutParams params = replyDialog.getWindow().getAttributes();
        params.width = (int) (SystemUtils.getScreenWidth(this) * 0.8);
        replyDialog.getWindow().setAttributes(params);
        TextView modifyText = replyDialog.findViewById(R.id.user_tel);
        modifyText.setText(data.getSosnumber());
        TextView modifyTextView = replyDialog.findViewById(R.id.modify_tel);
        modifyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyDialog.dismiss();
                showModifyTelDialog();
            }
        });
        View.OnClickListener okListener = null;
        String acptct = data.getNowtime();// 参考时间
        String gpstime = data.getGpstime();
        TextView top = replyDialog.findViewById(R.id.hint_content);
        TextView ok = replyDialog.findViewById(R.id.up_hint);
        LinearLayout mid = replyDialog.findViewById(R.id.middle_hint);
        if (data.getCarstate().contains("")) {
            top.setText("设备处于离线状态，无法使用此功能");
            ok.setVisibility(View.GONE);
            mid.setVisibility(View.GONE);
            okListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    replyDialog.dismiss();
                }
            };
        } else {
            try {
                if (SystemUtils.diffTime(acptct, gpstime) >= 5) {
                    top.setText("");
                    ok.setVisibility(View.GONE);
                    mid.setVisibility(View.GONE);
                    okListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            replyDialog.dismiss();
                        }
                    };
                } else {
                    ok.setVisibility(View.VISIBLE);
                    mid.setVisibility(View.VISIBLE);
                    okListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            replyDialog.dismiss();
                            sendRecallCommand(data);
                        }
                    };
                }
            } catch (ParseException e) {
                // Reaching this leaves okListener null, so the OK button does nothing.
                e.printStackTrace();
            }
        }
        // The OK listener is applied after the branches so that each case supplies its own.
        Button okBtn = replyDialog.findViewById(R.id.call_ok);
        okBtn.setOnClickListener(okListener);
        Button cancelBtn = replyDialog.findViewById(R.id.call_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyDialog.dismiss();
            }
        });
    }

    /**
     * 发送设定的回拨请求
     *
     * @param data
     */
    private void sendRecallCommand(TerminalResultDatas data) {
        // The endpoint depends on the model, and the second check runs last, so a model matching
        // it gets new_commHB. The body carries the sn, the SOS number, issend "0" and a derived
        // key.
        showLoading("");
        String cmd = "";
        String model = data.getModel();
        if ("".equals(model)) {
            cmd = "";
        } else {
            cmd = "http://api.example/Command/commHB";
        }
        if ("".equals(model) || "".equals(model)) {
            cmd = "http://api.example/Command/new_commHB";
        }
        JSONObject cmdParams = new JSONObject();
        cmdParams.put("", data.getSn());
        cmdParams.put("", data.getSosnumber());
        cmdParams.put("issend", "0");
        cmdParams.put("", SystemUtils.secretStr(data.getSn()));
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(cmd).content(cmdParams.toJSONString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoading();
                if (!NetworkUtils.isNetAvailable(MainBaiDuActivity.this)) {
                    showToast("");
                }
            }

            @Override
            public void onResponse(String s, int i) {
                hideLoading();
                JSONObject info = JSON.parseObject(s);
                if ("1".equals(info.getString("result"))) {
                    showToast("回拨命令下发成功");
                }
            }
        });
    }

    /**
     * Refreshes only the address line for sn. Result "0" is silent, and other failures show a
     * toast.
     */
    private void loadCarAddress(String sn) {
        String isvir = prefs.getString("isvar");
        String keyStr = SystemUtils.secretStr(sn);
        Map<String, String> map = new HashMap<>();
        map.put("", sn);
        map.put("isvir", isvir);
        map.put("", keyStr);
        OkHttpUtils.get().url("").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (!NetworkUtils.isNetAvailable(MainBaiDuActivity.this)) {
                    showToast("");
                }
            }

            @Override
            public void onResponse(String s, int i) {
                TerminalResult info = JSON.parseObject(s, TerminalResult.class);
                if ("1".equals(info.getResult())) {
                    TerminalResultDatas td = info.getDatas();
                    tvCarAddr.setText(td.getAddress());
                } else if (!"0".equals(info.getResult())) {
                    showToast("");
                }
            }
        });
    }

    /**
     * Returns true when the package manager knows packagename; getPackageInfo throws
     * NameNotFoundException otherwise.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 删除账户
     */
    private void deleteAccount() {
        // Posts the user id and a derived key. Results 1, 3 and 4 map to success, blocked by
        // remaining devices, and blocked by sub-accounts. Errors are silent.
        String userId = prefs.getString("");
        JSONObject userInfo = new JSONObject();
        userInfo.put("vipId", userId);
        userInfo.put("", SystemUtils.secretStr(userId));
        OkHttpUtils.postString().url("https://api.example/Login/delUser")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(userInfo.toJSONString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        JSONObject jo = JSON.parseObject(s);
                        String result = jo.getString("result");
                        if ("1".equals(result)) {
                            showToast("帐号注销成功!");
                        } else if ("3".equals(result)) {
                            showToast("帐号下存在设备，暂不能注销!");
                        } else if ("4".equals(result)) {
                            showToast("帐号下存在子帐号，暂不能注销!");
                        } else {
                            showToast("");
                        }
                    }
                });
    }

    /**
     * Accounts typed "9" are refused with a toast at the top, offset 160 px. Otherwise the command
     * screen opens for a result when a network is available; with none, a toast appears only if
     * the app is not in the background.
     */
    private void openCommandSettings(TerminalResultDatas data) {
        if ("9".equals(prefs.getString(""))) {
            Toast toast = Toast.makeText(this, "体验账户不能进行命令设置!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 160);
            toast.show();
            return;
        }
        Intent intent = new Intent(this, AnotherOrderActivity.class);
        intent.putExtra("carsn", data.getSn());
        if (NetworkUtils.isNetAvailable(this)) {
            startActivityForResult(intent, orderRequestCode);
        } else if (!SystemUtils.isApplicationBroughtToBackground(this)) {
            showToast("无网络连接，请稍后再试");
        }
    }

    /**
     * Starts the 99-step countdown, with the first tick after 100 ms and then one per second. The
     * counter changes on the timer thread and the button is updated on the UI thread. Example: the
     * first tick shows 98, and the 98th tick reaches 0 and stops.
     */
    public void RunTimer() {
        countDown = 99;
        TimerTask updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                countDown--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTimeCountDown();
                    }
                });
            }
        };
        countDownTimer = new Timer();
        countDownTimer.schedule(updateTimerTask, 100, 1000);
    }

    /**
     * Seconds left; written on the timer thread and read on the UI thread.
     */
    private int countDown;

    /**
     * Updates the position button in the more-menu. While counting, the button stays disabled and
     * shows the number. At 0 it stops the timer, re-enables the button, clears countDownTimer and
     * re-enables the address update. If lastGpsTime is known, it reports success when the selected
     * device's gpstime has changed.
     */
    public void setTimeCountDown() {
        Button scharge = popupView.findViewById(R.id.position);
        if (countDown > 0) {
            scharge.setEnabled(false);
            scharge.setText("" + countDown);
        } else {
            countDownTimer.cancel();
            scharge.setText("");
            scharge.setEnabled(true);
            countDownTimer = null;
            refreshAddress = true;
            if (lastGpsTime != null) {
                String temp;
                TerminalResultDatas data = (TerminalResultDatas)
                        selectedMarker.getExtraInfo().getSerializable("centerData");
                if (!data.getGpstime().equals(lastGpsTime)) {
                    temp = "获取地址信息成功";
                } else {
                    temp = "获取地址信息失败";
                }
                showToast(temp);
            }
        }
    }

    /**
     * Pressing back twice within 2000 ms exits and clears the "logintag" preference; the first
     * press only shows a toast with 16 sp text. Example: presses at 0 ms and 1500 ms exit, while
     * at 0 ms and 2500 ms the second press shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                Toast toast = Toast.makeText(getApplicationContext(), "再按一次退出软件", Toast.LENGTH_SHORT);
                LinearLayout linearLayout = (LinearLayout) toast.getView();
                TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                messageTextView.setTextSize(16);
                toast.show();
                lastBackTime = System.currentTimeMillis();
            } else {
                prefs.putBoolean("logintag", false);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MapView is driven by the activity's pause and resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * On return to this screen, recentres on the selected device when it lies outside 0..2x and
     * 0..1.6y of the map centre's screen point. Example: a centre at (540, 900) allows x from 0 to
     * 1080 and y from 0 to 1440. When a reload cleared restartCheck, this return skips the check
     * and re-arms it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (restartCheck && selectedMarker != null) {
            LatLng ll = selectedMarker.getPosition();
            Point marker = baiduMap.getProjection().toScreenLocation(ll);
            LatLng mapll = baiduMap.getMapStatus().target;
            Point mapp = baiduMap.getProjection().toScreenLocation(mapll);
            // 屏幕坐标系(x,y)：左上为原点，右向为+x，下向为+y
            if (marker.x < 0 || marker.x > 2 * mapp.x || marker.y < 0 || marker.y > 1.6 * mapp.y) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            }
        } else {
            restartCheck = true;
        }
    }

    /**
     * Reuses the running screen for a new selection. Refresh tasks stop, the map and markers are
     * cleared, sn, model and tag come from the intent, and saveSelection starts the load. The
     * panel model fetches status, and any other model closes the panel. The next onRestart keeps
     * the new view.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String sn = intent.getStringExtra("");
        String model = intent.getStringExtra("model");
        int tertag = intent.getIntExtra("tertag", 0);
        refreshTimer.cancel();
        refreshTimer = new Timer();
        baiduMap.clear();
        markers.clear();
        carSn = sn;
        carModel = model;
        pendingTag = tertag;
        saveSelection();
        if ("".equals(model)) {
            refreshCarStatus();
        } else {
            toggleBottomPanel(false);
        }
        restartCheck = false;
    }

    /**
     * Decides the issend flag of the SOS command. Any model outside the list yields false. Inside
     * it, commstate "2" or "3" together with the first state check counts as offline, and the
     * other state checks count as moving or staying.
     */
    boolean needsAlert(TerminalResultDatas data) {
        String model = data.getModel();
        String carstate = data.getCarstate();
        String commstate = data.getCommstate();
        boolean isOffline = false;
        boolean isMoving = false;
        boolean isStay = false;
        if ("".equals(model) || "".equals(model) ||
                "".equals(model) || "".equals(model)
                || ModelEnum.GT03D13600.getModel().equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model) ||
                "".equals(model)) {
            if (carstate.contains("")) {
                if ("2".equals(commstate) || "3".equals(commstate)) {
                    isOffline = true;
                }
            } else if (!carstate.contains("")) {
                if (carstate.contains("")) {
                    isMoving = true;
                } else if (carstate.contains("")) {
                    isStay = true;
                }
            } else {
                isOffline = true;
            }
        }
        return isOffline || isMoving || isStay;
    }

    /**
     * "1" schedules the list refresh and "2" the single-device refresh, each after 10 s and then
     * every 10 s; any other value schedules nothing. Each call adds a task to the current timer.
     */
    public void getDataTimer(String type) {
        if ("1".equals(type)) {
            TerminalListRefreshTask task = new TerminalListRefreshTask();
            refreshTimer.schedule(task, 10000, 10000);
        } else if ("2".equals(type)) {
            CarRefreshTask task = new CarRefreshTask();
            refreshTimer.schedule(task, 10000, 10000);
        }
    }

    /**
     * Flips label visibility. In single-device mode (no list markers but a selection), only the
     * selected icon is rebuilt, with labels either hidden or shown in text_blue. With neither
     * markers nor a selection, only the flag and button change. In list mode, refreshMarkers
     * redraws every icon from terminalList using the new flag.
     */
    private void toggleMarkerNames() {
        if (nameVisible) {
            nameVisible = !nameVisible;
            ib_markerName.setImageResource(R.drawable.name_hide);
            if (markers.isEmpty() && selectedMarker != null) {
                TerminalResultDatas data0 = (TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData");
                int icon0 = getResources().getIdentifier(SystemUtils.convertImage2map(data0.getCarimggz()),
                        "drawable", getPackageName());
                markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
                ImageView imgView0 = markerView.findViewById(R.id.imgView);
                TextView textView0 = markerView.findViewById(R.id.textView);
                TextView textView1 = markerView.findViewById(R.id.textView1);
                textView0.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
                imgView0.setImageResource(icon0);
                imgView0.setRotation(Float.parseFloat(data0.getDir()));
                selectedMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                return;
            } else if (markers.isEmpty()) {
                return;
            }
        } else {
            nameVisible = !nameVisible;
            ib_markerName.setImageResource(R.drawable.show_pwd);
            if (markers.isEmpty() && selectedMarker != null) {
                TerminalResultDatas data0 = (TerminalResultDatas) selectedMarker.getExtraInfo().getSerializable("centerData");
                int icon0 = getResources().getIdentifier(SystemUtils.convertImage2map(data0.getCarimggz()),
                        "drawable", getPackageName());
                markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
                ImageView imgView0 = markerView.findViewById(R.id.imgView);
                TextView textView0 = markerView.findViewById(R.id.textView);
                textView0.setTextColor(getResources().getColor(R.color.text_blue));
                textView0.setText(data0.getTname());
                imgView0.setImageResource(icon0);
                imgView0.setRotation(Float.parseFloat(data0.getDir()));
                selectedMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                return;
            } else if (markers.isEmpty()) {
                return;
            }
        }
        refreshMarkers();
    }

    /**
     * True when any running process with this app's process name has foreground importance.
     * toggleBottomPanel checks it before opening the panel, and the refresh tasks check it before
     * their offline toast.
     */
    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (final ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Timer-thread task that repeats loadFocusList's request with the current listUrl and carSn,
     * without the loading indicator. Result "1" replaces terminalList and runs refreshMarkers; "0"
     * is silent.
     */
    class TerminalListRefreshTask extends TimerTask {

        @Override
        public void run() {
            String isvir = prefs.getString("isvar");
            String url = "" + listUrl;
            String keyStr = SystemUtils.secretStr(userId);
            Map<String, String> params = new HashMap<>();
            params.put("", userId);
            params.put("count", String.valueOf(50));
            params.put("page", "0");
            params.put("", carSn);
            params.put("isvir", isvir);
            params.put("order", "tname");
            params.put("search", "");
            params.put("", keyStr);
            OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // Failures show a toast only when offline and in the foreground.
                    if (!NetworkUtils.isNetAvailable(MainBaiDuActivity.this) && isRunningForeground()) {
                        showToast("无法刷新数据");
                    }
                }

                @Override
                public void onResponse(String s, int i) {
                    TerminalListResult terminalResultInfo = JSON.parseObject(s, TerminalListResult.class);
                    if ("1".equals(terminalResultInfo.getResult())) {
                        terminalList = terminalResultInfo.getDatas();
                        refreshMarkers();
                    } else if (!"0".equals(terminalResultInfo.getResult())) {
                        showToast("");
                    }
                }
            });
        }
    }

    /**
     * Timer-thread task that refreshes the single device by carSn, returning early when nothing is
     * selected. The new position, with fallback coordinates for "0.0", moves the marker. A move of
     * more than 0.00001 degrees also recentres the camera and turns the icon. The task then
     * extends the route and refreshes the bottom bar.
     */
    class CarRefreshTask extends TimerTask {

        @Override
        public void run() {
            String keyStr = SystemUtils.secretStr(carSn);
            Map<String, String> params = new HashMap<>();
            params.put("", carSn);
            params.put("", keyStr);
            OkHttpUtils.get().url("").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    if (!NetworkUtils.isNetAvailable(MainBaiDuActivity.this) && isRunningForeground()) {
                        showToast("无法刷新数据");
                    }
                }

                @Override
                public void onResponse(String s, int i) {
                    TerminalResult info0 = JSON.parseObject(s, TerminalResult.class);
                    if ("1".equals(info0.getResult())) {
                        if (selectedMarker == null) {
                            return;
                        }
                        TerminalResultDatas td = info0.getDatas();
                        double baseLat = selectedMarker.getPosition().latitude;
                        double baseLon = selectedMarker.getPosition().longitude;

                        // Each axis falls back independently when it is reported as "0.0".
                        double lat = "0.0".equals(td.getLat()) ? 25.752358 : Double.valueOf(td.getLat());
                        double lng = "0.0".equals(td.getLon()) ? 123.481774 : Double.valueOf(td.getLon());
                        carLongitude = lng;
                        carLatitude = lat;
                        int icon = getResources().getIdentifier(
                                SystemUtils.convertImage2map(td.getCarimggz()), "drawable", getPackageName());
                        markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
                        ImageView imgView = markerView.findViewById(R.id.imgView);
                        TextView textView = markerView.findViewById(R.id.textView);
                        textView.setTextColor(getResources().getColor(R.color.text_blue));
                        // The label keeps the name from the marker's data, so a rename survives
                        // refreshes.
                        textView.setText(((TerminalResultDatas) selectedMarker
                                .getExtraInfo().getSerializable("centerData")).getTname());
                        imgView.setImageResource(icon);
                        if (!nameVisible) {
                            TextView textView1 = markerView.findViewById(R.id.textView1);
                            textView.setVisibility(View.GONE);
                            textView1.setVisibility(View.GONE);
                        }
                        if (selectedMarker != null) {
                            if (Math.abs(lat - baseLat) > 0.00001 || Math.abs(lng - baseLon) > 0.00001) {
                                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
                                if (!"".equals(td.getModel())) {
                                    imgView.setRotation(-(float) SystemUtils.getAngle1(baseLat, baseLon, lat, lng));
                                }
                            } else {
                                // 角度赋给icon
                                imgView.setRotation(Float.parseFloat(td.getDir()));
                            }
                            LatLng point = new LatLng(lat, lng);
                            selectedMarker.setPosition(point);
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                            if (routerVisible) {
                                addRoutePoint(point);
                            }
                            // The response's model and name are overwritten with the stored ones
                            // before display. td is only shown; the marker's Bundle keeps its
                            // earlier object.
                            td.setModel(((TerminalResultDatas) selectedMarker
                                    .getExtraInfo().getSerializable("centerData")).getModel());
                            td.setTname(((TerminalResultDatas) selectedMarker
                                    .getExtraInfo().getSerializable("centerData")).getTname());
                            updateCarInfo(td);
                        }
                    } else if (!"0".equals(info0.getResult())) {
                        showToast("");
                    }
                }
            });
        }
    }

}
