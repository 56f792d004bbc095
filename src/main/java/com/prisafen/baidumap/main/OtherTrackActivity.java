/*
 * Shows one vehicle on a Baidu map with its marker, status panel and bottom tabs, and can add the
 * phone's own position with a driving route to the vehicle. onCreate wires the title bar, map
 * controls and tabs, loads the Car from the application list or from storage, centres on it and
 * starts firstGetData. firstGetData fetches full terminal info on a background thread and reports
 * through numbered messages to OtherTrackHandler. getTermData can then poll getDataAndParser every
 * 10 seconds; both parsers update the shared car and carPoint and post message 1002 instead of
 * touching views, while the show, set and runAnimate methods turn car into views. The timer is
 * cancelled on pause and before leaving for several other screens, and onDestroy drops pending
 * handler messages before releasing the location client, route search and map.
 */
package com.prisafen.baidumap.main;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MapViewLayoutParams.ELayoutMode;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.platform.comapi.map.N;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.handler.OtherTrackHandler;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.model.Constant;
import com.prisafen.baidumap.net.WebService3;
import com.prisafen.baidumap.ui.activity.AnotherOrderActivity;
import com.prisafen.baidumap.ui.activity.DetailsActivity;
import com.prisafen.baidumap.ui.activity.HistoryActivity;
import com.prisafen.baidumap.ui.view.TitleView;
import com.prisafen.baidumap.ui.view.TitleView.LeftClickListener;
import com.prisafen.baidumap.ui.view.TitleView.RightClickListener;
import com.prisafen.baidumap.ui.view.ZoomControlViewBaiDu;
import com.prisafen.baidumap.util.SharedPerenceHelper;
import com.prisafen.baidumap.util.SystemUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

/**
 * The activity is its own route-plan listener, so the registration in onCreate sends driving
 * results to onGetDrivingRouteResult; the walking, transit and biking callbacks are left empty.
 */
public class OtherTrackActivity extends Activity implements OnGetRoutePlanResultListener {
	//	控制地图是否跟随车辆移动，true为跟随
	public boolean flag = true;
	//	控制是否显示当前位置的 true为显示定位
	public boolean isLocation = false;
	//	用来控制加载队列是否继续加载
	public Boolean loadFlag = true;
	public MapView mMapView;
	public BaiduMap mBaiduMap;
	/**
	 * The single vehicle marker on the map; setMarker removes it before adding a replacement, so
	 * only one is shown at a time.
	 */
	public Marker marker;
	/**
	 * Overlay view pinned at the phone's position; it is rebuilt on each location fix and hidden
	 * when the map is tapped.
	 */
	public View locationView = null;
	private SharedPerenceHelper perenceHelper = null;
	RoutePlanSearch routePlanSearch = null;
	/**
	 * Cleared when the user taps the map to hide locationView, so later fixes inflate the view
	 * hidden instead of showing it again.
	 */
	public boolean locationViewIsShow = true;
	/**
	 * Latest vehicle position, replaced with a new LatLng by both background parsers and read by
	 * setMarker, the route search and the navigation dialog.
	 */
	public LatLng carPoint = null;
	int step = -10;
	public Car car;
	public OtherTrackHandler otherTrackHandler;
	/**
	 * Route drawn from the phone to the vehicle; kept so the next result, or turning location off,
	 * can remove it first.
	 */
	DrivingRouteOverlay rountOverlay = null;
	LocationManager lm = null;
	/** 地图上获取当前位置 */
	LocationClient mLocClient = null;
	/**
	 * Map type saved per terminal id: "True" means satellite; any other value, including a missing
	 * one, means normal.
	 */
	private String flagMap;
	/** 主应用 */
	public MainApplication app;
	/**
	 * Polling timer built by getTermData; a cancelled Timer cannot be restarted, so each call
	 * creates a new one.
	 */
	private Timer timer;
	/**
	 * Last phone position reported by the location listener.
	 */
	double mLatitude;
	double mLongitude;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		// This must come before setContentView; Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		app = MainApplication.getInstance();
		setContentView(R.layout.other_track);
		// Receives the numbered messages that firstGetData and getDataAndParser post from their
		// background threads.
		otherTrackHandler = new OtherTrackHandler(this);
		// Preferences file holding the per-terminal map type choice.
		perenceHelper = new SharedPerenceHelper(this, "CarGps");
		TitleView titleView = (TitleView) findViewById(R.id.track_title);
		// Leaving through the title bar cancels polling and returns to MainTabActivity with
		// previous=track, the same as onBackPressed.
		titleView.setLeftbtnClickListener(new LeftClickListener() {
			@Override
			public void onClickListener(View mView) {
				if (timer != null) {
					timer.cancel();
				}
				Intent _intent = new Intent();
				_intent.setClass(OtherTrackActivity.this,MainTabActivity.class);
				_intent.putExtra("previous", "track");
				startActivity(_intent);
				finish();
			}
		});
		// The right title button is removed for an empty role id, for role "9", and for role "5"
		// together with user "34910"; every other login gets the transfer button.
		String r_id = app.getRoleId();
		String userId=app.getUserID();
		if ("".equals(r_id) || "9".equals(r_id)) {
			titleView.removeRight();

		} else {
			if("5".equals(r_id) && "34910".equals(userId)){
				titleView.removeRight();
			}else{
			  titleView.setRightImage(R.drawable.terminal_transfrom);
			  titleView.setRightBtnClickListener(new RightClickListener() {
				@Override
				public void onClickListener(View mView) {
					// car is read only at click time; it is assigned further down in onCreate,
					// before any click can be delivered.
					Intent intent = new Intent(OtherTrackActivity.this, TerminalTransferActivity.class);
					intent.putExtra("currentId", app.getUserName());
					intent.putExtra("parent", car.getParent());
					intent.putExtra("currentTerminal", car.gettName());
					intent.putExtra("tid", car.getT_id());
					intent.putExtra("vipId", app.getUserID());
					intent.putExtra("roleId", app.getRoleId());
					intent.putExtra("previous", "othertrack");
					startActivity(intent);
					timer.cancel();
					OtherTrackActivity.this.finish();
				}
			  });
	         }
        }
		// info and motor are final so that the scale button listener below can toggle them.
		final RelativeLayout info = (RelativeLayout) findViewById(R.id.all_info);
		final ImageView motor = (ImageView) findViewById(R.id.motor);
		/********* 显示地图 *********/
		mMapView = (MapView) findViewById(R.id.map_view);
		mBaiduMap = mMapView.getMap();
		//隐藏地图自带的控件
		for (int i = 0; i < mMapView.getChildCount(); i++) {
			View child = mMapView.getChildAt(i);
			if(child instanceof N){
				child.setVisibility(View.GONE);
			}
		}
		//初始化规划线路
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		final TranslateAnimation tanim1 = new TranslateAnimation(0, 0, 0, -300);
		tanim1.setDuration(1000);
		tanim1.setFillAfter(true);
		System.out.println("currentb:" + motor.getBottom());
		// 获得该ImageView在屏幕中的X、Y轴坐标,返回的X,Y轴坐标是相对于屏幕的,不是窗体
		int[] loca = new int[2];
		motor.getLocationOnScreen(loca);
		System.out.println("currentX:" + loca[0]);
		System.out.println("currentY:" + loca[1]);
		final ZoomControlViewBaiDu myZoomControl = (ZoomControlViewBaiDu) findViewById(R.id.myZoomControl);
		myZoomControl.setMapView(mMapView);

		final ImageButton location = (ImageButton) findViewById(R.id.current_location);
		final ImageButton map_switch = (ImageButton) findViewById(R.id.switch_map);

		final ImageButton scale_btn = (ImageButton) findViewById(R.id.scale);
		// Switches between two layouts, chosen by whether the info panel is showing: either the
		// panel and vehicle image are visible with the map buttons hidden, or the reverse.
		scale_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info.isShown()) {
					info.setVisibility(View.GONE);
					motor.setVisibility(View.GONE);
					v.setBackgroundResource(R.drawable.scale_mix);
					location.setVisibility(View.VISIBLE);
					map_switch.setVisibility(View.VISIBLE);
					myZoomControl.setVisibility(View.VISIBLE);
				} else {
					info.setVisibility(View.VISIBLE);
					motor.setVisibility(View.VISIBLE);
					location.setVisibility(View.GONE);
					map_switch.setVisibility(View.GONE);
					myZoomControl.setVisibility(View.GONE);
					v.setBackgroundResource(R.drawable.scale_max);
				}
			}
		});
		// The first press turns on phone location and map following. The second press stops the
		// location client, removes the route overlay and the location view, turns following off
		// and recentres on the vehicle once.
		location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击当前位置按钮
				if (!isLocation) {
					initCurLocation();
					isLocation = true;
					flag = true;
					((ImageButton) v).setBackgroundResource(R.drawable.current_location_pressed);
				} else {
					if (null != mLocClient) {
						mLocClient.stop();
						mBaiduMap.setMyLocationEnabled(false);
						if(null != rountOverlay){
							rountOverlay.removeFromMap();
							mBaiduMap.removeMarkerClickListener(rountOverlay);
						}
						if(locationView != null){
							locationView.setVisibility(View.GONE);
						}
					}
					((ImageButton) v).setBackgroundResource(R.drawable.current_location);
					isLocation = false;
					// With flag false, setMarker no longer moves the map on each vehicle update.
					flag = false;
					// This local carPoint shadows the field and is built from the car's stored
					// strings, not from the field.
					LatLng carPoint = new LatLng(Double.parseDouble(car.getLat()), Double.parseDouble(car.getLon()));
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(carPoint));
				}
			}
		});
		TextView today_tj = (TextView) findViewById(R.id.today_tj);
		today_tj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(OtherTrackActivity.this, MileageInstructionActivity.class);
				startActivity(_intent);
			}
		});
		final ImageView other_track = (ImageView) findViewById(R.id.other_track);
		other_track.setImageDrawable(getResources().getDrawable(R.drawable.track_pressed));
		other_track.setBackgroundColor(getResources().getColor(R.color.tab_pressed));
		final ImageView other_replay = (ImageView) findViewById(R.id.other_replay);
		final ImageView other_setting = (ImageView) findViewById(R.id.other_setting);
		final ImageView other_device = (ImageView) findViewById(R.id.other_device);
		// Each tab first resets all four tabs through setTabNormal, then marks itself pressed
		// before it navigates.
		other_track.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabNormal();
				((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.track_pressed));
				((View) v).setBackgroundColor(getResources().getColor(R.color.tab_pressed));
			}
		});
		other_replay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabNormal();
				((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.replay_pressed));
				((View) v).setBackgroundColor(getResources().getColor(R.color.tab_pressed));
				goHistory();
			}
		});
		other_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabNormal();
				((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.setting_pressed));
				((View) v).setBackgroundColor(getResources().getColor(R.color.tab_pressed));
				goOrderSetting();
			}
		});
		other_device.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabNormal();
				((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.device_pressed));
				((View) v).setBackgroundColor(getResources().getColor(R.color.tab_pressed));
				goTerminalDetail();
			}
		});
		//获取当前到的car对象
		if (app.getNewList() != null) {
			car = (Car) app.getNewList().get(0);
		} else {
			car = SystemUtil.readCar(OtherTrackActivity.this);//尝试文件读取
			app.setNewList(new ArrayList<>());
			app.getNewList().add(car);
		}
		/***获取上次平面还是卫星**/
		flagMap = perenceHelper.getString(car.getT_id());
		if ("True".equals(flagMap)) {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			map_switch.setBackgroundResource(R.drawable.other_map_press);
		} else {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			map_switch.setBackgroundResource(R.drawable.other_map);
		}
		// Flips between satellite and normal, saves the new value under the terminal id and keeps
		// flagMap in step, so the next tap flips back.
		map_switch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("True".equals(flagMap)) {// 地图的切换 结合配置文件保存
					map_switch.setBackgroundResource(R.drawable.other_map);
					perenceHelper.putString(car.getT_id(), "False");
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
					flagMap = "False";
				} else {
					map_switch.setBackgroundResource(R.drawable.other_map_press);
					perenceHelper.putString(car.getT_id(), "True");
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
					flagMap = "True";
				}
			}
		});
		// The statistics block is hidden only for this exact model string.
		if(car.getModel() != null && "GT02D电动车".equals(car.getModel())){
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.tongji);
			rl.setVisibility(View.GONE);
		}
		// The first camera position uses zoom 16 on the stored coordinates; Double.parseDouble
		// throws if lat or lon is not numeric.
		carPoint = new LatLng(Double.parseDouble(car.getLat()), Double.parseDouble(car.getLon()));
		MapStatus mapStatus = new MapStatus.Builder().target(carPoint).zoom(16.0f).build();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
		// Starts the background fetch of full terminal data; its results come back through
		// otherTrackHandler.
		firstGetData();
		// Tapping the map hides the phone-location view and records that, so new fixes keep it
		// hidden.
		mMapView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locationView != null && locationView.isShown()) {
					locationView.setVisibility(View.GONE);
					locationViewIsShow = false;
				}
			}
		});
	}

	/** 炫隐掉上边的车辆部分 */
	public void hiddenTop() {
		final ImageView motor = (ImageView) findViewById(R.id.motor);
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.mymap);
		// The animation runs from 1 to 100 over 5 seconds, and value/100 is the fraction. Each
		// frame moves the vehicle image from its current Y toward -500. Because the start is read
		// again every frame, the motion eases out: Y 100 at fraction 0.5 gives 100 + 0.5 × (-600)
		// = -200. The map block height goes linearly from 500 to 800.
		final ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private IntEvaluator mEvaluator = new IntEvaluator();

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int currentValue = (Integer) animator.getAnimatedValue();
				System.out.println("current value:" + currentValue);
				float fraction = currentValue / 100f;
				int middle = mEvaluator.evaluate(fraction, (int) motor.getY(), -500);
				motor.setY(middle);
				motor.getParent().requestLayout();
				middle = mEvaluator.evaluate(fraction, 500, 800);
				rl.getLayoutParams().height = middle;
			}
		});
		valueAnimator.setDuration(5000).start();
	}

	/**
	 * 开启定时器
	 */
	public void getTermData() {
		// Runs getDataAndParser on the timer's own thread every 10 seconds, the first time after
		// 10 seconds.
		this.timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				getDataAndParser();
			}
		}, 10000, 10000);
	}

	/**
	 * The full fetch runs on a new thread. It posts 1000 before the request. When the result is
	 * "1", it copies every terminal field into car, rebuilds carPoint and posts 1002. 80600
	 * follows whenever any response came back, and 91500 is posted last on every path that does
	 * not throw.
	 */
	private void firstGetData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				otherTrackHandler.sendEmptyMessage(1000);
				SoapObject soapObject = WebService3.selTermInfo(car.getSn());
				if (soapObject != null) {
					// The response nests as response, then first child, then first child; the row
					// holding the fields is child 1 of that, and it is read only when result is
					// "1".
					SoapObject temp = (SoapObject) soapObject.getProperty(0);
					temp = (SoapObject) temp.getProperty(0);
					System.out.println("soap:" + temp);
					if ("1".equals(temp.getProperty("result").toString())) {
						temp = (SoapObject) temp.getProperty(1);
						car.setT_id(temp.getProperty("t_id").toString());
						car.setVip_id(temp.getProperty("vip_id").toString());
						car.settName(temp.getProperty("tname").toString());
						car.setSim(temp.getProperty("sim").toString());
						car.setSimpwd(temp.getProperty("simpwd").toString());
						car.setChepai(temp.getProperty("chepai").toString());
						car.setCarImg(temp.getProperty("carimg").toString());
						car.setSn(temp.getProperty("sn").toString());
						car.setDl(temp.getProperty("dl").toString());
						car.setSpe(temp.getProperty("spe").toString());
						car.setDir(temp.getProperty("dir").toString());
						car.setGpstime(temp.getProperty("gpstime").toString());
						car.setStoptime(temp.getProperty("stoptime").toString());
						car.setModel(temp.getProperty("model").toString());
						car.setCtrl(temp.getProperty("ctrl").toString());
						car.setStat(temp.getProperty("stat").toString());
						car.setLBS(temp.getProperty("lbs").toString());
						car.setLon(temp.getProperty("lon").toString());
						car.setLat(temp.getProperty("lat").toString());
						car.setOldlon(temp.getProperty("oldlon").toString());
						car.setOldlat(temp.getProperty("oldlat").toString());
						car.setMil(temp.getProperty("mil").toString());
						car.setEnergy(temp.getProperty("energy").toString());
						car.setNowTime(temp.getProperty("nowtime").toString());
						car.setJzsta(temp.getProperty("jzstate").toString());
						car.setVersions(temp.getProperty("versions").toString());
						car.setWlexpire(temp.getProperty("wlkendtime").toString());
						car.setSimmsg(temp.getProperty("simmsg").toString());
						car.setCarid(temp.getProperty("car_id").toString());
						car.setParent(temp.getProperty("parent").toString());
						car.setSimbs(temp.getProperty("simstate").toString());
						car.setComm(temp.getProperty("sosnumber").toString());
						car.setAddress(temp.getProperty("address").toString());
						car.setUserTname(temp.getProperty("usertname").toString());
						car.setOldgztime03d(temp.getProperty("oldgztime03ddj").toString());
						car.setGztime03d(temp.getProperty("gztime03ddj").toString());
						car.setSimvers(temp.getProperty("simvers").toString());
						car.setVol(temp.getProperty("vol").toString());
						car.setCarstate(temp.getProperty("carstate").toString());
						car.setPushOpen(temp.getPropertyAsString("pushopen"));
						car.setZdmode(temp.getPropertyAsString("zdmode"));
						car.setCountBJ(temp.getPropertyAsString("countBJ"));
						car.setCountJT(temp.getPropertyAsString("countJT"));
						// carPoint is rebuilt only after lat and lon are set, and before 1002 is
						// posted, so the handler sees the new position.
						carPoint = new LatLng(Double.parseDouble(car.getLat()), Double.parseDouble(car.getLon()));
						otherTrackHandler.sendEmptyMessage(1002);
					}
					otherTrackHandler.sendEmptyMessage(80600);
				}
				otherTrackHandler.sendEmptyMessage(91500);
			}
		}).start();
	}

	/**
	 * A lighter poll that runs on the timer thread. It reads the same response layout as
	 * firstGetData but refreshes only the changing fields, plus imgqf. carPoint is rebuilt and
	 * 1002 posted only when result is "1"; on failure nothing is posted.
	 */
	public void getDataAndParser() {
		SoapObject soapObject = WebService3.selTermOther(car.getSn());
		if (soapObject != null) {
			SoapObject temp = (SoapObject) soapObject.getProperty(0);
			temp = (SoapObject) temp.getProperty(0);
			System.out.println("soap:" + temp);
			if ("1".equals(temp.getProperty("result").toString())) {
				temp = (SoapObject) temp.getProperty(1);
				car.setDl(temp.getProperty("dl").toString());
				car.setSpe(temp.getProperty("spe").toString());
				car.setDir(temp.getProperty("dir").toString());
				car.setGpstime(temp.getProperty("gpstime").toString());
				car.setStoptime(temp.getProperty("stoptime").toString());
				car.setCtrl(temp.getProperty("ctrl").toString());
				car.setStat(temp.getProperty("stat").toString());
				car.setLBS(temp.getProperty("lbs").toString());
				car.setLon(temp.getProperty("lon").toString());
				car.setLat(temp.getProperty("lat").toString());
				car.setOldlon(temp.getProperty("oldlon").toString());
				car.setOldlat(temp.getProperty("oldlat").toString());
				car.setNowTime(temp.getProperty("nowtime").toString());
				car.setJzsta(temp.getProperty("jzstate").toString());
				car.setAddress(temp.getProperty("address").toString());
				car.setVol(temp.getProperty("vol").toString());
				car.setMil(temp.getProperty("mil").toString());
				car.setEnergy(temp.getProperty("energy").toString());
				car.setCarstate(temp.getProperty("carstate").toString());
				car.setImgqf(temp.getProperty("imgqf").toString());
				carPoint = new LatLng(Double.parseDouble(car.getLat()), Double.parseDouble(car.getLon()));
				otherTrackHandler.sendEmptyMessage(1002);
			}
		}
	}

	/** 回放按钮的跳转 */
	public void goHistory() {
		// Passes the last position, times and model to HistoryActivity; this activity then
		// finishes and polling stops.
		Intent mHistory = new Intent(OtherTrackActivity.this, HistoryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("gpstime", car.getGpstime());
		bundle.putString("stoptime",car.getStoptime());
		bundle.putString("lat", car.getLat());
		bundle.putString("lon", car.getLon());
		/***百度地图的坐标*****/
		bundle.putString("blat", car.getBlat());
		bundle.putString("blat1", car.getBlat1()); 
		bundle.putString("blng", car.getBlng());
		bundle.putString("blng1", car.getBlng1());
		bundle.putString("previous", "othertrack");
		// the day of the last position, up to it (server times "yyyy/MM/dd HH:mm:ss")
		bundle.putString("stime", car.getGpstime().split(" ")[0] + " 00:00:00");
		bundle.putString("etime", car.getGpstime());
		bundle.putString("sn", car.getSn());
		bundle.putString("tname", car.gettName());
		bundle.putString("model", car.getModel());
		bundle.putString("nowtime", car.getNowTime());
		bundle.putBoolean("section", false);
		mHistory.putExtras(bundle);
		startActivity(mHistory);
		finish();
		timer.cancel();
	}

	/** GT02D电动车的设置跳转界面 ET02DPlus设置界面 */
	public void goOrderSetting() {
		// Every branch opens AnotherOrderActivity; only the extras differ. For the three listed
		// models with simvers other than "0", only car and previous=other are sent instead of the
		// full bundle. carsn is added in all cases.
		Intent orderIntent;
		Bundle data = new Bundle();
		data.putString("contentFlag", "order");
		data.putString("latVar", car.getOldlat());
		data.putString("lonVar", car.getOldlon());
		data.putSerializable("car", car);
		data.putString("vipId", car.getVip_id());
		data.putString("previous", "othertrack");
		if ("GT02D电动车".equals(car.getModel()) || "ET02DPLUS".equals(car.getModel()) || "ET02D电动车".equals(car.getModel())) {
			if ("0".equals(car.getSimvers())) {
				orderIntent = new Intent(OtherTrackActivity.this, AnotherOrderActivity.class);
				orderIntent.putExtras(data);
			} else {
				orderIntent = new Intent(OtherTrackActivity.this, AnotherOrderActivity.class);
				orderIntent.putExtra("car", car);
				orderIntent.putExtra("previous", "other");
			}
		} else {
			orderIntent = new Intent(OtherTrackActivity.this, AnotherOrderActivity.class);
			orderIntent.putExtras(data);
		}
		orderIntent.putExtra("carsn", car.getSn());
		startActivity(orderIntent);
		finish();
	}

	/** 设备信息的跳转 */
	public void goTerminalDetail() {
		Intent details = new Intent(OtherTrackActivity.this, DetailsActivity.class);
		Bundle bundle = new Bundle();
		// Sends the car converted by toTerminalResultDatas, not the Car object itself.
		bundle.putSerializable("terData", car.toTerminalResultDatas());
		bundle.putString("previous", "othertrack");
		details.putExtras(bundle);
		startActivity(details);
		timer.cancel();
		finish();
	}

	// 根据车型显示电压信息 显示电瓶和电瓶充电状态
	public void showVoltage() {
		// ctrl, stat and versions arrive as decimal strings and are parsed as int bit fields; a
		// non-numeric value throws NumberFormatException.
		int ctrl_ = Integer.parseInt(car.getCtrl());
		int stat_ = Integer.parseInt(car.getStat());
		int versions_ = Integer.parseInt(car.getVersions());
		String model_ = car.getModel();
		// 显示电压状态
		if (((ctrl_ & 0x20) == 0x20 || (ctrl_ & 0x0400) == 0x0400) && !("GT03C".equals(model_) || "GT03A".equals(model_) || "GT03D".equals(model_) || "GT03D+".equals(model_) || "GT03DS".equals(model_))) {
			final TextView volltage = (TextView) findViewById(R.id.other_vol);
			if ((stat_ & 0x20) == 0x20) {
				volltage.setText("电瓶电压: " + car.getVol() + "V");
				Drawable vol = getResources().getDrawable(R.drawable.other_vol);
				// setCompoundDrawables needs explicit bounds, so the intrinsic size is set first.
				vol.setBounds(0, 0, vol.getIntrinsicWidth(), vol.getIntrinsicHeight());
				volltage.setCompoundDrawables(vol, null, null, null);
			} else if ((ctrl_ & 0x0400) == 0x0400) {
				volltage.setText("未检测到电瓶");//未报警的时候
				Drawable vol = getResources().getDrawable(R.drawable.off_vol);
				vol.setBounds(0, 0, vol.getIntrinsicWidth(), vol.getIntrinsicHeight());
				volltage.setCompoundDrawables(vol, null, null, null);
			} else {
				volltage.setText("未检测到电瓶");
				Drawable vol = getResources().getDrawable(R.drawable.off_vol);
				vol.setBounds(0, 0, vol.getIntrinsicWidth(), vol.getIntrinsicHeight());
				volltage.setCompoundDrawables(vol, null, null, null);
			}
		}

	}

	// 根据车型显示设放状态
	public void showSF() {
		TextView shefang = (TextView) findViewById(R.id.other_fh);
		int stat_ = Integer.parseInt(car.getStat());
		// 显示设放状态
		if ((stat_ & 0x0002) == 0x0002) {
			Drawable sf = getResources().getDrawable(R.drawable.other_sf);
			sf.setBounds(0, 0, sf.getIntrinsicWidth(), sf.getIntrinsicHeight());
			shefang.setCompoundDrawables(sf, null, null, null);
			shefang.setText("防盗已开启");
		} else {
			Drawable cf = getResources().getDrawable(R.drawable.other_cf);
			cf.setBounds(0, 0, cf.getIntrinsicWidth(), cf.getIntrinsicHeight());
			shefang.setCompoundDrawables(cf, null, null, null);
			shefang.setText("防盗已解除");
		}
	}

	// 根据车型显示电门状态
	public void showEle() {
		// 电门状态
		TextView acc = (TextView) findViewById(R.id.ele_state);
		int ctrl_ = Integer.parseInt(car.getCtrl());
		int stat_ = Integer.parseInt(car.getStat());
		// The on/off display is updated only when ctrl bit 0x1 is set, and stat bit 0x1 then
		// chooses between them; with ctrl bit 0x1 clear, the view keeps what it showed before.
		// Example: ctrl 3 with stat 2 shows off.
		if ((ctrl_ & 0x0001) == 0x0001) {
			if ((stat_ & 0x0001) == 0x0001) {
				Drawable jele = getResources().getDrawable(R.drawable.other_ele);
				// setCompoundDrawablesWithIntrinsicBounds sizes the icon itself, so no setBounds
				// call is needed here.
				acc.setCompoundDrawablesWithIntrinsicBounds(jele, null, null, null);
				acc.setText("电门: 开");
			} else {
				Drawable dele = getResources().getDrawable(R.drawable.off_ele);
				acc.setCompoundDrawablesWithIntrinsicBounds(dele, null, null, null);
				acc.setText("电门: 关");
			}
		}
	}

	// 根据车型显示速度状态
	public void showSpeed() {
		// 速度信息
		TextView speed = (TextView) findViewById(R.id.speed_state);
		// Speed is compared with the exact string "0"; any other text, such as "0.0", is shown as
		// a speed.
		if ("0".equals(car.getSpe())) {
			speed.setText("停止");
		} else {
			speed.setText("速度: " + car.getSpe() + "km/h");
		}
	}

	// 设置from to动画
	private void performAnimate(final View target, final int start, final int end) {
		// Animates the target's layout width from start to end over 5 seconds in 100 steps.
		// value/100 is the fraction, so value 50 with start 0 and end 200 gives width 100; the
		// first frame uses 0.01, not 0.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private IntEvaluator mEvaluator = new IntEvaluator();

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int currentValue = (Integer) animator.getAnimatedValue();
				float fraction = currentValue / 100f;
				int middle = mEvaluator.evaluate(fraction, start, end);
				target.getLayoutParams().width = middle;
				target.requestLayout();
			}
		});
		valueAnimator.setDuration(5000).start();
	}

	/*
	 * 点击任意 选项卡show normal
	 */
	public void setTabNormal() {
		// Puts all four tabs back to their normal icon and background; each tab's click handler
		// then highlights itself.
		final ImageView other_track = (ImageView) findViewById(R.id.other_track);// 定位状态
		final ImageView other_replay = (ImageView) findViewById(R.id.other_replay);// 回放
		final ImageView other_setting = (ImageView) findViewById(R.id.other_setting);// 设置
		final ImageView other_device = (ImageView) findViewById(R.id.other_device);// 设备详情
		int color = getResources().getColor(R.color.tab_color);
		other_track.setImageDrawable(getResources().getDrawable(R.drawable.track_normal));
		other_track.setBackgroundColor(color);
		other_replay.setImageDrawable(getResources().getDrawable(R.drawable.replay_normal));
		other_replay.setBackgroundColor(color);
		other_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_normal));
		other_setting.setBackgroundColor(color);
		other_device.setImageDrawable(getResources().getDrawable(R.drawable.device_normal));
		other_device.setBackgroundColor(color);
	}

	/** 物理按键监听事件onBackPressed */
	@Override
	public void onBackPressed() {
		// Cancels polling and returns to MainTabActivity with previous=track, matching the title
		// bar's left button.
		if (timer != null) {
			timer.cancel();
		}
		Intent _intent = new Intent();
		_intent.setClass(this,MainTabActivity.class);
		_intent.putExtra("previous", "track");
		startActivity(_intent);
		finish();
	}

	@SuppressWarnings("deprecation")
	public void setAddress() {
		// The title shows the user name only for ET02DPLUS, and not when the server sent the
		// literal anyType{} for it.
		if ("ET02DPLUS".equals(car.getModel()) && !"anyType{}".equals(car.getUserTname())) {
			TitleView titleView = (TitleView) findViewById(R.id.track_title);
			titleView.setCenterText(car.getUserTname());
		}
		TextView addr = (TextView) findViewById(R.id.other_addr);
		addr.setText(car.getAddress());
		TextView gpstime = (TextView) findViewById(R.id.other_gpstime);
		gpstime.setText(car.getGpstime());
		TextView state = (TextView) findViewById(R.id.other_state);
		state.setText(car.getCarstate());
		TextView energy = (TextView) findViewById(R.id.energy);
		// Energy and mileage are shown with text prefixes; no unit is added here.
		energy.setText("续航里程约" + car.getEnergy());
		TextView smil = (TextView) findViewById(R.id.sum_mil);
		smil.setText("已行驶" + car.getMil());
	}

	/**
	 * 设置车辆标注
	 *
	 */
	public void setMarker() {
		//判断是否为空 不为空移除 再添加新的 防止重合
		if (marker != null) {
			// Removing first keeps a single vehicle marker on the map instead of stacking one per
			// update.
			marker.remove();
		}
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(setDirection());
		// Anchor 0.5,0.5 centres the direction icon on the position, so the eight heading variants
		// line up on the same point.
		MarkerOptions options = new MarkerOptions().icon(bitmap).anchor(0.5f, 0.5f).position(carPoint);
		marker = (Marker) mBaiduMap.addOverlay(options);
		if (flag) {//不是手动定位时地图跟着车辆移动
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(carPoint));
		}
	}

	/**
	 * 车动的时候显示动画
	 * 
	 */
	public void runAnimate() {
		ImageView motor = (ImageView) findViewById(R.id.motor);
		// The vehicle image's drawable must be an AnimationDrawable, or this cast throws. It is
		// stopped first so that a running animation restarts cleanly. It is then looped only when
		// the state text contains 行驶 (moving).
		AnimationDrawable ad = (AnimationDrawable) motor.getDrawable();
		ad.stop();
		if (car.getCarstate().contains("行驶")) {
			ad.setOneShot(false);
			ad.start();
		} else {
			ad.stop();
		}
	}
	/**
	 * 设置车辆朝向
	 */
	public int setDirection() {
		// The heading is parsed as an int and split into eight 45-degree sectors centred on 0, 45
		// and so on up to 315. The sector picks the column of Constant.ele and getMarker picks the
		// row. Every int falls into some sector, because the bounds such as 22.5 and 337.5 are not
		// integers. Example: dir 90 lies between 67.5 and 112.5, giving column 2; dir 340 is above
		// 337.5, giving column 0.
		int marker = R.drawable.ele_stop_zd;
		Integer val = Integer.parseInt(car.getDir());
		int[][] ele = Constant.ele;
		if (val < 22.5 || val > 337.5) {
			marker = ele[getMarker()][0];
		} else if (22.5 <= val && val < 67.5) {
			marker = ele[getMarker()][1];
		} else if (67.5 <= val && val < 112.5) {
			marker = ele[getMarker()][2];
		} else if (112.5 <= val && val < 157.5) {
			marker = ele[getMarker()][3];
		} else if (157.5 <= val && val < 202.5) {
			marker = ele[getMarker()][4];
		} else if (202.5 <= val && val < 247.5) {
			marker = ele[getMarker()][5];
		} else if (247.5 <= val && val < 292.5) {
			marker = ele[getMarker()][6];
		} else if (292.5 <= val && val < 337.5) {
			marker = ele[getMarker()][7];
		}
		return marker;
	}

	public int getMarker() {
		// Row index into Constant.ele: 0 when the state text contains 行驶 (moving), 1 for 停止 or 静止
		// (stopped, still), 2 for 离线 (offline), and 1 when none of these match.
		int run = 0;
		int stop = 1;
		int leave = 2;
		int type = 1;
		String carState = car.getCarstate();
		if (carState.contains("行驶") || carState.contains("行驶")) {
			type = run;
		} else if (carState.contains("停止") || carState.contains("静止")) {
			type = stop;
		} else if (carState.contains("离线")) {
			type = leave;
		}
		return type;
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		// A null result or any error shows a not-found toast and leaves the previous route on the
		// map.
		if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
			// The old overlay is removed before a new one is built, so only one route is drawn.
			// The new overlay also becomes the marker click listener, which the location button
			// removes when location is turned off. Only the first route line is drawn, and the map
			// zooms to fit it.
			if (rountOverlay != null) {
				rountOverlay.removeFromMap();
			}
			rountOverlay = new DrivingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(rountOverlay);
			rountOverlay.setData(drivingRouteResult.getRouteLines().get(0));
			rountOverlay.addToMap();
			rountOverlay.zoomToSpan();
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

	}

	/** 打开定位显示当前位置 */
	private void initCurLocation() {
		// Phone location starts only if the GPS provider is enabled; otherwise a message is shown
		// and isLocation is cleared. The client asks for bd09ll coordinates, network first, with
		// addresses, every 10 seconds, and each fix goes to MyLocationListenner.
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			mBaiduMap.setMyLocationEnabled(true);//打开定位功能
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(new MyLocationListenner());
			LocationClientOption option = new LocationClientOption(); // 初始化参数
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setPriority(LocationClientOption.NetWorkFirst);
			option.setAddrType("all");//返回的定位结果包含地址信息
			option.setScanSpan(10000);//设置发起定位请求的间隔时间为10000ms
			mLocClient.setLocOption(option);
			mLocClient.start();
			mBaiduMap.isBuildingsEnabled();// 是否打开地图建筑信息
		} else {
			SystemUtil.showMessage("请打开GPS定位设置");
			isLocation = false;
		}
	}

	/**
	 * Each fix feeds the map's my-location layer, rebuilds the overlay view and requests a driving
	 * route from the phone to carPoint, so with the 10-second scan span the route is re-planned on
	 * every fix.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			/** Receive Location */
			if (location == null || mMapView == null)
				return;
			// 检查服务端返回的定位结果
			if (location.getLocType() == BDLocation.TypeServerError) {
				// A server-side error stops the client and turns vehicle following back on.
				SystemUtil.showMessage("服务端定位失败,请授予定位权限!");
				mLocClient.stop();
				isLocation = false;
				flag = true;
			} else {
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100)
						//设置坐标点
						.latitude(location.getLatitude())
						.longitude(location.getLongitude())
						.build();
				mBaiduMap.setMyLocationData(locData);
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				final LatLng currentPoint = new LatLng(mLatitude, mLongitude);
				//移除旧的位置视图
				if (locationView != null) {
					// The previous view is removed before a new one is inflated, so only one
					// location view sits on the map.
					mMapView.removeView(locationView);
				}
				locationView = View.inflate(OtherTrackActivity.this, R.layout.mylocation, null);
				if (locationViewIsShow) {
					locationView.setVisibility(View.VISIBLE);
					// 设置平面覆盖物
					mMapView.addView(
							locationView,
							new MapViewLayoutParams.Builder().layoutMode(ELayoutMode.mapMode).position(currentPoint)
									.width(ViewGroup.LayoutParams.WRAP_CONTENT)
									.height(ViewGroup.LayoutParams.WRAP_CONTENT).yOffset(-60) //外部设置偏移量
									.build());
					//locationView重新设置新的点击监听事件
					TextView nav = (TextView) locationView.findViewById(R.id.navigation);
					nav.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// currentPoint is fixed per location fix, while carPoint is read when
							// the button is tapped, so navigation targets the vehicle's latest
							// position.
							showMapSelect(currentPoint, carPoint);
						}
					});
				} else {
					locationView.setVisibility(View.GONE);
				}
				// 发起驾车规划查询
				PlanNode currentNode = PlanNode.withLocation(currentPoint);//当前点
				PlanNode carNode = PlanNode.withLocation(carPoint);//车点
				routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(currentNode).to(carNode));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}


	/**
	 * The dialog cannot be closed by touching outside it but can be cancelled with back. Each
	 * option dismisses the dialog, builds a driving-route request from start to end for its own
	 * map app, and opens it only if that package is installed; otherwise it shows a toast.
	 */
	private void showMapSelect(final LatLng start, final LatLng end) {
		final Dialog dialog = new Dialog(OtherTrackActivity.this, R.style.dialog);
		View view = View.inflate(OtherTrackActivity.this, R.layout.map_itme, null);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		LinearLayout baidu_ll = (LinearLayout)dialog.findViewById(R.id.baidu);
		baidu_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				double slat = start.latitude;
				double slon = start.longitude;
				double dlat = end.latitude;
				double dlon = end.longitude;
				Intent intent;
				try {
					// Intent.getIntent parses the intent: URI string, so a malformed string throws
					// URISyntaxException, which is only printed.
					intent = Intent
							.getIntent("intent://map/direction?origin=latlng:"+slat+","+slon+"|name:起点&destination=latlng:"+dlat+","+dlon+"|name:终点&mode=driving&src=thirdapp.navi.dkw.伴车星#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					if (isInstallByread("com.baidu.BaiduMap")) {
						startActivity(intent); // 启动调用
					} else {
						Toast.makeText(OtherTrackActivity.this, "您的手机还未安装百度地图客户端，请下载!", Toast.LENGTH_LONG).show();
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		});
		LinearLayout amap_ll = (LinearLayout)dialog.findViewById(R.id.ali);
		amap_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				double slat = start.latitude;
				double slon = start.longitude;
				double dlat = end.latitude;
				double dlon = end.longitude;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=伴车星&slat="+slat+"&slon="+slon+"&sname=起点&dlat="+dlat+"&dlon="+dlon+"&dname=终点&dev=0&m=0&t=2"));
				intent.addCategory("android.intent.category.DEFAULT");
				// setPackage limits the view intent to that one app, so no other handler is
				// offered.
				intent.setPackage("com.autonavi.minimap");
				if (isInstallByread("com.autonavi.minimap")) {
					startActivity(intent); // 启动调用
				} else {
					Toast.makeText(OtherTrackActivity.this, "您的手机还未安装高德地图客户端，请下载!", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * 判断 用户是否安装某个应用程序
	 * @param packageName
	 * @return
	 */
	private boolean isInstallByread(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not found, which
			// maps to false.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("exec stop");
		// loadFlag mirrors flag while the activity is stopped and is set back to true in
		// onRestart.
		this.loadFlag = this.flag;
	}

	@Override
	protected void onPause() {
		// The MapView is paused along with the activity and polling is cancelled. A cancelled
		// Timer cannot be reused, so polling resumes only through a new getTermData call.
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
		System.out.println("exec pause");
	}

	@Override
	protected void onStart() {
		// MapView.onResume is called from onStart rather than from onResume.
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onStart();
		System.out.println("exec start");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		this.loadFlag = true;
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped first, so nothing queued by the background fetches runs
		// against views that are being torn down.
		otherTrackHandler.removeCallbacksAndMessages(null);
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
}
