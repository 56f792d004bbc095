/*
 * Shows one tracked device on a Baidu map, keeps its data fresh from SOAP web services, and leads
 * on to history, command, detail and transfer screens. onCreate checks the network, then
 * initMapView loads the Car, centres the map and starts firstGetTerm, whose worker thread fills
 * the shared car and carPoint fields and posts message codes to TrackMapHandler. Worker threads
 * never touch views; they only update those fields and post messages, while view-building methods
 * such as initOverlayItem and initPopview read the same fields. An optional locate mode follows
 * the phone and asks RoutePlanSearch for a driving route to carPoint on each fix. Most exits call
 * timer.cancel() and finish(), and a cancelled java.util.Timer cannot be scheduled again.
 */
package com.prisafen.baidumap.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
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
import com.prisafen.baidumap.handler.TrackMapHandler;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.model.Constant;
import com.prisafen.baidumap.net.NetUtil;
import com.prisafen.baidumap.net.WebService2;
import com.prisafen.baidumap.net.WebService3;
import com.prisafen.baidumap.ui.activity.AnotherOrderActivity;
import com.prisafen.baidumap.ui.activity.DetailsActivity;
import com.prisafen.baidumap.ui.activity.HistoryActivity;
import com.prisafen.baidumap.ui.offlinemapbaidu.BaiduOfflineMapActivity;
import com.prisafen.baidumap.ui.view.TitleView;
import com.prisafen.baidumap.ui.view.TitleView.LeftClickListener;
import com.prisafen.baidumap.ui.view.TitleView.RightClickListener;
import com.prisafen.baidumap.ui.view.ZoomControlViewBaiDu;
import com.prisafen.baidumap.util.SharedPerenceHelper;
import com.prisafen.baidumap.util.SystemUtil;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

/**
 * 跟踪地图主界面
 * 
 */

public class TrackMapActivity extends Activity implements OnGetRoutePlanResultListener {

	private static final String TAG = TrackMapActivity.class.getSimpleName();

	public String address;

	/**
	 * Application-wide singleton holding the user name, role id, user id and the car list whose
	 * first element is the device shown here.
	 */
	private MainApplication app = MainApplication.getInstance();

	/**
	 * Backed by the "CarGps" preferences and created in initMapView, so it stays null on the
	 * no-network layout; it stores the user data, the per-terminal map type and the menu title.
	 */
	private SharedPerenceHelper perenceHelper = null;

	/**
	 * Shared by the UI thread and the worker threads: getParseAddress and startParser overwrite
	 * its fields, while the click handlers and drawing methods read them.
	 */
	private Car car = null;

	/**
	 * Created in initMapView; worker threads post message codes to it, and it also runs the
	 * delayed panel and download-prompt runnables.
	 */
	public TrackMapHandler trackMaphandler = null;

	public List<LatLng> points = null;

	public MapView mMapView = null;

	public BaiduMap mBaiduMap;

	/**
	 * Inflated once in initMapView and reused; initPopview attaches it to the map at the car
	 * position, and the order handler reads the status text from it.
	 */
	public View popView = null;

	/**
	 * Rebuilt on every location fix by MyLocationListenner, which first removes the previous
	 * instance from the map.
	 */
	public View locationView = null;

	/**
	 * Latest car position; it is the destination of the driving route and of the navigation
	 * intents, and the point the map returns to when locate mode is switched off.
	 */
	public LatLng carPoint = null;

	// 为true时地图跟随车辆位置居中
	private boolean flag = true;

	private LatLng localPoint = null;

	// 标记地图是否卫星模式
	String flagMap = "True";

	/**
	 * Toggled by menu item 3 and read nowhere else in this class.
	 */
	boolean flagLoction = true;

	String param = "True";

	/**
	 * Created only on the network path of onCreate, so it stays null on the no-network layout;
	 * getDataTimer schedules the refresh task on it.
	 */
	Timer timer = null;

	public int stationFlag = 0;

	/**
	 * Holds the speed string from the last getParseAddress, which also copies it into car.
	 */
	String speedVar = "";

	String addressVar = "";

	String latVar = "";

	String lonVar = "";

	String ctrlVar = "";

	String statVar = "";

	/**
	 * Holds the server "nowtime" from the last getParseAddress; it is not copied into car.
	 */
	String nowtimeVar = "";

	MyTimerTask myTask = null;

	/**
	 * The car marker currently on the map; initOverlayItem removes it before adding the new one,
	 * so only one marker shows at a time.
	 */
	Overlay marker = null;

	boolean rtn = false;

	/**
	 * Cleared when the popup's close button hides popView.
	 */
	public boolean isOpen = true;

	/**
	 * Locate-mode switch: true means locate is off and the button shows the normal icon, false
	 * means locate is on.
	 */
	boolean cur = true;

	/**
	 * Initialised in onCreate before downMap can call getAllUpdateInfo on it.
	 */
	MKOfflineMap mOffline;

	public ImageView imgv_start_location = null;

	/**
	 * Set to false when a map click hides locationView, so the next fix adds the rebuilt view
	 * already hidden.
	 */
	public boolean locationViewIsShow = true;

	// 自定义时间EditText
	public EditText et_date, et_starttime, et_endtime;

	/**
	 * Assigned by getCurLocation or by initCurLocation, whichever ran last; locationPeople and
	 * onDestroy stop that instance.
	 */
	LocationClient mLocClient;

	/**
	 * Boxed coordinates of the car, parsed from the Car strings in initMapView and from the server
	 * reply in getParseAddress.
	 */
	Double latitude, longitude;

	/**
	 * Latest phone position reported by MyLocationListenner.
	 */
	double mLatitude;

	double mLongitude;

	/**
	 * Created fresh each time locate mode is switched on; MyLocationListenner calls it on every
	 * fix, so it must exist before the location client starts.
	 */
	RoutePlanSearch routePlanSearch = null;

	/**
	 * Delayed runnable that closes the panel after five seconds; kept in a field so the panel and
	 * its buttons can cancel it.
	 */
	Runnable closePanel;

	/**
	 * City name written by the getCurLocation callback and read by downMap; volatile makes the
	 * latest write visible to any thread that reads it.
	 */
	volatile String city = "";

	// 时间监听事件
	private OnClickListener showTimeListener = new OnClickListener() {
		// Opens a picker for whichever custom-range field was tapped, seeded from that field's
		// current text, so init must have filled the fields before any tap.
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.et_date:
				Calendar c = Calendar.getInstance();
				// The date text is split on "-" into year, month and day; the month is reduced by
				// one because DatePickerDialog counts months from 0, so a month text of "07" opens
				// the picker on index 6.
				DatePickerDialog dpd = new DatePickerDialog(TrackMapActivity.this, new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Adds the month back to the 1-based value and pads each part to two
						// digits, keeping the "yyyy-MM-dd" form that the next tap parses.
						et_date.setText(year + "-" + SystemUtil.pad(monthOfYear + 1) + "-" + SystemUtil.pad(dayOfMonth));
						// A new day resets the range to the whole day, 00:00 to 23:59.
						et_starttime.setText("00:00");
						et_endtime.setText("23:59");
					}
				}, Integer.valueOf(et_date.getText().toString().split("-")[0]), Integer.valueOf(et_date.getText().toString().split("-")[1]) - 1, Integer.valueOf(et_date
						.getText().toString().split("-")[2]));
				DatePicker datePicker = dpd.getDatePicker();
				// Days after today cannot be picked.
				datePicker.setMaxDate(new Date().getTime());
				dpd.show();
				break;
			case R.id.et_starttime:
				c = Calendar.getInstance();

				// 24-hour picker seeded from the "HH:mm" text of the start field; the chosen value
				// is written back in the same padded form.
				new TimePickerDialog(TrackMapActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						et_starttime.setText(SystemUtil.pad(hourOfDay) + ":" + SystemUtil.pad(minute));
					}
				}, Integer.valueOf(et_starttime.getText().toString().split(":")[0]), Integer.valueOf(et_starttime.getText().toString().split(":")[1]), true).show();
				break;
			case R.id.et_endtime:
				c = Calendar.getInstance();
				new TimePickerDialog(TrackMapActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						et_endtime.setText(SystemUtil.pad(hourOfDay) + ":" + SystemUtil.pad(minute));
					}
				}, Integer.valueOf(et_endtime.getText().toString().split(":")[0]), Integer.valueOf(et_endtime.getText().toString().split(":")[1]), true).show();
				break;
			}
		}
	};

	/**
	 * Driving route drawn between the phone and the car; a new result replaces it, and leaving
	 * locate mode removes it.
	 */
	DrivingRouteOverlay rountOverlay = null;

	// 控制放大级别
	private boolean spanFlag = true;

	LocationManager lm = null;

	boolean isFirstLoc = true;

	/**
	 * Shows either the retry layout or the tracking map, then wires the title bar, the overflow
	 * popup and the offline-map prompt.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without a network only the no_net layout is set, so timer, perenceHelper and the map
		// fields stay null on this path.
		if (NetUtil.checkNetState(getApplicationContext()) == false) {
			setContentView(R.layout.no_net);
			Button btn = (Button) findViewById(R.id.refresh);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry starts a fresh copy of this activity and finishes this one, so
					// onCreate checks the network again.
					startActivity(new Intent(TrackMapActivity.this, TrackMapActivity.class));
					finish();
				}
			});
		} else {
			setContentView(R.layout.bcx_map);
			timer = new Timer();
			// The offline map component must be initialised before downMap queries its installed
			// cities; its state callback is left empty.
			mOffline = new MKOfflineMap();
			mOffline.init(new MKOfflineMapListener() {
				@Override
				public void onGetOfflineMapState(int type, int state) {
				}
			});

			initMapView();
			
			TitleView titleView = (TitleView) findViewById(R.id.title_view2);
			titleView.setCenterText("车辆跟踪");
			titleView.setRightImage(R.drawable.title_more);
			titleView.removeRightText();
			
			
			View popuView = getLayoutInflater().inflate(R.layout.popuwindow, null);
			// The last argument makes the popup focusable; together with outside-touch it closes
			// when the user taps outside it.
			final PopupWindow mPopupWindow = new PopupWindow(popuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);  
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.update();
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
			//设置动画
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			
			// Back from the title bar returns to the main tab screen, stops the refresh timer and
			// closes the popup before finishing.
			titleView.setLeftbtnClickListener(new LeftClickListener() {
				@Override
				public void onClickListener(View v) {
					Intent intent = new Intent(TrackMapActivity.this, MainTabActivity.class);
					// CLEAR_TOP reuses a MainTabActivity already on the stack and drops the
					// activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("firstFlag", false);
					intent.putExtra("previous", "track");
					startActivity(intent);
					timer.cancel();
					mPopupWindow.dismiss();
					finish();
				}
			});
			
			titleView.setRightBtnClickListener(new RightClickListener() {
				@Override
				public void onClickListener(View v) {
					// The title's right button toggles the popup, showing it just below the
					// button.
					if(mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					} else {
						mPopupWindow.showAsDropDown(v);
					}
				}
			});
			
			
			
			
			
			TextView detailsOrTransfer = (TextView) popuView.findViewById(R.id.track_details);
			TextView terminalTransfer = (TextView) popuView.findViewById(R.id.terminal_transfer);
			// Passes the car as a TerminalResultDatas object to DetailsActivity, then stops the
			// timer and finishes.
			OnClickListener details = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent details = new Intent(TrackMapActivity.this, DetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("terData", car.toTerminalResultDatas());
					details.putExtras(bundle);
					startActivity(details);
					timer.cancel();
					mPopupWindow.dismiss();
					finish();
				}
			};
			
			// Sends the current user, role and the car's terminal name, id and parent to the
			// transfer screen.
			OnClickListener transfer = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrackMapActivity.this, TerminalTransferActivity.class);
					intent.putExtra("currentId", app.getUserName());
					intent.putExtra("currentTerminal", car.gettName());
					intent.putExtra("tid", car.getT_id());
					intent.putExtra("vipId", app.getUserID());
					intent.putExtra("roleId", app.getRoleId());
					intent.putExtra("parent", car.getParent());
					startActivity(intent);
					timer.cancel();
					mPopupWindow.dismiss();
					finish();
				}
			};
			
			String r_id = app.getRoleId();
			String userId = app.getUserID();
			TextView hengxian = (TextView) popuView.findViewById(R.id.hengxian);
			// Role "" or "9", and role "5" for one specific user id, get only the details entry
			// with the transfer entry and its divider hidden; every other role gets both entries.
			if ("".equals(r_id) || "9".equals(r_id)) {
				detailsOrTransfer.setText("详细信息");
				detailsOrTransfer.setOnClickListener(details);
				terminalTransfer.setVisibility(View.GONE);
				hengxian.setVisibility(View.GONE);
			} else if ("5".equals(r_id) && "34910".equals(userId)) {
				detailsOrTransfer.setText("详细信息");
				detailsOrTransfer.setOnClickListener(details);
				terminalTransfer.setVisibility(View.GONE);
				hengxian.setVisibility(View.GONE);
			} else {
				detailsOrTransfer.setText("详细信息");
				detailsOrTransfer.setOnClickListener(details);
				terminalTransfer.setText("设备转移");
				terminalTransfer.setOnClickListener(transfer);
			}
			
			TextView send_order = (TextView) popuView.findViewById(R.id.send_order);
			// This entry is hidden, so its listener runs only if the view is made visible again;
			// it checks the popup status text and finishes without starting another screen.
			send_order.setVisibility(View.GONE);
			send_order.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String model = car.getModel();
					String ctrl = car.getCtrl();
					Integer.parseInt(ctrl);
					Log.v(TAG, "型号:" + model);
					// 判断设备状态,并弹出相应提示
					String status = ((TextView) popView.findViewById(R.id.ecar_status_value)).getText().toString();
					Bundle data = new Bundle();
					data.putString("sn", car.getSn());
					data.putString("model", model);
					data.putString("stat", car.getStat());
					data.putString("ctrl", ctrl);
					data.putString("speed", car.getSpe());
					data.putString("comm", car.getComm());
					data.putString("tname", car.gettName());
					data.putString("version", car.getVersions());
					if (status.equals("离线")) {
						Toast.makeText(TrackMapActivity.this, "设备已离线,无法下发指令", Toast.LENGTH_SHORT).show();
						mPopupWindow.dismiss();
					} else {
						if (status.equals("休眠")) {
							mPopupWindow.dismiss();
							if (!"GT03C".equals(model)) {
								Toast.makeText(TrackMapActivity.this, "设备已休眠,无法下发指令", Toast.LENGTH_SHORT).show();
								return;
							}
							data.putBoolean("sleep", true);
						}
						finish();
					}
				}
			});
			// The download prompt opens the offline-map screen; unlike the other exits it keeps
			// this activity and its timer running.
			TextView downmap = (TextView) findViewById(R.id.downloadmap);
			downmap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent _intent = new Intent();
					_intent.setClass(TrackMapActivity.this, BaiduOfflineMapActivity.class);
					_intent.putExtra("previous", "track");
					startActivity(_intent);
				}
			});
		}
	}

	/**
	 * Hides the offline-map prompt; downMap schedules it five seconds after showing the prompt.
	 */
	private void hiddenDownMap() {
		TextView downmap = (TextView) findViewById(R.id.downloadmap);
		downmap.setVisibility(View.GONE);
	}

	/* 通知栏 */
	@SuppressLint("NewApi")
	public void showNotification(String title, String info) {
		// Posts a notification that reopens MainTabActivity when tapped.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		Intent intent = new Intent(this, MainTabActivity.class);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code instead of creating a second one.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), R.string.app_name, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// 设置大图标
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
		builder.setContentTitle(title).setContentText(info).setContentIntent(pendingIntent);
		// Vibration pattern of 0 ms wait, then 1000 ms on.
		builder.setVibrate(new long[] { 0, 1000 });
		Notification notification = builder.getNotification();

		// The notification id is fixed, so each new notification replaces the previous one rather
		// than stacking.
		notificationManager.notify(R.string.app_name, notification);
	}

	/**
	 * Restores user data, builds the map and the car marker state, then starts the first data
	 * load; it needs the bcx_map layout to be set.
	 */
	private void initMapView() {
		perenceHelper = new SharedPerenceHelper(this, "CarGps");

		// User name and role id fall back to the values saved in preferences when the application
		// has lost them.
		if(app.getUserName() == null || "".equals(app.getUserName())) {
			app.setUserName(perenceHelper.getString("UserData"));
		}
		if(app.getRoleId() == null || "".equals(app.getRoleId())) {
			app.setRoleId(perenceHelper.getString("role_id"));
		}
		
		points = new ArrayList<LatLng>();
		
		trackMaphandler = new TrackMapHandler(this);
		
		// Inflated without a parent; it joins the map only when initPopview adds it.
		popView = getLayoutInflater().inflate(R.layout.ecar_map_overlay_popup, null);
		
		mMapView = (MapView) findViewById(R.id.map_view);
		mBaiduMap = mMapView.getMap();
		
		ZoomControlViewBaiDu mZoomControlView = (ZoomControlViewBaiDu) findViewById(R.id.myZoomControl);
		// The custom zoom control drives this MapView instead of the built-in one.
		mZoomControlView.setMapView(mMapView);

		// 隐藏地图自带的N类型子控件
		int childcount = mMapView.getChildCount();
		System.out.println("childcount:" + childcount);
		// Only the first child of type N is hidden, because the loop stops at the first match.
		for (int i = 0; i < childcount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof N) {
				child.setVisibility(View.GONE);
				break;
			}
		}
		// Takes the first car of the shared list; if the list is missing, the car is read from
		// local storage and a new one-element list is stored so later screens find it.
		if (app.getNewList() != null) {
			car = (Car) app.getNewList().get(0);
		} else {
			car = SystemUtil.readCar(this);
			app.setNewList(new ArrayList<Car>());
			app.getNewList().add(car);
		}
		// Lat and lon must be numeric strings, or parseDouble throws and the activity fails to
		// start.
		latitude = Double.parseDouble(car.getLat());
		longitude = Double.parseDouble(car.getLon());

		carPoint = new LatLng(latitude, longitude);
		// Zoom level 16 centred on the stored position until fresher data arrives.
		MapStatus mapStatus = new MapStatus.Builder().target(carPoint).zoom(16).build();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

		// For an alarmed car a worker thread fetches the alarm text and posts it with code 90400
		// only when the reply status is "1".
		if (car.isAlarm()) {
			new Thread(new Runnable() {
				public void run() {
					SoapObject so = WebService3.alarmContent(car.getSn());
					if (so != null) {
						// Replies are unwrapped twice through property 0; inside, property 0 holds
						// the status string and property 1 the payload.
						SoapObject temp = (SoapObject) ((SoapObject) so.getProperty(0)).getProperty(0);
						if (!"1".equals(temp.getProperty(0).toString())) {
							return;
						}
						SoapObject res = (SoapObject) temp.getProperty(1);
						String content = res.getProperty(0).toString();
						Message msg = trackMaphandler.obtainMessage();
						msg.obj = content;
						msg.what = 90400;
						trackMaphandler.sendMessage(msg);
					}
				}
			}).start();
		}
		// A jzsta of "1" shows SystemUtil's info dialog of type 1 at start.
		if ("1".equals(car.getJzsta())) {
			SystemUtil.showInfoDialog(this, 1);
		}
		Log.v(TAG, "sn:" + car.getSn());
		// The map type is stored per terminal id as "True" or "False"; only "True" selects
		// satellite, so a missing entry gives the normal map.
		flagMap = perenceHelper.getString(car.getT_id());
		if ("True".equals(flagMap)) {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		} else {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}
		firstGetTerm();

		// Tapping the map hides the car popup and, if it is showing, the phone location bubble,
		// and remembers that the bubble was closed.
		mMapView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popView.setVisibility(View.GONE);
				if (locationView != null && locationView.isShown()) {
					locationView.setVisibility(View.GONE);
					locationViewIsShow = false;
				}
			}
		});
		
		String roleId = app.getRoleId();
		setMyClickListener(popView, roleId);
	}

	/**
	 * Runs MyTimerTask every 10 s after a first 10 s delay; calling it after timer.cancel() throws
	 * IllegalStateException, because a cancelled Timer accepts no new tasks.
	 */
	public void getDataTimer() {
		myTask = new MyTimerTask();
		timer.scheduleAtFixedRate(myTask, 10000, 10000);
	}

	/**
	 * Wires the history and command links inside the car popup; roleId is captured by the command
	 * listener, so role changes after this call are not seen.
	 */
	public void setMyClickListener(View popView, String roleId) {
		popView.findViewById(R.id.quickly).setVisibility(View.VISIBLE);
		popView.findViewById(R.id.border).setVisibility(View.VISIBLE);

		TextView history = (TextView) popView.findViewById(R.id.another_history);
		TextPaint tp = history.getPaint();
		tp.setColor(Color.parseColor("#ffffff"));
		tp.setAntiAlias(true);
		// Opens the history range dialog, whose options are wired by setOnTimelistListener.
		history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = getLayoutInflater().inflate(R.layout.track_select_time, null);
				final Dialog myDialog = new Dialog(TrackMapActivity.this, R.style.MyDialog);
				myDialog.setContentView(view);
				myDialog.show();

				// 设置dialog的宽度
				android.view.WindowManager.LayoutParams wl = myDialog.getWindow().getAttributes();
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int width = dm.widthPixels;
				// The dialog takes 0.618 of the screen width; the attributes are applied after
				// show so the window already exists.
				wl.width = (int) (width * 0.618);
				myDialog.getWindow().setAttributes(wl);

				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);

				setOnTimelistListener(view, myDialog);
			}
		});

		// Checks account role and device state, then opens AnotherOrderActivity for the command
		// screen.
		TextView order = (TextView) popView.findViewById(R.id.another_order);
		tp = order.getPaint();
		tp.setColor(Color.parseColor("#ffffff"));
		tp.setAntiAlias(true);
		order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Role "9" cannot send commands and only sees a toast.
				if ("9".equals(roleId)) {
					Toast toast = Toast.makeText(TrackMapActivity.this, "体验账户不能进行命令设置!", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 160);
					toast.show();
				} else {
					String model = car.getModel();
					String ctrl = car.getCtrl();
					Integer.parseInt(ctrl);
					Log.v(TAG, "型号:" + model);
					// 判断设备状态,并弹出相应提示
					String status = ((TextView) popView.findViewById(R.id.ecar_status_value)).getText().toString();
					// The bundle carries the position, the whole car and the saved user id; it
					// reaches the next screen only through the last intent branch below.
					Bundle data = new Bundle();
					data.putString("contentFlag", "order");
					data.putString("latVar", car.getLat());
					data.putString("lonVar", car.getLon());
					data.putSerializable("car", car);
					data.putString("vipId", perenceHelper.getString("user_id"));
					// Offline devices of the listed models may still open the command screen with
					// "leave" set; any other offline model stops here with a toast.
					if (status.contains("离线")) {
						if ("GT03D三年待机".equals(model) || "GT03DS免装卡".equals(model) || "GT03D+".equals(model) || "GT03DS".equals(model) || "ET02D".equals(model) || "ET02D电动车".equals(model)
								|| "H1".equals(model)) {
							data.putBoolean("leave", true);
						} else {
							Toast.makeText(TrackMapActivity.this, "设备已离线,无法下发指令", Toast.LENGTH_SHORT).show();
							return;
						}
					} else if (status.contains("休眠")) {
						// A sleeping GT03C continues with "sleep" set, the listed models continue
						// with their state and work time, and any other model stops with a toast
						// and the wake-up dialog.
						if ("GT03C".equals(model)) {
							data.putBoolean("sleep", true);
						} else if ("GT03D三年待机".equals(model) || "GT03DS免装卡".equals(model) || "智能锂电".equals(model) || "GT03D+".equals(model) || "GT03DS".equals(model) || "ET02D".equals(model)
								|| "ET02D电动车".equals(model) || "H1".equals(model)) {
							data.putString("state", car.getState());
							data.putString("xmtime", car.getXmtime());
						} else {
							Toast.makeText(TrackMapActivity.this, "设备已休眠,无法下发指令", Toast.LENGTH_SHORT).show();
							showSleepDialog(car.getSim());
							return;
						}
					}
					// These models need their state, old and new work time and feedback on the
					// command screen.
					if ("GT03D+".equals(model) || "GT03DS".equals(model) || "GT03DS免装卡".equals(model) || "H1".equals(model)) {
						data.putString("state", car.getState());
						data.putString("oldxmtime", car.getOldxmtime());
						data.putString("xmtime", car.getXmtime());
						data.putString("feedback", car.getFeedback());
					}
					// For this model the work-time fields come from the separate 03d getters.
					if ("GT03D三年待机".equals(model)) {
						data.putString("state", car.getState());
						data.putString("oldxmtime", car.getOldgztime03d());
						data.putString("xmtime", car.getGztime03d());
						data.putString("feedback", car.getFeedback());
					}

					Intent orderIntent;
					// Every branch opens AnotherOrderActivity: a simvers of "0" or a model in the
					// list passes the car object, and any other model passes the bundle built
					// above.
					if ("0".equals(car.getSimvers())) {
						orderIntent = new Intent(TrackMapActivity.this, AnotherOrderActivity.class);
						orderIntent.putExtra("car", car);
						orderIntent.putExtra("previous", "track");
					} else if (model.contains("GT03D") || "智能锂电".equals(model) || "ET02D".equals(model) || "ET02A".equals(model) || "GT02AP".equals(model) || "GT02D".equals(model) || "GT06C".equals(model)
							|| "908".equals(model) || "H1".equals(model) || "GT02A".equals(model)) {
						orderIntent = new Intent(TrackMapActivity.this, AnotherOrderActivity.class);
						orderIntent.putExtra("car", car);
						orderIntent.putExtra("previous", "track");
					} else {
						orderIntent = new Intent(TrackMapActivity.this, AnotherOrderActivity.class);
						orderIntent.putExtras(data);
					}
					// The serial number is added on every branch.
					orderIntent.putExtra("carsn", car.getSn());
					startActivity(orderIntent);
					// Leaving for commands stops the refresh and finishes, so returning recreates
					// this screen.
					timer.cancel();
					finish();
				}
			}
		});
	}

	// 设备休眠，点击指令弹出框
	private void showSleepDialog(final String sim) {
		// Offers to wake a sleeping device, either through the web service or by dialling the SIM.
		View layout = getLayoutInflater().inflate(R.layout.sleep_hint, null);
		final Dialog dialog = new Dialog(TrackMapActivity.this, R.style.MyDialog);
		dialog.setContentView(layout);
		TextView hint_content = (TextView) dialog.findViewById(R.id.hint_content);
		Button call_cancel = (Button) dialog.findViewById(R.id.call_cancel);
		Button call_ok = (Button) dialog.findViewById(R.id.call_ok);
		dialog.show();

		call_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		// With a null or empty SIM the dialog shows its default text and the confirm button gets
		// no listener.
		if (sim != null && !"".equals(sim)) {
			// The SIM must be at least three characters long, or substring throws; the first three
			// characters pick the wake-up method.
			String subsim = sim.substring(0, 3);

			if ("106".equals(subsim)) {
				hint_content.setText("休眠状态下无法操作,是否进行唤醒操作?");
				call_ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Posts 82000 before the request and 83000 or 84000 afterwards.
								trackMaphandler.sendEmptyMessage(82000);
								String model = car.getModel();
								// Default wake command; GT03D+ and GT03DS get the other command
								// string.
								String order = "【BCX】SLEEP,0#";
								if ("GT03D+".equals(model) || "GT03DS".equals(model)) {
									order = "【BCX】UPLOAD#";
								}
								SoapObject so = WebService2.callSleep(sim, order);
								if (so != null) {
									SoapObject temp = (SoapObject) ((SoapObject) so.getProperty(0)).getProperty(0);

									// A status of "0" posts 83000 and any other value posts 84000;
									// a null reply posts neither.
									if (temp != null && "0".equals(temp.getProperty(0).toString())) {
										trackMaphandler.sendEmptyMessage(83000);
									} else {
										trackMaphandler.sendEmptyMessage(84000);
									}
								}
							}
						}).start();
					}
				});
			} else {
				hint_content.setText("休眠状态下无法操作,拨打设备内SIM卡可临时唤醒,是否进行拨打?");
				call_ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						Intent _intent = new Intent();
						// ACTION_DIAL only fills in the dialler with the number; the user still
						// has to place the call.
						_intent.setAction(Intent.ACTION_DIAL);
						_intent.setData(Uri.parse("tel:" + sim));
						startActivity(_intent);
					}
				});
			}
		}
	}

	/**
	 * Shows a cancelable notice with one confirm button; touching outside does not close it.
	 */
	public void showCallSleepDialog(String msg) {
		AlertDialog adialog = new AlertDialog.Builder(TrackMapActivity.this)
				.setTitle("温馨提示").setMessage(msg).setPositiveButton("确定", null).create();
		adialog.setCancelable(true);
		adialog.setCanceledOnTouchOutside(false);
		adialog.show();
	}

	public void showCallSleepResult(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Wires the history dialog: today, yesterday and the day before each build a whole-day range,
	 * and the custom option opens a second dialog.
	 */
	public void setOnTimelistListener(View view, final Dialog dialog) {

		RelativeLayout today_ll = (RelativeLayout) view.findViewById(R.id.today_history);
		LinearLayout yesterday_ll = (LinearLayout) view.findViewById(R.id.yesterday_history);
		LinearLayout before_ll = (LinearLayout) view.findViewById(R.id.before_history);
		RelativeLayout diy_ll = (RelativeLayout) view.findViewById(R.id.yoi_history);
		Button cancel = (Button) view.findViewById(R.id.cancel_history);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		today_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Builds the local day as "yyyy-MM-dd HH:mm:ss" bounds 00:00:00 and 23:59:59,
				// converts each through SystemUtil.getTimeFromTimezone, and joins them as
				// "start,end".
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String date = sdf.format(new Date());
				String startdate = date + " 00:00:00";
				startdate = SystemUtil.getTimeFromTimezone(startdate, null);
				String endTime = date + " 23:59:59";
				endTime = SystemUtil.getTimeFromTimezone(endTime, null);
				String dateTime = startdate + "," + endTime;
				// The display label keeps the unconverted local date with the range "00:00-23:59".
				String backtime = date + " " + "00:00-23:59";
				getTimeToHistory(dateTime, backtime);
			}
		});

		// 昨天
		yesterday_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Calendar cal = Calendar.getInstance();
				cal.setTime(new java.util.Date());
				// Same as today, but the calendar is moved back one day first.
				cal.add(Calendar.DAY_OF_MONTH, -1);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String date = sdf.format(cal.getTime());
				String startdate = date + " 00:00:00";
				startdate = SystemUtil.getTimeFromTimezone(startdate, null);
				String endTime = date + " 23:59:59";
				endTime = SystemUtil.getTimeFromTimezone(endTime, null);
				String dateTime = startdate + "," + endTime;
				String backtime = date + " " + "00:00-23:59";
				getTimeToHistory(dateTime, backtime);
			}
		});

		// 前天
		before_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Calendar cal = Calendar.getInstance();
				cal.setTime(new java.util.Date());
				cal.add(Calendar.DAY_OF_MONTH, -2);// 向前推两天
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String date = sdf.format(cal.getTime());
				String startdate = date + " 00:00:00";
				startdate = SystemUtil.getTimeFromTimezone(startdate, null);
				String endTime = date + " 23:59:59";
				endTime = SystemUtil.getTimeFromTimezone(endTime, null);
				String dateTime = startdate + "," + endTime;
				String backtime = date + " " + "00:00-23:59";
				getTimeToHistory(dateTime, backtime);
			}
		});

		// 自定义
		diy_ll.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Closes the preset dialog and opens the custom range dialog with date, start and
				// end fields.
				dialog.dismiss();
				View selectedTime = getLayoutInflater().inflate(R.layout.select_time, null);
				final Dialog myDialog = new Dialog(TrackMapActivity.this, R.style.MyDialog);

				myDialog.setContentView(selectedTime);

				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);

				android.view.WindowManager.LayoutParams wl = myDialog.getWindow().getAttributes();
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int width = dm.widthPixels;
				// A width of 0.8 is set before show and 0.7 after it; the later value is the one
				// that stays.
				wl.width = (int) (width * 0.8);

				myDialog.getWindow().setAttributes(wl);

				myDialog.show();

				android.view.WindowManager.LayoutParams wlp = myDialog.getWindow().getAttributes();
				DisplayMetrics dmp = getResources().getDisplayMetrics();
				int widthb = dmp.widthPixels;
				wlp.width = (int) (widthb * 0.7);

				myDialog.getWindow().setAttributes(wlp);

				et_date = (EditText) selectedTime.findViewById(R.id.et_date);

				et_starttime = (EditText) selectedTime.findViewById(R.id.et_starttime);
				et_endtime = (EditText) selectedTime.findViewById(R.id.et_endtime);

				// The three fields open pickers instead of the keyboard; init below fills them and
				// turns off text input.
				et_date.setOnClickListener(showTimeListener);
				et_starttime.setOnClickListener(showTimeListener);
				et_endtime.setOnClickListener(showTimeListener);

				// Must run after the fields are assigned, because init writes to them.
				init();

				Button custom_cancle = (Button) selectedTime.findViewById(R.id.custom_cancel);
				custom_cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				Button custom_ok = (Button) selectedTime.findViewById(R.id.custom_ok);
				custom_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Converts the chosen local start and end through the "yyyy-MM-dd HH:mm"
						// format and accepts the range only when the start is strictly earlier.
						SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						String date = et_date.getText().toString();
						String time = et_starttime.getText().toString();
						String time2 = et_endtime.getText().toString();

						String startTime = SystemUtil.getTimeFromTimezone(date + " " + time, sdf2);
						String endTime = SystemUtil.getTimeFromTimezone(date + " " + time2, sdf2);
						Date ftime1 = null, ftime2 = null;
						try {
							ftime1 = sdf2.parse(startTime);
							ftime2 = sdf2.parse(endTime);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Equal start and end times fail the check and show the error message.
						if (ftime1.before(ftime2)) {
							myDialog.dismiss();

							// Seconds are added so the range covers whole minutes, e.g. start
							// 08:30 and end 09:15 become "...08:30:00,...09:15:59" from the
							// converted times.
							String dateTime = startTime + ":00," + endTime + ":59";
							String backtime = date + " " + time + "-" + time2;
							getTimeToHistory(dateTime, backtime);
						} else {
							SystemUtil.showMessage(TrackMapActivity.this, R.string.toast_history_stime);
						}
					}
				});
			}
		});
	}

	/**
	 * Fills the custom range dialog with the date three days before today and the range 00:00 to
	 * 23:59, then blocks typing in all three fields.
	 */
	private void init() {
		String endtime = "";
		String starttime = "";
		// 拼接开始时间 结束时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String gpstime = car.getGpstime();// 跟踪车辆时间
		String stoptime = car.getStoptime();
		try {
			// If gpstime or stoptime cannot be parsed, both times fall back to the current time.
			long gt = SystemUtil.convertTime(gpstime);
			long st = Long.parseLong(stoptime);
			long endlong = gt - (1000 * st);
			long startlong = endlong - 7200000;
			endtime = sdf.format(endlong);
			starttime = sdf.format(startlong);
		} catch (Exception e) {
			e.printStackTrace();
			starttime = endtime = sdf.format(new Date());
		}
		String[] starttimes = starttime.split(" ");
		String[] endtimes = endtime.split(" ");

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String s = starttimes[0] + " " + starttimes[1];

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -3); // 得到前3天
		String date = simpleDateFormat.format(calendar.getTime());
		et_date.setText(date);
		et_starttime.setText("00:00");

		String[] starttimeSet = starttimes[1].split(":");
		if ("00".equals(endtimes[1].split(":")[0]) && !"00".equals(starttimeSet[0])) {
			endtimes[1] = "23:59";
		}
		et_endtime.setText("23:59");
		// TYPE_NULL stops the keyboard from opening, so the values change only through the
		// pickers.
		et_date.setInputType(InputType.TYPE_NULL);
		et_endtime.setInputType(InputType.TYPE_NULL);
		et_starttime.setInputType(InputType.TYPE_NULL);
	}

	/**
	 * Stops the refresh and opens HistoryActivity for the range; date is "start,end" and backtime
	 * is the label shown there.
	 */
	private void getTimeToHistory(String date, String backtime) {
		// Cancelled first, so no refresh runs while the next screen starts.
		timer.cancel();
		Intent intent = new Intent(this, HistoryActivity.class);
		if (car.getModel().startsWith("GT03D")) {
			intent = new Intent(this, HistoryActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putString("DateTime", date);
		bundle.putString("lat", car.getLat());
		bundle.putString("lon", car.getLon());
		bundle.putString("gpstime", car.getGpstime());

		bundle.putString("stoptime", car.getStoptime());
		bundle.putString("backtime", backtime);
		bundle.putString("previous", "track");
		// HistoryActivity reads the period as server times "yyyy/MM/dd HH:mm:ss"
		bundle.putString("stime", date.replace('-', '/').split(",")[0]);
		bundle.putString("etime", date.replace('-', '/').split(",")[1]);
		bundle.putString("sn", car.getSn());
		bundle.putString("tname", car.gettName());
		bundle.putString("model", car.getModel());
		bundle.putString("nowtime", car.getNowTime());
		// section is passed as false on every call from this class.
		bundle.putBoolean("section", false);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishes this activity, so returning from history recreates the tracking screen.
		finish();
	}

	/**
	 * Shows the text near the top of the screen, 160 px down, as a long toast.
	 */
	public void showAlarmContent(String content) {
		Toast toast = Toast.makeText(this, content, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 160);
		toast.show();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	/**
	 * Draws the first driving route returned for the phone-to-car request.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

		// A null result or any error code ends here with a toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The old route is removed before the new one is drawn, so only one route shows at a
			// time.
			if(rountOverlay != null){
				rountOverlay.removeFromMap();
			}
			rountOverlay = new DrivingRouteOverlay(mBaiduMap);
			// The route overlay also handles marker clicks on the map.
			mBaiduMap.setOnMarkerClickListener(rountOverlay);
			rountOverlay.setData(result.getRouteLines().get(0));
			rountOverlay.addToMap();
			// The camera zooms to the route once per locate session; locationPeople resets
			// spanFlag when locate is switched on, so later fixes do not move the camera.
			if (spanFlag) {
				// 返回路线的最佳比例尺和中点坐标
				rountOverlay.zoomToSpan();
				spanFlag = false;
			}
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {

	}
	
	/**
	 * Checks whether the offline map list has an entry whose cityName equals the current city; if
	 * none matches, it shows the download prompt and hides it again after five seconds.
	 */
	public void downMap(){
		boolean flag = false;
		//判断当前手机是否存在当前城市地图
		ArrayList<MKOLUpdateElement> list = mOffline.getAllUpdateInfo();
		// A null list counts as no match, so the prompt shows.
		if(list != null){
			for (MKOLUpdateElement ele : list) {
				System.out.println(ele.cityName + " " +city);
				if(city.equals(ele.cityName)){
					flag = true;
					break;
				}
			}
		} 
					
		//如果不存在提示下载
		if(!flag){
			TextView downmap = (TextView)findViewById(R.id.downloadmap);
			downmap.setVisibility(View.VISIBLE);
			//五秒后隐藏提示框
			trackMaphandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hiddenDownMap();
				}
			}, 5000);
		}
	}

	/**
	 * Runs on the timer thread: copies the periodic reply into car, rebuilds carPoint and posts
	 * 1002; any status other than "1" changes nothing.
	 */
	public void startParser(SoapObject soapObject) {
		// Same nesting as the other replies: property 0 of property 0 holds the status string and
		// the payload.
		SoapObject temp = (SoapObject) ((SoapObject) soapObject.getProperty(0)).getProperty(0);
		System.out.println("sectmp:" + temp);
		String res = temp.getProperty(0).toString();
		if ("1".equals(res)) {
			SoapObject tempSoap = (SoapObject) temp.getProperty(1);
			car.setDl(tempSoap.getProperty("dl").toString());
			car.setSpe(tempSoap.getProperty("spe").toString());
			car.setDir(tempSoap.getProperty("dir").toString());
			car.setGpstime(tempSoap.getProperty("gpstime").toString());
			car.setStoptime(tempSoap.getProperty("stoptime").toString());
			car.setCtrl(tempSoap.getProperty("ctrl").toString());
			car.setStat(tempSoap.getProperty("stat").toString());
			car.setLBS(tempSoap.getProperty("lbs").toString());
			car.setLon(tempSoap.getProperty("lon").toString());
			car.setLat(tempSoap.getProperty("lat").toString());
			car.setOldlon(tempSoap.getProperty("oldlon").toString());
			car.setOldlat(tempSoap.getProperty("oldlat").toString());
			car.setNowTime(tempSoap.getProperty("nowtime").toString());
			car.setJzsta(tempSoap.getProperty("jzstate").toString());
			car.setAddress(tempSoap.getProperty("address").toString());
			car.setVol(tempSoap.getProperty("vol").toString());
			car.setMil(tempSoap.getProperty("mil").toString());
			car.setEnergy(tempSoap.getProperty("energy").toString());
			car.setCarstate(tempSoap.getProperty("carstate").toString());
			car.setImgqf(tempSoap.getProperty("imgqf").toString());
			// imgqf is read and set twice with the same value.
			car.setImgqf(tempSoap.getProperty("imgqf").toString());

			// Lat and lon are parsed after they are stored, so a non-numeric value throws on the
			// timer thread.
			carPoint = new LatLng(Double.parseDouble(car.getLat()), Double.parseDouble(car.getLon()));
			// 1002 is posted only after every field is written.
			trackMaphandler.sendEmptyMessage(1002);
		}
	}

	/**
	 * Loads the full terminal data on a worker thread, bracketed by messages 1000 and 91500.
	 */
	public void firstGetTerm() {
		new Thread(new Runnable() {
			public void run() {
				trackMaphandler.sendEmptyMessage(1000);
				SoapObject trackSoap = null;
				try {
					// A failed call leaves trackSoap null, so parsing is skipped but 91500 is
					// still posted.
					trackSoap = WebService3.selTermInfo(car.getSn());
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("soap:" + trackSoap + ":" + car.getSn());
				if (trackSoap != null) {
					getParseAddress(trackSoap);
				}
				trackMaphandler.sendEmptyMessage(91500);
			}
		}).start();
	}

	/**
	 * Fills car with the complete terminal record and sets carPoint, then posts 1002 when the
	 * status is "1".
	 */
	public void getParseAddress(SoapObject so) {
		SoapObject detailSoap = (SoapObject) ((SoapObject) so.getProperty(0)).getProperty(0);
		String res = detailSoap.getProperty(0).toString();
		if ("1".equals(res)) {
			SoapObject tempSoap = (SoapObject) detailSoap.getProperty(1);
			
			car.setOldlat(tempSoap.getPropertySafely("oldlat").toString());
			car.setOldlon(tempSoap.getPropertySafely("oldlon").toString());
			// Coordinates go to the latitude and longitude fields first and are written back into
			// car as strings further down.
			latitude = Double.parseDouble(tempSoap.getPropertySafely("lat").toString());
			longitude = Double.parseDouble(tempSoap.getPropertySafely("lon").toString());
			car.setDir(tempSoap.getProperty("dir").toString());
			speedVar = tempSoap.getProperty("spe").toString();
			car.setCtrl(tempSoap.getProperty("ctrl").toString());
			car.setStat(tempSoap.getProperty("stat").toString());
			nowtimeVar = tempSoap.getProperty("nowtime").toString();
			car.setGpstime(tempSoap.getProperty("gpstime").toString());
			car.setStoptime(tempSoap.getProperty("stoptime").toString());
			car.setDl(tempSoap.getProperty("dl").toString());
			car.setCarstate(tempSoap.getProperty("carstate").toString());
			car.setVol(tempSoap.getProperty("vol").toString());
			car.setState(tempSoap.getProperty("commstate").toString());
			car.setXmtime(tempSoap.getProperty("gztime").toString());
			car.setOldxmtime(tempSoap.getProperty("oldgztime").toString());
			car.setFeedback(tempSoap.getProperty("feedback").toString());
			String address = tempSoap.getPropertySafely("address").toString();
			car.setAddress(address);
			car.setWlexpire(tempSoap.getProperty("wlkendtime").toString());
			car.setSimmsg(tempSoap.getProperty("simmsg").toString());
			car.setCarid(tempSoap.getPropertySafely("car_id").toString());
			car.setLBS(tempSoap.getProperty("lbs").toString());
			car.setOldgztime03d(tempSoap.getProperty("oldgztime03ddj").toString());
			car.setGztime03d(tempSoap.getProperty("gztime03ddj").toString());
			car.setSpe(speedVar);
			String parent = tempSoap.getProperty("parent").toString();
			car.setParent(parent);
			car.setSim(tempSoap.getProperty("sim").toString());
			car.setSimpwd(tempSoap.getProperty("simpwd").toString());
			car.setChepai(tempSoap.getProperty("chepai").toString());
			car.setComm(tempSoap.getProperty("sosnumber").toString());
			car.setSimbs(tempSoap.getProperty("simstate").toString());
			// String concatenation turns the doubles into their decimal text, e.g. 39.9 becomes
			// "39.9".
			car.setLat("" + latitude);
			car.setLon("" + longitude);

			carPoint = new LatLng(latitude, longitude);

			car.setImgqf(tempSoap.getProperty("imgqf").toString());
			car.setSimvers(tempSoap.getProperty("simvers").toString());
			car.setPushOpen(tempSoap.getPropertyAsString("pushopen"));
			car.setZdmode(tempSoap.getPropertyAsString("zdmode"));
			car.setCountBJ(tempSoap.getPropertyAsString("countBJ"));
			car.setCountJT(tempSoap.getPropertyAsString("countJT"));

			// The message is posted after carPoint and all car fields are set, so a handler
			// reading them sees the full record.
			trackMaphandler.sendEmptyMessage(1002);
		}
	}

	// 根据半径返回地图缩放级别
	private int zoomOk(int radius) {
		// Maps a radius to a zoom level: below 80 gives 20, then 17, 16, 15, 14, 13 for the next
		// ranges, and 5000 or more gives 12; for example 150 gives 17 and exactly 80 gives 17.
		if (radius < 80) {
			return 20;
		} else if (radius < 200) {
			return 17;
		} else if (radius < 500) {
			return 16;
		} else if (radius < 1000) {
			return 15;
		} else if (radius < 3000) {
			return 14;
		} else if (radius < 5000) {
			return 13;
		}
		return 12;
	}

	// 在车辆位置显示信息弹出框
	public void initPopview(LatLng geoPoint, double height) {
		// Anchors the popup to the car in map coordinates; height is the negative offset from
		// initOverlayItem, so the popup sits above the icon.
		mMapView.addView(
				popView,
				new MapViewLayoutParams.Builder().layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).position(geoPoint).width(LayoutParams.WRAP_CONTENT)
						.height(LayoutParams.WRAP_CONTENT).yOffset((int) height).build());
		TextView tv_name = (TextView) popView.findViewById(R.id.ecar_name_value);
		tv_name.setText(car.gettName());
		TextView tv_speed = (TextView) popView.findViewById(R.id.ecar_speed_value);
		TextView tv_status = (TextView) popView.findViewById(R.id.ecar_status_value);
		TextView tv_stoptime = (TextView) popView.findViewById(R.id.ecar_stoptime_value);
		tv_status.setText(car.getCarstate());
		// The view with id ecar_speed_value receives the GPS time after conversion by
		// SystemUtil.setTimeFromTimezone.
		tv_speed.setText(SystemUtil.setTimeFromTimezone(car.getGpstime(), null));
		TextView tv_address = (TextView) popView.findViewById(R.id.ecar_tv_address_values);
		LinearLayout ll_acc = (LinearLayout) findViewById(R.id.ll_acc);
		TextView tv_acc_val = (TextView) findViewById(R.id.tv_acc_val);
		// 支持ACC时显示ACC状态
		if ((Integer.parseInt(car.getCtrl()) & 0x01) == 1) {
			String accstas;
			// Bit 0x01 of stat picks the ACC on or off text; for this model the voltage is
			// appended.
			if ((Integer.parseInt(car.getStat()) & 0x01) == 1) {
				accstas = "开";
			} else {
				accstas = "关";
			}
			if ("智能锂电".equals(car.getModel())) {
				tv_acc_val.setText(accstas + "  电压：" + car.getVol() + "V");
			} else {
				tv_acc_val.setText(accstas);
			}
			ll_acc.setVisibility(View.VISIBLE);
		}
		// For these models the same row shows the battery level instead, and its label is changed.
		if ("GT03DS免装卡".equals(car.getModel()) || "GT03D+".equals(car.getModel()) || "GT03DS".equals(car.getModel()) || "H1".equals(car.getModel())) {
			((TextView) findViewById(R.id.tv_acc)).setText("电量：");
			ll_acc.setVisibility(View.VISIBLE);
			tv_acc_val.setText(car.getDl());
		}
		TextView address = (TextView) popView.findViewById(R.id.ecar_tv_address_values);
		String addtxt = car.getAddress();
		// A null, empty or "find error" address shows the no-data text instead.
		if (addtxt == null || "".equals(addtxt) || "find error".equals(addtxt)) {
			addtxt = "没有取到数据";
		}
		// A doubled city prefix in the address is reduced to one.
		if (addtxt.indexOf("北京市北京市") != -1) {
			addtxt = addtxt.replaceAll("北京市北京市", "北京市");
		}
		address.setText(addtxt);
		Button btnClose = (Button) popView.findViewById(R.id.ecar_detail);
		// The close button only hides the popup; it stays attached to the map.
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popView.setVisibility(View.GONE);
				isOpen = false;
			}
		});
		LinearLayout addr_ll = (LinearLayout) popView.findViewById(R.id.ecar_address);
		popView.findViewById(R.id.godetail).setVisibility(View.VISIBLE);
		// Tapping the address opens DetailsActivity with the car data, then stops the refresh and
		// finishes.
		addr_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent details = new Intent(TrackMapActivity.this, DetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("terData", car.toTerminalResultDatas());
				details.putExtras(bundle);
				startActivity(details);
				timer.cancel();
				finish();
			}
		});
	}

	/**
	 * Periodic refresh run on the Timer thread: fetches the changing terminal data and passes it
	 * to startParser, or posts 91200 when the call fails.
	 */
	class MyTimerTask extends TimerTask {
		int count = 0;

		@Override
		public void run() {
			SoapObject trackSoap = null;
			try {
				// An exception is logged and treated the same as a null reply.
				trackSoap = WebService3.selTermOther(car.getSn());
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("soap:" + trackSoap + ":" + car.getSn());
			if (trackSoap != null) {
				startParser(trackSoap);
			} else {
				trackMaphandler.sendEmptyMessage(91200);
			}
		}
	}

	/**
	 * Receives phone fixes while locate mode is on: shows the phone's position, rebuilds the
	 * bubble and requests a route to the car on each fix.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}
			// A server-side failure stops the client and returns to car-follow mode without
			// changing the button icon.
			if (location.getLocType() == BDLocation.TypeServerError) {
				SystemUtil.showMessage("服务端定位失败,请授予定位权限!");
				mLocClient.stop();
				cur = true;
				flag = true;
			} else {
				// The direction is fixed at 100 for every fix; accuracy and position come from the
				// location.
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				final LatLng currentPoint = new LatLng(mLatitude, mLongitude);

				// The old bubble is removed before inflating a new one, so only one is attached to
				// the map.
				if (locationView != null) {
					mMapView.removeView(locationView);
				}
				locationView = View.inflate(TrackMapActivity.this, R.layout.mylocation, null);

				// The bubble follows locationViewIsShow, so a bubble the user closed stays hidden
				// on later fixes.
				if (locationViewIsShow) {
					locationView.setVisibility(View.VISIBLE);
					mMapView.addView(
							locationView,
							new MapViewLayoutParams.Builder().layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).position(currentPoint).width(LayoutParams.WRAP_CONTENT)
									.height(LayoutParams.WRAP_CONTENT).yOffset(-60).build());

					TextView nav = (TextView) locationView.findViewById(R.id.navigation);
					nav.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Navigation uses carPoint as it is at tap time, not at the time of
							// the fix.
							showMapSelect(currentPoint, carPoint);
						}
					});
				} else {
					locationView.setVisibility(View.GONE);
				}
				// A route request is sent on every fix, so the route updates about every 10 s with
				// the scan span set in initCurLocation.
				PlanNode currentNode = PlanNode.withLocation(currentPoint);
				PlanNode carNode = PlanNode.withLocation(carPoint);
				routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(currentNode).to(carNode));
			}

		}
	}

	// 显示地图选择对话框
	private void showMapSelect(final LatLng start, final LatLng end) {
		// Lets the user choose between two installed navigation apps to drive from start to end.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.map_itme, null);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// 百度地图
		LinearLayout baidu_ll = (LinearLayout) dialog.findViewById(R.id.baidu);
		baidu_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				double slat = start.latitude;
				double slon = start.longitude;

				double dlat = end.latitude;
				double dlon = end.longitude;

				try {
					// The Baidu map app is started through an intent URI with both points and
					// driving mode; the intent is started only if that package is installed.
					Intent intent = Intent.getIntent("intent://map/direction?" + "origin=latlng:" + slat + "," + slon
							+ "|name:起点&destination=latlng:" + dlat + "," + dlon + "|name:终点&mode=driving&" + "src=thirdapp.navi.dkw.伴车星#Intent;"
							+ "scheme=bdapp;package=com.baidu.BaiduMap;end");
					if (isInstallByread("com.baidu.BaiduMap")) {
						startActivity(intent);
					} else {
						Toast.makeText(TrackMapActivity.this, "您的手机还未安装百度地图客户端，请下载!", Toast.LENGTH_LONG).show();
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		});

		// 高德地图
		LinearLayout amap_ll = (LinearLayout) dialog.findViewById(R.id.ali);
		amap_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The second app gets the start shifted by fixed offsets and the car's oldlat and
				// oldlon as destination, not the end argument.
				double slat = start.latitude - 0.00365;
				double slon = start.longitude - 0.0105;
				double dlat = Double.parseDouble(car.getOldlat());
				double dlon = Double.parseDouble(car.getOldlon());
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=伴车星&" + "slat=" + slat + "&slon=" + slon + "&sname=起点&"
						+ "dlat=" + dlat + "&dlon=" + dlon + "&dname=终点&dev=1&m=0&t=2"));
				// 通过intent调起高德地图
				intent.addCategory("android.intent.category.DEFAULT");
				// Pinning the package keeps the route URI from resolving to any other app.
				intent.setPackage("com.autonavi.minimap");
				if (isInstallByread("com.autonavi.minimap")) {
					startActivity(intent);
				} else {
					Toast.makeText(TrackMapActivity.this, "您的手机还未安装高德地图客户端，请下载!", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * An app counts as installed when the package manager knows it.
	 */
	private boolean isInstallByread(String packageName) {
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The first item's title comes from the saved "mode" text, with the satellite title as
		// default.
		String mode = perenceHelper.getString("mode");
		if (!"".equals(mode) && mode != null) {
			menu.add(Menu.NONE, 2, 0, mode);
		} else {
			menu.add(Menu.NONE, 2, 0, "卫星模式");
		}
		menu.add(Menu.NONE, 3, 0, "当前位置");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The map type is read again from preferences on each selection, so the menu and the panel
		// stay in step through storage.
		flagMap = perenceHelper.getString(car.getT_id());
		switch (id) {
		case 2: {
			if ("True".equals(flagMap)) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				item.setTitle("卫星模式");
				// The per-terminal flag and the title of the next menu choice are saved together.
				perenceHelper.putString(car.getT_id(), "False");
				perenceHelper.putString("mode", "卫星模式");
			} else {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				item.setTitle("地图模式");
				perenceHelper.putString(car.getT_id(), "True");
				perenceHelper.putString("mode", "地图模式");
			}
			break;
		}
		case 3: {
			// Item 3 only flips flagLoction.
			if (flagLoction) {

				flagLoction = false;
			} else {

				flagLoction = true;
			}
			break;
		}
		}
		// Returning false lets the menu system process the selection further.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Same as the title bar back button, but the timer is checked for null because the
		// no-network path never creates it.
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("firstFlag", false);
		intent.putExtra("previous", "track");
		startActivity(intent);
		if (timer != null) {
			timer.cancel();
		}
		finish();
	}

	@Override
	protected void onPause() {
		// Passes pause and resume on to the MapView so it stops and restarts drawing with the
		// activity.
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
		Log.i(TAG, "register the broadcast receiver...");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seven.broadcast");

	}

	@Override
	protected void onDestroy() {
		// Pending handler work such as the panel auto-close and the prompt hide is dropped first,
		// so none of it runs after the views are gone.
		if (trackMaphandler != null) {
			trackMaphandler.removeCallbacksAndMessages(null);
		}

		if (mLocClient != null) {
			mLocClient.stop();
		}
		// 关闭定位图层
		if (mBaiduMap != null) {
			// Turns off the location layer before the map view is destroyed.
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * Wires the side panel: the toggle opens it and builds its buttons, and a tap on the panel
	 * closes it.
	 */
	public void showPanel() {
		final Button toggle_panel = (Button) findViewById(R.id.toggle_panel);
		final RelativeLayout panel = (RelativeLayout) findViewById(R.id.panel);
		// The toggle shows only while the panel is hidden.
		if (panel.isShown()) {
			toggle_panel.setVisibility(View.GONE);
		} else {
			toggle_panel.setVisibility(View.VISIBLE);
		}

		toggle_panel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);

				// Each opening rebuilds the locate, map-type, arm and voltage buttons from the
				// current car data.
				locationPeople();

				changeModel();

				showSF();

				showVoltage();

				panel.setVisibility(View.VISIBLE);
				popView.setVisibility(View.GONE);

				// Closes the panel five seconds after opening by posting 88000.
				closePanel = new Runnable() {
					@Override
					public void run() {
						trackMaphandler.sendEmptyMessage(88000);
					};
				};

				trackMaphandler.postDelayed(closePanel, 5000);
			}
		});

		// A manual close shows the toggle and popup again and cancels the pending auto-close.
		panel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				toggle_panel.setVisibility(View.VISIBLE);
				popView.setVisibility(View.VISIBLE);
				trackMaphandler.removeCallbacks(closePanel);
			}
		});
	}

	/**
	 * Puts the panel in its closed state: panel hidden, toggle and car popup visible.
	 */
	public void isPanelShow() {
		final Button toggle_panel = (Button) findViewById(R.id.toggle_panel);
		final RelativeLayout panel = (RelativeLayout) findViewById(R.id.panel);
		panel.setVisibility(View.GONE);
		toggle_panel.setVisibility(View.VISIBLE);
		popView.setVisibility(View.VISIBLE);

	}

	/**
	 * Shows the map-type button with text and icon matching the saved per-terminal flag, and wires
	 * it to switch the type once.
	 */
	public void changeModel() {
		TextView satellite = (TextView) findViewById(R.id.satellit);
		satellite.setVisibility(View.VISIBLE);
		// 此处设置开关状态
		flagMap = perenceHelper.getString(car.getT_id());

		// The button is built from flagMap as read just above; the click does not re-read it.
		if ("True".equals(flagMap)) {
			satellite.setText("卫星地图");
			Drawable smap = getResources().getDrawable(R.drawable.map_press);
			// setCompoundDrawables uses the drawable's bounds, so each icon is given 100x100 first
			// or it would not draw.
			smap.setBounds(0, 0, 100, 100);
			satellite.setCompoundDrawables(null, smap, null, null);
		} else {
			satellite.setText("普通地图");
			Drawable map = getResources().getDrawable(R.drawable.map);
			map.setBounds(0, 0, 100, 100);
			satellite.setCompoundDrawables(null, map, null, null);
		}
		satellite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switching stores the opposite flag and the menu title of the other mode.
				if ("True".equals(flagMap)) {
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
					((TextView) view).setText("普通地图");
					perenceHelper.putString(car.getT_id(), "False");
					perenceHelper.putString("mode", "卫星模式");
					Drawable smap = getResources().getDrawable(R.drawable.map);
					smap.setBounds(0, 0, 100, 100);
					((TextView) view).setCompoundDrawables(null, smap, null, null);
				} else {
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
					((TextView) view).setText("卫星地图");
					perenceHelper.putString(car.getT_id(), "True");
					perenceHelper.putString("mode", "地图模式");
					Drawable map = getResources().getDrawable(R.drawable.map_press);
					map.setBounds(0, 0, 100, 100);
					((TextView) view).setCompoundDrawables(null, map, null, null);
				}

				// Any button press replaces the five-second auto-close with a one-second close.
				trackMaphandler.removeCallbacks(closePanel);

				trackMaphandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						trackMaphandler.sendEmptyMessage(88000);
					}
				}, 1000);
			}

		});
	}

	/**
	 * Shows the arm-state button with icon and text from the car's bits.
	 */
	public void showSF() {
		final TextView shefang = (TextView) findViewById(R.id.shefang);
		// && binds tighter than ||, so GT06C and GT06N always show the button, while GT02D电动车
		// needs bit 0x02 of ctrl.
		if ((Integer.parseInt(car.getCtrl()) & 0x02) == 2 && "GT02D电动车".equals(car.getModel()) || "GT06C".equals(car.getModel()) || "GT06N".equals(car.getModel())) {
			shefang.setVisibility(View.VISIBLE);
			// Bit 0x02 of stat chooses armed or disarmed.
			if ((Integer.parseInt(car.getStat()) & 0x02) == 2) {
				Drawable sf = getResources().getDrawable(R.drawable.shefang);
				sf.setBounds(0, 0, 100, 100);
				shefang.setCompoundDrawables(null, sf, null, null);
				shefang.setText("已设防");
			} else {
				Drawable cf = getResources().getDrawable(R.drawable.chefang);
				cf.setBounds(0, 0, 100, 100);
				shefang.setCompoundDrawables(null, cf, null, null);
				shefang.setText("已撤防");
			}

			shefang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					trackMaphandler.removeCallbacks(closePanel);
					trackMaphandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							trackMaphandler.sendEmptyMessage(88000);
						}
					}, 1000);
				}
			});

		}
	}

	/**
	 * Shows the external voltage button for devices whose ctrl has bit 0x20 or 0x400, except the
	 * listed models.
	 */
	public void showVoltage() {
		int ctrl_ = Integer.parseInt(car.getCtrl());
		int stat_ = Integer.parseInt(car.getStat());
		String model_ = car.getModel();
		// For example ctrl 32 on a model not in the list passes, and ctrl 0 never does.
		boolean flag = ((ctrl_ & 0x20) == 0x20 || (ctrl_ & 0x400) == 1024) && !"GT03C".equals(model_) && !"GT03A".equals(model_) && !"GT03D".equals(model_) && !"GT03D+".equals(model_)
				&& !"GT03DS".equals(model_) && !"H1".equals(model_);
		if (flag) {
			final TextView volltage = (TextView) findViewById(R.id.volltage);
			volltage.setVisibility(View.VISIBLE);

			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					trackMaphandler.removeCallbacks(closePanel);
					trackMaphandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							trackMaphandler.sendEmptyMessage(88000);
						}
					}, 1000);
				}
			};
			//外接电压
			if ((stat_ & 0x20) == 32) {
 				// Stat bit 0x20 shows the voltage value with the blue icon; otherwise the
 				// power-cut text shows with the red icon.
 				volltage.setText("外接电压" + car.getVol() + "V");
				Drawable vol = getResources().getDrawable(R.drawable.ele_blue);
				vol.setBounds(0, 0, 100, 100);
				volltage.setCompoundDrawables(null, vol, null, null);

				OnClickListener listener1 = new OnClickListener() {
					@Override
					public void onClick(View v) {
						trackMaphandler.removeCallbacks(closePanel);
						trackMaphandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								trackMaphandler.sendEmptyMessage(88000);
							}
						}, 1000);
					}
				};
				volltage.setOnClickListener(listener1);
			} else if ((ctrl_ & 0x400) == 1024) {
				volltage.setText("外接电源被切断");
				Drawable vol = getResources().getDrawable(R.drawable.ele_red);
				vol.setBounds(0, 0, 100, 100);
				volltage.setCompoundDrawables(null, vol, null, null);
				volltage.setOnClickListener(listener);
			} else {
				volltage.setText("外接电源被切断");
				Drawable vol = getResources().getDrawable(R.drawable.ele_red);
				vol.setBounds(0, 0, 100, 100);
				volltage.setCompoundDrawables(null, vol, null, null);
				volltage.setOnClickListener(listener);
			}
		}
	}

	// 获取当前城市并检查离线地图
	private void getCurLocation() {
		// Starts a location client whose only job is to learn the current city and run downMap
		// each time a fix arrives.
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		if (lm != null) {
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// Each fix overwrites the city and checks the offline list again.
					city = bdLocation.getCity();
					downMap();
				}
			});
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setPriority(2);
			option.setAddrType("all");
			// Asks for a fix every 10000 ms.
			option.setScanSpan(10000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		} else {
			SystemUtil.showMessage("请打开GPS定位设置");
		}
	}

	/**
	 * Turns on the map location layer and starts MyLocationListenner fixes when the GPS provider
	 * is on.
	 */
	private void initCurLocation() {
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Only the GPS provider is checked; network location alone is not enough to start.
		if (lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// 打开定位图层
			mBaiduMap.setMyLocationEnabled(true);

			// Replaces any earlier client in mLocClient without stopping it.
			mLocClient  = new LocationClient(this);
			mLocClient.registerLocationListener(new MyLocationListenner());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setPriority(2);
			option.setAddrType("all");
			option.setScanSpan(10000);
			mLocClient.setLocOption(option);
			mLocClient.start();

			mBaiduMap.isBuildingsEnabled();

		} else {
			// With GPS off, the locate state returns to off and the map follows the car again.
			SystemUtil.showMessage("请打开GPS定位设置");
			cur = true;
			flag = true;
		}
	}

	/* 定位当前位置 */
	@SuppressWarnings("deprecation")
	public void locationPeople() {
		// Shows the locate button with the icon for the current mode and toggles locate mode on
		// each tap.
		TextView imgv_start_location = (TextView) findViewById(R.id.imgv_start_location);
		imgv_start_location.setVisibility(View.VISIBLE);
		Drawable locate;
		// cur false means locate is on, so the pressed icon shows.
		if (cur == false) {
			locate = getResources().getDrawable(R.drawable.locate_press);
		} else {
			locate = getResources().getDrawable(R.drawable.locate);
		}
		locate.setBounds(0, 0, 100, 100);
		imgv_start_location.setCompoundDrawables(null, locate, null, null);
		imgv_start_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching on stops car-follow, so initOverlayItem no longer recentres the map on
				// the car.
				if (cur) {
					Drawable locatePress = getResources().getDrawable(R.drawable.locate_press);
					locatePress.setBounds(0, 0, 100, 100);
					((TextView) v).setCompoundDrawables(null, locatePress, null, null);
					cur = false;
					flag = false;
					
					// The route search is made and given this activity as listener before any fix
					// can arrive.
					routePlanSearch = RoutePlanSearch.newInstance();
					routePlanSearch.setOnGetRoutePlanResultListener(TrackMapActivity.this);
					
					// Allows one zoom-to-route for this session.
					spanFlag = true;
					initCurLocation();
				} else {
					// Without a client, only the recentre below runs and cur stays false.
					if (mLocClient != null) {
						// 设置图片及状态
						Drawable locate = getResources().getDrawable(R.drawable.locate);
						locate.setBounds(0, 0, 100, 100);
						((TextView) v).setCompoundDrawables(null, locate, null, null);
						mLocClient.stop();
						
						// 关闭定位图层
						mBaiduMap.setMyLocationEnabled(false);
						
						if (rountOverlay != null) {
							rountOverlay.removeFromMap();
							mBaiduMap.removeMarkerClickListener(rountOverlay);
						}
						
						if(locationView != null) {
							locationView.setVisibility(View.GONE);
						}
						
						cur = true;
						flag = true;
					}
					param = "True";
					// Every switch-off recentres the map on the last car position.
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(carPoint));
				}
				// The press swaps the panel's five-second auto-close for a one-second close.
				trackMaphandler.removeCallbacks(closePanel);
				trackMaphandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						trackMaphandler.sendEmptyMessage(88000);
					}
				}, 1000);
			}
		});
	}

	// 绘制车辆图标,返回弹出框的纵向偏移
	public double initOverlayItem(LatLng geoPoint) {
		// Picks the car icon by model, image type, heading and state, moves the marker to geoPoint
		// and returns the popup's vertical offset.
		int icon_marka = R.drawable.sjc_leaved_zd;
		int[][] sjc = Constant.sjc;
		String carImg = car.getCarImg();
		// carImg must contain a dot, or substring(0, -1) throws; the part before the dot picks the
		// icon set.
		String carImgFlag = carImg.substring(0, carImg.indexOf("."));
		String modelVar = car.getModel();
		int[][] icon;
		// Model checks come before the image type, so these models keep their set whatever their
		// image.
		if ("GT03A".equals(modelVar) || "GT03C".equals(modelVar)) {
			icon = Constant.ren;
		} else if ("ET100".equals(modelVar) || "GT05C".equals(modelVar) || "GT02D电动车".equals(modelVar)) {
			icon = Constant.ddc;
		} else if ("105".equals(carImgFlag)) {
			icon = Constant.ren;
		} else if ("103".equals(carImgFlag) || "104".equals(carImgFlag)) {
			icon = Constant.ddc;
		} else {
			icon = Constant.sjc;
		}

		// 行驶方向
		Float val = 0.0F;
		// An empty heading counts as 0 degrees; any other text must parse as a float.
		String dirVar = car.getDir();
		if (!"".equals(dirVar)) {
			val = Float.parseFloat(dirVar);
		}
		// These models and 智能锂电 have one icon per state and ignore the heading.
		if ("GT03D+".equals(modelVar) || "GT03DS免装卡".equals(modelVar) || "GT03DS".equals(modelVar) || "H1".equals(modelVar) || "GT03D三年待机".equals(modelVar)) {
			icon_marka = Constant.d03img[getMarker()];
		} else if ("智能锂电".equals(car.getModel())) {
			icon_marka = Constant.zndl[getMarker()];
		} else if (val.floatValue() < 22.5 || val.floatValue() > 337.5) {
			icon_marka = icon[0][getMarker()];
		} else if (22.5 <= val.floatValue() && val.floatValue() < 67.5) {
			icon_marka = icon[1][getMarker()];
		} else if (67.5 <= val.floatValue() && val.floatValue() < 112.5) {
			icon_marka = icon[2][getMarker()];
		} else if (112.5 <= val.floatValue() && val.floatValue() < 157.5) {
			icon_marka = icon[3][getMarker()];
		} else if (157.5 <= val.floatValue() && val.floatValue() < 202.5) {
			icon_marka = icon[4][getMarker()];
		} else if (202.5 <= val.floatValue() && val.floatValue() < 247.5) {
			icon_marka = icon[5][getMarker()];
		} else if (247.5 <= val.floatValue() && val.floatValue() < 292.5) {
			icon_marka = icon[6][getMarker()];
		} else if (292.5 <= val.floatValue() && val.floatValue() < 337.5) {
			icon_marka = icon[7][getMarker()];
		}

		// In car-follow mode the map recentres on the car before the marker is redrawn.
		if (flag) {
			try {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoPoint));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The old marker is removed so only one car icon stays on the map.
		if (marker != null) {
			marker.remove();
		}
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(icon_marka);
		MarkerOptions option = new MarkerOptions().position(geoPoint).icon(bitmap);
		// The offset is a share of the icon height: for a 60 px icon, -24 with a centre anchor and
		// -54 with a bottom anchor.
		double height = getResources().getDrawable(icon_marka).getIntrinsicHeight() * -0.4;
		String model = car.getModel();
		// Icons anchored at the bottom centre sit on the point; the rest are centred on it.
		if (model.contains("GT03D") || "H1".equals(model)) {
			option.anchor(0.5f, 1.0f);
			height = getResources().getDrawable(icon_marka).getIntrinsicHeight() * -0.9;
		} else {
			option.anchor(0.5f, 0.5f);
		}
		marker = mBaiduMap.addOverlay(option);
		mMapView.refreshDrawableState();
		// Returns the offset for initPopview, so this must run before the popup is placed.
		return height;
	}

	// 根据车辆状态返回图标下标
	private int getMarker() {
		// Maps the car state text to a column 0 to 13 in the icon tables; unmatched cases stay at
		// 0.
		int stop = 0;
		int run = 1;
		int leaved = 2;
		int jz = 3;
		int runDD = 4;
		int stopDD = 5;
		int latentDD = 6;
		int latent1 = 7;
		int latent3 = 8;
		int latent6 = 9;
		int latent12 = 10;
		int latent24 = 11;
		int gt3day = 12;
		int gt7day = 13;
		int index = stop;
		String state = car.getCarstate();
		// Low power splits by commstate "2" or "3", then by a speed other than "0", with GT02D
		// using the normal run icon when moving and keeping index 0 when stopped.
		if (state.contains("低电")) {
			if ("2".equals(car.getState()) || "3".equals(car.getState())) {
				index = latentDD;
			} else if (!"0".equals(car.getSpe())) {
				if ("GT02D".equals(car.getModel())) {
					index = run;
				} else {
					index = runDD;
				}
			} else if (!"GT02D".equals(car.getModel())) {
				// Other models get the low-power stop icon when not moving.
				index = stopDD;
			}
		} else if (state.contains("潜伏")) {
			// For latent state the imgqf duration picks one of seven columns; any other value
			// keeps 0.
			String img = car.getImgqf();
			if ("1小时".equals(img)) {
				index = latent1;
			} else if ("3小时".equals(img)) {
				index = latent3;
			} else if ("6小时".equals(img)) {
				index = latent6;
			} else if ("12小时".equals(img)) {
				index = latent12;
			} else if ("24小时".equals(img)) {
				index = latent24;
			} else if ("3天".equals(img)) {
				index = gt3day;
			} else if ("7天".equals(img)) {
				index = gt7day;
			}
		} else if (state.contains("高速") || state.contains("行驶") || state.contains("暂停") || state.contains("移动")) {
			// Moving states share the run icon, so they are checked before the stopped states.
			index = run;
		} else if (state.contains("静止") || state.contains("停止") || state.contains("休眠")) {
			index = stop;
		} else if (state.contains("基站定位")) {
			index = jz;
		} else {
			// Any state text not matched above uses the left icon.
			index = leaved;
		}
		return index;
	}

}
