/*
 * Tracks a user's devices on an AMap map: it fetches either a terminal list or one terminal over
 * HTTP, draws each as a marker built from an inflated view, and keeps them current with repeating
 * 10-second tasks on pollTimer that move, rotate and animate markers and can extend a red track
 * line for the selected device. Selection state (selectedMarker, selectedSn, selectedModel) is
 * read by most click handlers and dialogs, and is saved per account under
 * "centercar"/"centermodel" preference keys so later launches reselect the same device. initData
 * must run first, since it creates prefs, pollTimer and trackPoints and calls initMap before
 * bindListeners, whose handlers use aMap. A bottom detail panel, opened after a device-status
 * request, polls on its own 6-second panelTimer and hides the map controls while open.
 * onActivityResult and onNewIntent reset the map and timers and reload through applyStartTag or
 * the loadType branches.
 */
package com.prisafen.baidumap.ui.activity;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import app.core.common.util.DeviceViewUtils;
import app.core.common.util.EncodeUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.enums.ModelEnum;
import com.prisafen.baidumap.model.BatteryInfo;
import com.prisafen.baidumap.model.DeviceStatus;
import com.prisafen.baidumap.model.DeviceStatusData;
import com.prisafen.baidumap.model.DeviceStatusResponse;
import com.prisafen.baidumap.model.TerminalListResponse;
import com.prisafen.baidumap.model.TerminalResponse;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.offlinemap.OfflineMapActivity;
import com.prisafen.baidumap.ui.view.DragView;
import com.prisafen.baidumap.ui.view.MyGridView;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import com.prisafen.baidumap.ui.view.ZoomControlView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import highlight.BottomPosCallback;
import highlight.HighLightGuide;
import highlight.LeftPosCallback;
import highlight.RectLightShape;
import highlight.RightPosCallback;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The screen's layout id comes from getLayoutId and setup starts in initData, which receives the
 * saved state and the launching Intent; the lifecycle overrides further down forward each step to
 * mMapView.
 */
public class MainActivity extends BaseActivity {

    /**
     * False while full-screen mode hides the map chrome; updateCarInfo sizes and fills the bottom
     * bar only while it is true, so polling cannot re-expand a bar that full-screen mode
     * collapsed.
     */
    public boolean bottomBarVisible = true;
    /**
     * Zoom recorded by the first camera-change finish after zoomCaptured is set; later finishes
     * show cvShowAll only when the camera is zoomed in past this value and more than one marker
     * exists.
     */
    private float zoomLevel = 0;

    /**
     * updateCarInfo rewrites the address text only while this is true; it is set true when a new
     * GPS time differs from lastGpsTime and when the position countdown reaches zero.
     */
    private boolean needsRefresh = true;
    /**
     * Latest terminal list from loadTerminalList or TerminalListRefreshTask; each successful
     * response replaces it wholesale, and addMarkers and refreshMarkers read it.
     */
    private List<TerminalResultDatas> terminalList = new ArrayList<>();
    /**
     * Markers built from terminalList, each holding its TerminalResultDatas through setObject. In
     * single-device mode this list stays empty and only selectedMarker exists on the map, which
     * toggleMarkerName relies on; it is cleared together with aMap.clear() whenever the map is
     * rebuilt.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * City from the one-time reverse geocode of the phone's position, handed to the offline map
     * screen as the "cityCode" extra; it stays empty until that geocode succeeds.
     */
    private String cityName = "";
    /**
     * Makes the location listener geocode only on its first fix; set back to true when the geocode
     * returns code 1000 but without a formatted address, so a later fix may try again.
     */
    private boolean needsGeocode = true;

    /**
     * While true, addMarkers frames the camera around the markers and selectMarker skips its own
     * zoom animation, so the two camera moves don't compete. addMarkers clears it, and it returns
     * to true when no marker could be drawn or a device transfer resets the map.
     */
    private boolean firstLoad = true;
    /**
     * Start tag from the launching Intent (1 to 4) that applyStartTag dispatches on; -1 means no
     * tag, in which case reloads follow loadType instead.
     */
    private int listTag = -1;
    /**
     * Request codes passed to startActivityForResult; onActivityResult dispatches on them, and
     * REQUEST_TER_LIST is also reused by the add-device button in the title bar.
     */
    private int REQUEST_TER_LIST = 101;
    private int REQUEST_ADD_TER = 102;
    private int REQUEST_DETAILS = 103;
    private int REQUEST_TRANSFORM = 104;
    private int REQUEST_ANOTHER_ORDER = 105;

    /**
     * Traffic-layer flag, loaded in initData from the "traffic"+accountId preference, applied in
     * initMap, and written back each time the more-menu toggle flips it.
     */
    private boolean trafficEnabled = false;
    /**
     * When true, onRestart recentres on the selected marker if it is off screen. Paths that have
     * just rebuilt the map set it false so the next restart skips that check once; onRestart then
     * sets it back to true.
     */
    private boolean refreshOnRestart = true;
    /**
     * Whether marker name labels are shown; the marker-building paths hide both textView and
     * textView1 while it is false, and toggleMarkerName flips it and redraws.
     */
    private boolean nameVisible = true;
    /**
     * Toggle state of the phone-location button: true means the next press turns phone location
     * display on, false means the next press turns it off and recentres on the devices.
     */
    private boolean locateFollowing = true;
    /**
     * Together with zoomCaptured, lets the show-all button skip the visibility check on the camera
     * move it starts and record that move's zoom as the new baseline.
     */
    private boolean cameraChangeTracked = true;
    private boolean zoomCaptured = true;
    /**
     * Set by the phone-location button so the next location fix animates the camera to the phone
     * once; the location listener clears it after use.
     */
    private boolean moveToLocationPending = false;
    /**
     * Set once a marker is tapped while more than one marker exists; the map-switch button then
     * derives listTag 1 or 4 from the selected terminal's focus value.
     */
    private boolean multiDeviceSelected = false;
    /**
     * Time in milliseconds of the back press that showed the exit hint; a second press within 2000
     * ms of it exits.
     */
    private long lastBackPressTime = 0;

    /**
     * Preference store created in initData; the handlers that read saved state assume it already
     * exists.
     */
    PreferenceHelper prefs;

    /**
     * Its onCreate, onResume, onPause, onSaveInstanceState and onDestroy are forwarded from the
     * matching activity callbacks below.
     */
    @BindView(R.id.aMap)
    MapView mMapView;

    @BindView(R.id.titleView)
    TitleView titleView;

    @BindView(R.id.ib_message)
    ImageButton ibMessage;

    @BindView(R.id.full_screen)
    ImageButton fullScreen;

    @BindView(R.id.zoomControlView)
    ZoomControlView zoomControlView;

    @BindView(R.id.ib_map_change)
    ImageButton ibMapChange;

    @BindView(R.id.ib_phone_location)
    ImageButton ibPhoneLocation;

    @BindView(R.id.ib_chos_car)
    ImageButton ibChosCar;

    /**
     * Countdown state for the position button: RunTimer starts countdownTimer at 99,
     * setTimeCountDown nulls it at zero, and showMoreMenu treats a non-null countdownTimer as a
     * countdown still running.
     */
    private Button positionButton;        // 按钮
    private int countdownSeconds;         // 倒计时
    private Timer countdownTimer;                 // 任务

    @BindView(R.id.cv_show_all)
    ImageButton cvShowAll;

    @BindView(R.id.tv_car_time)
    TextView tvCarTime;

    @BindView(R.id.tv_car_addr)
    TextView tvCarAddr;

    @BindView(R.id.tv_car_state)
    TextView tvCarState;

    @BindView(R.id.lin_button)
    LinearLayout linBottom;

    @BindView(R.id.lin_logout)
    LinearLayout linLogout;

    @BindView(R.id.lin_delUser)
    LinearLayout linDelUser;

    @BindView(R.id.rounter_display)
    ImageButton rounterDisplay;

    @BindView(R.id.ib_history)
    ImageView ibHistory;

    private String lastGpsTime;

    @BindView(R.id.rg_menu)
    LinearLayout rgMenu;

    @BindView(R.id.ib_device_info)
    ImageButton ibDeviceInfo;

    @BindView(R.id.ib_navi)
    ImageButton ibNavi;

    @BindView(R.id.ib_setting)
    ImageButton ibSetting;

    @BindView(R.id.ib_more_menu)
    ImageButton ibMoreMenu;

    @BindView(R.id.ib_markerName)
    ImageButton ib_markerName;

    @BindView(R.id.nominal_capacity)
    TextView nominalCapacity;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.tv_car_power)
    TextView tvCarPower;

    @BindView(R.id.tv_car_dianya)
    TextView tvCarDianya;

    @BindView(R.id.tv_car_dianmen)
    TextView tvCarDianmen;

    @BindView(R.id.tv_car_fangdao)
    TextView tvCarFangdao;

    @BindView(R.id.rel_order)
    RelativeLayout relOrder;

    @BindView(R.id.rel_offline_map)
    RelativeLayout relOffineMap;

    @BindView(R.id.rel_history_order)
    RelativeLayout relHistoryOrder;

    @BindView(R.id.rl_share)
    RelativeLayout relShare;

    @BindView(R.id.rel_about)
    RelativeLayout relAbout;

    @BindView(R.id.rel_privacy)
    RelativeLayout relPrivacy;

    @BindView(R.id.rel_faq)
    RelativeLayout relFAQ;

    @BindView(R.id.rel_change_pwd)
    RelativeLayout relChangePwd;

    @BindView(R.id.rel_update)
    RelativeLayout relUpdate;

    @BindView(R.id.rel_welfare_center)
    RelativeLayout relWelfareCenter;

    @BindView(R.id.wlzx)
    ImageView wlzx;

    /**
     * View behind the selected marker's current icon, set by the paths that draw that icon; the
     * REQUEST_DETAILS result edits its label and renders it again, so it has to belong to
     * selectedMarker.
     */
    private View markerView;              // marker视图
    @BindView(R.id.img_direction)
    ImageView Direction;

    /**
     * Single Timer carrying whichever repeating refresh tasks getDataTimer scheduled. A canceled
     * java.util.Timer cannot schedule again, so the reset paths in onActivityResult and
     * onNewIntent cancel it and assign a new Timer before loading.
     */
    private Timer pollTimer;

    @BindView(R.id.tv_nickname)
    TextView tvNickName;

    @BindView(R.id.ll_share_item)
    LinearLayout ShareItem;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Created by the no-argument Handler constructor while the activity is constructed, so it runs
     * on the main thread's looper. what 1 scrolls the drawer to the share item; 2 and 3 open the
     * renewal dialog for the TerminalResultDatas in obj, with and without the server-provided
     * text.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                // Runs on a later pass of the message loop, so the scroll happens after the
                // visibility change made in the same click handler.
                scrollView.smoothScrollTo(0, (int) ShareItem.getY());
            } else if (msg.what == 2) {
                showSimxfDialog((TerminalResultDatas) msg.obj, true);
            } else if (msg.what == 3) {
                showSimxfDialog((TerminalResultDatas) msg.obj, false);
            }
        }
    };

    /**
     * Taken from mMapView in initMap; bindListeners registers map listeners on it, so it has to be
     * set first.
     */
    private AMap aMap;
    /**
     * Kept so the phone-location button can apply the same style again when it re-enables location
     * display.
     */
    private MyLocationStyle locationStyle;
    /**
     * Last phone fix from the location listener; the navigation options use it as the route start,
     * so it stays 0 until the first fix arrives.
     */
    private double myLongitude;
    private double myLatitude;
    /**
     * Currently selected marker, or null. Its setObject payload is the TerminalResultDatas that
     * most dialogs, detail screens and commands read.
     */
    private Marker selectedMarker;
    /**
     * Serial and model of the selection; they drive loadDeviceStatus, the refresh tasks and the
     * saved "centercar"/"centermodel" preferences, and can be set before any marker exists, from
     * prefs or the Intent.
     */
    private String selectedSn;
    private String selectedModel;
    /**
     * Red polyline for the selected device's track, created lazily by addTrackPoint and removed
     * and nulled when the selection changes or the route display is turned off.
     */
    private Polyline trackLine;
    private List<LatLng> trackPoints;
    /**
     * Whether new positions of the selected device are appended to the track; volatile so a write
     * made on one thread is seen by readers on another.
     */
    private volatile boolean routeVisible;

    /**
     * Built by showGuide; clickKnown advances through or removes its steps.
     */
    private HighLightGuide guideHelper;
    /**
     * Endpoint path of the current list load; TerminalListRefreshTask reuses it so polling asks
     * for the same list as the initial load.
     */
    private String listUrl;
    /**
     * "type" extra from the launching Intent: "1" loads the focus list, "2" loads the list or a
     * single saved device, "3" works on a single device. onActivityResult can switch between "2"
     * and "3".
     */
    private String loadType;
    /**
     * Tile overlay laid over the satellite map; null whenever none is added.
     */
    private TileOverlay tileLayer;

    /**
     * Account id read from prefs; appended to the per-account preference keys and sent, with its
     * SystemUtils.secretStr value, on list requests.
     */
    private String accountId;

    /**
     * Kept as a field because setCarNum, after a successful number change, writes the new number
     * into this dialog and shows it again.
     */
    private Dialog replyDialog;

    private double deviceLongitude;
    private double deviceLatitude;

    /**
     * Share outcome callbacks given to ShareAction: result and error each show a toast, start and
     * cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Moves the camera when the selected device's new position leaves the visible area. The map
     * centre's screen point doubled is taken as the screen size, and only the top 80 percent of
     * the height counts: with centre (540, 900) a point is inside for x in 0..1080 and y in
     * 0..1440. Outside, the camera fits both the old and the new position with 80 dp padding and
     * is then limited to zoom 16.
     */
    private void keepInView(double oldLat, double oldLng, double newLat, double newLng) {
        LatLng carPos = new LatLng(newLat, newLng);
        Point carScreenPos = aMap.getProjection().toScreenLocation(carPos);
        LatLng mapCenter = aMap.getCameraPosition().target;
        Point centerScreen = aMap.getProjection().toScreenLocation(mapCenter);
        boolean outOfView = carScreenPos.x < 0 || carScreenPos.x > centerScreen.x * 2 || carScreenPos.y < 0 || carScreenPos.y > centerScreen.y * 1.6;
        if(outOfView)
        {
            LatLngBounds.Builder bb = new LatLngBounds.Builder();
            bb.include(new LatLng(oldLat, oldLng));
            bb.include(new LatLng(newLat, newLng));
            // Padding of 80 dp is converted to pixels by SystemUtils.dip2px, so both points keep a
            // margin from the screen edges.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bb.build(), SystemUtils.dip2px(this, 80)));
            // Fitting two close points can zoom in very far; when the camera zoom reads above 16 a
            // second animation brings it back to 16.
            if(aMap.getCameraPosition().zoom > 16)
                aMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        }
    }

    /**
     * Appends a position to trackPoints and shows the whole list: the first call creates a
     * 10-pixel red polyline from it, later calls replace the line's points with the updated list.
     */
    private void addTrackPoint(LatLng position) {
        trackPoints.add(position);
        if(trackLine == null)
        {
            PolylineOptions options = new PolylineOptions().width(10).color(0xFFF44336).addAll(trackPoints);
            trackLine = aMap.addPolyline(options);
        }
        else
        {
            // setPoints is given the full list, so the drawn line always matches trackPoints;
            // trackPoints itself is cleared whenever the selection changes.
            trackLine.setPoints(trackPoints);
        }
    }

    /**
     * Makes a marker the selection. The previous selection's icon is rebuilt with the normal
     * colorText label; the new marker's icon is rebuilt, the camera zooms to it at 17 unless this
     * is the first load, the info bar is filled, the selection fields are saved, the track
     * restarts at this position, and the renewal dialog is queued when the terminal's simxf value
     * is "1".
     */
    private void selectMarker(Marker marker) {
        if(selectedMarker != null) {
            TerminalResultDatas data = (TerminalResultDatas) selectedMarker.getObject();
            String imgName = SystemUtils.convertImage2map(data.getCarimggz());
            // getIdentifier returns 0 when no drawable has that name, and setImageResource(0)
            // leaves the image empty rather than failing.
            int resId = getResources().getIdentifier("" + imgName, "drawable", getPackageName());
            View view = getLayoutInflater().inflate(R.layout.marker_base, null);
            ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(data.getTname());
            textView.setTextColor(getResources().getColor(R.color.colorText));
            imgView.setImageResource(resId);
            // getDir() has to hold a parseable number; it is applied as degrees clockwise, so "90"
            // turns the icon a quarter turn.
            imgView.setRotation(Float.parseFloat(data.getDir()));
            //控制名字是否显示
            if(!nameVisible) {
                TextView textView1 = (TextView) view.findViewById(R.id.textView1);
                textView.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
            }

            // A marker icon is a bitmap taken from the view at this call, so any later change to
            // the view needs a new setIcon to appear.
            selectedMarker.setIcon(BitmapDescriptorFactory.fromView(view));
        }

        TerminalResultDatas data = (TerminalResultDatas) marker.getObject();
        String imgName = SystemUtils.convertImage2map(data.getCarimggz());
        int resId = getResources().getIdentifier(imgName, "drawable", getPackageName());
        markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
        ImageView imgView = (ImageView) markerView.findViewById(R.id.imgView);
        TextView textView = (TextView) markerView.findViewById(R.id.textView);
        textView.setText(data.getTname());
        imgView.setImageResource(resId);
        imgView.setRotation(Float.parseFloat(data.getDir()));
        //控制名字是否显示
        if(!nameVisible) {
            TextView textView1 = (TextView) markerView.findViewById(R.id.textView1);
            textView.setVisibility(View.GONE);
            textView1.setVisibility(View.GONE);
        }
        // The new selection's label keeps the layout's own text colour, unlike the colorText
        // applied to unselected markers, so the two look different.
        marker.setIcon(BitmapDescriptorFactory.fromView(markerView));

        // Skipped on the first load because addMarkers moves the camera itself right after this
        // call.
        if(!firstLoad)
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), 17));

        // Fills the title and bottom bar from the tapped terminal's data before the selection
        // fields below are updated.
        updateCarInfo((TerminalResultDatas) marker.getObject());
        selectedMarker = marker;
        // Raises the marker above any overlapping markers.
        selectedMarker.setToTop();
        // Saved so loadDeviceStatus, the refresh tasks and the callers that persist the selection
        // use this device.
        selectedSn = data.getSn();
        selectedModel = data.getModel();
        // The track restarts from the newly selected device's position, so a line never joins
        // points of two devices.
        trackPoints.clear();
        if(trackLine != null)
        {
            trackLine.remove();
            trackLine = null;
        }
        trackPoints.add(selectedMarker.getPosition());
        // With simxf "1", the preference read next picks the variant: "0" posts message 2 (dialog
        // with server text), anything else posts message 3 (fixed expiry text); both are delayed
        // 1000 ms on uiHandler.
        if("1".equals(data.getSimxf())) {//弹出续费
            String simxfDateKey = "";
            String lastDate = prefs.getString(simxfDateKey);
            if("0".equals(lastDate)) {
                Message msg = uiHandler.obtainMessage();
                msg.what = 2;
                msg.obj = data;
                uiHandler.sendMessageDelayed(msg, 1000);
            } else {
                Message msg = uiHandler.obtainMessage();
                msg.what = 3;
                msg.obj = data;
                uiHandler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    /**
     * Click listener for the renewal dialog's confirm button; it only dismisses the dialog, and
     * the terminal it holds is not read.
     */
    class TerminalQueryClickListener implements View.OnClickListener {

        private AlertDialog dialog;
        private TerminalResultDatas datas;

        public TerminalQueryClickListener(AlertDialog dialog, TerminalResultDatas data) {
            this.dialog = dialog;
            this.datas = data;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Renewal reminder dialog. Its width is the screen width minus 200 pixels, so 1080 becomes
     * 880. With isCharging true the text comes from getSimcon(); otherwise a fixed expiry message
     * naming the terminal is shown and confirm only closes. The "no more" link opens
     * showFeeNoticeDialog with this dialog as parent, so a successful opt-out closes both.
     */
    private void showSimxfDialog(TerminalResultDatas data, boolean isCharging) {
        View view = getLayoutInflater().inflate(R.layout.dialog_simxf, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth - 200;
        dialog.getWindow().setAttributes(lp);

        // Views are looked up on the dialog after show(), once the dialog has installed its
        // content.
        TextView tvNotTip = dialog.findViewById(R.id.tv_nomore);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        ImageButton tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvNotTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeeNoticeDialog(data.getSn(), dialog);
            }
        });

        if(isCharging) {
            tvContent.setText(data.getSimcon());
            TerminalQueryClickListener listener = new TerminalQueryClickListener(dialog, data);
            tvSure.setOnClickListener(listener);
        } else {
            tvContent.setText(""+data.getTname()+"）内物联卡即将过期，停机离线后续费需2-3工作日左右才能恢复。请联系设备提供商续费！");
            tvSure.setText(getResources().getString(R.string.sure));
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Grid adapter for the per-battery cells; null while the panel is hidden, recreated when it
     * opens, and updated in place by updateDeviceInfo.
     */
    private BatteryGridAdapter batteryAdapter = null;
    /**
     * Drag-to-close state for the panel's touch listener: dragStarted is armed only when a touch
     * begins at the scroll top, and dragStartY is the y of that ACTION_DOWN.
     */
    private boolean dragStarted = false;
    private float dragStartY = 0;
    /**
     * Fills the open bottom panel from a device-status response:
     * DeviceViewUtils.initBottomViewForH7 receives the panel and the data, bindBottomControls
     * attaches the panel's listeners again, and the battery grid receives the battery list
     * together with the status's transform-balance list.
     */
    private void updateDeviceInfo(DeviceStatusData data) {
        DeviceViewUtils.initBottomViewForH7((NestedScrollView) findViewById(R.id.myPanel), data);
        // Called on every update; the View click listeners it sets replace the earlier ones rather
        // than adding to them.
        bindBottomControls();
        BatteryInfo batteryinfo = data.getBat();
        DeviceStatus status = data.getStatus();
        // When setBottomPanelVisible opened the panel an empty adapter already exists, so this
        // branch normally just swaps in the data and refreshes the grid.
        if(batteryAdapter != null) {
            batteryAdapter.setBatterys(batteryinfo.getBatterys(), status.getTransformBalance());
            batteryAdapter.notifyDataSetChanged();
        } else {
            batteryAdapter = new BatteryGridAdapter(MainActivity.this, batteryinfo.getBatterys(), status.getTransformBalance());
            MyGridView gridview = findViewById(R.id.bat_grid);
            gridview.setAdapter(batteryAdapter);
        }
    }

    /**
     * Serial whose more-menu was last opened; together with countdownTimer it decides whether
     * opening the menu restarts the position fetch.
     */
    String popupSn = "";

    /**
     * Confirms opting out of renewal reminders for the given serial. Confirm posts JSON whose
     * "datas" object wraps a one-element "datas" array holding the serial and a type, plus a value
     * made by SystemUtils.secretStr over text built from the current day of the month. Any
     * response clears the selected terminal's renewal flag and closes both dialogs; an error only
     * hides the loading indicator and leaves both open.
     */
    private void showFeeNoticeDialog(String sn, AlertDialog parentDialog) {
        View view = getLayoutInflater().inflate(R.layout.dialog_base, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth - 200;
        dialog.getWindow().setAttributes(lp);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        ImageButton tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvTitle.setText("");
        tvContent.setText("平台将不再弹出续费提醒。");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("");
                // Calendar.DATE is the day of the month (1 to 31), so the value sent with the
                // request changes from day to day.
                String key = ""+ Calendar.getInstance().get(Calendar.DATE);
                String enc = SystemUtils.secretStr(key);
                JSONObject data1 = new JSONObject();
                JSONObject data2 = new JSONObject();
                data2.put("",sn);
                data2.put("type","");
                JSONArray data3 = new JSONArray();
                data3.add(data2);
                JSONObject data4 = new JSONObject();
                data4.put("datas",data3);
                data1.put("datas",data4);
                data1.put("",enc);
                System.out.println("params;"+data1.toString());
                OkHttpUtils.postString()
                        .url("http://api.example/Pay/clientPayNeglect")
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(data1.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                dismissLoading();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                System.out.println("neglect:"+response);
                                // Clears simxf on the selected marker's data, so selecting it
                                // again does not queue the reminder.
                                dismissLoading();
                                ((TerminalResultDatas) selectedMarker.getObject()).setSimxf("0");
                                dialog.dismiss();
                                parentDialog.dismiss();
                            }
                        });
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens or closes the bottom detail panel. Opening happens only if the panel is not already
     * shown and the app is in the foreground: it gets a fresh empty battery adapter, a
     * drag-to-close touch listener, a 6-second status poll and half the screen height, and the map
     * controls are hidden. Closing restores the controls, sets height 0, stops the poll and may
     * show the drag-up handle again.
     */
    private void setBottomPanelVisible(boolean visible) {//底部详情弹出，自定义底部弹出panel
        NestedScrollView myPanel = findViewById(R.id.myPanel);
        ViewGroup.LayoutParams lp = myPanel.getLayoutParams();
        DragView upInfo = findViewById(R.id.up_info);
        if(visible) {//需要显示详情方框
            // The isShown check makes repeated opens from the 6-second poll do nothing while the
            // panel is open, so the timer and adapter are not recreated on each tick.
            if(!myPanel.isShown() && isRunningForeground()) {
                //初始化ui
                MyGridView gridview = findViewById(R.id.bat_grid);
                batteryAdapter = new BatteryGridAdapter(MainActivity.this, new ArrayList<>(), new ArrayList<>());
                gridview.setAdapter(batteryAdapter);
                // The drag-up handle is hidden while the panel itself is open.
                upInfo.setVisibility(View.GONE);

                // 下拉超过300像素时收起面板
                myPanel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A downward drag of more than 300 pixels that started at the top of the
                        // panel's scroll content closes the panel.
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                // Arms the drag only if the content is scrolled no more than 3
                                // pixels, so a downward swipe inside scrolled content scrolls it
                                // instead of closing.
                                if (v.getScrollY() <= 3)
                                {
                                    dragStarted = true;
                                }
                                dragStartY = event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                dragStarted = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Any scrolling during the move disarms the drag.
                                if (v.getScrollY() > 0){
                                    dragStarted = false;
                                }

                                // Distance is measured from the ACTION_DOWN position: down at y
                                // 200 and a move reaching y 520 gives 320, over 300, so the panel
                                // closes and the drag is disarmed so it closes only once.
                                if (event.getY() - dragStartY> 300 && dragStarted) {
                                    setBottomPanelVisible(false);
                                    dragStarted = false;
                                }
                                break;
                        }
                        // Returns what the activity's own onTouchEvent returns; when that is false
                        // the scroll view still handles the event itself.
                        return MainActivity.super.onTouchEvent(event);
                    }
                });
                // Cancels any earlier poll before starting a new one, so one status poll runs at a
                // time.
                if(panelTimer != null) {
                    panelTimer.cancel();
                    panelTimer = null;
                }
                panelTimer = new Timer();
                // First run 6000 ms after opening, then every 6000 ms on the Timer's own thread;
                // each run asks loadDeviceStatus for the current selectedSn.
                panelTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        System.out.println("===task===");
                        // selectedSn can still be null if no device has been chosen yet.
                        if(selectedSn != null) {
                            loadDeviceStatus();
                        }
                    }
                }, 6000, 6000);
                hideControls();
                // Half the screen height, e.g. 960 pixels on a 1920-pixel screen.
                lp.height = (int) (SystemUtils.getScreenHeight(this) * 0.5);
                myPanel.setVisibility(View.VISIBLE);
                if(selectedSn != null) {
                    // Opening sends "0" for the selected serial through
                    // DeviceViewUtils.sendFocusH7; closing sends "1" for the matched model.
                    DeviceViewUtils.sendFocusH7(selectedSn, "0");
                }
            }
        } else {
            // Closing acts only when the panel is shown, so repeated close calls from map taps or
            // incomplete status responses change nothing.
            if(myPanel.isShown()) {
                showControls();
                // Height 0 together with GONE so the panel takes no space.
                lp.height = 0;
                myPanel.setVisibility(View.GONE);
                // The adapter is dropped so the next open or update builds a new one bound to the
                // grid.
                batteryAdapter = null;
                if(panelTimer != null) {
                    panelTimer.cancel();
                    panelTimer = null;
                }
                // The drag-up handle returns only for the model matched here; dragging it up
                // requests device status, which opens the panel again.
                if(selectedModel != null && ("".equals(selectedModel) )) {
                    upInfo.setVisibility(View.VISIBLE);
                    upInfo.setOnDragUpListener(new DragView.DragUpListener() {
                        @Override
                        public void onDragUp(DragView dragView) {
                            loadDeviceStatus();
                        }
                    });
                    DeviceViewUtils.sendFocusH7(selectedSn, "1");
                }
            }
        }
        // Applied in both branches; the height changes above take effect only through this call.
        myPanel.setLayoutParams(lp);
    }

    /**
     * Opens the command screen for a device, unless the account preference reads "9", which gets a
     * toast placed at the top, 160 pixels down. Without network it toasts, except when the app has
     * gone to the background, where it does nothing.
     */
    private void openOrderPage(TerminalResultDatas data) {
        String account = prefs.getString("");
        if("9".equals(account)) {//体验账户不能进行命令
            Toast toast = Toast.makeText(this, "体验账户不能进行命令设置!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 160);
            toast.show();
            return;
        }
        Intent intent = new Intent(this, AnotherOrderActivity.class);
        intent.putExtra("carsn", data.getSn());
        if (NetworkUtils.isNetAvailable(this)) {
            startActivityForResult(intent, REQUEST_ANOTHER_ORDER);
        } else if (SystemUtils.isApplicationBroughtToBackground(this)) {

        } else {
            showToast("无网络连接，请稍后再试");
        }
    }

    /**
     * Sends the callback command for a device. The endpoint depends on the model, and the second
     * check runs after the first and overrides it when it matches. The body carries the serial,
     * the stored SOS number, issend "0" and SystemUtils.secretStr of the serial; only result "1"
     * gets a success toast, other results are silent, and an error toasts only when no network is
     * available.
     */
    private void sendCallbackCommand(TerminalResultDatas data) {
        showLoading("");
        String urlSend = "";
        if("".equals(data.getModel())) {
            urlSend = "";
        } else {
            urlSend = "http://api.example/Command/commHB";
        }
        if("".equals(data.getModel()) || "".equals(data.getModel())) {
            urlSend = "http://api.example/Command/new_commHB";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("", data.getSn());
        jsonObject.put("", data.getSosnumber());
        jsonObject.put("issend", "0");
        jsonObject.put("", SystemUtils.secretStr(data.getSn()));
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(urlSend)
                .content(jsonObject.toJSONString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        if (!NetworkUtils.isNetAvailable(MainActivity.this)) {
                            showToast("");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        JSONObject json = JSON.parseObject(response);
                        String result = json.getString("result");
                        if ("1".equals(result)) {
                            showToast("回拨命令下发成功");
                        }
                    }
                });
    }

    /**
     * Fetches the address for a serial and writes it to tvCarAddr. The request carries the serial,
     * the "isvar" preference as "isvir", and SystemUtils.secretStr of the serial. Result "1"
     * writes the address, "0" changes nothing, any other result toasts; an error toasts only when
     * the network is down.
     */
    private void loadCarAddress(String sn) {
        String viruser=prefs.getString("isvar");
        String url = "";
        String ac=SystemUtils.secretStr(sn);
        HashMap<String,String> map=new HashMap<>();
        map.put("",sn);
        map.put("isvir",viruser);
        map.put("",ac);

        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!NetworkUtils.isNetAvailable(MainActivity.this)) {
                    showToast("");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                TerminalResponse terminalResponse=JSON.parseObject(response,TerminalResponse.class);
                if("1".equals(terminalResponse.getResult())){
                    TerminalResultDatas terminalResultDatas= terminalResponse.getDatas();
                    tvCarAddr.setText(terminalResultDatas.getAddress());
                }else if("0".equals(terminalResponse.getResult())){

                }else{
                    showToast("");
                }
            }
        });
    }

    /**
     * Attaches listeners inside the detail panel after DeviceViewUtils has filled it. The
     * discharge switch posts a recharge command for selectedSn; the battery view opens the
     * statistics screen with chartType "0" and the grid items with chartType "1", both passing the
     * selected terminal's serial, nowtime and name, so they need selectedMarker to be set.
     */
    private void bindBottomControls() {
        SlipButton sb6=findViewById(R.id.discharge);
        sb6.setOnChangedListener(new SlipButton.ChangeListener(){
            @Override
            public void onChange(boolean check) {
                // type "0" when the switch turns on and "2" when it turns off; this code does not
                // reset the switch when the command fails, a toast only reports the result.
                String type = "2";
                if(check){
                    type="0";
                }
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("",selectedSn);
                jsonObject.put("issend","0");
                jsonObject.put("type",type);
                jsonObject.put("",SystemUtils.secretStr(selectedSn));

                OkHttpUtils.postString()
                        .url("http://api.example/Command/commRecharge")
                        .mediaType(MediaType.parse("application/json;charset=utf-8"))
                        .content(JSON.toJSONString(jsonObject))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                JSONObject json = JSON.parseObject(response);
                                String result=json.getString("result");
                                if ("1".equals(result)) {
                                    showToast("命令下发成功！");
                                } else {
                                    showToast("命令下发失败！");
                                }
                            }
                        });
            }
        });

        findViewById(R.id.battery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BatteryStatisActivity.class);
                intent.putExtra("chartType", "0");
                intent.putExtra("", selectedSn);
                intent.putExtra("nowtime", ((TerminalResultDatas) selectedMarker.getObject()).getNowtime());
                intent.putExtra("tname", ((TerminalResultDatas) selectedMarker.getObject()).getTname());
                startActivity(intent);
            }
        });

        ((MyGridView) findViewById(R.id.bat_grid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not passed on, so each grid item opens the same chartType
                // "1" view.
                Intent intent = new Intent(MainActivity.this, BatteryStatisActivity.class);
                intent.putExtra("chartType", "1");
                intent.putExtra("", selectedSn);
                intent.putExtra("nowtime", ((TerminalResultDatas) selectedMarker.getObject()).getNowtime());
                intent.putExtra("tname", ((TerminalResultDatas) selectedMarker.getObject()).getTname());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a terminal in the title and bottom bar. The title always changes; the rest runs only
     * while bottomBarVisible: the bar is expanded to wrap its content, state and GPS time are
     * shown, the time converted by SystemUtils.setTimeFromTimezone with a suffix picked by
     * getLbs(), the address is rewritten when needsRefresh allows, and the drag-up handle is shown
     * for one model when the bar is on screen.
     */
    private void updateCarInfo(TerminalResultDatas data) {
        titleView.setCenterText(data.getTname());
        if(bottomBarVisible) {
            ViewGroup.LayoutParams lp = linBottom.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            linBottom.setLayoutParams(lp);

            DeviceViewUtils.setCarState(tvCarState, data);
            String lbsText = "";
            if(data.getLbs().equals("0")) lbsText = "";
            else if(data.getLbs().equals("1")) lbsText = "";
            else if(data.getLbs().equals("2")) lbsText = "";
            else if("3".equals(data.getLbs())) lbsText = "";
            tvCarTime.setText("" + SystemUtils.setTimeFromTimezone(data.getGpstime()) + lbsText);
            if(lastGpsTime != null && !data.getGpstime().equals(lastGpsTime))
                needsRefresh = true;

            // 权限位2：地址后附带坐标
            String isadmin = prefs.getString("monitor");
            // The "monitor" preference has to hold an integer; parseInt throws otherwise.
            int isAdmin=Integer.parseInt(isadmin);
            if(needsRefresh) {
                // Bit 2 of the monitor value adds coordinates after the address: 3 gives 3 & 2 = 2
                // and appends "(lon,lat)" built from getGlon() and getGlat(), while 1 gives 0 and
                // shows only the address.
                if((isAdmin&2)==2){
                    float gLon = Float.parseFloat(data.getGlon());
                    float gLat = Float.parseFloat(data.getGlat());
                    tvCarAddr.setText(data.getAddress() + "(" + String.format("", gLon) + "," + String.format("", gLat) + ")");
                }else{
                    tvCarAddr.setText(data.getAddress());
                }
            }
            DragView upInfo = findViewById(R.id.up_info);
            // isShown() is true only when linBottom and all its ancestors are visible, so the
            // handle stays hidden while the bar or a parent is hidden.
            if("".equals(data.getModel()) && linBottom.isShown()) {
                upInfo.setVisibility(View.VISIBLE);
                upInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDeviceStatus();
                    }
                });
            } else {
                upInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载设备列表
     * @param postUrl
     */ 
    private void loadTerminalList(String postUrl) {
        // Loads the account's terminal list from the given endpoint path and draws it. The query
        // asks for up to 50 terminals on page 0 ordered by name, with the account, the selected
        // serial, the "isvar" preference as "isvir" and SystemUtils.secretStr of the account. On
        // result "1" the list replaces terminalList, addMarkers draws it and a list refresh task
        // is scheduled; "0" and other results toast. addMarkers hides the loading indicator on
        // success, this method does so otherwise.
        showLoading("");
        String url=""+postUrl;
        String encInfo=SystemUtils.secretStr(accountId);
        String viruser=prefs.getString("isvar");
        HashMap<String,String> mt=new HashMap<>();
        mt.put("",accountId);
        mt.put("count","50");
        mt.put("page", "0");
        mt.put("", selectedSn);
        mt.put("order", "tname");
        mt.put("isvir", viruser);
        mt.put("search", "");
        mt.put("",encInfo);

        OkHttpUtils.get()
                .url(url)
                .params(mt)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                if (!NetworkUtils.isNetAvailable(MainActivity.this)) {
                    showToast("");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("-----------------all:"+response);
                TerminalListResponse terminalListResponse = JSON.parseObject(response, TerminalListResponse.class);
                if("1".equals(terminalListResponse.getResult())){
                    terminalList = terminalListResponse.getDatas();
                    addMarkers();
                    // Each successful load schedules one more repeating task on pollTimer, so the
                    // reload paths replace pollTimer before calling this to keep a single poll
                    // running.
                    getDataTimer("1");  //定时监控设备位置变化
                    //一台车的状况
                    if (terminalList != null && terminalList.size()==1 ) {
                        // With exactly one terminal of the matched model, it becomes the selection
                        // and its status is requested, which opens the detail panel.
                        TerminalResultDatas terminalResultDatas=terminalList.get(0);
                        if("".equals(terminalResultDatas.getModel())) {
                            selectedModel = terminalResultDatas.getModel();
                            selectedSn = terminalResultDatas.getSn();
                            loadDeviceStatus();
                        }
                    }
                }else if("0".equals(terminalListResponse.getResult())){
                    dismissLoading();
                    // The "0" toast depends on the path: the focus-list path gets its own message
                    // about having no followed devices.
                    if (url.contains("selTerFocusList")) {
                        showToast("无关注的设备数据");
                    }else{
                        showToast("");
                    }
                }else{
                    dismissLoading();
                    showToast("");
                }
            }
        });
    }

    /**
     * Adds a tile overlay of 256 by 256 pixel tiles whose URLs are built from the tile column, row
     * and zoom passed in. A URL that fails to parse is logged and null is returned for that cell.
     */
    private void addTileLayer() {
        TileOverlayOptions options = new TileOverlayOptions().tileProvider(new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int i, int j, int z) {
                try {
                    String url = "" + i + "" + j + "" + z + "&s=Galil.png";
                    URL urlx = new URL(url);
                    return urlx;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // The overlay is kept so switching back to the normal map can remove it and clear its tile
        // cache.
        tileLayer = aMap.addTileOverlay(options);
    }

    /**
     * Root view of the open more-menu; setTimeCountDown finds the position button through it, so
     * it has to be set before a countdown ticks.
     */
    private View popupView;

    /**
     * Opens the more-functions popup for a terminal, placed at the top right just below the menu
     * bar. The callback entry shows only for the models in the check, the traffic and street-view
     * entries act on the map and selection, the transfer entry is blocked by the "upterto"
     * preference, and location sharing opens the time picker.
     */
    private void showMoreMenu(TerminalResultDatas data) {
        String model = data.getModel();
        data.getSimvers();
        popupView = getLayoutInflater().inflate(R.layout.popup_more_function, null);
        Dialog dialog = new AlertDialog.Builder(this, R.style.transparentDialog).setView(popupView).show();
        LinearLayout linCallback = popupView.findViewById(R.id.lin_callback);
        LinearLayout linChange = popupView.findViewById(R.id.lin_change);
        LinearLayout positionShare = popupView.findViewById(R.id.position_share);
        LinearLayout streetScene = popupView.findViewById(R.id.ib_street_scene);
        LinearLayout roadCondition = popupView.findViewById(R.id.ib_road_condition);
        TextView tvMapIndicator = popupView.findViewById(R.id.map_indicator);
        // The indicator shows the current trafficEnabled state when the menu opens; the toggle
        // below keeps it in step.
        tvMapIndicator.setBackgroundResource(trafficEnabled ? R.drawable.road_condition_on : R.drawable.road_condition_off);

        // When the model matches none of the five compared literals the callback entry is hidden;
        // otherwise it opens the reply hint and closes the menu.
        if (!("".equals(model)) && !("".equals(model))
                && !("".equals(model)) && !("".equals(model))
                && !("".equals(model))) {
            linCallback.setVisibility(View.GONE);
        } else {
            linCallback.setVisibility(View.VISIBLE);
            linCallback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReplyHint(data);
                    dialog.dismiss();
                }
            });
        }
        linChange.setVisibility(View.VISIBLE);
        ImageView ivAnim = popupView.findViewById(R.id.get_position_anim);
        positionButton = popupView.findViewById(R.id.position);
        dianboLayout = popupView.findViewById(R.id.lin_dianbo);
        // The position fetch restarts when the menu opens for a different serial than last time or
        // when no countdown is running; otherwise the countdown is still going and the position
        // controls are only shown again.
        if(!popupSn.equals(data.getSn()) || countdownTimer == null) {//选中的和上次的不同了或者定位已经结束
            popupSn = data.getSn();
            getCurrentLocation();
        } else {
            dianboLayout.setVisibility(View.VISIBLE);
            positionButton.setVisibility(View.VISIBLE);
        }
        // Measured up front so its width and streetScene's width are known before the dialog width
        // is set below.
        popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        // The vertical offset is four fifths of the menu bar's height, with the integer division
        // done first, plus its top: height 250 at y 40 gives 250/5*4 + 40 = 240, and height 123
        // gives 24*4 = 96 before y is added.
        lp.y = (int) (rgMenu.getMeasuredHeight()/5*4 + rgMenu.getY());
        // Width is the popup's measured width plus the street-scene entry's measured width.
        lp.width = popupView.getMeasuredWidth() + streetScene.getMeasuredWidth();
        window.setAttributes(lp);
        linChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "upterto" equal to "1" blocks the transfer screen with a toast; otherwise the
                // terminal is passed as "terdata", and its REQUEST_TRANSFORM result resets the
                // map.
                String terUptag = prefs.getString("upterto");
                if ("1".equals(terUptag)) {
                    showToast("");
                } else {
                    Intent intent = new Intent(MainActivity.this, TerTransformActivity.class);
                    intent.putExtra("terdata", data);
                    startActivityForResult(intent, REQUEST_TRANSFORM);
                    dialog.dismiss();
                }
            }
        });

        streetScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, StreetViewActivity.class);
                intent.putExtra("", (TerminalResultDatas) selectedMarker.getObject());
                startActivity(intent);
                dialog.dismiss();
            }
        });

        roadCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is looked up again through popupView, which holds the menu
                // currently open.
                TextView tvMapIndicator = popupView.findViewById(R.id.map_indicator);
                if (trafficEnabled) {
                    trafficEnabled = false;
                    aMap.setTrafficEnabled(false);
                    tvMapIndicator.setBackgroundResource(R.drawable.road_condition_off);
                } else {
                    trafficEnabled = true;
                    aMap.setTrafficEnabled(true);
                    tvMapIndicator.setBackgroundResource(R.drawable.road_condition_on);
                }
                // Saved per account so initData restores it on the next launch.
                prefs.putBoolean("traffic"+accountId, trafficEnabled);
            }
        });

        positionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first, then showTime offers the share durations.
                dialog.dismiss();
                showTime();
            }
        });
    }

    /**
     * Shares a link for the selected terminal, or for the first listed one when nothing is
     * selected, so the list must then be non-empty. The link ends with EncodeUtils.encode over the
     * bytes of the serial, the terminal's nowtime and the chosen duration text joined with fixed
     * separators; it goes to the one platform set on the ShareAction with a bundled image as
     * thumbnail, and shareListener toasts the outcome.
     */
    private void shareLocation(String time) {
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.gpswlzx));
        TerminalResultDatas data = selectedMarker!=null?(TerminalResultDatas) selectedMarker.getObject():terminalList.get(0);
        String userNo = data.getSn() + "" + data.getNowtime() + ""+ time;
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        String shareUrl = "" + EncodeUtils.encode(userNo.getBytes());
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("");//标题
        web.setDescription(""+data.getTname()+"");//描述
        web.setThumb(image);

        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                .withMedia(web)
                .share();
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, so reaching the
     * catch means not installed.
     */
    private boolean isAppInstalled(String packageName){
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks the server to delete the logged-in account, sending the user id as "vipId" with
     * SystemUtils.secretStr of it. Result "1" toasts success, "3" reports that the account still
     * has devices, "4" that it has sub-accounts, anything else a generic toast; a network error is
     * silent, and the user stays on this screen in every case.
     */
    private void deleteAccount() {//注销账号
        String userId = prefs.getString("");
        JSONObject inParams = new JSONObject();

        inParams.put("vipId",userId);
        inParams.put("", SystemUtils.secretStr(userId));
        OkHttpUtils.postString()
                .url("https://api.example/Login/delUser")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(inParams.toJSONString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String sm = "";
                        JSONObject json = JSON.parseObject(response);
                        String result = json.getString("result");
                        if ("1".equals(result)) {
                            sm = "帐号注销成功!";
                        } else if("3".equals(result)) {
                            sm = "帐号下存在设备，暂不能注销!";
                        } else if("4".equals(result)){
                            sm = "帐号下存在子帐号，暂不能注销!";
                        } else {
                            sm = "";
                        }
                        showToast(sm);
                    }
                });
    }

    //回拨指令确认提示框
    private void showReplyHint(TerminalResultDatas data) {
        // Asks for confirmation before a callback command, showing the stored SOS number with a
        // link to change it. The OK action depends on the device: when the first carstate check
        // matches, the offline message shows and OK only closes; otherwise SystemUtils.diffTime of
        // nowtime and GPS time decides, where 5 or more shows an offline hint and anything less
        // lets OK send the command.
        View view = getLayoutInflater().inflate(R.layout.reply_hint, null);
        // Stored in replyDialog so setCarNum can update the number in it and show it again after a
        // change.
        replyDialog = new Dialog(this, R.style.MyDialog);
        replyDialog.setContentView(view);
        replyDialog.show();
        WindowManager.LayoutParams lp = replyDialog.getWindow().getAttributes();
        // 80 percent of the screen width, e.g. 864 pixels on a 1080-pixel screen.
        lp.width = (int) (SystemUtils.getScreenWidth(this) * 0.8);
        replyDialog.getWindow().setAttributes(lp);
        TextView callNum = replyDialog.findViewById(R.id.user_tel);
        callNum.setText(data.getSosnumber());
        TextView modify_tel = replyDialog.findViewById(R.id.modify_tel);
        // The dialog is only dismissed, not discarded, so setCarNum can show it again with the new
        // number.
        modify_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyDialog.dismiss();
                showModifyTelDialog();
            }
        });
        String nowTime = data.getNowtime();
        String gpsTime = data.getGpstime();
        TextView callTip1 = (TextView) replyDialog.findViewById(R.id.hint_content);
        TextView callTip2 = (TextView) replyDialog.findViewById(R.id.up_hint);
        LinearLayout callTip3 = (LinearLayout) replyDialog.findViewById(R.id.middle_hint);
        // Stays null if the times fail to parse, in which case OK has no listener and does
        // nothing.
        View.OnClickListener listener = null;
        if(data.getCarstate().contains("")) {
            callTip1.setText("设备处于离线状态，无法使用此功能");
            callTip2.setVisibility(View.GONE);
            callTip3.setVisibility(View.GONE);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyDialog.dismiss();
                }
            };
        } else {
            try {
                long cha = SystemUtils.diffTime(nowTime, gpsTime);
                // A difference of 7 takes this branch; a difference of 3 takes the sending branch
                // below.
                if (cha >= 5) {// 车子离线
                    callTip1.setText("");
                    callTip2.setVisibility(View.GONE);
                    callTip3.setVisibility(View.GONE);
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            replyDialog.dismiss();
                        }
                    };
                } else {
                    callTip2.setVisibility(View.VISIBLE);
                    callTip3.setVisibility(View.VISIBLE);
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            replyDialog.dismiss();
                            sendCallbackCommand(data);
                        }
                    };
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Button buttonOK = (Button) replyDialog.findViewById(R.id.call_ok);
        buttonOK.setOnClickListener(listener);
        Button buttonCancel = (Button) replyDialog.findViewById(R.id.call_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyDialog.dismiss();
            }
        });
    }

    /**
     * Requests the selected device's status and opens or refreshes the detail panel. Result "1"
     * whose data holds both status and battery info opens the panel, a no-op if it is already
     * open, and fills it; if either is missing the panel closes. Errors and other results are
     * ignored. The 6-second panel timer calls this from its own thread, so it repeats while the
     * panel is open.
     */
    private void loadDeviceStatus() {
        HashMap<String, String> mt = new HashMap<>();
        String ac = SystemUtils.secretStr(selectedSn);
        mt.put("",selectedSn);
        mt.put("model", selectedModel);
        mt.put("",ac);
        OkHttpUtils.get()
                .url("")
                .params(mt)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("==="+response+"===");
                        DeviceStatusResponse deviceStatusResponse = JSON.parseObject(response, DeviceStatusResponse.class);
                        if("1".equals(deviceStatusResponse.getResult())) {
                            DeviceStatusData ds = deviceStatusResponse.getDatas();
                            if(ds.getStatus() == null || ds.getBat() == null) {
                                setBottomPanelVisible(false);
                            } else {
                                setBottomPanelVisible(true);
                                updateDeviceInfo(deviceStatusResponse.getDatas());
                            }
                        }
                    }
                });
    }

    /**
     * 获取单个设备的实时数据
     */
    private void loadSingleDevice() {
        // Loads only the selected device and draws it as selectedMarker without adding it to
        // markers. Result "1" either sends the user to the device list (first carstate check) or
        // builds the marker, resets the track, fills the info bar, zooms to 17, starts the device
        // refresh task and queues the renewal dialog the same way selectMarker does; "0" and other
        // results toast.
        showLoading("");
        String viruser=prefs.getString("isvar");
        String ac=SystemUtils.secretStr(selectedSn);
        HashMap<String,String> map=new HashMap<>();
        map.put("", selectedSn);
        map.put("isvir", viruser);
        map.put("", ac);
        OkHttpUtils.get().url("")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        if (!NetworkUtils.isNetAvailable(MainActivity.this)) {
                            showToast("");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("-----------------only:"+response);
                        dismissLoading();
                        TerminalResponse terminalResponse= JSON.parseObject(response,TerminalResponse.class);
                        if("1".equals(terminalResponse.getResult())){
                            TerminalResultDatas terminalResultDatas= terminalResponse.getDatas();
                            if("".equals(terminalResultDatas.getCarstate()) || "".equals(terminalResultDatas.getCarstate())) {
                                Intent intent = new Intent(MainActivity.this, TerList2Activity.class);
                                intent.putExtra("loadType", loadType);
                                startActivityForResult(intent, REQUEST_TER_LIST);
                                return;
                            }
                            // Falls back to a fixed coordinate when the latitude field matches the
                            // compared literal; otherwise both fields have to parse as doubles.
                            LatLng latLng;
                            if("".equals(terminalResultDatas.getGlat()))
                                latLng = new LatLng(25.742967,123.480678);
                            else
                                latLng = new LatLng(Double.valueOf(terminalResultDatas.getGlat()), Double.valueOf(terminalResultDatas.getGlon()));
                            String imgName = SystemUtils.convertImage2map(terminalResultDatas.getCarimggz());
                            int resId = getResources().getIdentifier(imgName, "drawable", getPackageName());
                            markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
                            ImageView imgView = (ImageView) markerView.findViewById(R.id.imgView);
                            TextView textView = (TextView) markerView.findViewById(R.id.textView);
                            // The text_blue label marks the selected marker, the same colour
                            // DeviceRefreshTask and toggleMarkerName use for it.
                            textView.setTextColor(getResources().getColor(R.color.text_blue));
                            textView.setText(terminalResultDatas.getTname());
                            imgView.setImageResource(resId);
                            imgView.setRotation(Float.parseFloat(terminalResultDatas.getDir()));
                            //控制名字是否显示
                            if(!nameVisible) {
                                TextView textView1 = (TextView) markerView.findViewById(R.id.textView1);
                                textView.setVisibility(View.GONE);
                                textView1.setVisibility(View.GONE);
                            }
                            // Anchor (0.5, 0.5) centres the icon on the position; the model check
                            // below moves the anchor to 80 percent down the image.
                            MarkerOptions markerOption = new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromView(markerView))
                                    .anchor(0.5f,0.5f)
                                    .position(latLng);
                            selectedMarker = aMap.addMarker(markerOption);
                            // The terminal data rides on the marker; later reads of the selection
                            // go through getObject().
                            selectedMarker.setObject(terminalResultDatas);
                            if("".equals(terminalResultDatas.getModel()))
                                selectedMarker.setAnchor(0.5f, 0.8f);
                            trackPoints.clear();
                            if(trackLine != null)
                            {
                                trackLine.remove();
                                trackLine = null;
                            }
                            trackPoints.add(selectedMarker.getPosition());
                            updateCarInfo(terminalResultDatas);
                            // moveCamera jumps to the device without animation.
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                            // Starts the 10-second device refresh; loading again without a new
                            // pollTimer would add a second, parallel task.
                            getDataTimer("2");  //定时监控车辆状态
                            if("1".equals(terminalResultDatas.getSimxf())) {//弹出续费
                                String simxfDateKey = "";
                                String lastDate = prefs.getString(simxfDateKey);
                                if("0".equals(lastDate)) {
                                    Message msg = uiHandler.obtainMessage();
                                    msg.what = 2;
                                    msg.obj = terminalResultDatas;
                                    uiHandler.sendMessageDelayed(msg, 1000);
                                } else {
                                    Message msg = uiHandler.obtainMessage();
                                    msg.what = 3;
                                    msg.obj = terminalResultDatas;
                                    uiHandler.sendMessageDelayed(msg, 1000);
                                }
                            }
                        }else if("0".equals(terminalResponse.getResult())){
                            showToast("");
                        }else{
                            showToast("");
                        }
                    }
                });
    }

    /**
     * Hides the map controls while the detail panel is open; showControls reverses it. cvShowAll
     * is not touched here, but showControls makes it visible.
     */
    private void hideControls() {
        ibMessage.setVisibility(View.GONE);
        fullScreen.setVisibility(View.GONE);
        ibMapChange.setVisibility(View.GONE);
        rgMenu.setVisibility(View.GONE);
        findViewById(R.id.ib_baidu).setVisibility(View.GONE);
        ib_markerName.setVisibility(View.GONE);
        ibPhoneLocation.setVisibility(View.GONE);
        ibChosCar.setVisibility(View.GONE);
        zoomControlView.setVisibility(View.GONE);
        findViewById(R.id.up_info).setVisibility(View.GONE);
        linBottom.setVisibility(View.GONE);
        rounterDisplay.setVisibility(View.GONE);
    }

    /**
     * Sets up the map: no built-in zoom controls, no rotate gestures, the custom zoom control
     * bound to the view, and a phone-location style with a custom icon, 2000 ms interval and
     * transparent accuracy circle. The location listener records each fix, carries out a pending
     * move request, and on the first fix centres on the phone if the account has no terminals,
     * reverse-geocodes the city and turns location display off.
     */
    private void initMap() {
        // Reuses an existing map object if initMap runs again.
        if(aMap == null)
        {
            aMap = mMapView.getMap();
        }

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false); // 禁止手势旋转

        zoomControlView.setMapView(mMapView);

        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(5);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        locationStyle.interval(2000);
        locationStyle.radiusFillColor(Color.TRANSPARENT);
        locationStyle.strokeColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                myLongitude = location.getLongitude();
                myLatitude = location.getLatitude();
                // One-shot move requested by the phone-location button.
                if(moveToLocationPending) {
                    moveToLocationPending = false;
                    CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(myLatitude, myLongitude));
                    aMap.animateCamera(update);
                }
                if(needsGeocode) {
                    needsGeocode = false;
                    // With the "ternumber" preference at 0 the camera jumps to the phone at zoom
                    // 17; otherwise the device loads set the camera.
                    if(prefs.getInt("ternumber") == 0) {
                        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(myLatitude, myLongitude), 17);
                        aMap.moveCamera(update);
                    }
                    GeocodeSearch gcSearch = new GeocodeSearch(MainActivity.this);
                    gcSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
                        }

                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                            // Only result code 1000 is handled; any other code leaves needsGeocode
                            // false, so no further geocode is attempted.
                            if(rCode == 1000) {
                                if(result != null && result.getRegeocodeAddress() != null
                                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                                    cityName = result.getRegeocodeAddress().getCity();
                                } else {
                                    needsGeocode = true;
                                }
                            }
                        }
                    });
                    // Searches within a radius of 200 around the point, with "autonavi" as the
                    // coordinate type string.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(myLatitude, myLongitude), 200, "autonavi");
                    gcSearch.getFromLocationAsyn(query);

                    // Display is switched off after the first fix, so later fixes arrive only
                    // after the phone-location button turns it back on.
                    aMap.setMyLocationEnabled(false);//只让定位一次
                }
            }
        });

        // Applies the preference value read in initData.
        if(trafficEnabled)
            aMap.setTrafficEnabled(true);
        else
            aMap.setTrafficEnabled(false);
    }

    /**
     * Adds a marker for each terminal in terminalList that passes the carstate filter, then picks
     * the selection and sets the first camera. Markers are appended, so callers clear markers and
     * the map before a reload. A saved selectedSn wins; otherwise a lone marker is selected. If no
     * marker was drawn, the device list opens and firstLoad goes back to true.
     */
    private void addMarkers() {
        // Stays true only if no terminal produced a marker; an empty list also leaves it true.
        boolean bCarNull= true;
        for (TerminalResultDatas data : terminalList) {
            if("".equals(data.getCarstate()) || "".equals(data.getCarstate())) {
                continue;
            }
            LatLng latLng = null;
            // A latitude matching the compared literal gives the fixed fallback coordinate;
            // otherwise both getGlat() and getGlon() have to parse as doubles.
            if("".equals(data.getGlat())) {
                latLng = new LatLng(25.742967, 123.480678);
            } else {
                latLng = new LatLng(Double.valueOf(data.getGlat()), Double.valueOf(data.getGlon()));
            }
            String imgName = SystemUtils.convertImage2map(data.getCarimggz());
            int resId = getResources().getIdentifier(""+imgName, "drawable", getPackageName());
            View view = getLayoutInflater().inflate(R.layout.marker_base, null);
            ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setTextColor(getResources().getColor(R.color.colorText));
            textView.setText(data.getTname());
            imgView.setImageResource(resId);
            imgView.setRotation(Float.parseFloat(data.getDir()));
            //控制名字是否显示
            if(!nameVisible) {
                TextView textView1 = (TextView) view.findViewById(R.id.textView1);
                textView.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
            }
            MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view))
                    .anchor(0.5f,0.5f)
                    .position(latLng);
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(data);
            if("".equals(data.getModel()))
                marker.setAnchor(0.5f, 0.8f);
            markers.add(marker);
            bCarNull = false;
        }

        // The saved serial is matched against each marker's terminal; with no match nothing is
        // selected, even when only one marker exists.
        if(!("".equals(selectedSn)) && selectedSn != null) {
            for(Marker marker : markers) {
                if(selectedSn.equals(((TerminalResultDatas)marker.getObject()).getSn())) {
                    selectMarker(marker);
                    break;
                }
            }
        } else if(markers.size() == 1) {
            selectMarker(markers.get(0));
        }

        // The first load frames the camera: several markers are fitted with 75 dp padding, a
        // single marker is shown at zoom 17.
        if(firstLoad) {
            if(markers.size() > 1) {
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                for (int k = 0; k < markers.size(); k++) {
                    //把所有点都include进去（LatLng类型）
                    b.include(markers.get(k).getPosition());
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), SystemUtils.dip2px(this, 75)));
            } else if(markers.size() == 1) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 17));
            }
        }
        // Later list loads keep the user's camera where it is.
        firstLoad = false;
        dismissLoading();
        // Nothing drawable: the user is sent to the device list, and firstLoad is reset so the
        // next load frames the markers again.
        if(bCarNull) {
            Intent intent = new Intent(this, TerList2Activity.class);
            intent.putExtra("loadType", loadType);
            startActivityForResult(intent, REQUEST_TER_LIST);
            firstLoad = true;
        }
    }

    /**
     * Dialog for changing the SOS number. Only text that matches the pattern and is at most 11
     * characters long closes the dialog and goes to setCarNum; text longer than 11 characters gets
     * its own toast.
     */
    private void showModifyTelDialog() {
        View view = getLayoutInflater().inflate(R.layout.order_phone, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        dialog.show();
        TextView title = dialog.findViewById(R.id.order_owner_txt);
        title.setText("");
        dialog.findViewById(R.id.ownertel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = ((EditText) dialog.findViewById(R.id.owner_tel)).getText().toString();
                if (!mobile.matches("") && mobile.length() <= 11) {
                    showToast("");
                } else if (mobile.length() > 11) {
                    showToast("");
                } else {
                    dialog.dismiss();
                    setCarNum(mobile);
                }
            }
        });

        dialog.findViewById(R.id.ownertel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads according to listTag: 1 loads the focus list and saves the current selection, 2 loads
     * the single device and clears the saved selection, 3 and 4 load the single device and save
     * it. Any other value, including -1, loads nothing.
     */
    private void applyStartTag() {
        if (listTag == 1) {  // 显示关注列表
            listUrl = "/Terminal/selTerFocusList";
            loadTerminalList(listUrl);
            prefs.putString("centercar" + accountId, selectedSn);
            prefs.putString("centermodel" + accountId, selectedModel);
        } else if (listTag == 2) {
            loadSingleDevice();
            prefs.putString("centercar" + accountId, "");
            prefs.putString("centermodel" + accountId, "");
        } else if (listTag == 3) {
            loadSingleDevice();
            prefs.putString("centercar" + accountId, selectedSn);
            prefs.putString("centermodel" + accountId, selectedModel);
        } else if (listTag == 4) {
            loadSingleDevice();
            prefs.putString("centercar" + accountId, selectedSn);
            prefs.putString("centermodel" + accountId, selectedModel);
        }
    }

    /**
     * Wires the screen's buttons and drawer entries and the map's click, camera and marker
     * listeners; it uses aMap, so initMap has to have run.
     */
    private void bindListeners() {

        // Hands over to the other map activity with the current type, selection and listTag, then
        // finishes; overridePendingTransition(0, 0) removes the transition animation.
        findViewById(R.id.ib_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainBaiDuActivity.class);
                intent.putExtra("type", loadType);
                intent.putExtra("startTag", true);
                intent.putExtra("", selectedSn);
                intent.putExtra("model", selectedModel);
                // After a tap on one of several markers and with no start tag, the tag is derived:
                // a focus value other than "0" gives 1, "0" gives 4.
                if(multiDeviceSelected && selectedMarker != null && listTag == -1) {
                    if (!"0".equals(((TerminalResultDatas) selectedMarker.getObject()).getFocus()))
                        listTag = 1;
                    else
                        listTag = 4;
                }
                intent.putExtra("tertag", listTag);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        titleView.setLeftImage(R.drawable.my);
        titleView.setRightImage(R.drawable.add_white);

        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        titleView.setRightBtnClickListener(new TitleView.RightClickListener() {
            @Override
            public void onClickListener(View v) {
                // "addter" equal to "1" blocks adding devices with a toast; otherwise the add
                // screen's result comes back under REQUEST_TER_LIST.
                String addter = prefs.getString("addter");
                if("1".equals(addter))
                    showToast("");
                else {
                    Intent intent = new Intent(MainActivity.this, AddTerActivity.class);
                    intent.putExtra("loadType", loadType);
                    startActivityForResult(intent, REQUEST_TER_LIST);
                }
            }
        });

        titleView.setOnCenterClickListener(new TitleView.CenterClickListener() {
            @Override
            public void onClickListener(View v) {
                // Tapping the title opens details only when a device is selected; the returned
                // result can rename it.
                if(selectedMarker != null) {
                    Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
                    System.out.println("classA:" + selectedMarker.getObject().getClass().getName());
                    intent.putExtra("", (TerminalResultDatas) selectedMarker.getObject());
                    startActivityForResult(intent, REQUEST_DETAILS);
                }
            }
        });

        ibMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });

        // Toggles full screen, using titleView's visibility as the mode flag. Entering hides the
        // chrome, shows the wlzx image, moves the button down to 46 dp, collapses the bottom bar
        // to 1 pixel and clears bottomBarVisible; leaving reverses this, with the bar expanded
        // again only if a device is selected.
        fullScreen.setOnClickListener(v -> {
            if(titleView.isShown()) {
                fullScreen.setBackgroundResource(R.drawable.small_screen);
                wlzx.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) fullScreen.getLayoutParams();
                r.setMargins(SystemUtils.dip2px(MainActivity.this, 8), SystemUtils.dip2px(MainActivity.this, 46), 0 ,0);
                fullScreen.setLayoutParams(r);
                titleView.setVisibility(View.GONE);
                ibMessage.setVisibility(View.GONE);
                ib_markerName.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = linBottom.getLayoutParams();
                // 1 pixel rather than GONE; with bottomBarVisible false, updateCarInfo will not
                // expand it again during polling.
                lp.height = 1;
                linBottom.setLayoutParams(lp);
                rgMenu.setVisibility(View.GONE);
                zoomControlView.setVisibility(View.GONE);

                findViewById(R.id.ib_baidu).setVisibility(View.GONE);
                ibPhoneLocation.setVisibility(View.GONE);
                bottomBarVisible = false;
                findViewById(R.id.up_info).setVisibility(View.GONE);
                rounterDisplay.setVisibility(View.GONE);
            } else {
                fullScreen.setBackgroundResource(R.drawable.full_screen);
                RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) fullScreen.getLayoutParams();
                r.setMargins(SystemUtils.dip2px(MainActivity.this, 8), SystemUtils.dip2px(MainActivity.this, 12), 0, 0);
                fullScreen.setLayoutParams(r);
                wlzx.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                ibMessage.setVisibility(View.VISIBLE);
                ib_markerName.setVisibility(View.VISIBLE);
                if(selectedMarker != null) {
                    ViewGroup.LayoutParams lp = linBottom.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    linBottom.setLayoutParams(lp);
                }
                rgMenu.setVisibility(View.VISIBLE);
                zoomControlView.setVisibility(View.VISIBLE);

                findViewById(R.id.ib_baidu).setVisibility(View.VISIBLE);
                ibPhoneLocation.setVisibility(View.VISIBLE);
                bottomBarVisible = true;
                rounterDisplay.setVisibility(View.VISIBLE);
            }
        });

        // Route toggle: hiding removes the line; showing clears trackPoints so the line starts
        // from the next movement rather than joining an old track to the new one.
        rounterDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(routeVisible) {
                    rounterDisplay.setBackgroundResource(R.drawable.rounter_hide);
                    routeVisible = false;
                    if(trackLine != null) {
                        trackLine.remove();
                        trackLine = null;
                    }
                    prefs.putString("showRounter", "");
                } else {
                    rounterDisplay.setBackgroundResource(R.drawable.rounter_display);
                    routeVisible = true;
                    if(trackPoints != null)
                        trackPoints.clear();
                    prefs.putString("showRounter", "");
                }
            }
        });

        ibMapChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From map type 1 the map goes to satellite and the tile overlay is added once;
                // from any other type the overlay is removed with its cache and the map returns to
                // normal.
                if(aMap.getMapType() == 1) {
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    if(tileLayer == null)
                        addTileLayer();
                } else {
                    if(tileLayer != null) {
                        tileLayer.remove();
                        tileLayer.clearTileCache();
                        tileLayer = null;
                    }
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
            }
        });

        // Phone-location toggle. Turning on requests a one-shot move to the next fix; turning off
        // hides the location dot and animates back to the selected marker, or to a frame around
        // all markers with 75 dp padding when none is selected.
        ibPhoneLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locateFollowing) {
                    locateFollowing = false;
                    ((ImageButton) v).setBackgroundResource(R.drawable.phone_location_pressed);
                    moveToLocationPending = true;
                    aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，
                    aMap.setMyLocationStyle(locationStyle);
                } else {
                    locateFollowing = true;
                    ((ImageButton) v).setBackgroundResource(R.drawable.phone_location);
                    aMap.setMyLocationEnabled(false);// 设置为false表示隐藏
                    if(selectedMarker == null) {
                        LatLngBounds.Builder b = new LatLngBounds.Builder();
                        for (int k = 0; k < markers.size(); k++) {
                            //把所有点都include进去
                            b.include(markers.get(k).getPosition());
                        }
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), SystemUtils.dip2px(MainActivity.this, 75)));
                    } else {
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(selectedMarker.getPosition()));
                    }
                }
            }
        });

        // The command, details, navigation and more-menu buttons each need a selection and toast
        // otherwise.
        ibSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedMarker != null) {
                    openOrderPage((TerminalResultDatas) selectedMarker.getObject());
                } else {
                    showToast("");
                }
            }
        });

        ibDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedMarker != null) {
                    Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
                    System.out.println("classA:" + selectedMarker.getObject().getClass().getName());
                    intent.putExtra("", (TerminalResultDatas) selectedMarker.getObject());
                    startActivityForResult(intent, REQUEST_DETAILS);
                } else {
                    showToast("");
                }
            }
        });

        ibNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedMarker != null) {
                    showNavigationDialog();
                } else {
                    showToast("");
                }
            }
        });

        ibMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedMarker != null) {
                    showMoreMenu((TerminalResultDatas) selectedMarker.getObject());
                } else {
                    showToast("");
                }
            }
        });

        // Passes cityName, which stays empty until the reverse geocode succeeds.
        relOffineMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, OfflineMapActivity.class);
                intent.putExtra("cityCode", cityName);
                startActivity(intent);
            }
        });

        relHistoryOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HistoryRechangeActivity.class);
                startActivity(intent);
            }
        });

        // Expanding the share section also posts message 1 so the drawer scrolls down to it.
        relShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ShareItem.isShown())
                {
                    ShareItem.setVisibility(View.GONE);
                    Direction.setBackgroundResource(R.drawable.arrow_top);
                } else {
                    ShareItem.setVisibility(View.VISIBLE);
                    Direction.setBackgroundResource(R.drawable.arrow_bottom);
                    uiHandler.sendEmptyMessage(1);
                }
            }
        });

        relAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nowtime comes from the selected terminal, else the first listed one, else the
                // phone clock formatted as "yyyy/MM/dd HH:mm:ss".
                TerminalResultDatas data = null;
                if(selectedMarker != null) {
                    data = (TerminalResultDatas) selectedMarker.getObject();
                } else {
                    if (terminalList.size() > 0) {
                        data = terminalList.get(0);
                    }
                }
                String nowtime = "";
                if (data != null) {
                    nowtime = data.getNowtime();
                } else {
                    Calendar calendar = Calendar.getInstance();
                    nowtime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(calendar.getTime());
                }
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                intent.putExtra("nowtime", nowtime);
                startActivity(intent);
            }
        });

        relPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        ibChosCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TerList2Activity.class);
                intent.putExtra("loadType", loadType);
                startActivityForResult(intent, REQUEST_TER_LIST);
            }
        });

        // History needs a selection and passes its serial, nowtime, coordinates, name and model.
        ibHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedMarker == null) {
                    showToast("");
                    return;
                }
                TerminalResultDatas data = (TerminalResultDatas) selectedMarker.getObject();
                Intent intent = new Intent(MainActivity.this, HistorySelectActivity.class);
                intent.putExtra("", selectedSn);
                intent.putExtra("nowtime", data.getNowtime());
                intent.putExtra("lon", data.getGlon());
                intent.putExtra("lat", data.getGlat());
                intent.putExtra("tname", data.getTname());
                intent.putExtra("model", data.getModel());
                startActivity(intent);
            }
        });

        // A map tap resets the phone-location button image and closes the detail panel if it is
        // open; locateFollowing is left unchanged.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                ibPhoneLocation.setBackgroundResource(R.drawable.phone_location);//恢复跟踪定位按钮的背景

                NestedScrollView bottomPanel = findViewById(R.id.myPanel);
                if(bottomPanel.isShown())
                    setBottomPanelVisible(false);
            }
        });

        // Shows cvShowAll only when zoomed in past the recorded baseline with more than one
        // marker, and keeps the custom zoom control in step with the camera.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The finish that follows a show-all tap records its zoom as the new baseline,
                // e.g. 11.
                if(zoomCaptured) {
                    zoomLevel = cameraPosition.zoom;
                    zoomCaptured = false;
                }
                // That same finish skips the visibility check once, since cameraChangeTracked was
                // cleared, and re-arms it; a later finish at zoom 13 with three markers shows the
                // button, one at 11 hides it.
                if(cameraChangeTracked) {
                    if (markers.size() > 1 && cameraPosition.zoom > zoomLevel)
                        cvShowAll.setVisibility(View.VISIBLE);
                    else
                        cvShowAll.setVisibility(View.GONE);
                } else {
                    cameraChangeTracked = true;
                }
                zoomControlView.refresh(cameraPosition.zoom);
            }
        });

        // A tap on the marker the check counts as selected only re-zooms to 17; a tap on another
        // marker selects it, fetches its address and saves it as the per-account selection. Then
        // the detail panel is requested for the matched model or closed otherwise. Returning true
        // consumes the tap.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if((selectedMarker != null) && ((TerminalResultDatas) marker.getObject()).getSn() == ((TerminalResultDatas) selectedMarker.getObject()).getSn()) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), 17));
                } else {
                    selectMarker(marker);
                    loadCarAddress(((TerminalResultDatas) marker.getObject()).getSn());
                    prefs.putString("centercar" + accountId, selectedSn);
                    prefs.putString("centermodel" + accountId, selectedModel);
                }
                // Remembered for the map-switch button's listTag choice.
                if(markers.size() > 1)
                    multiDeviceSelected = true;
                if("".equals(((TerminalResultDatas) marker.getObject()).getModel())) {
                    loadDeviceStatus();
                } else {
                    setBottomPanelVisible(false);
                }
                return true;
            }
        });

        // Frames all markers with 75 dp padding, hides the button, and arms the baseline capture
        // for the camera move this starts.
        cvShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(markers.size() > 0) {
                    LatLngBounds.Builder b = new LatLngBounds.Builder();
                    for (int k = 0; k < markers.size(); k++) {
                        //把所有点都include进去
                        b.include(markers.get(k).getPosition());
                    }
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), SystemUtils.dip2px(MainActivity.this, 75)));
                    cvShowAll.setVisibility(View.GONE);

                    zoomCaptured = true;
                    cameraChangeTracked = false;
                }
            }
        });

        // Logout clears the saved "Password" preference before returning to the login screen and
        // finishing.
        linLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("Password", "");
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Deletion runs only after the confirm dialog; this code does not log the user out
        // afterwards.
        linDelUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = myShowDialog(R.layout.dialog_base);
                ImageButton tvCancel = dialog.findViewById(R.id.tv_cancel);
                TextView tvContent = dialog.findViewById(R.id.tv_content);
                tvContent.setText("注销帐号将删除个人信息，确定要删除吗？");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView tvSure = dialog.findViewById(R.id.tv_sure);
                tvSure.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });

        relUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
                startActivity(intent);
            }
        });

        relWelfareCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WelfareActivity.class);
                startActivity(intent);
            }
        });

        ib_markerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMarkerName();
            }
        });

        // Nominal capacity dialog: input has to pass the pattern check, then parse as an int from
        // 1 to 650 inclusive; 650 is accepted, 0 and 700 are rejected with a toast, and a valid
        // value is sent by sendCap when a serial is selected.
        nominalCapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = myShowDialog(R.layout.order_tel);
                TextView tvTitle = dialog.findViewById(R.id.order_owner_txt);
                tvTitle.setText("");
                TextView unit = dialog.findViewById(R.id.speed_unit);
                unit.setText("");
                unit.setVisibility(View.VISIBLE);
                TextView tvTips = dialog.findViewById(R.id.tips);
                tvTips.setVisibility(View.VISIBLE);
                ImageButton ibtnCancel = dialog.findViewById(R.id.ownertel_cancel);
                TextView tvSend = dialog.findViewById(R.id.ownertel_ok);
                EditText etCap = dialog.findViewById(R.id.owner_tel);
                etCap.setHint("");
                ibtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                tvSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cap = etCap.getText().toString();
                        if(!cap.matches("")) {
                            showToast("请填写正确的数字");
                            return;
                        }
                        int val = Integer.parseInt(cap);
                        if(val < 1 || val > 650) {
                            showToast("");
                        } else {
                            if(selectedSn != null) sendCap(cap);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * 底部面板收起后恢复地图上的控件
     */
    private void showControls() {
        // Restores the controls hidden by hideControls when the detail panel closes; it also shows
        // cvShowAll whatever the marker count and leaves the drag-up handle to its caller.
        ibMessage.setVisibility(View.VISIBLE);
        fullScreen.setVisibility(View.VISIBLE);
        ibMapChange.setVisibility(View.VISIBLE);
        rgMenu.setVisibility(View.VISIBLE);
        findViewById(R.id.ib_baidu).setVisibility(View.VISIBLE);
        ib_markerName.setVisibility(View.VISIBLE);
        ibPhoneLocation.setVisibility(View.VISIBLE);
        ibChosCar.setVisibility(View.VISIBLE);
        cvShowAll.setVisibility(View.VISIBLE);
        zoomControlView.setVisibility(View.VISIBLE);
        linBottom.setVisibility(View.VISIBLE);
        rounterDisplay.setVisibility(View.VISIBLE);
    }

    /**
     * Confirmation before leaving for an external navigation app; confirming opens the app choice
     * in navigateByMap.
     */
    private void showNavigationDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_base, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Same sizing as the other dialogs: screen width minus 200 pixels.
        lp.width = screenWidth - 200;
        dialog.getWindow().setAttributes(lp);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        ImageButton tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvTitle.setText("");
        tvContent.setText("请确认是否调用第三方软件进行导航");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateByMap();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers two external navigation apps, each reached by a URI from the phone's last fix to the
     * selected terminal. Each option checks its package with isAppInstalled before startActivity
     * and toasts when it is missing, so no intent is sent for an absent app. The selected
     * terminal's coordinates have to parse as doubles.
     */
    private void navigateByMap() {
        View view = getLayoutInflater().inflate(R.layout.select_map, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        LinearLayout llBaidu = dialog.findViewById(R.id.baidu);
        llBaidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // For the first option both points go through SystemUtils.gaoDeToBaidu, whose
                // result is read as index 0 latitude and index 1 longitude.
                double[] blStart = SystemUtils.gaoDeToBaidu(myLongitude, myLatitude);
                double[] blEnd = SystemUtils.gaoDeToBaidu(Double.parseDouble(((TerminalResultDatas) selectedMarker.getObject()).getGlon()), Double.parseDouble(((TerminalResultDatas) selectedMarker.getObject()).getGlat()));
                double startLatitude = blStart[0];
                double startLongitude = blStart[1];
                double endLatitude = blEnd[0];
                double endLongitude = blEnd[1];
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/direction?" +
                        "origin=name:起点|latlng:" + startLatitude + "," + startLongitude +
                        "&destination=name:终点|latlng:" + endLatitude + "," + endLongitude));
                if(isAppInstalled("com.baidu.BaiduMap")) {
                    startActivity(intent);
                } else {
                    showToast("您的手机还未安装百度地图客户端，请下载!");
                }
            }
        });
        LinearLayout llAli = dialog.findViewById(R.id.ali);
        llAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The second option passes the map's own coordinates unchanged.
                double startLatitude = myLatitude;
                double startLongitude = myLongitude;
                double endLatitude = Double.parseDouble(((TerminalResultDatas) selectedMarker.getObject()).getGlat());
                double endLongitude = Double.parseDouble(((TerminalResultDatas) selectedMarker.getObject()).getGlon());
                Intent it = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("amapuri://route/plan/?sourceApplication=小铃铛&slat="+startLatitude+"&slon="+startLongitude
                                +"&sname=起点&dlat="+endLatitude+"&dlon="+endLongitude
                                +"&dname=终点&dev=0&t=0"));
                // The DEFAULT category and explicit package limit this VIEW intent to that one
                // app.
                it.addCategory("android.intent.category.DEFAULT");
                it.setPackage("com.autonavi.minimap");
                if(isAppInstalled("com.autonavi.minimap")) {
                    startActivity(it);
                } else {
                    showToast("您的手机还未安装高德地图客户端，请下载!");
                }
            }
        });
    }

    /**
     * 　功能描述:改变控件显示状态
     */ 
    private void toggleMarkerName() {
        // Flips nameVisible and redraws labels. In single-device mode (markers empty,
        // selectedMarker present) only the selected icon is rebuilt, with the blue label when
        // showing; with no markers and no selection nothing else happens; otherwise refreshMarkers
        // rebuilds each marker's icon from terminalList.
        nameVisible = !nameVisible;
        if(!nameVisible) {
            ib_markerName.setBackgroundResource(R.drawable.name_hide);
            if(markers.isEmpty() && selectedMarker != null) {
                TerminalResultDatas data = (TerminalResultDatas) selectedMarker.getObject();
                String imgName = SystemUtils.convertImage2map(data.getCarimggz());
                int resId = getResources().getIdentifier(imgName, "drawable", getPackageName());
                markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
                ImageView imgView = (ImageView) markerView.findViewById(R.id.imgView);
                TextView textView = (TextView) markerView.findViewById(R.id.textView);
                TextView textView1 = (TextView) markerView.findViewById(R.id.textView1);
                textView.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
                imgView.setImageResource(resId);
                imgView.setRotation(Float.parseFloat(data.getDir()));
                selectedMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                return;
            } else {
                if(markers.isEmpty()) {
                    return;
                }
            }
        } else {
            ib_markerName.setBackgroundResource(R.drawable.name_display);
            // 显示名称
            if(markers.isEmpty() && selectedMarker != null) {
                TerminalResultDatas data = (TerminalResultDatas) selectedMarker.getObject();
                String imgName = SystemUtils.convertImage2map(data.getCarimggz());
                int resId = getResources().getIdentifier(imgName, "drawable", getPackageName());
                markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
                ImageView imgView = (ImageView) markerView.findViewById(R.id.imgView);
                TextView textView = (TextView) markerView.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(R.color.text_blue));
                textView.setText(data.getTname());
                imgView.setImageResource(resId);
                imgView.setRotation(Float.parseFloat(data.getDir()));
                selectedMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                return;
            } else {
                if(markers.isEmpty()) {
                    return;
                }
            }
        }
        // refreshMarkers also moves markers to the positions in the current terminalList, so a
        // name toggle can move markers as well.
        refreshMarkers();
    }

    /**
     * 　功能描述:刷新图标
     */ 
    private void refreshMarkers() {
        // Reconciles markers with terminalList after a poll. Terminals are keyed by serial after
        // the carstate filter; each marker's serial is looked up and removed from that map:
        // missing serials lose their marker, found ones get a new icon and position, and serials
        // left over get new markers. The selected marker animates to its new spot, turns toward
        // its movement and may extend the track, and its data and the info bar are refreshed.
        HashMap<String,TerminalResultDatas> terminalMap = new HashMap<>();
        for(TerminalResultDatas data : terminalList) {
            if("".equals(data.getCarstate()) || "".equals(data.getCarstate())) {
                continue;
            }
            terminalMap.put(data.getSn(), data);
        }
        // If nothing passes the filter, the existing markers are left untouched rather than all
        // removed.
        if(terminalMap.isEmpty()) {
            return;
        }
        boolean bChanged = false;
        // Iterates over a copy because markers.remove inside a loop over the list itself would
        // throw ConcurrentModificationException.
        for(Marker marker : new ArrayList<>(markers)) {
                TerminalResultDatas data = (TerminalResultDatas) marker.getObject();
                String curSn = data.getSn();
                TerminalResultDatas newData = terminalMap.get(curSn);
                // Removing the serial here leaves only serials without a marker, which the block
                // after the loop adds.
                terminalMap.remove(curSn);
                if(newData == null) {
                    marker.remove();
                    markers.remove(marker);
                } else {
                    double oldLat = marker.getPosition().latitude;
                    double oldLon = marker.getPosition().longitude;
                    double latitude = 0, longitude = 0;
                    // Each missing coordinate falls back on its own, to the same fixed point used
                    // elsewhere.
                    if("".equals(newData.getGlat()))
                        latitude = 25.742967;
                    else
                        latitude = Double.valueOf(newData.getGlat());
                    if("".equals(newData.getGlon()))
                        longitude = 123.480678;
                    else
                        longitude = Double.valueOf(newData.getGlon());
                    if(oldLat == 25.7722234861 && latitude != 25.7722234861)
                        bChanged = true;
                    View view = getLayoutInflater().inflate(R.layout.marker_base, null);
                    ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
                    TextView name = (TextView) view.findViewById(R.id.textView);
                    name.setText(newData.getTname());

                    if(!nameVisible) {
                        TextView textView1 = (TextView) view.findViewById(R.id.textView1);
                        name.setVisibility(View.GONE);
                        textView1.setVisibility(View.GONE);
                    }

                    // The selected marker is animated, rotated and given the new data; the others
                    // just jump.
                    if(selectedMarker != null && ((TerminalResultDatas) selectedMarker.getObject()).getSn().equals(curSn)) {
                        // Moves under 0.00001 degree, about 1.1 m of latitude, count as standing
                        // still: from 30.000000 to 30.000005 the difference is 0.000005, so there
                        // is no animation and the icon keeps the reported direction.
                        if((Math.abs(latitude - oldLat) > 0.00001) || (Math.abs(longitude - oldLon) > 0.00001)) {
                            Animation animation = new TranslateAnimation(new LatLng(latitude, longitude));
                            // In the foreground the glide lasts 10010 ms, about one 10-second
                            // polling period, so the marker keeps moving until the next update; in
                            // the background it jumps within 1 ms and the camera follows it.
                            if(isRunningForeground())
                                animation.setDuration(10010);
                            else {
                                animation.setDuration(1);
                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                            }
                            animation.setInterpolator(new LinearInterpolator());
                            marker.setAnimation(animation);
                            marker.startAnimation();
                            // For models other than the compared one the icon turns to the negated
                            // angle SystemUtils.getAngle1 computes from the old and new points
                            // instead of the reported direction.
                            if(!"".equals(newData.getModel())) {
                                float z = -(float)SystemUtils.getAngle1(oldLat, oldLon, latitude, longitude);
                                imgView.setRotation(z);
                            }
                            // keepInView reads screen positions, so it runs only while the app is
                            // in the foreground.
                            if(isRunningForeground())
                                keepInView(oldLat, oldLon, latitude, longitude);
                            // Track points are collected only while the route display is on.
                            if(routeVisible)
                                addTrackPoint(new LatLng(latitude, longitude));
                        } else {
                            imgView.setRotation(Float.parseFloat(newData.getDir()));
                        }
                        // The selected marker takes the fresh data, so later dialogs and commands
                        // see current values.
                        marker.setObject(newData);
                        updateCarInfo((TerminalResultDatas) marker.getObject());
                        String imgName = SystemUtils.convertImage2map(newData.getCarimggz());
                        int resId = getResources().getIdentifier(imgName, "drawable", getPackageName());
                        imgView.setImageResource(resId);
                        // Keeps markerView pointing at the selected marker's current icon view,
                        // which the rename result relies on.
                        markerView = view;
                    } else {
                        String carImg = SystemUtils.convertImage2map(newData.getCarimggz());
                        int resId = getResources().getIdentifier("" + carImg, "drawable", getPackageName());
                        imgView.setImageResource(resId);
                        imgView.setRotation(Float.parseFloat(newData.getDir()));

                        name.setTextColor(getResources().getColor(R.color.colorText));
                        // Non-selected markers jump to the new position without animation.
                        marker.setPosition(new LatLng(latitude, longitude));
                    }
                    // The icon is set after all the view changes above, since the bitmap is taken
                    // at this call.
                    marker.setIcon(BitmapDescriptorFactory.fromView(view));
                }
            }
        // Serials still in the map have no marker yet; they are added with the same construction
        // addMarkers uses.
        if(!terminalMap.isEmpty()) {
            bChanged = true;
            // New markers follow the HashMap's key order, not the server's list order.
            List<String> keyList = new ArrayList<>(terminalMap.keySet());
            List<TerminalResultDatas> newList = new ArrayList<>();
            for(String sn : keyList) {
                newList.add(terminalMap.get(sn));
            }
            for(TerminalResultDatas data : newList) {
                LatLng latLng = null;
                if("".equals(data.getGlat()) || data.getGlat() == null) {
                    latLng = new LatLng(25.742967, 123.480678);
                } else {
                    latLng = new LatLng(Double.valueOf(data.getGlat()), Double.valueOf(data.getGlon()));
                }
                String imgName = SystemUtils.convertImage2map(data.getCarimggz());
                int resId = getResources().getIdentifier("" + imgName, "drawable", getPackageName());
                View view = getLayoutInflater().inflate(R.layout.marker_base, null);
                ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setText(data.getTname());
                imgView.setImageResource(resId);
                imgView.setRotation(Float.parseFloat(data.getDir()));
                MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view))
                        .anchor(0.5f,0.5f)
                        .position(latLng);
                Marker marker = aMap.addMarker(markerOption);
                marker.setObject(data);
                if("".equals(data.getModel()))
                    marker.setAnchor(0.5f, 0.8f);
                markers.add(marker);
            }
        }

        if(bChanged) {
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            for (int k = 0; k < markers.size(); k++) {
                //把所有点都include进去（LatLng类型）
                b.include(markers.get(k).getPosition());
            }
        }
    }

    /**
     * Builds the first-run guide: highlights are added inside the OnLayoutCallback and then shown
     * step by step with next enabled; clickKnown advances. Two custom position callbacks set
     * info.c to a multiple of the highlighted rect's width (1.5 for navigation, 1.2 for device
     * choice) and info.d to the bottom margin, so a 60-pixel-wide navigation button gives 90.
     */
    private void showGuide() {
        guideHelper = new HighLightGuide(this).autoRemove(false).intercept(true).enableNext().setOnLayoutCallback(new HighLightGuide.OnLayoutCallback() {
            @Override
            public void onLayouted() {
                guideHelper.addHighLight(R.id.back, R.layout.item_high_my, new LeftPosCallback(40), new RectLightShape(-15, -15, 0))
                        .addHighLight(R.id.ib_message, R.layout.item_high_message, new LeftPosCallback(40), new RectLightShape(-15, -15, 0))
                        .addHighLight(R.id.ib_phone_location, R.layout.item_high_phone_place, new RightPosCallback(20), new RectLightShape(-15, -15, 0))
                        .addHighLight(R.id.popu, R.layout.item_high_scan, new BottomPosCallback(), new RectLightShape(-15, -15, 0))
                        .addHighLight(R.id.ib_map_change, R.layout.item_high_map_change, new BottomPosCallback(), new RectLightShape(-15, -15, 0))
                        .addHighLight(R.id.ib_navi, R.layout.item_high_navi, new HighLightGuide.OnPosCallback() {
                            @Override
                            public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLightGuide.MarginInfo info) {
                                info.c = (float) (rectF.width() * 1.5);
                                info.d = bottomMargin;
                            }
                        }, new RectLightShape(-15, -15, 0))
                        .addHighLight(R.id.ib_setting, R.layout.item_high_setting, new BottomPosCallback(20), new RectLightShape(-15, -15, 0))
                        .addHighLight(R.id.ib_device_info, R.layout.item_high_device_info, new BottomPosCallback(20), new RectLightShape(-15, -15, 0))
                        .addHighLight(R.id.ib_more_menu, R.layout.item_high_more, new BottomPosCallback(20), new RectLightShape(-15, -15, 0))
                        .addHighLight(R.id.ib_chos_car, R.layout.item_high_car_chose, new HighLightGuide.OnPosCallback() {
                            @Override
                            public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLightGuide.MarginInfo info) {
                                info.c = (float) (rectF.width() * 1.2);
                                info.d = bottomMargin;
                            }
                        }, new RectLightShape(-15, -15, 0));
                guideHelper.show();
            }
        });
    }

    /**
     * Timer for the detail panel's 6-second status poll; null while the panel is closed.
     */
    private Timer panelTimer;

    /**
     * Repeating poll for the selected device in single-device mode, run every 10 s by pollTimer on
     * the Timer's thread. It requests the device by selectedSn, moves and rotates selectedMarker
     * as refreshMarkers does, may extend the track, and refreshes the info bar. Unlike
     * refreshMarkers, the marker keeps its stored data object; the fresh data reaches only
     * updateCarInfo, carrying the stored model and name.
     */
    class DeviceRefreshTask extends TimerTask {
        @Override
        public void run() {
            // selectedSn is read on each run, so a changed selection is polled from the next tick
            // on.
            String userac = SystemUtils.secretStr(selectedSn);
            HashMap<String, String> mt = new HashMap<>();
            mt.put("", selectedSn);
            mt.put("", userac);

            OkHttpUtils.get()
                    .url("")
                    .params(mt)
                    .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (!NetworkUtils.isNetAvailable(MainActivity.this) && isRunningForeground()) {
                                showToast("无法刷新数据");
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            System.out.println("---=================" + response);
                            TerminalResponse terminalResponse = JSON.parseObject(response, TerminalResponse.class);
                            if ("1".equals(terminalResponse.getResult())) {
                                TerminalResultDatas terminalResultDatas = terminalResponse.getDatas();
                                double oldLat = selectedMarker.getPosition().latitude;
                                double oldLon = selectedMarker.getPosition().longitude;
                                double latitude = 0, longitude = 0;
                                if ("".equals(terminalResultDatas.getGlat()))
                                    latitude = 25.742967;
                                else
                                    latitude = Double.valueOf(terminalResultDatas.getGlat());
                                if ("".equals(terminalResultDatas.getGlon()))
                                    longitude = 123.480678;
                                else
                                    longitude = Double.valueOf(terminalResultDatas.getGlon());

                                deviceLongitude = longitude;
                                deviceLatitude = latitude;

                                //刷新marker
                                String imgName = SystemUtils.convertImage2map(terminalResultDatas.getCarimggz());
                                int resId = getResources().getIdentifier(imgName, "drawable", getPackageName());
                                markerView = getLayoutInflater().inflate(R.layout.marker_base, null);
                                ImageView imgView = (ImageView) markerView.findViewById(R.id.imgView);
                                TextView textView = (TextView) markerView.findViewById(R.id.textView);
                                textView.setTextColor(getResources().getColor(R.color.text_blue));
                                // The label keeps the name stored on the marker, so a rename
                                // through the details screen survives polling.
                                textView.setText(((TerminalResultDatas) selectedMarker.getObject()).getTname());
                                imgView.setImageResource(resId);
                                //控制名字是否显示
                                if (!nameVisible) {
                                    TextView textView1 = (TextView) markerView.findViewById(R.id.textView1);
                                    textView.setVisibility(View.GONE);
                                    textView1.setVisibility(View.GONE);
                                }

                                if (selectedMarker != null) {
                                    if ((Math.abs(latitude - oldLat) > 0.00001) || (Math.abs(longitude - oldLon) > 0.00001)) {
                                        //不是同一点就做移动动画
                                        Animation animation = new TranslateAnimation(new LatLng(latitude, longitude));
                                        if (isRunningForeground())
                                            animation.setDuration(10010);
                                        else {
                                            animation.setDuration(1);
                                            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                                        }
                                        animation.setInterpolator(new LinearInterpolator());
                                        selectedMarker.setAnimation(animation);
                                        selectedMarker.startAnimation();

                                        if (!"".equals(terminalResultDatas.getModel())) {
                                            float z = -(float) SystemUtils.getAngle1(oldLat, oldLon, latitude, longitude);
                                            imgView.setRotation(z);
                                        }

                                        if (isRunningForeground())
                                            keepInView(oldLat, oldLon, latitude, longitude);
                                        if (routeVisible)
                                            addTrackPoint(new LatLng(latitude, longitude));
                                    } else {
                                        imgView.setRotation(Float.parseFloat(terminalResultDatas.getDir()));
                                    }
                                    selectedMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                                    // The response's model and name are replaced by the marker's
                                    // values before display, so the shown name stays the locally
                                    // stored one.
                                    terminalResultDatas.setModel(((TerminalResultDatas) selectedMarker.getObject()).getModel());
                                    terminalResultDatas.setTname(((TerminalResultDatas) selectedMarker.getObject()).getTname());
                                    updateCarInfo(terminalResultDatas);
                                }
                            } else if ("0".equals(terminalResponse.getResult())) {

                            } else {
                                showToast("");
                            }
                        }
                    });
        }
    }

    /**
     * Starts a countdown from 99 for the position button: a timer task decrements countdownSeconds
     * first after 100 ms and then every second, and posts setTimeCountDown to the UI thread, where
     * views may be touched.
     */
    public void RunTimer() {
        countdownSeconds = 99;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        setTimeCountDown();
                    }
                });
            }
        };

        countdownTimer = new Timer();
        countdownTimer.schedule(task, 100, 1000);
    }

    /**
     * Shows the remaining count on the disabled position button; at zero it cancels and nulls
     * countdownTimer, so showMoreMenu restarts the fetch next time, re-enables the button, allows
     * the address to be rewritten and, once a GPS time is known, toasts whether the selected
     * terminal's GPS time changed.
     */
    public void setTimeCountDown() {
        Button button = (Button) popupView.findViewById(R.id.position);
        // From 99 the first tick shows 98, and the 99th tick, about 98 seconds after start,
        // reaches 0 and takes the else branch.
        if (countdownSeconds > 0) {
            button.setEnabled(false);
            button.setText("" + countdownSeconds);
        } else {
            countdownTimer.cancel();
            button.setText("");
            button.setEnabled(true);
            countdownTimer = null;
            needsRefresh = true;
            if (lastGpsTime != null) {
                showToast(!((TerminalResultDatas) selectedMarker.getObject()).getGpstime().equals(lastGpsTime)
                        ? "获取地址信息成功"
                        : "获取地址信息失败");
            }
        }
    }

    /**
     * Sends a nominal-capacity command for the selected serial with issend "0"; result "1" toasts
     * success, anything else a failure toast, and network errors are silent.
     */
    public void sendCap(String cap) {
        JSONObject json = new JSONObject();
        json.put("", selectedSn);
        json.put("cap", cap);
        json.put("issend", "0");
        json.put("", SystemUtils.secretStr(selectedSn));

        OkHttpUtils.postString()
                .url("http://api.example/Command/capacitySetting")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toJSONString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = JSON.parseObject(response);
                        String result = object.getString("result");
                        if ("1".equals(result)) {
                            showToast("标称容量修改成功!");
                        } else {
                            showToast("");
                        }
                    }
                });
    }

    /**
     * Changes the SOS number in two requests. The first posts the serial and number; on result "1"
     * or "3" the second sends the SOS command, with issend "2" when isAlarming is true for the
     * selected terminal and "0" otherwise. On command success the number is stored on the terminal
     * and replyDialog is updated and shown again, so showReplyHint has to have created it.
     */
    public void setCarNum(final String mobile) {
        showLoading("");
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("", ((TerminalResultDatas) selectedMarker.getObject()).getSn());
        jsonObject.put("", mobile);
        jsonObject.put("type", "");
        jsonObject.put("", SystemUtils.secretStr(((TerminalResultDatas) selectedMarker.getObject()).getSn()));

        OkHttpUtils.postString()
                .url("")
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(JSON.toJSONString(jsonObject))
                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        if (!NetworkUtils.isNetAvailable(MainActivity.this)) {
                            showToast("");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        JSONObject json = JSON.parseObject(response);
                        String result = json.getString("result");
                        // Both "1" and "3" lead to the command; any other result ends silently
                        // once the loading indicator is hidden.
                        if ("1".equals(result) || "3".equals(result)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("", ((TerminalResultDatas) selectedMarker.getObject()).getSn());
                            jsonObject.put("", mobile);
                            jsonObject.put("type", "");
                            String sendState = "0";
                            if (isAlarming((TerminalResultDatas) selectedMarker.getObject())) {
                                sendState = "2";
                            } else {
                                sendState = "0";
                            }
                            jsonObject.put("issend", sendState);
                            jsonObject.put("", SystemUtils.secretStr(((TerminalResultDatas) selectedMarker.getObject()).getSn()));
                            OkHttpUtils.postString()
                                    .url("http://api.example/Command/commSOS")
                                    .mediaType(MediaType.parse("application/json;charset=utf-8"))
                                    .content(JSON.toJSONString(jsonObject))
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            if (!NetworkUtils.isNetAvailable(MainActivity.this)) {
                                                showToast("");
                                            }
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            JSONObject json = JSON.parseObject(response);
                                            String result = json.getString("result");
                                            if ("1".equals(result)) {
                                                ((TerminalResultDatas) selectedMarker.getObject()).setSosnumber(mobile);
                                                showToast("");
                                                ((TextView) replyDialog.findViewById(R.id.user_tel)).setText(mobile);
                                                replyDialog.show();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Returns true when any of three alarm flags is set. Only the listed models can set them: the
     * first carstate check sets the lock flag when commstate is "2" or "3", the other branch sets
     * the shake or cut flag from further carstate checks. Any other model returns false.
     */
    boolean isAlarming(TerminalResultDatas data) {
        String model = data.getModel();
        String carState = data.getCarstate();//状态
        String commState = data.getCommstate();
        //设置报警
        boolean bLock = false;
        boolean bShake = false;
        boolean bCut = false;
        if("".equals(model) || "".equals(model) || "".equals(model) || "".equals(model) || ModelEnum.GT03D13600.getModel().equals(model) || "".equals(model)
                || "".equals(model) || "".equals(model) || "".equals(model) || "".equals(model) || "".equals(model) || "".equals(model)
                || "".equals(model) || "".equals(model) || "".equals(model) || "".equals(model) || "".equals(model) || "".equals(model)
                || "".equals(model) || "".equals(model) || "".equals(model) || "".equals(model) || "".equals(model)) {
            if (carState.contains("")) {
                if ("2".equals(commState) || "3".equals(commState))
                    bLock = true;
            } else if (!carState.contains("")) {
                if (carState.contains("")) {
                    bShake = true;
                } else if (carState.contains("")) {
                    bCut = true;
                }
            } else {
                bLock = true;
            }
        }
        if(bLock || bShake || bCut) {
            return true;
        } else return false;
    }

    /**
     * Returns activity_main as this screen's layout id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Advances the guide to its next highlight while it is showing and more steps remain;
     * otherwise removes it. guideHelper has to have been built by showGuide.
     */
    public void clickKnown(View view) {
        if (guideHelper.isShowing() && guideHelper.isNext()) {
            guideHelper.next();
        } else {
            guideHelper.remove();
        }
    }

    public void getCurrentLocation() {

    }

    /**
     * Sets up the screen in a fixed order: the map view gets onCreate first, then prefs and saved
     * state are read, the map and listeners are set up, and the load path is chosen. "startTag"
     * true with a tag other than -1 goes through applyStartTag; otherwise loadType picks a list
     * load, a single-device load or the add and list screens, and route and first-run settings are
     * restored.
     */
    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);

        // MapView needs onCreate with the saved state before initMap takes its map.
        mMapView.onCreate(savedInstanceState);
        prefs = new PreferenceHelper(this, "");
        // Records "AMap" as the map type each time this screen starts.
        prefs.putString("maptype", "AMap");//地图显示方式 默认高德
        accountId = prefs.getString("");
        trafficEnabled = prefs.getBoolean("traffic"+accountId);
        String Scarid=prefs.getString("Scarid");
        tvNickName.setText(Scarid);
        // Created before any load, since the loads schedule their refresh tasks on it.
        pollTimer = new Timer();

        loadType = intent.getStringExtra("type");
        // Has to exist before any selection adds its first track point.
        trackPoints = new ArrayList<>();
        // Restores the per-account selection saved by earlier marker taps and start tags.
        selectedSn = prefs.getString("centercar"+accountId);
        selectedModel = prefs.getString("centermodel"+accountId);

        // initMap has to run before bindListeners, which registers listeners on aMap.
        initMap();
        bindListeners();

        // tertag is 0 when absent, so a launch with "startTag" true but no tag still takes the
        // start-tag path, where applyStartTag loads nothing for 0.
        int tertag = intent.getIntExtra("tertag", 0);
        boolean start = intent.getBooleanExtra("startTag", false);
        if (start && tertag != -1) {
            String sn = intent.getStringExtra("");
            String model = intent.getStringExtra("model");
            selectedSn = sn;
            selectedModel = model;
            listTag = tertag;
            // The start-tag path skips first-load camera framing, since the selection is already
            // known.
            firstLoad = false;
            applyStartTag();
            // The next onRestart skips its recentre check once.
            refreshOnRestart = false;
            if("".equals(model)) {
                loadDeviceStatus();
            }
        } else {
            if("1".equals(loadType)) // 显示关注列表
            {
                listUrl = "/Terminal/selTerFocusList";
                loadTerminalList(listUrl);
                if("".equals(selectedModel)) {
                    loadDeviceStatus();
                }
            } else if ("2".equals(loadType))
            {
                // With "ternumber" at 0 the user is sent to add a device unless "addter" is "1",
                // in which case nothing loads. With devices, the list loads when the saved serial
                // matches the compared literal, otherwise the single saved device.
                listUrl = "";
                int ternumber = prefs.getInt("ternumber");
                if(ternumber == 0) {
                    String addter = prefs.getString("addter");
                    if("1".equals(addter)) // 不能绑定设备
                    {
                    } else {
                        showToast("请绑定您的第一台设备");
                        Intent intent1 = new Intent(this, AddTerActivity.class);
                        intent1.putExtra("loadType", loadType);
                        startActivityForResult(intent1, REQUEST_ADD_TER);
                    }
                } else {
                    if ("".equals(selectedSn)) {
                        loadTerminalList(listUrl);
                    } else {
                        loadSingleDevice();
                        if("".equals(selectedModel)) {
                            loadDeviceStatus();
                        }
                    }
                }
            } else if ("3".equals(loadType))
            {
                // 检测是否已经有设置好的车辆
                if("".equals(selectedSn)) {
                    // In mode "3" with no saved device the device list opens as a plain activity
                    // with "firsttag" 1, so no result comes back here.
                    Intent intent1 = new Intent(this, TerList2Activity.class);
                    intent1.putExtra("loadType", loadType);
                    intent1.putExtra("firsttag", 1);
                    startActivity(intent1);
                } else {
                    loadSingleDevice();
                    if("".equals(selectedModel)) {
                        loadDeviceStatus();
                    }
                }
            }
            // The route display is restored from "showRounter" only on this path, not on the
            // start-tag path.
            if ("1".equals(prefs.getString("showRounter"))) {
                rounterDisplay.setBackgroundResource(R.drawable.rounter_display);
                routeVisible = true;
            } else {
                rounterDisplay.setBackgroundResource(R.drawable.rounter_hide);
                routeVisible = false;
            }
            // The guide runs once: "firstStart" is set to "1" right after it.
            String firstStart=prefs.getString("firstStart");
            if("".equals(firstStart)){
                showGuide();
                prefs.putString("firstStart", "1");
            }
        }
    }

    /**
     * Schedules a repeating refresh on pollTimer, first after 10 s and then every 10 s: "1" polls
     * the list, "2" polls the selected device, other tags schedule nothing. pollTimer must not be
     * canceled, or Timer.schedule throws IllegalStateException; the reset paths replace it before
     * loading.
     */
    public void getDataTimer(String tag) {
        if("1".equals(tag)) {
            TerminalListRefreshTask task = new TerminalListRefreshTask();
            pollTimer.schedule(task, 10000, 10000);
        }else if("2".equals(tag)) {
            DeviceRefreshTask task = new DeviceRefreshTask();
            pollTimer.schedule(task, 10000, 10000);
        }
    }

    /**
     * Position-request area in the more-menu, shown again when the menu reopens during a
     * countdown.
     */
    private LinearLayout dianboLayout;

    //界面是否在前台
    public boolean isRunningForeground() {
        // True when a running process of importance IMPORTANCE_FOREGROUND has this app's process
        // name, false when none does. Refresh code uses it to choose between animated and instant
        // marker moves and to skip camera work and toasts in the background.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();

        String packageName = getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(packageName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * List poll run every 10 s on pollTimer's thread with the same query as loadTerminalList and
     * the same listUrl. Result "1" replaces terminalList and reconciles markers through
     * refreshMarkers; "0" is ignored, other results toast, and network errors toast only when
     * offline and in the foreground. Polls show no loading indicator.
     */
    class TerminalListRefreshTask extends TimerTask {
        @Override
        public void run() {
            String viruser = prefs.getString("isvar");
            String url=""+listUrl;
            String userac = SystemUtils.secretStr(accountId);

            HashMap<String, String> mt = new HashMap<>();
            mt.put("", accountId);
            mt.put("count", "50");
            mt.put("page", "0");
            mt.put("", selectedSn);
            mt.put("isvir", viruser);
            mt.put("order", "tname");
            mt.put("search", "");
            mt.put("", userac);
            OkHttpUtils.get()
                    .url(url)
                    .params(mt)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!NetworkUtils.isNetAvailable(MainActivity.this) && isRunningForeground()) {
                        showToast("无法刷新数据");
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    TerminalListResponse terminalListResponse = JSON.parseObject(response, TerminalListResponse.class);
                    if ("1".equals(terminalListResponse.getResult())) {
                        terminalList = terminalListResponse.getDatas();
                        refreshMarkers();
                    } else if ("0".equals(terminalListResponse.getResult())) {
                    } else {
                        showToast("");
                    }
                }
            });
        }
    }

    /**
     * Handles results of the screens started here. UMShareAPI receives each result first so share
     * callbacks arrive. Only resultCode 1 acts: list, add and transfer results with "isChanged"
     * rebuild the map, the details result renames the selected marker, and the command screen
     * result stores a new SOS number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1)   { // 选择了设备
            if(requestCode == REQUEST_TER_LIST || requestCode == REQUEST_ADD_TER || requestCode == REQUEST_TRANSFORM) {
                // data is read without a check here, so these screens have to return an Intent
                // with resultCode 1.
                boolean changed = data.getBooleanExtra("isChanged", false);
                if(changed) {
                    // The "ternumber" values switch modes: 51 after adding in mode "2" moves to
                    // mode "3", and 49 after a transfer in mode "3" moves back to "2".
                    if(prefs.getInt("ternumber") == 51 && "2".equals(loadType) && requestCode == REQUEST_ADD_TER)
                        loadType = "3";
                    if(prefs.getInt("ternumber") == 49 && "3".equals(loadType) && requestCode == REQUEST_TRANSFORM)
                        loadType = "2";
                    // A transfer drops the selection entirely, including the saved serial, and
                    // restores first-load framing.
                    if(requestCode == REQUEST_TRANSFORM) {
                        prefs.putString("centercar"+accountId, "");
                        selectedSn = "";
                        selectedModel = "";
                        selectedMarker = null;
                        titleView.setCenterText("");
                        listTag = -1;
                        firstLoad = true;
                    }
                    // The old refresh tasks stop with the canceled timer; a new Timer is needed
                    // because a canceled one cannot schedule.
                    pollTimer.cancel();
                    pollTimer = new Timer();
                    // aMap.clear removes the markers from the map, so the markers list is emptied
                    // to match.
                    aMap.clear();
                    markers.clear();
                    ViewGroup.LayoutParams lp = linBottom.getLayoutParams();
                    // Collapses the bottom bar to 1 pixel until a new selection fills it.
                    lp.height = 1;
                    linBottom.setLayoutParams(lp);
                    // A start tag takes precedence over loadType for the reload.
                    if (listTag != -1) {
                        selectedMarker = null;
                        applyStartTag();
                    }
                    else {
                        if ("1".equals(loadType)) {
                            listUrl = "";
                            selectedMarker = null;
                            loadTerminalList(listUrl);
                        } else if ("2".equals(loadType)) {
                            listUrl = "";
                            selectedMarker = null;
                            loadTerminalList(listUrl);
                        } else if ("3".equals(loadType)) {
                            if ("".equals(selectedSn)) {
                                Intent intent1 = new Intent(this, TerList2Activity.class);
                                intent1.putExtra("loadType", loadType);
                                intent1.putExtra("firsttag", 1);
                                startActivity(intent1);
                            } else {
                                loadSingleDevice();
                            }
                        }
                    }
                    // The restart that follows this result skips the recentre check.
                    refreshOnRestart = false;
                }
            } else if(requestCode == REQUEST_DETAILS) {
                // Rename: the terminal's name, the label in markerView and the title are updated
                // and the icon is rebuilt. markerView has to have a parent view group here: that
                // parent is emptied so markerView can join a new LinearLayout, since a view can
                // have only one parent.
                String newName = data.getStringExtra("newName");
                ((TerminalResultDatas) selectedMarker.getObject()).setTname(newName);
                ((TextView)markerView.findViewById(R.id.textView)).setText(newName);
                LinearLayout parent = new LinearLayout(this);
                ((ViewGroup) markerView.getParent()).removeAllViews();
                parent.addView(markerView);
                titleView.setCenterText(newName);
                selectedMarker.setIcon(BitmapDescriptorFactory.fromView(parent));
            } else if(requestCode == REQUEST_ANOTHER_ORDER) {
                if(selectedMarker != null) {
                    // The command screen returns the possibly changed SOS number under
                    // "sosNumber".
                    String sosNumber = data.getStringExtra("sosNumber");
                    ((TerminalResultDatas) selectedMarker.getObject()).setSosnumber(sosNumber);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both timers so no poll runs after destruction, destroys the map view and drops the
        // selection.
        super.onDestroy();
        pollTimer.cancel();   //离开主界面销毁所有定时
        if(pollTimer != null) {
            pollTimer = null;
        }
        // The panel poll is stopped separately, since it runs on its own Timer.
        if(panelTimer != null) {
            panelTimer.cancel();
            panelTimer = null;
        }
        if(mMapView != null)
            mMapView.onDestroy();
        selectedMarker = null;
    }

    @OnClick(R.id.lin_gd)
    void onGDClick() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://shop.m.jd.com/?shopId=10000"));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press shows an exit hint with 16 sp text; a second press within 2000 ms
        // clears "logintag", finishes and ends the process with System.exit(0). Presses at 10000
        // and 11500 ms exit; presses at 10000 and 12500 ms only show the hint again. Other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 捕获back键
            if(System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast toast = Toast.makeText(getApplicationContext(), "再按一次退出软件", Toast.LENGTH_SHORT);
                // Expects the toast's view to be a LinearLayout whose first child is the message
                // TextView.
                LinearLayout linearLayout = (LinearLayout) toast.getView();
                TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                messageTextView.setTextSize(16);
                toast.show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                prefs.putBoolean("logintag", false);
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default back action does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this activity for a new selection: cancels and replaces pollTimer, clears the map
        // and markers, adds the tile overlay again in satellite mode, takes serial, model and tag
        // from the Intent and reloads through applyStartTag. The detail panel is then requested
        // for the matched model or closed.
        super.onNewIntent(intent);
        String sn = intent.getStringExtra("");
        String model = intent.getStringExtra("model");
        int tertag = intent.getIntExtra("tertag", 0);

        pollTimer.cancel();
        pollTimer = new Timer();
        //1.数据还原和清空
        aMap.clear();
        // aMap.clear() removed the overlay while the map type stayed satellite, so it is added
        // again.
        if(aMap.getMapType() == AMap.MAP_TYPE_SATELLITE) {
            addTileLayer();
        }
        markers.clear();

        selectedSn = sn;
        selectedModel = model;
        listTag = tertag;
        applyStartTag();
        if("".equals(model)) {
            loadDeviceStatus();
        } else {
            setBottomPanelVisible(false);
        }
        refreshOnRestart = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view pauses together with the activity.
        mMapView.onPause();
    }

    @Override
    protected void onRestart() {
        // On returning to the screen, jumps the camera without animation to the selected marker if
        // it lies outside the visible area keepInView uses; then re-arms the check for later
        // restarts.
        super.onRestart();
        if(refreshOnRestart && selectedMarker != null) {
            LatLng oldPos = selectedMarker.getPosition();
            Point screenPoint = aMap.getProjection().toScreenLocation(oldPos);
            LatLng centerPos = aMap.getCameraPosition().target;
            Point centerScreen = aMap.getProjection().toScreenLocation(centerPos);
            // Same test as keepInView: the doubled centre point as screen size and 1.6 times the
            // centre y as the lower edge.
            boolean outOfView = screenPoint.x < 0 || screenPoint.x > centerScreen.x * 2 || screenPoint.y < 0 || screenPoint.y > centerScreen.y * 1.6;
            if(outOfView) {
               aMap.moveCamera(CameraUpdateFactory.newLatLng(oldPos));
            }
        }
        refreshOnRestart = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view resumes together with the activity.
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state into the bundle that onCreate receives later.
        mMapView.onSaveInstanceState(outState);
    }

    @OnClick(R.id.lin_tmall)
    void onTmallClick() {
        // Opens another fixed web page through an ACTION_VIEW intent, in the same way as
        // onGDClick.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://store.example/"));
        startActivity(intent);
    }

    /**
     * Bottom sheet for choosing how long to share the location; each option passes its duration
     * text to shareLocation, and cancel only closes. Touching outside does not close it, the back
     * key does.
     */
    public void showTime() {//实时位置 添加选择时间对话框
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.pos_share_time,null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
// 设置宽度为屏宽, 靠近屏幕底部。
       WindowManager.LayoutParams lp= dialog.getWindow().getAttributes();
        // Full screen width, placed at the bottom, with the dialogAnimation window animation.
        lp.width =SystemUtils.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareTime = "";
                dialog.dismiss();
                // half_hour has no case and goes through default, so it keeps the initial
                // shareTime value.
                switch (v.getId()) {
                    case R.id.one_hour:
                        shareTime = "";
                        break;
                    case R.id.six_hour:
                        shareTime = "";
                        break;
                    case R.id.three_hour:
                        shareTime = "";
                        break;
                    case R.id.twelve_hour:
                        shareTime = "";
                        break;
                    case R.id.twenty_hour:
                        shareTime = "";
                        break;
                    default:
                        break;
                }
                // The dialog is already dismissed before the share starts.
                shareLocation(shareTime);
            }
        };
        ((TextView)dialog.findViewById(R.id.half_hour)).setOnClickListener(listener);
        ((TextView)dialog.findViewById(R.id.one_hour)).setOnClickListener(listener);
        ((TextView)dialog.findViewById(R.id.three_hour)).setOnClickListener(listener);
        ((TextView)dialog.findViewById(R.id.six_hour)).setOnClickListener(listener);
        ((TextView)dialog.findViewById(R.id.twelve_hour)).setOnClickListener(listener);
        ((TextView)dialog.findViewById(R.id.twenty_hour)).setOnClickListener(listener);
        ((Button)view.findViewById(R.id.cancel_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
