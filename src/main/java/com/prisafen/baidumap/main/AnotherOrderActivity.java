/*
 * Builds a per-vehicle command and alarm screen for a tracked device: it reads a serialized Car
 * from the launching intent, asks the server for the speed, fence and area alarm state, and
 * decodes the car's ctrl and stat bit masks to decide which rows show and how each switch starts.
 * Every user action sends a SOAP call through WebServiceUtils.callWebService with a "jm" value
 * signed by WebService3.secretStr. The callback dismisses the shared ProgressDialog pd, or leaves
 * it up for the broadcast that MyReceiver handles. When get03DState says the device is latent,
 * asleep or offline, commands go with issend "2" and finish with the queued-command hint.
 * Otherwise a successful command starts OrderService through goFeedback.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.net.NetUtil;
import com.prisafen.baidumap.net.WebService2;
import com.prisafen.baidumap.net.WebService3;
import com.prisafen.baidumap.service.OrderService;
import com.prisafen.baidumap.util.WebServiceUtils;
import com.prisafen.baidumap.util.WebServiceUtils.WebServiceCallBack;
import com.prisafen.baidumap.view.SlipButton;
import com.prisafen.baidumap.view.SlipButton.OnChangedListener;
import com.prisafen.baidumap.view.TitleView;
import com.prisafen.baidumap.view.TitleView.OnLeftClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class AnotherOrderActivity extends Activity {
	/**
	 * Vehicle this screen controls, set once in initData from the "car" extra; almost every method
	 * reads it, so it must be present before addListener runs.
	 */
	private Car car;
	/** 加载进度条 */
	public ProgressDialog pd;
	/** 接收手机命令返回广播 */
	private BroadcastReceiver receiver;
	/** 设置手机号码后的提示 */
	private String hint = "设置手机号码成功!";
	/**
	 * Used only to post the scroll-to-bottom after the toggle has made the hidden rows visible
	 * again.
	 */
	private Handler handler;
	/**
	 * Current overspeed limit as text, "0" until selCS returns; closeSpeed resends it unchanged,
	 * and showSpeed uses it to prefill its input.
	 */
	public String cSpeed = "0";
	/**
	 * "1" once selCS reports that a speed record exists; sent as "iscs" so upOrAddCS knows whether
	 * to update or add.
	 */
	public String isExist = "0";
	/**
	 * Area name and type from the last selQY reply; closeAreaAlarm sends them back and they stay
	 * null until that reply has arrived.
	 */
	public String platename;
	public String platetypes;
	public String areaAco;
	/**
	 * Speed-alarm on flag from the server, "1" meaning on; setSpeedState decides visibility from
	 * this field, not from its argument.
	 */
	public String csAco;
	/**
	 * Fence on flag copied from the selWL reply.
	 */
	public String fenceAco;
	/**
	 * Type codes sent to commDD to switch the power-cut alarm on (OPEN) or off (CLOSE).
	 */
	private final String OPEN = "KQ";
	private final String CLOSE = "GB";
	/**
	 * Which mode group the standby work-mode dialog will submit: true sends mode "1", false sends
	 * mode "2"; set when the dialog opens and whenever a group header is tapped.
	 */
	private boolean flag;
	private RelativeLayout rlTape;
	/**
	 * Chooses between updating the existing fence (upBtnWL) and creating a new one (upOrAddWL) in
	 * openFenceAlarm; false until selWL answers "1".
	 */
	private boolean fenceExist;
	public String vipId;
	private RelativeLayout workModel;
	private RelativeLayout rlListener;
	public MainApplication app = MainApplication.getInstance();
	private ImageView wx_img;
	private ImageView tel_img;
	private ImageView msg_img;
	private RelativeLayout wx_test;
	private RelativeLayout tel_test;
	private RelativeLayout msg_test;
	/**
	 * Shown instead of a feedback round trip when get03DState is true, since the command is only
	 * queued for the device.
	 */
	private final String HINT = "命令已保存，设备唤醒后执行!";
	/**
	 * Compared against the "result" extra in MyReceiver to confirm that an alarm-mode command
	 * succeeded.
	 */
	private final String SUCCESS = "命令设置成功!";
	private final String FAIL = "命令设置失败!";
	public SlipButton speed_switch;
	public SlipButton ele_switch;
	public SlipButton oil_switch;
	public SlipButton fence_switch;
	public SlipButton area_switch;
	public SlipButton app_switch;
	private ImageView app_img;
	private TextView app_test;
	public SlipButton wx_switch;
	public SlipButton dh_switch;
	public SlipButton msg_switch;
	private ImageView iv_jj_state;
	private ImageView iv_bz_state;
	private ImageView iv_gb_state;
	private RelativeLayout rl_warn;
	private RelativeLayout rl_standard;
	private RelativeLayout rl_close;
	/**
	 * True when the card expiry, plus one year, lies before the server's current time; it blocks
	 * the phone and SMS alarms and changes their hint texts.
	 */
	private boolean expired = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bcx_order2);
		TitleView title = (TitleView) findViewById(R.id.order_title);
		title.removeRight();
		// Same navigation as onBackPressed: the "previous" extra picks which track screen to
		// reopen, and this screen then finishes.
		title.setLeftbtnClickListener(new OnLeftClickListener() {
			@Override
			public void onClickListener(View view) {
				Intent _intent = new Intent();
				if("other".equals(getIntent().getStringExtra("previous"))){
					_intent.setClass(AnotherOrderActivity.this, OtherTrackActivity.class);
				}else{
					_intent.setClass(AnotherOrderActivity.this, TrackMapActivity.class);
				}
				startActivity(_intent);
				finish();
			}
		});
		// Order matters: initData fills car and reads the views found here, and addListener reads
		// car and may hide rows that initData had just shown.
		findViews();
		initData();
		addListener();
	}
	/**
	 * Binds every view field once; later code assumes these are non-null, so the layout must
	 * contain each id.
	 */
	private void findViews() {
		speed_switch = (SlipButton) findViewById(R.id.speed_switch);
		ele_switch = (SlipButton) findViewById(R.id.ele_switch);
		oil_switch = (SlipButton) findViewById(R.id.oil_switch);
		fence_switch = (SlipButton) findViewById(R.id.fence_switch);
		area_switch = (SlipButton) findViewById(R.id.area_switch);
		app_switch = (SlipButton) findViewById(R.id.app_switch);
		wx_switch = (SlipButton) findViewById(R.id.wx_switch);
		dh_switch = (SlipButton) findViewById(R.id.dh_switch);
		msg_switch = (SlipButton) findViewById(R.id.dx_switch);
		iv_jj_state = (ImageView) findViewById(R.id.iv_jj_state);
		iv_bz_state = (ImageView) findViewById(R.id.iv_bz_state);
		iv_gb_state = (ImageView) findViewById(R.id.iv_gb_state);
		
		rl_warn = (RelativeLayout) findViewById(R.id.rl_warn);
		rl_standard = (RelativeLayout) findViewById(R.id.rl_standard);
		rl_close = (RelativeLayout) findViewById(R.id.rl_close);
		app_test = (TextView) findViewById(R.id.app_test);
		wx_test = (RelativeLayout) findViewById(R.id.rl_wx_test);
		tel_test = (RelativeLayout) findViewById(R.id.rl_tel_test);
		msg_test = (RelativeLayout) findViewById(R.id.rl_msg_test);
		app_img = (ImageView) findViewById(R.id.app_img);
		wx_img = (ImageView) findViewById(R.id.wx_img);
		tel_img = (ImageView) findViewById(R.id.tel_img);
		msg_img = (ImageView) findViewById(R.id.msg_img);
		workModel = (RelativeLayout) findViewById(R.id.work_model);
		rlListener = (RelativeLayout) findViewById(R.id.rl_listener);
		rlTape = (RelativeLayout) findViewById(R.id.rl_tape);
	}

	/**
	 * Loads the car, starts the three state queries, applies the bit-mask and model rules to the
	 * layout, and computes expired before addListener reads it.
	 */
	private void initData() {
		car = (Car) getIntent().getSerializableExtra("car");
		// The loading dialog is dismissed by whichever of the selCS or selWL callbacks finishes
		// first; the selQY callback leaves it alone.
		pd = new ProgressDialog(this);
		pd.setMessage(getResources().getString(R.string.loading));
		pd.show();
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// Two actions reach MyReceiver: command feedback and the WeChat binding refresh.
		filter.addAction("com.gps.refresh");
		filter.addAction("wx.refresh");
		registerReceiver(receiver, filter);
		
		// A simvers of "0" marks an ordinary card that has no expiry to check; any other value is
		// compared against the card expiry date.
		if(!"0".equals(car.getSimvers())){
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date nowTime;
			try {
				nowTime = sdf.parse(car.getNowTime());
				Date endTime = sdf.parse(car.getWlexpire());
				Calendar cal =Calendar.getInstance();
				cal.setTime(endTime);
				// A grace year is added, so an expiry on day D counts as expired only once the
				// server time passes D plus one year; a parse failure leaves expired false.
				cal.add(Calendar.YEAR, 1);
				if(cal.getTime().before(nowTime)){
					expired = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		String model = car.getModel();
		// For the models in this list the three alarm-mode rows, their title and their separators
		// are hidden entirely.
		if ("GT02AP".equals(model)||"ET02A".equals(model) || "H1".equals(model)||"GT03D三年待机".equals(model)||"GT02A".equals(model)) {
			rl_warn.setVisibility(View.GONE);
			rl_standard.setVisibility(View.GONE);
			rl_close.setVisibility(View.GONE);
			TextView textView = (TextView) findViewById(R.id.tv);
			textView.setVisibility(View.GONE);
			View view1 = findViewById(R.id.x1);
			view1.setVisibility(View.GONE);
			View line = findViewById(R.id.line);
			line.setVisibility(View.GONE);
			View x12 = findViewById(R.id.x12);
			x12.setVisibility(View.GONE);
			View x3 = findViewById(R.id.x3);
			x3.setVisibility(View.GONE);
		}
		// For these three models with an ordinary card, rows 10 and 11 and their header are hidden
		// as well.
		if (("ET02A".equals(model) || "GT02AP".equals(model)||"GT02A".equals(model)) && "0".equals(car.getSimvers())) {
			RelativeLayout order_item10 = (RelativeLayout) findViewById(R.id.order_item10);
			RelativeLayout order_item11 = (RelativeLayout) findViewById(R.id.order_item11);
			order_item10.setVisibility(View.GONE);
			order_item11.setVisibility(View.GONE);
			TextView x13 = (TextView) findViewById(R.id.x13);
			x13.setVisibility(View.GONE);
		}
		handler = new Handler();
		// One parameter map serves all three queries: sn, t_id and a signature computed over sn
		// alone.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sn", car.getSn());
		params.put("t_id", car.getT_id());
		params.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		//		查询限速状态
		if("GT03D三年待机".equals(car.getModel())){
			View rl_speed = findViewById(R.id.rl_speed_item);
			rl_speed.setVisibility(View.GONE);
		}else{
			WebServiceUtils.callWebService("selCS", params, new WebServiceCallBack() {
				@Override
				public void callBack(SoapObject result) {
					if(result!=null){
						// Property 0 equal to "1" means a record exists; property 1 is a nested
						// object whose "aco" is the on flag and whose second property is the
						// speed.
						if ("1".equals(result.getPropertyAsString(0))) {
							isExist = "1";
							SoapObject temp = (SoapObject) result.getProperty(1);
							csAco = temp.getPropertyAsString("aco");
							String spe = temp.getProperty(1).toString();
							// A speed printed as "anyType{}" is taken as "0", so the dialog and
							// the later upOrAddCS call never send that text.
							cSpeed = "anyType{}".equals(spe)?"0":spe;
							setSpeedState(cSpeed);
						}
					}
					pd.dismiss();
				}
			});
		}
		//		查询围栏
		WebServiceUtils.callWebService("selWL", params, new WebServiceCallBack() {

			@Override
			public void callBack(SoapObject result) {
				if(result!=null){
					// Any reply other than "1", including a null one, marks the fence as missing,
					// so the next switch-on creates it.
					if ("1".equals(result.getPropertyAsString(0))) {
						SoapObject temp = (SoapObject) result.getProperty(1);
						fenceAco = temp.getPropertyAsString("aco");
						fenceExist = true;
						setFenceState(temp);
					}else{
						fenceExist = false;
					}
				}else{
					fenceExist = false;
				}
				pd.dismiss();
			}
		});
		//		查询区域
		WebServiceUtils.callWebService("selQY", params, new WebServiceCallBack() {

			@Override
			public void callBack(SoapObject result) {
				if(result!=null){
					if ("1".equals(result.getPropertyAsString(0))) {
						SoapObject temp = (SoapObject) result.getProperty(1);
						setAreaState(temp);
					}
				}
			}
		});
		// Both masks fall back to 0 unless they are all digits, so a missing or malformed value
		// shows every capability as absent and every state as off.
		String ctrl = car.getCtrl();
		int nctrl = 0;
		if(ctrl!=null&&ctrl.matches("\\d+")){
			nctrl = Integer.parseInt(car.getCtrl());
		}
		String stat = car.getStat();
		int nstat = 0;
		if(stat!=null&&stat.matches("\\d+")){
			nstat = Integer.parseInt(car.getStat());
		}
		//		断电状态设置
		setOffEleState(nctrl,nstat);
		//		断油状态设置
		setOffOilState(nctrl,nstat);
		//		报警状态显示
		setAlarmModel();
		//		消息通知显示
		setAlarmState();
		//		工作模式
		if("GT03D三年待机".equals(model)||"H1".equals(model)||"GT03D+".equals(model)||"GT03DS".equals(model) || "GT03DS免装卡".equals(model)
				){
			workModel.setVisibility(View.VISIBLE);
			setWorkState();
			//			录音监听
			if((nctrl & 0x200000) == 0x200000 && (nctrl & 0x100000) == 0x100000){
				if("4".equals(car.getSimvers())){
					rlListener.setVisibility(View.VISIBLE);
					setListenState();
				}else if("0".equals(car.getSimvers())){
					rlListener.setVisibility(View.VISIBLE);
					setListenState();
				}
			}
		}
		//		录音
		if("GT03D".equals(model) || "GT03D+".equals(model) || "GT03DS".equals(model) || "GT03DS免装卡".equals(model) || "GT03D三年待机".equals(model)
				){
			String version = car.getVersions();
			// The tape row needs a non-ordinary card and a numeric firmware version of at least 8;
			// for example "8" shows it and "7" or "v9" does not.
			if(!"0".equals(car.getSimvers())&& version.matches("\\d+") && Integer.parseInt(version) >= 8){
				rlTape.setVisibility(View.VISIBLE);
				rlTape.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent();
						mIntent.setClass(AnotherOrderActivity.this, RecordsActivity.class);
						mIntent.putExtra("sn", car.getSn());
						mIntent.putExtra("state", car.getCarstate());
						startActivity(mIntent);
					}
				});
			}
		}
	}
	/**
	 * Writes the listen status label from stat bits 0x200000 and 0x100000, with a different
	 * reading for card type "4" than for the others.
	 */
	private void setListenState() {
		TextView listenTxt = (TextView) findViewById(R.id.tv_listen_txt);
		int nstat = 0;
		String stat = car.getStat();
		if(stat.matches("\\d+")){
			nstat = Integer.parseInt(stat);
		}
		if("4".equals(car.getSimvers())){
			//			物联卡
			if((nstat & 0x200000) == 0x200000 && (nstat & 0x100000) == 0x000000){
				listenTxt.setText("监听开启");
			}else{
				listenTxt.setText("监听关闭");
			}
		}else{
			//			普通卡
			if((nstat & 0x200000) == 0x000000 && (nstat & 0x100000) == 0x100000){
				listenTxt.setText("仅车主号码监听");
			}else if((nstat & 0x200000) == 0x200000 && (nstat & 0x100000) == 0x000000){
				listenTxt.setText("任意号码监听");
			}else{
				listenTxt.setText("监听关闭");
			}
		}
	}
	/**
	 * Only changes the work-mode label in two cases: the three-year standby model (state "1" is
	 * emergency, anything else latent) and other models whose state is "3"; in any other case the
	 * layout's own text stays.
	 */
	private void setWorkState() {
		TextView tmTxt = (TextView) findViewById(R.id.tm_txt);
		String sta = car.getState();
		car.getOldxmtime();
		String xmtime = car.getXmtime();
		String feedback = car.getFeedback();
		if("GT03D三年待机".equals(car.getModel())){
			if("1".equals(sta)){
				tmTxt.setText("紧急定位");
			}else{
				tmTxt.setText("潜伏模式");
			}
		}else{
			if("3".equals(sta)){
				if ("1".equals(feedback)) {
				}
				// In state "3" xmtime "0" reads as real-time, a number N reads as "N hours per
				// update", and non-digit text reads as not chosen.
				if(xmtime.matches("\\d+")){
					if("0".equals(xmtime)){
						tmTxt.setText("实时定位");
					}else{
						tmTxt.setText(xmtime+ "小时更新一次");
					}
				}else{
					tmTxt.setText("未选择");
				}
			}
		}
	}
	/**
	 * Wires every control; each handler that sends a command shows the wait dialog first, so the
	 * callback that dismisses it must always run.
	 */
	private void addListener() {
		final String model = car.getModel();
		// The three alarm-mode rows act as a radio group: setUnchecked resets all icons, then the
		// tapped one is lit before its command is sent.
		rl_warn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView jj = (ImageView) findViewById(R.id.img_jj);
				setUnchecked();
				jj.setImageResource(R.drawable.on_jj);
				setChecked(iv_jj_state);
				showWaitDialog();
				setWarnModel();
			}
		});
		rl_standard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView bz = (ImageView) findViewById(R.id.img_bz);
				setUnchecked();
				bz.setImageResource(R.drawable.on_bz);
				setChecked(iv_bz_state);
				showWaitDialog();
				// Only the models listed here send "BZ" for standard mode; every other model sends
				// "KQ" through setOpenModel.
				if("ET02D".equals(model) || "ET02DPLUS".equals(model) || "ET02D电动车".equals(model)){
					setStandardModel();
				}else{
					setOpenModel();	
				}
			}
		});
		rl_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView gb = (ImageView) findViewById(R.id.img_gb);
				setUnchecked();
				gb.setImageResource(R.drawable.on_gb);
				setChecked(iv_gb_state);
				showWaitDialog();
				setCloseModel();
			}
		});
		TextView ivSpeed = (TextView) findViewById(R.id.ivShowSpeed);
		ivSpeed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSpeed();
			}
		});
		// Turning the switch on opens the limit dialog rather than sending at once; turning it off
		// sends the close request straight away.
		speed_switch.setOnChangedListener(new OnChangedListener() {
			@Override
			public void onChange(boolean checkState) {
				if(checkState){
					showSpeed();
				}else{
					closeSpeed();
				}
			}
		});
		// The restart row is hidden for these models; for the others the button opens a
		// confirmation before commCQ is sent.
		if ("GT03DS".equals(model)||"GT03D+".equals(model) || "GT03DS免装卡".equals(model) || "GT03D三年待机".equals(model)) {
			RelativeLayout rl_restart = (RelativeLayout) findViewById(R.id.rl_restart);
			rl_restart.setVisibility(View.GONE);
		} else {
			Button startBtn = (Button) findViewById(R.id.restart_btn);
			startBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					restart();
				}
			});
		}
		// These models have no power-cut alarm row, so no listener is attached; this runs after
		// setOffEleState and overrides the visibility it set.
		if ("GT02A".equals(model) || "GT03DS".equals(model) || "GT03D+".equals(model)|| "GT03D免装卡".equals(model) || "GT03D".equals(model) ||"ET02A".equals(model) || "GT02AP".equals(model)) {
			RelativeLayout rl_off_ele = (RelativeLayout) findViewById(R.id.rl_off_ele);
			rl_off_ele.setVisibility(View.GONE);
		} else {
			ele_switch.setOnChangedListener(new OnChangedListener() {
				@Override
				public void onChange(boolean checkState) {
					if(checkState){
						startOffEle();
					}else{
						closeOffEle();
					}
				}
			});
		}
		oil_switch.setOnChangedListener(new OnChangedListener() {
			@Override
			public void onChange(boolean checkState) {
				//    	    	打开为断油，关闭为恢复油路
				if(checkState){
					startOffOil();
				}else{
					recoverOil();
				}
			}
		});
		// Opens the fence editor directly, whatever the fence switch shows.
		TextView ivFence = (TextView) findViewById(R.id.iv_set_fence);
		ivFence.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goFence();
			}
		});
		fence_switch.setOnChangedListener(new OnChangedListener() {
			@Override
			public void onChange(boolean checkState) {
				if(checkState){
					openFenceAlarm();
				}else{
					closeFenceAlarm();
				}
			}
		});
		// Switching the area alarm on goes to the area picker instead of sending a request here;
		// switching it off sends the close request.
		area_switch.setOnChangedListener(new OnChangedListener() {
			@Override
			public void onChange(boolean checkState) {
				if(checkState){
					Intent intent = new Intent(AnotherOrderActivity.this, ChooseAreaActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("car", car);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					closeAreaAlarm();
				}
			}
		});
		TextView ivArea = (TextView) findViewById(R.id.iv_set_area);
		ivArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AnotherOrderActivity.this, ChooseAreaActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("car", car);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The three-year standby model has its own two-group dialog; every other model uses the
		// interval dialog.
		workModel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("GT03D三年待机".equals(car.getModel())){
					setAnotherWorkModel();
				}else{
					setWorkModel();
				}
			}
		});
		// Card type "4" gets the two-option listen dialog and "0" the three-option one; other card
		// types do nothing on tap.
		rlListener.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("4".equals(car.getSimvers())) {
					setListener();
				}else if("0".equals(car.getSimvers())){
					setOrdinaryListener();
				}
			}
		});
		// Two opposite half-turns with fill-after, so the arrow keeps its final angle and each tap
		// reverses the last one.
		final RotateAnimation rotate = new RotateAnimation(0f, 180f,
				Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotate.setDuration(500);
		rotate.setFillAfter(true);
		final RotateAnimation rotate2 = new RotateAnimation(180f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotate2.setDuration(500);
		rotate2.setFillAfter(true);

		ImageView iv_toggle = (ImageView) findViewById(R.id.iv_toggle);
		iv_toggle.setOnClickListener(new OnClickListener() {
			// Per-listener state, starting true meaning the rows are shown, so the first tap
			// collapses them.
			boolean flag = true;
			@Override
			public void onClick(View v) {
				TextView x7 = (TextView) findViewById(R.id.x7);
				TextView x8 = (TextView) findViewById(R.id.x8);
				TextView x9 = (TextView) findViewById(R.id.x9);
				TextView x10 = (TextView) findViewById(R.id.x10);
				TextView x11 = (TextView) findViewById(R.id.x11);
				RelativeLayout order_item08 = (RelativeLayout) findViewById(R.id.order_item08);
				RelativeLayout order_item09 = (RelativeLayout) findViewById(R.id.order_item09);
				RelativeLayout order_item10 = (RelativeLayout) findViewById(R.id.order_item10);
				RelativeLayout order_item11 = (RelativeLayout) findViewById(R.id.order_item11);
				if (flag) {
					v.startAnimation(rotate);
					flag = false;
					x7.setVisibility(View.GONE);
					x8.setVisibility(View.GONE);
					x9.setVisibility(View.GONE);
					x10.setVisibility(View.GONE);
					x11.setVisibility(View.GONE);
					order_item08.setVisibility(View.GONE);
					order_item09.setVisibility(View.GONE);
					order_item10.setVisibility(View.GONE);
					order_item11.setVisibility(View.GONE);
				} else {
					v.startAnimation(rotate2);
					flag = true;
					x7.setVisibility(View.VISIBLE);
					x8.setVisibility(View.VISIBLE);
					x9.setVisibility(View.VISIBLE);
					x10.setVisibility(View.VISIBLE);
					x11.setVisibility(View.VISIBLE);
					order_item08.setVisibility(View.VISIBLE);
					order_item09.setVisibility(View.VISIBLE);
					order_item10.setVisibility(View.VISIBLE);
					order_item11.setVisibility(View.VISIBLE);
					final ScrollView scrollPage = (ScrollView) findViewById(R.id.scrollPage);
					// Posting defers the scroll until after the rows just made visible have been
					// laid out; scrolling at once would use the shorter collapsed height.
					handler.post(new Runnable() {
						public void run() {
							scrollPage.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			}
		});
		/*获取报警开关的状态*/
		app_switch.setOnChangedListener(new OnChangedListener() {
			@Override
			public void onChange(boolean checkState) {
				if(checkState){
					showWaitDialog();
					startAppAlarm();
				}else{
					showWaitDialog();
					closeAppAlarm();
				}
			}
		});
		//    	app消息通知测试
		app_test.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = myShowDialog(R.layout.alarm_test_dialog);
				Button btn_ok = (Button) dialog.findViewById(R.id.test_ok);
				Button btn_cancel = (Button) dialog.findViewById(R.id.test_cancel);
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						showWaitDialog();
						appAlarmTest();
					}
				});
			}
		});
		//微信通知
		wx_switch.setOnChangedListener(new OnChangedListener() {
			@Override
			public void onChange(boolean checkState) {
				if(checkState){
					startWeixinAlarm();
				}else{
					showWaitDialog();
					closeWeixinAlarm();
				}
			}
		});
		//微信通知测试
		TextView iv_wx_test = (TextView) findViewById(R.id.iv_wx_test);
		iv_wx_test.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = myShowDialog(R.layout.alarm_test_dialog);
				TextView txt = (TextView) dialog.findViewById(R.id.hint_content);
				txt.setText("点击“测试报警”,您的微信将收到来自示例平台公众号推送的报警信息");
				Button btn_ok = (Button) dialog.findViewById(R.id.test_ok);
				Button btn_cancel = (Button) dialog.findViewById(R.id.test_cancel);
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						showWaitDialog();
						wxAlarmTest();
					}
				});
			}
		});
		//电话通知
		dh_switch.setOnChangedListener(new OnChangedListener() {
			@Override
			public void onChange(boolean checkState) {
				if(checkState){
					String phone = car.getComm();
					if(phone!=null&&phone.matches("\\d+")){
						if("0".equals(car.getSimvers())){
							openTelAlarm();
						}else{
							goTelAgreement(true);
						}
					}else{
						modifyCarNum("tel");
					}
				}else{
					showWaitDialog();
					closeTelAlarm();
				}
			}
		});
		// Shared by the phone and SMS switches when expired: it shows a single-button notice that
		// the card has expired, with the cancel button and its divider hidden.
		SlipButton.MyClickListener myClickListener = new SlipButton.MyClickListener() {
			@Override
			public void onClick(SlipButton sb) {
				final Dialog dialog = myShowDialog(R.layout.sleep_hint);
				Button cancel = (Button) dialog.findViewById(R.id.call_cancel);
				View line = dialog.findViewById(R.id.fx);
				cancel.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				TextView txt = (TextView) dialog.findViewById(R.id.hint_content);
				txt.setText("物联卡已过期!");
				Button ok = (Button) dialog.findViewById(R.id.call_ok);
				ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		};
		if(expired){
			dh_switch.setOnViewClick(myClickListener);
		}
		TextView changeTel = (TextView) findViewById(R.id.tvChangeTel);
		changeTel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyCarNum("none");
			}
		});
		//电话通知测试
		final TextView tv_tel_test = (TextView) findViewById(R.id.tv_tel_test);
		tv_tel_test.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final Dialog dialog = myShowDialog(R.layout.alarm_test_dialog);
				TextView content = (TextView) dialog.findViewById(R.id.hint_content);
				Button btn_ok = (Button) dialog.findViewById(R.id.test_ok);
				Button btn_cancel = (Button) dialog.findViewById(R.id.test_cancel);
				// Expiry is checked before card type, so an expired card always gets the expiry
				// text; both cases hide the confirm button and its divider.
				if(expired){
					content.setText("物联卡已到期，本功能无法实现");
					btn_ok.setVisibility(View.GONE);
					View fgx = dialog.findViewById(R.id.fgx);
					fgx.setVisibility(View.GONE);
				}else if("0".equals(car.getSimvers())){
					content.setText("抱歉，非物联卡用户不能测试");
					btn_ok.setVisibility(View.GONE);
					View fgx = dialog.findViewById(R.id.fgx);
					fgx.setVisibility(View.GONE);
				}else{
					content.setText("点击“测试报警”,"+car.getComm()+"将接收到来自075500000000打来的报警电话，每月免费可接听三次,不接听不计次数。");
				}
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						showWaitDialog();
						telAlarmTest();
					}
				});

			}
		});
		//短信通知
		msg_switch.setOnChangedListener(new OnChangedListener() {
			@Override
			public void onChange(boolean checkState) {
				if(checkState){
					String phone = car.getComm();
					if(phone!=null&&phone.matches("\\d+")){
						if("0".equals(car.getSimvers())){
							openMsgAlarm();
						}else{
							goMsgAgreement(true);
						}
					}else{
						modifyCarNum("msg");
					}
				}else{
					showWaitDialog();
					closeMsgAlarm();
				}
			}
		});
		if(expired){
			msg_switch.setOnViewClick(myClickListener);
		}
		//短信通知测试
		final TextView tv_msg_test = (TextView) findViewById(R.id.tv_msg_test);
		tv_msg_test.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final Dialog dialog = myShowDialog(R.layout.alarm_test_dialog);
				TextView content = (TextView) dialog.findViewById(R.id.hint_content);
				Button btn_ok = (Button) dialog.findViewById(R.id.test_ok);
				Button btn_cancel = (Button) dialog.findViewById(R.id.test_cancel);
				if(expired){
					content.setText("物联卡已到期，本功能无法实现");
					btn_ok.setVisibility(View.GONE);
					View fgx = dialog.findViewById(R.id.fgx);
					fgx.setVisibility(View.GONE);
				}else if("0".equals(car.getSimvers())){
					content.setText("抱歉，非物联卡用户不能测试");
					btn_ok.setVisibility(View.GONE);
					View fgx = dialog.findViewById(R.id.fgx);
					fgx.setVisibility(View.GONE);
				}else{
					content.setText("点击“测试报警”,"+car.getComm()+"将接收到10690000000000发来的报警短信并且会扣除一条物联卡短信条数。");
				}
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						showWaitDialog();
						msgAlarmTest();
					}
				});

			}
		});
		TextView changeMsg = (TextView) findViewById(R.id.tvChangeMsg);
		changeMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyCarNum("none");
			}
		});
		TextView wx_agreement = (TextView) findViewById(R.id.tv_wx_agreement);
		final TextView tel_agreement = (TextView) findViewById(R.id.tv_tel_agreement);
		final TextView msg_agreement = (TextView) findViewById(R.id.tv_msg_agreement);
		wx_agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goWxAgreement(false);
			}
		});
		tel_agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goTelAgreement(false);
			}
		});
		msg_agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goMsgAgreement(false);
			}
		});
		//时间过期下，把电话和短信关闭
		closeTelAndMsg();
	}
	/**
	 * Repeats the one-year grace expiry check and, when the card has expired, sends close commands
	 * for whichever of the phone and SMS switches is on, then locks both switches off.
	 */
	private void closeTelAndMsg() {
		if(!"0".equals(car.getSimvers())){
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String nowTime = car.getNowTime();
			try {
				Date dateNow = sdf.parse(nowTime);
				Date dateEnd = sdf.parse(car.getWlexpire());
				Calendar calEnd = Calendar.getInstance();
				calEnd.setTime(dateEnd);
				calEnd.add(Calendar.YEAR, 1);
				Calendar calNow = Calendar.getInstance();
				calNow.setTime(dateNow);
				// The comparison uses Calendar objects built from the same parsed dates as
				// initData, so both checks reach the same result for the same car.
				if(calEnd.before(calNow)){
					if(dh_switch.getCheck()){
						closeTelAlarm();
					}
					if(msg_switch.getCheck()){
						closeMsgAlarm();
					}
					// Sliding is disabled before the switches are set off, so the user cannot turn
					// them back on from this screen.
					dh_switch.setEnableSlip(false);
					msg_switch.setEnableSlip(false);
					dh_switch.setCheck(false);
					msg_switch.setCheck(false);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Turns the area alarm off with isqy "1" and plateaco "0", resending the name and type that
	 * setAreaState saved; no wait dialog is shown for this request.
	 */
	private void closeAreaAlarm() {
		HashMap<String, String> area = new HashMap<String, String>();
		area.put("t_id", car.getT_id());
		area.put("vip_id", car.getVip_id());
		area.put("sn", car.getSn());
		area.put("tname", car.gettName());
		area.put("isqy", "1");
		area.put("plateaco", "0");
		area.put("platetypes", platetypes);
		area.put("platename", platename);
		area.put("jm", WebService3.secretStr(new String[]{car.getT_id()}));
		WebServiceUtils.callWebService("upOrAddQY", area, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				if(result!=null && "1".equals(result.getPropertyAsString(0))){
					showToast("区域报警关闭");
					RelativeLayout ele_rl = (RelativeLayout) findViewById(R.id.rl_area_item2);
					ele_rl.setVisibility(View.GONE);
				}else{
					showToast("区域报警关闭失败!");
				}
			}
		});
	}

	/**
	 * Two-option listen dialog for card type "4": the preselected option comes from stat bits, and
	 * OK sends commJT with type "MSTWO" or "GB".
	 */
	private void setListener() {
		final Dialog dialog = myShowDialog(R.layout.order_listener2);
		TextView btn = (TextView) dialog.findViewById(R.id.btn);
		Button listener_cancel = (Button) dialog.findViewById(R.id.listener_cancel);
		Button listener_ok = (Button) dialog.findViewById(R.id.listener_ok);
		RadioButton listener_model00 = (RadioButton) dialog.findViewById(R.id.listener_model00);
		RadioButton listener_model01 = (RadioButton) dialog.findViewById(R.id.listener_model01);
		int nstat = 0;
		String stat = car.getStat();
		if (stat.matches("\\d+")) {
			nstat = Integer.parseInt(stat);
		}
//		物联卡设置
		if ((nstat & 0x200000) == 0x200000 && (nstat & 0x100000) == 0x000000) {
			listener_model01.setChecked(true);
		} else {
			listener_model00.setChecked(true);
		}
		// The dial button follows the state stored when the dialog opens, not later radio changes;
		// when enabled it opens the dialer with the device SIM number rather than placing the
		// call.
		if (listener_model01.isChecked()) {
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + car.getSim()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		} else {
			btn.setClickable(false);
			btn.setBackgroundResource(R.drawable.btn_gray);
		}
		listener_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		listener_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				final RadioButton button = (RadioButton) dialog.findViewById(R.id.listener_model00);
				RadioButton model01 = (RadioButton) dialog.findViewById(R.id.listener_model01);
				String isSend;
				String finalSelect;
				String finalOption;
				if(model01.isChecked()){
					finalOption = "监听开启";
//					物联卡监听
					finalSelect = "MSTWO";
				}else{
					finalOption = "监听关闭";
					finalSelect = "GB";
				}
				// issend "2" marks a command queued for a latent, sleeping or offline device; "0"
				// is sent otherwise.
				if (get03DState()) {
					isSend = "2";
				} else {
					isSend = "0";
				}
				showWaitDialog();
				HashMap<String, String> listen = new HashMap<String, String>();
				final String sn = car.getSn();
				listen.put("sn", sn);
				listen.put("type", finalSelect);
				listen.put("issend", isSend);
				listen.put("jm", WebService3.secretStr(new String[]{sn}));
				WebServiceUtils.callWebService("commJT", listen, new WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						// orderResult handles the wait dialog and the feedback service; the label
						// and the extra status call below run only on a "1" reply.
						orderResult(result, "监听模式", "offLisn");
						if(result!=null){
							String res = result.getPropertyAsString(0);
							if ("1".equals(res)) {
								TextView tv_listen_txt = (TextView) findViewById(R.id.tv_listen_txt);
								tv_listen_txt.setText(finalOption);
								// For queued commands the state is also reported through
								// commUpStat with name "JT" plus the type code, for example
								// "JTGB"; the reply is ignored.
								if(get03DState()){
									HashMap<String, String> upState = new HashMap<String, String>();
									upState.put("sn", car.getSn());
									upState.put("name", "JT"+finalSelect);
									upState.put("par", "");
									upState.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
									WebServiceUtils.callWebService("commUpStat", upState, new WebServiceCallBack() {
										@Override
										public void callBack(SoapObject result) {}
									});
								}
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Three-option listen dialog for ordinary cards: any number ("MSTWO"), owner only ("MSONE") or
	 * off ("GB"), preselected from the stat bits as setListenState reads them.
	 */
	private void setOrdinaryListener() {
		final Dialog dialog = myShowDialog(R.layout.order_listener);
		Button listener_cancel = (Button) dialog.findViewById(R.id.listener_cancel);
		Button listener_ok = (Button) dialog.findViewById(R.id.listener_ok);
		RadioButton listener_model00 = (RadioButton) dialog.findViewById(R.id.listener_model00);
		RadioButton listener_model01 = (RadioButton) dialog.findViewById(R.id.listener_model01);
		RadioButton listener_model02 = (RadioButton) dialog.findViewById(R.id.listener_model02);
		TextView dial_dialog = (TextView) dialog.findViewById(R.id.dial_listen);
		int nstat = 0;
		String stat = car.getStat();
		if (stat != null && stat.matches("\\d+")) {
			nstat = Integer.parseInt(stat);
		}
		// 0x100000 alone preselects owner-only, 0x200000 alone any number, and both bits or
		// neither preselects off.
		if ((nstat & 0x200000) == 0x000000 && (nstat & 0x100000) == 0x100000) {
			listener_model02.setChecked(true);
		} else if ((nstat & 0x200000) == 0x200000 && (nstat & 0x100000) == 0x000000) {
			listener_model01.setChecked(true);
		} else {
			listener_model00.setChecked(true);
		}
		if (listener_model01.isChecked()) {
			dial_dialog.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + car.getSim()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		} else {
			dial_dialog.setClickable(false);
			dial_dialog.setBackgroundResource(R.drawable.btn_gray);
		}
		listener_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		listener_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final RadioButton button = (RadioButton) dialog.findViewById(R.id.listener_model00);
				final RadioButton model01 = (RadioButton) dialog.findViewById(R.id.listener_model01);
				final RadioButton model02 = (RadioButton) dialog.findViewById(R.id.listener_model02);
				String finalOption;
				String finalSelect;
				if (model01.isChecked()) {
					finalOption = "任意号码监听";
					finalSelect = "MSTWO";
				}else if(model02.isChecked()){
					finalOption = "仅车主号码监听";
					finalSelect = "MSONE";
				}else{
					finalOption = "监听关闭";
					finalSelect = "GB";
				}
				showWaitDialog();
				String isSend;
				if (get03DState()) {
					isSend = "2";
				} else {
					isSend = "0";
				}
				HashMap<String, String> listenerParam = new HashMap<String, String>();
				listenerParam.put("issend", isSend);
				listenerParam.put("sn", car.getSn());
				listenerParam.put("type", finalSelect);
				listenerParam.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
				WebServiceUtils.callWebService("commJT", listenerParam, new WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						orderResult(result, "监听模式", "offLisn");
						if(result!=null){
							String res = result.getPropertyAsString(0);
							if ("1".equals(res)) {
								TextView tv_listen_txt = (TextView) findViewById(R.id.tv_listen_txt);
								tv_listen_txt.setText(finalOption);
								if(get03DState()){
									HashMap<String, String> upState = new HashMap<String, String>();
									upState.put("sn", car.getSn());
									upState.put("name", "JT"+finalSelect);
									upState.put("par", "");
									upState.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
									WebServiceUtils.callWebService("commUpStat", upState, new WebServiceCallBack() {
										@Override
										public void callBack(SoapObject result) {
										}
									});
								}
							}
						}
					}
				});
				// The dialog is dismissed only after the request is sent, unlike setListener,
				// which dismisses it first; both read the radio buttons from the dialog's views.
				dialog.dismiss();
			}
		});
	}
	/**
	 * Interval work-mode dialog: real-time, or latent mode with an update every 1, 3, 6, 12 or 24
	 * hours, sent through commGZ.
	 */
	private void setWorkModel() {
		final Dialog dialog = myShowDialog(R.layout.track_model);
		final RadioButton model0 = (RadioButton) dialog.findViewById(R.id.model_ss);
		final RadioButton model1 = (RadioButton) dialog.findViewById(R.id.model_1);
		final RadioButton model3 = (RadioButton) dialog.findViewById(R.id.model_3);
		final RadioButton model6 = (RadioButton) dialog.findViewById(R.id.model_6);
		final RadioButton model12 = (RadioButton) dialog.findViewById(R.id.model_12);
		final RadioButton model24 = (RadioButton) dialog.findViewById(R.id.model_24);
		// Holds the latent interval buttons in order 1, 3, 6, 12, 24, so the preselect code and
		// the tamper check can treat them together.
		final RadioButton[] buttonsArray = {model1,model3,model6,model12,model24};
		String sta = car.getState();
		String xmtime = car.getXmtime();
		final TextView work_tips = (TextView) dialog.findViewById(R.id.work_tips);
		// Preselection only reflects latent state "3"; in state "3" an xmtime that is not 0, 1, 3,
		// 6, 12 or 24 leaves no button checked, and any other state checks real-time.
		if("3".equals(sta)){
			work_tips.setText(getResources().getString(R.string.work_latent_tips));
			if("0".equals(xmtime)){
				model0.setChecked(true);
			}else if("1".equals(xmtime)){
				model1.setChecked(true);
			}else if(xmtime.matches("\\d+")){
				int temp = Integer.parseInt(xmtime);
				if(temp==1){
					buttonsArray[0].setChecked(true);
				}else if(temp==3){
					buttonsArray[1].setChecked(true);
				}else if(temp==6){
					buttonsArray[2].setChecked(true);
				}else if(temp==12){
					buttonsArray[3].setChecked(true);
				}else if(temp==24){
					buttonsArray[4].setChecked(true);
				}
			}
		}else{
			work_tips.setText(getResources().getString(R.string.work_sync_tips));
			model0.setChecked(true);
		}
		for(int i = 0;i < buttonsArray.length;i++){
			buttonsArray[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int nstat = 0;
					String stat = car.getStat();
					if (stat.matches("\\d+")) {
						nstat = Integer.parseInt(stat);
					}
					// Stat bit 0x10 blocks latent mode: the warning appears as two toasts and a
					// dialog whose OK moves the choice back to real-time.
					if ((nstat & 0x10) == 0x10) {
						showToast("防拆开关弹起!无法进入潜伏模式!");
						Toast.makeText(AnotherOrderActivity.this, "防拆开关弹起!无法进入潜伏模式!", Toast.LENGTH_LONG).show();
						final Dialog dialog = new Dialog(AnotherOrderActivity.this, R.style.MyDialog);
						View view = getLayoutInflater().inflate(R.layout.sleep_hint, null);
						dialog.setContentView(view);
						TextView txt = (TextView) dialog.findViewById(R.id.hint_content);
						txt.setText("防拆开关弹起!无法进入潜伏模式!");
						Button call_cancel = (Button) dialog.findViewById(R.id.call_cancel);
						Button call_ok = (Button) dialog.findViewById(R.id.call_ok);
						dialog.show();
						dialog.setCancelable(false);
						dialog.setCanceledOnTouchOutside(false);
						call_ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								model0.setChecked(true);
							}
						});
						call_cancel.setVisibility(View.GONE);
						VideoView vv = (VideoView) dialog.findViewById(R.id.myvideo);
						vv.setVisibility(View.VISIBLE);
						vv.setKeepScreenOn(true);
						// Plays a video bundled in the app's resources, and the completion
						// listener restarts it so it loops until the dialog closes.
						vv.setVideoURI(Uri
								.parse("android.resource://com.prisafen.baidumap/2131099648"));
						vv.start();
						vv.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.start();
							}
						});
					} else {
						work_tips.setText(getResources().getString(R.string.work_latent_tips));
					}
				}
			});
		}
		model0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				work_tips.setText(getResources().getString(R.string.work_sync_tips));
			}
		});
		Button tm_cancle = (Button) dialog.findViewById(R.id.tm_cancel);
		Button tm_ok = (Button) dialog.findViewById(R.id.tm_ok);
		tm_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tm_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String state = "1";
				String option = "0";
				String select = "实时定位";
				// Maps the checked button to mode and time: real-time sends mode "1" and time "0";
				// for example the 6-hour button sends mode "3", time "6" and the label for 6
				// hours.
				if (model0.isChecked()) {
					state = "1";
					option = "0";
					select = "实时定位";
				} else if (model1.isChecked()) {
					state = "3";
					option = "1";
					select = "1小时" + "更新一次";
				} else if (model3.isChecked()) {
					state = "3";
					option = "3";
					select = "3小时" + "更新一次";
				} else if (model6.isChecked()) {
					state = "3";
					option = "6";
					select = "6小时" + "更新一次";
				} else if (model12.isChecked()) {
					state = "3";
					option = "12";
					select = "12小时" + "更新一次";
				} else if (model24.isChecked()) {
					state = "3";
					option = "24";
					select = "24小时" + "更新一次";
				}
				final String lastSelect = select;
				// Always "0" here, even for a latent device, unlike most other commands, which use
				// get03DState.
				String isSend = "0";
				final String sn = car.getSn();
				HashMap<String, String> work = new HashMap<String, String>();
				work.put("sn", sn);
				work.put("mode", state);
				work.put("time", option);
				work.put("issend", isSend);
				work.put("jm", WebService3.secretStr(new String[]{sn}));
				showWaitDialog();
				WebServiceUtils.callWebService("commGZ", work, new WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						orderResult(result, "工作模式设置", "XM03D");
						if(result!=null){
							String res = result.getPropertyAsString(0);
							if ("1".equals(res)) {
								TextView tm_txt = (TextView) findViewById(R.id.tm_txt);
								tm_txt.setText(lastSelect);
							}
						}
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * Work-mode dialog for the three-year standby model: an emergency group with minute intervals
	 * (mode "1") and a latent group with hour intervals (mode "2"), one expanded at a time.
	 */
	private void setAnotherWorkModel() {
		final Dialog dialog = myShowDialog(R.layout.d3_work_model);
		String sta = car.getState();
		car.getFeedback();
		car.getOldgztime03d();
		String xmtime = car.getGztime03d();
		Button btn_cancel = (Button) dialog.findViewById(R.id.set_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final LinearLayout jj_ll = (LinearLayout) dialog.findViewById(R.id.jinji);
		final ImageView jj_arrow = (ImageView) dialog.findViewById(R.id.jjarrow_indicator);
		final RadioGroup jj_group = (RadioGroup) dialog.findViewById(R.id.jj_model);
		final LinearLayout qf_ll = (LinearLayout) dialog.findViewById(R.id.qianfu);
		final ImageView qf_arrow = (ImageView) dialog.findViewById(R.id.qfarrow_indicator);
		final RadioGroup qf_group = (RadioGroup) dialog.findViewById(R.id.qf_model);
		// State "1" opens the emergency group and sets flag true; any other state opens the latent
		// group, and the saved interval label preselects a matching button.
		if("1".equals(sta)){
			flag = true;
			jj_group.setVisibility(View.VISIBLE);
			qf_group.setVisibility(View.GONE);
			jj_arrow.setBackgroundResource(R.drawable.arrow_down);
			qf_arrow.setBackgroundResource(R.drawable.arrow_right);
			
			String time = xmtime;
			if("5分钟".equals(time)){
				RadioButton model0 = (RadioButton) dialog.findViewById(R.id.model_0);
				model0.setChecked(true);
			}else if("10分钟".equals(time)){
				RadioButton model1 = (RadioButton) dialog.findViewById(R.id.model_1);
				model1.setChecked(true);
			}else if("30分钟".equals(time)){
				RadioButton model2 = (RadioButton) dialog.findViewById(R.id.model_2);
				model2.setChecked(true);
			}else if("1小时".equals(time)){
				RadioButton model3 = (RadioButton) dialog.findViewById(R.id.model_3);
				model3.setChecked(true);
			}else if("3小时".equals(time)){
				RadioButton model4= (RadioButton) dialog.findViewById(R.id.model_4);
				model4.setChecked(true);
			}else if("24小时".equals(time)){
				RadioButton model5 = (RadioButton) dialog.findViewById(R.id.model_5);
				model5.setChecked(true);
			}
		}else{
			flag = false;
			jj_group.setVisibility(View.GONE);
			qf_group.setVisibility(View.VISIBLE);
			jj_arrow.setBackgroundResource(R.drawable.arrow_right);
			qf_arrow.setBackgroundResource(R.drawable.arrow_down);
			String time = xmtime;
			if("1小时".equals(time)){
				RadioButton qmodel0 = (RadioButton) dialog.findViewById(R.id.qmodel_0);
				qmodel0.setChecked(true);
			}else if("3小时".equals(time)){
				RadioButton qmodel1 = (RadioButton) dialog.findViewById(R.id.qmodel_1);
				qmodel1.setChecked(true);
			}else if("12小时".equals(time)){
				RadioButton qmodel2 = (RadioButton) dialog.findViewById(R.id.qmodel_2);
				qmodel2.setChecked(true);
			}else if("24小时".equals(time)){
				RadioButton qmodel3= (RadioButton) dialog.findViewById(R.id.qmodel_3);
				qmodel3.setChecked(true);
			}else if("3天".equals(time)){
				RadioButton qmodel4= (RadioButton) dialog.findViewById(R.id.qmodel_4);
				qmodel4.setChecked(true);
			}else if("7天".equals(time)){
				RadioButton qmodel5 = (RadioButton) dialog.findViewById(R.id.qmodel_5);
				qmodel5.setChecked(true);
			}
		}
		// A header tap sets flag to its own group even when the tap collapses that group, so flag
		// follows the last header tapped, not the group that is visible.
		jj_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = true;
				if(jj_group.isShown()){
					jj_group.setVisibility(View.GONE);
					qf_group.setVisibility(View.VISIBLE);
					jj_arrow.setBackgroundResource(R.drawable.arrow_right);
					qf_arrow.setBackgroundResource(R.drawable.arrow_down);
				}else{
					jj_group.setVisibility(View.VISIBLE);
					qf_group.setVisibility(View.GONE);
					jj_arrow.setBackgroundResource(R.drawable.arrow_down);
					qf_arrow.setBackgroundResource(R.drawable.arrow_right);
				}
			}
		});
		qf_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = false;
				if(qf_group.isShown()){
					jj_group.setVisibility(View.VISIBLE);
					qf_group.setVisibility(View.GONE);
					jj_arrow.setBackgroundResource(R.drawable.arrow_down);
					qf_arrow.setBackgroundResource(R.drawable.arrow_right);
				}else{
					jj_group.setVisibility(View.GONE);
					qf_group.setVisibility(View.VISIBLE);
					jj_arrow.setBackgroundResource(R.drawable.arrow_right);
					qf_arrow.setBackgroundResource(R.drawable.arrow_down);
				}
			}
		});
		Button btn_ok = (Button) dialog.findViewById(R.id.set_ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String state = "";
				String time = "";
				// Emergency intervals go in minutes (5, 10, 30, 60, 180, 1440) and latent
				// intervals in hours (1, 3, 12, 24, 72, 168); for example the 3-day option sends
				// "72", which is 3 × 24, and with nothing checked time stays empty.
				if(flag){
					state = "1";
					RadioButton model0 = (RadioButton) dialog.findViewById(R.id.model_0);
					RadioButton model1 = (RadioButton) dialog.findViewById(R.id.model_1);
					RadioButton model2 = (RadioButton) dialog.findViewById(R.id.model_2);
					RadioButton model3 = (RadioButton) dialog.findViewById(R.id.model_3);
					RadioButton model4= (RadioButton) dialog.findViewById(R.id.model_4);
					RadioButton model5 = (RadioButton) dialog.findViewById(R.id.model_5);
					if(model0.isChecked()){
						time = "5";
					}else if(model1.isChecked()){
						time = "10";
					}else if(model2.isChecked()){
						time = "30";
					}else if(model3.isChecked()){
						time = "60";
					}else if(model4.isChecked()){
						time = "180";
					}else if(model5.isChecked()){
						time = "1440";
					}
				}else{
					state = "2";
					RadioButton model0 = (RadioButton) dialog.findViewById(R.id.qmodel_0);
					RadioButton model1 = (RadioButton) dialog.findViewById(R.id.qmodel_1);
					RadioButton model2 = (RadioButton) dialog.findViewById(R.id.qmodel_2);
					RadioButton model3 = (RadioButton) dialog.findViewById(R.id.qmodel_3);
					RadioButton model4= (RadioButton) dialog.findViewById(R.id.qmodel_4);
					RadioButton model5 = (RadioButton) dialog.findViewById(R.id.qmodel_5);
					if(model0.isChecked()){
						time = "1";
					}else if(model1.isChecked()){
						time = "3";
					}else if(model2.isChecked()){
						time = "12";
					}else if(model3.isChecked()){
						time = "24";
					}else if(model4.isChecked()){
						time = "72";
					}else if(model5.isChecked()){
						time = "168";
					}
				}
				final String lastState = state;
				showWaitDialog();
				HashMap<String, String> model = new HashMap<String, String>();
				model.put("sn", car.getSn());
				model.put("mode", state);
				model.put("time", time);
				model.put("issend", "0");
				model.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
				WebServiceUtils.callWebService("commGZ", model, new WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						orderResult(result, "工作模式设置", "XM03D");
						if(result!=null){
							String res = result.getPropertyAsString(0);
							if ("1".equals(res)) {
								TextView tm_txt = (TextView) findViewById(R.id.tm_txt);
								if("1".equals(lastState)){
									tm_txt.setText("紧急定位");
								}else{
									tm_txt.setText("潜伏模式");
								}
							}
						}
					}
				});
			}
		});
	}
	/**
	 * 修改手机号码(设置手机号码)
	 * @param type 触发来源：tel、msg 或 none
	 */
	private void modifyCarNum(final String type) {
		// The input is prefilled only when the stored number is all digits.
		final Dialog dialog = myShowDialog(R.layout.order_phone);
		final EditText ownerTel = (EditText) dialog.findViewById(R.id.owner_tel);
		String phone = car.getComm();
		if(phone!=null&&phone.matches("\\d+")){
			ownerTel.setText(phone);
		}else{
			ownerTel.setText("");
		}
		Button cancel = (Button) dialog.findViewById(R.id.ownertel_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancelling reverses the switch, since the user reached this dialog by switching
				// phone or SMS on without a number; "none" leaves both switches alone.
				if(type.equals("msg")){
					msg_switch.setCheck(!msg_switch.getCheck());
				}
				if(type.equals("tel")){
					dh_switch.setCheck(dh_switch.getCheck()?false:true);
				}
			}
		});
		Button ok = (Button) dialog.findViewById(R.id.ownertel_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				EditText ownerTel = (EditText) dialog.findViewById(R.id.owner_tel);
				String tel = ownerTel.getText().toString();
				// Accepts only 11 digits starting with 1; with an existing number only a different
				// one is sent, and with none the type is passed on so the chosen alarm turns on
				// after saving.
				if (tel.matches("1\\d{10}$")) {
					String oldTel = car.getComm();
					if(oldTel!=null&&oldTel.matches("\\d+")){
						if(!car.getComm().equals(tel)){
							hint = "修改手机号码";
							setCarNum(tel,"none");
						}
					}else{
						hint = "设置手机号码";
						if("tel".equals(type)){
							setCarNum(tel,"tel");
						}else if("msg".equals(type)){
							setCarNum(tel,"msg");
						}else{
							setCarNum(tel,"none");
						}
					}
				} else if("".equals(tel)){
					String oldTel = car.getComm();
					if(oldTel!=null&&oldTel.matches("\\d+")){
						showWaitDialog();
						HashMap<String, String> upTel = new HashMap<String, String>();
						final String sn = car.getSn();
						upTel.put("sn", sn);
						upTel.put("tel", tel);
						upTel.put("type", "QC");
						upTel.put("jm", WebService3.secretStr(new String[]{sn}));
						WebServiceUtils.callWebService("commUpTel", upTel, new WebServiceCallBack() {
							@Override
							public void callBack(SoapObject result) {
								pd.dismiss();
								if(result!=null){
									String res = result.getPropertyAsString(0);
									if("1".equals(res)){
										showToast("清楚手机号码成功!");
										TextView tvTel = (TextView) findViewById(R.id.tvTel);
										TextView tv7 = (TextView) findViewById(R.id.tv7);
										TextView dh_agreement = (TextView) findViewById(R.id.tv_tel_agreement);
										tv7.setVisibility(View.VISIBLE);
										dh_agreement.setVisibility(View.GONE);
										tvTel.setVisibility(View.GONE);
										TextView msg_agreement = (TextView) findViewById(R.id.tv_msg_agreement); 
										msg_agreement.setVisibility(View.GONE);
										TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
										tvMsg.setVisibility(View.GONE);
										TextView tv10 = (TextView) findViewById(R.id.tv10);
										tv10.setVisibility(View.VISIBLE);
										// The local copy is cleared too, so later checks for an
										// all-digit phone treat the car as having none.
										car.setComm("");
									}else{
										showToast("清除手机号码失败!");
									}
								}
							}
						});
					}
				} else {
					showToast("请输入正确的手机号码!");
				}
			}
		});
	}

	/**
	 * Resets all three state markers to unselected and then selects the given one.
	 */
	private void setChecked(ImageView btn) {
		iv_jj_state.setBackgroundResource(R.drawable.bxz);
		iv_bz_state.setBackgroundResource(R.drawable.bxz);
		iv_gb_state.setBackgroundResource(R.drawable.bxz);
		btn.setBackgroundResource(R.drawable.xz);
	}

	/**
	 * Resets the three alarm-mode icons to their off images.
	 */
	private void setUnchecked() {
		ImageView jj = (ImageView) findViewById(R.id.img_jj);
		ImageView bz = (ImageView) findViewById(R.id.img_bz);
		ImageView gb = (ImageView) findViewById(R.id.img_gb);
		jj.setBackgroundResource(R.drawable.off_jj);
		bz.setBackgroundResource(R.drawable.off_bz);
		gb.setBackgroundResource(R.drawable.off_gb);
	}
	/**
	 * 警戒模式
	 */
	private void setWarnModel() {
		// Sends "JJ" through commZD; a null or failed reply dismisses the wait dialog here, and a
		// success leaves it for setCarId or the feedback broadcast.
		String isSend = "0";
		if (get03DState()) {
			isSend = "2";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sn", car.getSn());
		params.put("par", "");
		params.put("issend", isSend);
		params.put("type", "JJ");
		params.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commZD", params, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				if(result==null || !"1".equals(result.getPropertyAsString(0))){
					pd.dismiss();
				}
				if(result!=null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						if(get03DState()){
							setCarId("JJKQ", HINT);
						}else{
							// The order text must equal a token MyReceiver compares, since that
							// match is what later records JJKQ through setCarId.
							goFeedback("警戒模式", "lmdusf");
						}
					}
				}
			}
		});
	}
	/**
	 * Same flow as setWarnModel with type "KQ", and it records "BZKQ" on success.
	 */
	private void setOpenModel() {
		String isSend = "0";
		if (get03DState()) {
			isSend = "2";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sn", car.getSn());
		params.put("par", "");
		params.put("issend", isSend);
		params.put("type", "KQ");
		params.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commZD", params, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				if(result!=null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						if(get03DState()){
							setCarId("BZKQ", HINT);
						}else{
							goFeedback("标准模式", "lmdusf");
						}
					}
				}
			}
		});
	}
	/**
	 * 标准模式
	 */
	private void setStandardModel(){
		// Sends "BZ" for the models handled in the standard-mode click handler, then records
		// "BZKQ" like setOpenModel.
		String isSend = "0";
		if (get03DState()) {
			isSend = "2";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sn", car.getSn());
		params.put("par", "");
		params.put("issend", isSend);
		params.put("type", "BZ");
		params.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commZD", params, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				if(result!=null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						if(get03DState()){
							setCarId("BZKQ", HINT);
						}else{
							goFeedback("标准模式", "lmdusf");
						}
					}
				}
			}
		});
	}
	/**
	 * Sends "GB" and records "ZDGB"; the feedback order text matches MyReceiver's close-mode
	 * token.
	 */
	private void setCloseModel() {
		String isSend = "0";
		if (get03DState()) {
			isSend = "2";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sn", car.getSn());
		params.put("par", "");
		params.put("issend", isSend);
		params.put("type", "GB");
		params.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commZD", params, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				if(result!=null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {

						if(get03DState()){
							setCarId("ZDGB", HINT);
						}else{

							goFeedback("关闭模式", "lmducf");
						}
					}
				}
			}
		});
	}

	/**
	 * 设置车主手机号码(绑定服务端)
	 * @param tel 手机号码
	 * @param agreement 设置成功后要开启的通知：tel、msg 或 none
	 */
	public void setCarNum(String tel, final String agreement, String...obj) {
		// Saves the owner's phone with type "SZ", then updates both the phone and SMS labels and
		// car.comm before turning on the alarm named by agreement.
		showWaitDialog();
		HashMap<String, String> upTel = new HashMap<String, String>();
		final String sn = car.getSn();
		upTel.put("sn", sn);
		upTel.put("tel", tel);
		upTel.put("type", "SZ");
		upTel.put("jm", WebService3.secretStr(new String[]{sn}));
		WebServiceUtils.callWebService("commUpTel", upTel, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				// pd is dismissed first; openTelAlarm and openMsgAlarm show it again for their own
				// request.
				pd.dismiss();
				if(result!=null){
					String res = result.getPropertyAsString(0);
					if("1".equals(res)){
						showToast(hint+"成功!");
						TextView tvTel = (TextView) findViewById(R.id.tvTel);
						TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
						String telAlarm = getResources().getString(R.string.telAlarm);
						String text = String.format(telAlarm, tel);
						tvTel.setText(text);
						tvMsg.setText(text);
						car.setComm(tel);
						// An ordinary card turns the alarm on at once, while other cards go
						// through the agreement screen, whose result arrives in onActivityResult.
						if("tel".equals(agreement)){
							if("0".equals(car.getSimvers())){
								openTelAlarm();
							}else{
								goTelAgreement(true);
							}
						}else if("msg".equals(agreement)){
							if("0".equals(car.getSimvers())){
								openMsgAlarm();
							}else{
								goMsgAgreement(true);
							}
						}
						final String model = car.getModel();
						// For these three models the same number is also sent through commSOS with
						// type "SZ"; the reply is ignored.
						if("ET02A".equals(model) || "GT02AP".equals(model)||"GT02A".equals(model)) {
							HashMap<String, String> sos = new HashMap<String, String>();
							sos.put("sn", car.getSn());
							sos.put("tel", tel);
							sos.put("type", "SZ");
							String isSend = "0";
							if(get03DState()){
								isSend = "2";
							}
							sos.put("issend", isSend);
							sos.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
							WebServiceUtils.callWebService("commSOS", sos, new WebServiceCallBack() {
								@Override
								public void callBack(SoapObject result) {
								}
							});
						}
					}else{
						showToast(hint+"失败!");
					}
				}
			}
		});
	}
	/**
	 * @param name 命令名称
	 * @param hint 提示语
	 */
	private void setCarId(String name, final String hint) {
		HashMap<String, String> carid = new HashMap<String, String>();
		carid.put("sn", car.getSn());
		carid.put("name", name);
		carid.put("par", "");
		carid.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commUpCarID", carid, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result!=null){
					String res = result.getPropertyAsString(0);
					if("1".equals(res)){
						showToast(hint);
					}else{
						showToast(FAIL);
					}
				}
			}
		});
	}
	/**
	 * Bit 0x40000 in ctrl means the power-cut alarm is supported and the same bit in stat means it
	 * is on; for example ctrl 0x40000 with stat 0 shows the row with the switch off.
	 */
	private void setOffEleState(int nctrl, int nstat) {
		RelativeLayout ele_rl = (RelativeLayout) findViewById(R.id.rl_off_ele);
		if ((nctrl & 0x40000) == 0x40000) {
			ele_rl.setVisibility(View.VISIBLE);
			if ((nstat & 0x40000) == 0x40000) {
				ele_switch.setCheck(true);
			}else{
				ele_switch.setCheck(false);
			}
		} else {
			ele_rl.setVisibility(View.GONE);
		}
	}
	/**
	 * Only plateaco "1" fills platename and platetypes and shows the area text; any other value
	 * hides the row and unchecks the switch.
	 */
	private void setAreaState(SoapObject result) {
		String aco = result.getPropertyAsString("plateaco");
		RelativeLayout rl_area = (RelativeLayout) findViewById(R.id.rl_area_item2);
		if("1".equals(aco)){
			area_switch.setCheck(true);
			rl_area.setVisibility(View.VISIBLE);
			platename = result.getPropertyAsString("platename");
			platetypes = result.getPropertyAsString("platetypes");
			TextView ivQY = (TextView) findViewById(R.id.tvQY);
			String area = getResources().getString(R.string.area);
			ivQY.setText(String.format(area, platename));
		}else{
			rl_area.setVisibility(View.GONE);
			area_switch.setCheck(false);
		}
	}
	/**
	 * Bit 0x4 in ctrl shows the oil-cut row and the same bit in stat checks its switch; for
	 * example stat 5 (0x5) has bit 0x4 set, so the switch is on.
	 */
	private void setOffOilState(int nctrl, int nstat) {
		RelativeLayout oil_rl = (RelativeLayout) findViewById(R.id.rl_off_oil);
		if ((nctrl & 0x00000004) == 0x00000004) {
			oil_rl.setVisibility(View.VISIBLE);
			if((nstat & 0x00000004) == 0x00000004){
				oil_switch.setCheck(true);
			}else{
				oil_switch.setCheck(false);
			}
		} else {
			oil_rl.setVisibility(View.GONE);
		}
		// For this model the same row is relabelled as a remote power cut, with a different icon.
		if ("ET02DPLUS".equals(car.getModel())) {
			TextView off_oil = (TextView) findViewById(R.id.off_oil);
			off_oil.setText("远程断电");
			ImageView iv_oil_img = (ImageView) findViewById(R.id.iv_oil_img);
			iv_oil_img.setBackgroundResource(R.drawable.off_ele_plus);
		}
	}
	/**
	 * Visibility and switch state come from csAco; the argument only fills the text, so callers
	 * set csAco first.
	 */
	private void setSpeedState(String cSpeed) {
		RelativeLayout speed_item2 = (RelativeLayout) findViewById(R.id.rl_speed_item2);
		if("1".equals(csAco)){
			speed_switch.setCheck(true);
			speed_item2.setVisibility(View.VISIBLE);
			TextView tvCs = (TextView) findViewById(R.id.tvCS);
			tvCs.setText("当前你设置的超速报警的速度为"+cSpeed+"km/h,");
		}else{
			speed_switch.setCheck(false);
			speed_item2.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the radius text from "rad" when the reply's "aco" is "1"; otherwise hides the detail
	 * row and unchecks the switch.
	 */
	private void setFenceState(SoapObject so) {
		RelativeLayout fence_item2 = (RelativeLayout) findViewById(R.id.rl_fence_item2);
		String fenceAco = so.getPropertyAsString("aco");
		if("1".equals(fenceAco)){
			fence_switch.setCheck(true);
			fence_item2.setVisibility(View.VISIBLE);
			TextView tvFence = (TextView) findViewById(R.id.tvWL);
			String rad = so.getPropertyAsString("rad");
			tvFence.setText("当前你设置的围栏为"+rad+"m,");
		}else{
			fence_switch.setCheck(false);
			fence_item2.setVisibility(View.GONE);
		}
	}
	//    报警模式显示
	private void setAlarmModel() {
		// Reads the alarm mode and the monthly alarm counters from the car and sets the three-mode
		// selector and the over-limit warnings.
		String zdmodel = car.getZdmode();
		final String model = car.getModel();
		// The listed models keep the three-row layout; the others lose the warning row and relabel
		// the remaining two rows as on and off, with hint text chosen by model.
		if("ET02DPLUS".equals(model)||"ET02D电动车".equals(model)||"智能锂电".equals(model)){

		}else{
			rl_warn.setVisibility(View.GONE);
			View line = findViewById(R.id.line);
			line.setVisibility(View.GONE);
			TextView title = (TextView) findViewById(R.id.btn2);
			title.setText("开启");
			TextView title2 = (TextView) findViewById(R.id.btn3);
			title2.setText("关闭");
			TextView open_hint = (TextView) findViewById(R.id.open_hint);
			TextView closeHint = (TextView) findViewById(R.id.close_hint);			
			if("ET02D".equals(model)){
				open_hint.setText("开启后车辆每⼀次震动都会被触发报警，为防止报警过多对您造成困扰，建议只在特殊环境下临时性启用");
				closeHint.setText("设备静止五分钟后自动设防，检测到震动后自动触发报警，为防止报警过多对您造成困扰，建议只在陌⽣环境下临时性启用");
			}else if("GT02D电动车".equals(model)){
				open_hint.setText("检测到有风险的震动时会通知您");
				closeHint.setText("关闭震动报通知");
			}else{
				open_hint.setText("开启后设备静止5分钟后自动设防，检测到震动后自动触发报警，为防止报警过多对您造成困扰，建议只在特殊环境下临时性启用");
				closeHint.setText("设备静止五分钟后自动设防，检测到震动后自动触发报警，为防止报警过多对您造成困扰，建议只在陌生环境下临时性启用，本功能在潜伏模式下无效");
			}
		}
		// JJ and BZ are tested separately, so a value holding both lights both icons while the BZ
		// marker ends up selected; a value holding neither selects off, and null changes nothing.
		if(zdmodel != null){
			setUnchecked();
			if (zdmodel.contains("JJ")) {// 警戒
				ImageView ib_jj = (ImageView) findViewById(R.id.iv_jj_state);
				ImageView jj = (ImageView) findViewById(R.id.img_jj);
				jj.setBackgroundResource(R.drawable.on_jj);
				setChecked(ib_jj);
			}
			if (zdmodel.contains("BZ")) {// 标准
				ImageView ib_bz = (ImageView) findViewById(R.id.iv_bz_state);
				ImageView bz = (ImageView) findViewById(R.id.img_bz);
				bz.setBackgroundResource(R.drawable.on_bz);
				setChecked(ib_bz);
			}
			if (!zdmodel.contains("JJ") && !zdmodel.contains("BZ")) {// 关闭
				ImageView ib_gb = (ImageView) findViewById(R.id.iv_gb_state);
				ImageView gb = (ImageView) findViewById(R.id.img_gb);
				gb.setBackgroundResource(R.drawable.on_gb);
				setChecked(ib_gb);
			}
		}
		String countBJ = car.getCountBJ();
		// "anyType{}" counts as no value; above 500 monthly vibration alarms the phone alarm is
		// closed and both check buttons appear, and they call upCountBJ, whose reply is ignored.
		if(countBJ!=null&&!"anyType{}".equals(countBJ)){
			int count = Integer.parseInt(countBJ);
			if(count>500){
				closeTelAlarm();
				TextView jj_des = (TextView) findViewById(R.id.jj_des);
				jj_des.setText("月震动报警达到500次，您可能未正确安装终端，请检查");
				Button check1 = (Button) findViewById(R.id.checked_car1);
				check1.setVisibility(View.VISIBLE);
				TextView bz_des = (TextView) findViewById(R.id.open_hint);
				bz_des.setText("月震动报警达到500次，您可能未正确安装终端，请检查");
				Button check2 = (Button) findViewById(R.id.checked_car2);
				check2.setVisibility(View.VISIBLE);
				OnClickListener listener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("sn", car.getSn());
						param.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
						WebServiceUtils.callWebService("upCountBJ", param, new WebServiceCallBack() {
							@Override
							public void callBack(SoapObject result) {
							}
						});
					}
				};
				check1.setOnClickListener(listener);
				check2.setOnClickListener(listener);
			}
		}
		String countJT = car.getCountJT();
		// More than 3 in this counter also closes the phone alarm; for example "4" closes it and
		// "3" does not.
		if(countJT!=null&&!"anyType{}".equals(countJT)){
			int count = Integer.parseInt(countJT);
			if(count > 3){
				closeTelAlarm();
			}
		}
	}
	
	/**
	 * 显示目前的报警设置
	 */
	private void setAlarmState() {
		String pushOpen = car.getPushOpen();
		// A null pushOpen leaves every notification row at its layout default; otherwise APP, TEL,
		// WX and MSG are each found by substring.
		if(pushOpen != null){
			if (pushOpen.contains("APP")) { 
				app_switch.setCheck(true);
				app_img.setBackgroundResource(R.drawable.on_app);
				app_test.setVisibility(View.VISIBLE);
			} else {
				app_switch.setCheck(false);
				app_img.setBackgroundResource(R.drawable.off_app);
				app_test.setVisibility(View.GONE);
			}
			boolean ordcard = "0".equals(car.getSimvers());
			TextView tvTel = (TextView) findViewById(R.id.tvTel);
			TextView tv7 = (TextView) findViewById(R.id.tv7);
			TextView dh_agreement = (TextView) findViewById(R.id.tv_tel_agreement);
			TextView tv_tel_test = (TextView) findViewById(R.id.tv_tel_test);
			// The phone alarm shows as on only if TEL is present and the stored phone is all
			// digits; when expired it is forced off and a close command is sent.
			if (pushOpen.contains("TEL")) {
				String phone = car.getComm();
				if(phone != null && phone.matches("\\d+")){
					dh_switch.setCheck(true);
					tel_img.setBackgroundResource(R.drawable.on_dh);
					tv7.setVisibility(View.GONE);
					tvTel.setVisibility(View.VISIBLE);
					dh_agreement.setVisibility(View.VISIBLE);
					tel_test.setVisibility(View.VISIBLE);
					String telAlarm = getResources().getString(R.string.telAlarm);
					tvTel.setText(String.format(telAlarm, phone));
					if(expired){
						dh_switch.setCheck(false);
						dh_switch.setEnableSlip(false);
						tv_tel_test.setTextColor(getResources().getColor(R.color.font_color));
						closeTelAlarm();
					}else if(ordcard){
						tv_tel_test.setTextColor(getResources().getColor(R.color.font_color));
						TextView tel_txt = (TextView) findViewById(R.id.tel_txt);
						tel_txt.setText("通过设备内SIM卡拨打出电话\n报警通知");
						tel_txt.setTextColor(Color.parseColor("#D1D1D1"));
						dh_agreement.setVisibility(View.GONE);
						tv_tel_test.setEnabled(false);
					}
				}else{
					dh_switch.setCheck(false);
					tel_img.setBackgroundResource(R.drawable.off_dh);
					tv7.setVisibility(View.VISIBLE);
					if(ordcard){
						tv7.setText(R.string.ordcard_tel_hint);
					}
					dh_agreement.setVisibility(View.GONE);
					tvTel.setVisibility(View.GONE);
					tel_test.setVisibility(View.GONE);
					if(expired){
						tv7.setText("物联卡过期");
					}
				}
			} else {
				dh_switch.setCheck(false);
				tel_img.setBackgroundResource(R.drawable.off_dh);
				tv7.setVisibility(View.VISIBLE);
				if(ordcard){
					tv7.setText(R.string.ordcard_tel_hint);
				}
				dh_agreement.setVisibility(View.GONE);
				tvTel.setVisibility(View.GONE);
				tel_test.setVisibility(View.GONE);
				if(expired){
					tv7.setText("物联卡过期");
				}
			}
			TextView ivWx = (TextView) findViewById(R.id.tv5);
			if(pushOpen.contains("WX")){
				wx_switch.setCheck(true);
				wx_img.setBackgroundResource(R.drawable.on_wx);
				ivWx.setVisibility(View.GONE);
				wx_test.setVisibility(View.VISIBLE);
			} else {
				wx_switch.setCheck(false);
				wx_img.setBackgroundResource(R.drawable.off_wx);
				ivWx.setVisibility(View.VISIBLE);
				wx_test.setVisibility(View.GONE);
			}
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_msg_test);
			TextView tv_msg_agreement = (TextView) findViewById(R.id.tv_msg_agreement);
			TextView tv10 = (TextView) findViewById(R.id.tv10);
			TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
			TextView tv_msg_test = (TextView) findViewById(R.id.tv_msg_test);
			// The SMS switch follows MSG alone, while its detail row, agreement and test appear
			// only when a phone number is stored.
			if(pushOpen.contains("MSG")){
				msg_switch.setCheck(true);
				msg_img.setBackgroundResource(R.drawable.on_dx);
				String phone = car.getComm();
				if(phone != null && phone.matches("\\d+")){
					msg_test.setVisibility(View.VISIBLE);
					tv_msg_agreement.setVisibility(View.VISIBLE);
					String telAlarm = getResources().getString(R.string.telAlarm);
					tvMsg.setText(String.format(telAlarm, phone));
					tvMsg.setVisibility(View.VISIBLE);
					tv10.setVisibility(View.GONE);
					// This expired branch changes the phone switch and sends the SMS close
					// command.
					if(expired){
						dh_switch.setCheck(false);
						dh_switch.setEnableSlip(false);
						tv_msg_test.setTextColor(getResources().getColor(R.color.font_color));
						closeMsgAlarm();
					}else if(ordcard){
						tv_msg_test.setTextColor(getResources().getColor(R.color.font_color));
						TextView msg_txt = (TextView) findViewById(R.id.msg_txt);
						msg_txt.setText("通过设备内SIM卡发送短信\n报警通知");
						msg_txt.setTextColor(Color.parseColor("#D1D1D1"));
						tv_msg_agreement.setVisibility(View.GONE);
						tv_msg_test.setEnabled(false);
					}
				}else{
					tv_msg_agreement.setVisibility(View.GONE);
					tv10.setVisibility(View.VISIBLE);
					if(ordcard){
						tv10.setText(R.string.ordcard_msg_hint);
					}
					tvMsg.setVisibility(View.GONE);
					msg_test.setVisibility(View.GONE);
					if(expired){
						tv10.setText("物联卡过期");
					}
				}
			} else {
				msg_switch.setCheck(false);
				msg_img.setBackgroundResource(R.drawable.off_dx);
				msg_test.setVisibility(View.GONE);
				tv_msg_agreement.setVisibility(View.GONE);
				tv10.setVisibility(View.VISIBLE);
				if(ordcard){
					tv10.setText(R.string.ordcard_msg_hint);
				}
				tvMsg.setVisibility(View.GONE);
				if(expired){
					tv10.setText("物联卡过期");
				}
			}
		}
	}
	/**
	 * 开启围栏报警
	 */
	private void openFenceAlarm() {
		//		围栏存在则修改
		if(fenceExist){
			// An existing fence is only turned back on with aco "1"; on success the detail row
			// shows and the fence editor opens.
			HashMap<String, String> fence = new HashMap<String, String>();
			fence.put("t_id", car.getT_id());
			fence.put("aco", "1");
			fence.put("jm", WebService3.secretStr(new String[]{car.getT_id()}));
			WebServiceUtils.callWebService("upBtnWL", fence, new WebServiceCallBack() {
				@Override
				public void callBack(SoapObject result) {
					if(result!=null){
						String res = result.getPropertyAsString(0);
						if ("1".equals(res)) {
							showToast("围栏开启成功!");
							RelativeLayout fence_item2 = (RelativeLayout) findViewById(R.id.rl_fence_item2);
							fence_item2.setVisibility(View.VISIBLE);
							goFence();
						}else{
							showToast("围栏开启失败!");
						}
					}
				}
			});
		}else{
			//		围栏不存在添加
			HashMap<String, String> fence = new HashMap<String, String>();
			// A new fence is created around the car's last stored position with radius "300", type
			// "2" and iswl "0", signed over t_id.
			fence.put("t_id", car.getT_id());
			fence.put("type", "2");
			fence.put("vip_id", car.getVip_id());
			fence.put("sn", car.getSn());
			fence.put("tname", car.gettName());
			fence.put("aco", "1");
			fence.put("iswl", "0");
			fence.put("rad", "300");
			fence.put("lon", car.getOldlon());
			fence.put("lat", car.getOldlat());
			fence.put("jm", WebService3.secretStr(new String[]{car.getT_id()}));
			WebServiceUtils.callWebService("upOrAddWL", fence, new WebServiceCallBack() {
				@Override
				public void callBack(SoapObject result) {
					if(result!=null){
						String res = result.getPropertyAsString(0);
						if ("1".equals(res)) {
							showToast("围栏开启成功!");
							RelativeLayout fence_item2 = (RelativeLayout) findViewById(R.id.rl_fence_item2);
							fence_item2.setVisibility(View.VISIBLE);
							goFence();
						}else{
							showToast("围栏开启失败!");
						}
					}
				}
			});
		}
	}

	/**
	 * 关闭围栏警报
	 */
	private void closeFenceAlarm() {
		// Sends aco "0" for the existing fence and hides the detail row when the reply is "1"; a
		// null reply shows nothing.
		HashMap<String, String> fence = new HashMap<String, String>();
		fence.put("t_id", car.getT_id());
		fence.put("aco", "0");
		fence.put("jm", WebService3.secretStr(new String[]{car.getT_id()}));
		WebServiceUtils.callWebService("upBtnWL", fence, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				if(result!=null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						RelativeLayout fence_item2 = (RelativeLayout) findViewById(R.id.rl_fence_item2);
						fence_item2.setVisibility(View.GONE);
						showToast("围栏关闭成功!");
					}else{
						showToast("围栏关闭失败!");
					}
				}
			}
		});
	}

	/**
	 * 重启
	 */
	private void restart() {
		// The shared confirmation layout is reused with its password section hidden, so restart
		// needs no password.
		final Dialog dialog = myShowDialog(R.layout.custom_dialog);
		RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.secret_modules);
		rl.setVisibility(View.GONE);
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView confirm = (TextView) dialog.findViewById(R.id.confirm_btn);
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showWaitDialog();
				String isSend = "0";
				if(get03DState()){
					isSend = "2";
				}
				HashMap<String, String> restart = new HashMap<String, String>();
				restart.put("sn", car.getSn());
				restart.put("issend", isSend);
				restart.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
				WebServiceUtils.callWebService("commCQ", restart, new WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						orderResult(result, "重启", "ReStart");
					}
				});
			}
		});
	}

	/**
	 * Common ending for device commands: a null result changes nothing, so pd stays up; a queued
	 * command dismisses pd and shows HINT or FAIL, and a direct success starts the feedback
	 * service and leaves pd for MyReceiver.
	 */
	private void orderResult(SoapObject result, String order, String cname) {
		if(result!=null){
			String res = result.getPropertyAsString(0);
			if(get03DState()){
				if(pd!=null){
					pd.dismiss();
				}
				if ("1".equals(res)) {
					showToast(HINT);
				}else{
					showToast(FAIL);
				}
			}else{
				if ("1".equals(res)) {
					System.out.println("restart exe");
					goFeedback(order, cname);
				}else{
					if(pd!=null){
						pd.dismiss();
					}
					showToast(FAIL);
				}
			}
		}
	}
	/**
	 * 超速警报设置关闭
	 */
	private void closeSpeed() {
		// Sends the stored limit again with aco "0", so the record keeps its speed; on success
		// csAco becomes "0" before setSpeedState hides the row.
		HashMap<String, String> upOrAddCS = new HashMap<String, String>();
		upOrAddCS.put("t_id", car.getT_id());
		upOrAddCS.put("vip_id", car.getVip_id());
		upOrAddCS.put("sn", car.getSn());
		upOrAddCS.put("tname", car.gettName());
		upOrAddCS.put("iscs", isExist);
		upOrAddCS.put("aco", "0");
		upOrAddCS.put("spe", cSpeed);
		upOrAddCS.put("jm", WebService3.secretStr(new String[]{car.getT_id()}));
		WebServiceUtils.callWebService("upOrAddCS", upOrAddCS, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				System.out.println("cs:"+result);
				if(result!=null){
					String res = result.getPropertyAsString(0);
					if("1".equals(res)){
						showToast("关闭超速报警设置成功!");
						System.out.println("speed:"+cSpeed);
						csAco = "0";
						setSpeedState(cSpeed);
					}else{
						showToast("关闭超速报警设置失败!");
					}
				}
			}
		});
	}

	/**
	 * 设置报警速度
	 */
	public void showSpeed(){
		// Reuses the phone-entry layout relabelled for speed, with the unit shown and the current
		// limit prefilled.
		final Dialog dialog = new Dialog(this,R.style.MyDialog);
		View view = getLayoutInflater().inflate(R.layout.order_tel, null);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView speed_txt = (TextView) view.findViewById(R.id.order_owner_txt);
		speed_txt.setText("超速设置");
		TextView txt = (TextView) view.findViewById(R.id.dg_label);
		txt.setText("超速值");
		TextView speed_unit = (TextView) view.findViewById(R.id.speed_unit);
		speed_unit.setVisibility(View.VISIBLE);
		Button speed_cancel = (Button) view.findViewById(R.id.ownertel_cancel);
		Button speed_ok = (Button) view.findViewById(R.id.ownertel_ok);
		final EditText et = (EditText) view.findViewById(R.id.owner_tel);
		et.setText(cSpeed);
		speed_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel turns the switch back off only when the alarm was not already on, so
				// editing an active limit and cancelling keeps it on.
				if(!"1".equals(csAco)){
					speed_switch.setCheck(false);
				}
			}
		});
		speed_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String spe = et.getText().toString();
				// The dialog stays open on invalid input: non-digits are rejected, and so is any
				// value under 20, so "19" fails while "20" is sent with aco "1".
				if(!spe.matches("\\d+")){
					Toast.makeText(AnotherOrderActivity.this, "请填写正确的数字", Toast.LENGTH_LONG).show();
				}else{
					if(20 > Integer.parseInt(spe)){
						Toast.makeText(AnotherOrderActivity.this, "速度不应小于20km/h", Toast.LENGTH_LONG).show();
					}else{
						dialog.dismiss();
						HashMap<String, String> upOrAddCS = new HashMap<String, String>();
						upOrAddCS.put("t_id", car.getT_id());
						upOrAddCS.put("vip_id", car.getVip_id());
						upOrAddCS.put("sn", car.getSn());
						upOrAddCS.put("tname", car.gettName());
						upOrAddCS.put("iscs", isExist);
						upOrAddCS.put("aco", "1");
						upOrAddCS.put("spe", spe);
						upOrAddCS.put("jm", WebService3.secretStr(new String[]{car.getT_id()}));
						WebServiceUtils.callWebService("upOrAddCS", upOrAddCS, new WebServiceCallBack() {
							@Override
							public void callBack(SoapObject result) {
								System.out.println("cs:"+result);
								if(result!=null){
									String res = result.getPropertyAsString(0);
									if("1".equals(res)){
										Toast.makeText(AnotherOrderActivity.this, "超速报警设置成功!", Toast.LENGTH_SHORT).show();
										cSpeed = et.getText().toString();
										System.out.println("speed:"+cSpeed);
										// csAco is set before setSpeedState, which decides
										// visibility from it, and cSpeed keeps the new value for
										// closeSpeed.
										csAco = "1";
										setSpeedState(spe);
									}else{
										Toast.makeText(AnotherOrderActivity.this, "超速报警设置失败!", Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
					}
				}
			}
		});
		dialog.show();
	}
	/**
	 * 开启断电报警
	 */
	private void startOffEle() {
		// Sends type KQ through commDD; orderResult closes the wait dialog or hands it to the
		// feedback broadcast.
		showWaitDialog();
		String isSend = "0";
		if(get03DState()){
			isSend = "2";
		}
		HashMap<String, String> ele = new HashMap<String, String>();
		ele.put("sn", car.getSn());
		ele.put("type", OPEN);
		ele.put("issend", isSend);
		ele.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commDD", ele, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				orderResult(result, "断电报警", "offAlarm");
			}
		});
	}
	/**
	 * 关闭断电报警
	 */
	private void closeOffEle() {
		// Sends type GB through commDD, with the same issend and result handling as startOffEle.
		showWaitDialog();
		String isSend = "0";
		if(get03DState()){
			isSend = "2";
		}
		HashMap<String, String> ele = new HashMap<String, String>();
		ele.put("sn", car.getSn());
		ele.put("type", CLOSE);
		ele.put("issend", isSend);
		ele.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commDD", ele, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				orderResult(result, "断电报警关闭", "offAlarm");
			}
		});
	}

	/**
	 * 断油操作
	 */
	private void startOffOil() {
		// Speed is 0 unless car.spe is all digits; a moving car shows a warning, and above 20 the
		// text instead says the cut may not work, for example at 35.
		int speed = 0;
		String info;
		String carSpeed = car.getSpe();
		if(carSpeed!=null&&carSpeed.matches("\\d+")){
			speed = Integer.parseInt(carSpeed);
		}
		// Sets the value setChange will send: "1" for this model and "2" otherwise; the stationary
		// branch resets it, and an electric-bike model always gets "2".
		value = "ET02DPLUS".equals(car.getModel()) ? "1" : "2";
		if(speed > 0){
			info = "车辆行驶状态下进行停止供油可能会造成不可预知的安全问题,您确认要进行断油操作吗?";
			if(speed > 20){
				info = "车速超过20km/h,断油可能无效!";
			}
		}else{
			if (car.getModel().contains("电动车")) {
				info = "切断电机的供电将造成车辆无法行驶!";
				value = "2";
			} else {
				if("ET02DPLUS".equals(car.getModel())){
					info = "您确认要停止对车辆的供电吗?";
					value = "1";
				}else{
					info = "您确认要停止对车辆的供油吗?";
					value = "2";
				}
			}
		}
		final Dialog dialog = myShowDialog(R.layout.custom_dialog);
		TextView hint_info = (TextView) dialog.findViewById(R.id.hint_info);
		hint_info.setText(info);
		RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.secret_modules);
		final EditText user_password = (EditText) dialog.findViewById(R.id.validate_secret);
		final TextView result = (TextView) dialog.findViewById(R.id.validate_result);
		TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
		final TextView confirm_btn = (TextView) dialog.findViewById(R.id.confirm_btn);
		rl.setVisibility(View.VISIBLE);
		user_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The typed text's MD5, uppercased, must equal the application's stored hash;
				// confirm is enabled only on a match, and empty text disables it again and hides
				// the result.
				String md5Password =  NetUtil.MD5(s.toString()).toUpperCase();
				if(!app.getMd5pwd().equals(md5Password)){
					result.setText("密码不正确!");
					result.setTextColor(0xffff0000);
					result.setVisibility(View.VISIBLE);
					confirm_btn.setEnabled(false);
				}else{
					result.setText("密码正确!");
					result.setTextColor(0xff00ff00);
					confirm_btn.setEnabled(true);
				}
				if(s.length() == 0) {
					confirm_btn.setEnabled(false);
					result.setVisibility(View.GONE);
				}
			}
		});
		// Clearing the field after the watcher is attached runs it once with empty text, so
		// confirm starts disabled.
		user_password.setText("");
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel puts the switch back off, since switching it on opened this dialog.
				oil_switch.setCheck(false);
			}
		});
		confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showWaitDialog();
				String isSend = "0";
				if (get03DState()) {
					isSend = "2";
				}
				HashMap<String, String> oil = new HashMap<String, String>();
				oil.put("sn", car.getSn());
				oil.put("type", "DY");
				oil.put("issend", isSend);
				oil.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
				WebServiceUtils.callWebService("commYL", oil, new WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						final String model = car.getModel();
						String cname;
						// The feedback command name depends on the model, and any model not listed
						// falls back to "oilgt06".
						if("GT06".equals(model) || "GT06N".equals(model) || "GT06B".equals(model) 
								|| "GT06A".equals(model) || "GT06C".equals(model)|| "GT02CP".equals(model)){
							cname = "oilgt06";
						} else if ("GT05".equals(model) || "GT07".equals(model)) {
							cname = "oilgt07";
						} else if ("LH203".equals(model)) {
							cname = "LH203";
						} else if ("ET02D".equals(model) || "ET02DPLUS".equals(model)){
							cname = "RELAY"; 
						} else {
							cname = "oilgt06";
						}
						orderResult(result, "断油", cname);
						// setChange runs after orderResult whatever the reply, and it reads the
						// value field as it stands when the callback runs.
						setChange(value);
					}
				});
			}
		});
	}

	/**
	 * Restores the oil or power line with type "HF" and no password check; value becomes "3" for
	 * the power-cut model and "4" otherwise.
	 */
	public void recoverOil() {
		final Dialog dialog = myShowDialog(R.layout.custom_dialog);
		TextView hint_info = (TextView) dialog.findViewById(R.id.hint_info);
		if("ET02DPLUS".equals(car.getModel())){
			hint_info.setText("您确认要恢复供电吗?");
			value = "3";
		}else{
			hint_info.setText("您确认要恢复油路吗?");
			value = "4";
		}
		RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.secret_modules);
		rl.setVisibility(View.GONE);
		TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
		TextView confirm_btn = (TextView) dialog.findViewById(R.id.confirm_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel puts the switch back on, since switching it off opened this dialog.
				oil_switch.setCheck(true);
			}
		});
		confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				showWaitDialog();
				String isSend = "0";
				if (get03DState()) {
					isSend = "2";
				}
				HashMap<String, String> oil = new HashMap<String, String>();
				oil.put("sn", car.getSn());
				oil.put("type", "HF");
				oil.put("issend", isSend);
				oil.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
				WebServiceUtils.callWebService("commYL", oil, new WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						final String model = car.getModel();
						String cname;
						if("GT06".equals(model) || "GT06B".equals(model)|| 
								"GT06N".equals(model) || "GT06A".equals(model) || "GT02CP".equals(model)){
							cname = "oilgt06";
						} else if ("GT05".equals(model) || "GT07".equals(model)) {
							cname = "oilgt07";
						} else if ("LH203".equals(model)) {
							cname = "LH203";
						} else if ("ET02D".equals(model) || "ET02DPLUS".equals(model)){
							cname = "RELAY";
						} else {
							cname = "oilgt06";
						}
						orderResult(result, "恢复油路", cname);
						setChange(value);
					}
				});
			}
		});
	}

	/**
	 * Reports the oil or power command type in "types" to commChange, signed over vip_id rather
	 * than sn; the reply is ignored.
	 */
	private void setChange(String type) {
		HashMap<String, String> change = new HashMap<String, String>();
		change.put("vip_id", car.getVip_id());
		change.put("sn", car.getSn());
		change.put("types", type);
		change.put("jm", WebService3.secretStr(new String[]{car.getVip_id()}));
		WebServiceUtils.callWebService("commChange", change, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
			}
		});
	}

	/**
	 * Command type handed to setChange: "1" or "2" for a cut and "3" or "4" for a restore, written
	 * by startOffOil and recoverOil.
	 */
	private String value = "2";
	/**
	 * Turns the app push alarm on with name APPKQ and par APP; only a "1" reply shows the test
	 * link and the on icon.
	 */
	public void startAppAlarm() {
		HashMap<String, String> app = new HashMap<String, String>();
		app.put("sn", car.getSn());
		app.put("name", "APPKQ");
		app.put("par", "APP");
		app.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commUpCarID", app, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						app_test.setVisibility(View.VISIBLE);
						app_img.setBackgroundResource(R.drawable.on_app);
						showToast("开启app报警通知");
					}
				}
			}
		});
	}
	/**
	 * Mirror of startAppAlarm with name APPGB, hiding the test link on success.
	 */
	public void closeAppAlarm() {
		HashMap<String, String> app = new HashMap<String, String>();
		app.put("sn", car.getSn());
		app.put("name", "APPGB");
		app.put("par", "APP");
		app.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commUpCarID", app, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						app_test.setVisibility(View.GONE);
						app_img.setBackgroundResource(R.drawable.off_app);
						showToast("关闭app报警通知");
					}
				}
			}
		});
	}
	/**
	 * Asks remindTestAPP to send a test app alarm; called after showWaitDialog, so its callback
	 * dismisses pd.
	 */
	public void appAlarmTest() {
		HashMap<String, String> appTest = new HashMap<String, String>();
		final String sn = car.getSn();
		appTest.put("sn", sn);
		appTest.put("jm", WebService3.secretStr(new String[]{sn}));
		WebServiceUtils.callWebService("remindTestAPP", appTest, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						showToast("app报警测试成功!");
					}else{
						showToast("app报警测试失败!");
					}
				}
			}
		});
	}
	/**
	 * Turns the WeChat alarm off with WXGB and shows the binding prompt again on success.
	 */
	private void closeWeixinAlarm(){
		HashMap<String, String> app = new HashMap<String, String>();
		app.put("sn", car.getSn());
		app.put("name", "WXGB");
		app.put("par", "WX");
		app.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commUpCarID", app, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						wx_test.setVisibility(View.GONE);
						wx_img.setBackgroundResource(R.drawable.off_wx);
						TextView ivWx = (TextView) findViewById(R.id.tv5);
						ivWx.setVisibility(View.VISIBLE);
						showToast("关闭微信报警通知");
					}
				}
			}
		});
	}
	/**
	 * An app-level binding flag of "1" lets the alarm turn on directly; otherwise the agreement
	 * screen opens, with its button, to bind first.
	 */
	public void startWeixinAlarm(){
		if("1".equals(app.getIsWXBinding())){
			showWaitDialog();
			openWeixinAlarm();
		}else{
			goWxAgreement(true);
		}
	}
	/**
	 * Not started for a result, so this screen hears about binding through the "wx.refresh" action
	 * that MyReceiver handles.
	 */
	public void goWxAgreement(boolean isHasBtn){
		Intent _intent = new Intent();
		_intent.setClass(AnotherOrderActivity.this, WxAgreement.class);
		_intent.putExtra("isHasBtn", isHasBtn);
		_intent.putExtra("sn", car.getSn());
		startActivity(_intent);
	}
	/**
	 * Request code 200 brings the outcome back to onActivityResult for the phone alarm.
	 */
	public void goTelAgreement(boolean isHasBtn){
		Intent _intent = new Intent();
		_intent.setClass(AnotherOrderActivity.this, TelAgreement.class);
		_intent.putExtra("isHasBtn", isHasBtn);
		startActivityForResult(_intent, 200);
	}
	/**
	 * Request code 201 brings the outcome back to onActivityResult for the SMS alarm.
	 */
	public void goMsgAgreement(boolean isHasBtn){
		Intent _intent = new Intent();
		_intent.setClass(AnotherOrderActivity.this, MsgAgreement.class);
		_intent.putExtra("isHasBtn", isHasBtn);
		startActivityForResult(_intent, 201);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is unchecked first and turned on again only by a successful open call; a
		// result code of 200 or 201 triggers that call, while backing out leaves the alarm off.
		if(requestCode == 200){
			dh_switch.setCheck(false);
		}
		if(requestCode == 201){
			msg_switch.setCheck(false);
		}
		if(resultCode == 200){
			openTelAlarm();
		}
		if(resultCode == 201){
			openMsgAlarm();
		}
	}
	/**
	 * Turns the WeChat alarm on with WXKQ; on success it shows the test row and hides the binding
	 * prompt.
	 */
	public void openWeixinAlarm(){
		HashMap<String, String> app = new HashMap<String, String>();
		app.put("sn", car.getSn());
		app.put("name", "WXKQ");
		app.put("par", "WX");
		app.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commUpCarID", app, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						wx_test.setVisibility(View.VISIBLE);
						wx_img.setBackgroundResource(R.drawable.on_wx);
						TextView ivWx = (TextView) findViewById(R.id.tv5);
						ivWx.setVisibility(View.GONE);
						showToast("开启微信报警通知");
					}
				}
			}
		});
	}
	/**
	 * Asks remindTestWX to send a test WeChat alarm, passing vip_id and types "BCX".
	 */
	public void wxAlarmTest(){
		HashMap<String, String> wxTest = new HashMap<String, String>();
		final String sn = car.getSn();
		wxTest.put("sn", sn);
		wxTest.put("vip_id", car.getVip_id());
		wxTest.put("types", "BCX");
		wxTest.put("jm", WebService3.secretStr(new String[]{sn}));
		WebServiceUtils.callWebService("remindTestWX", wxTest, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						showToast("微信报警测试成功!");
					}else{
						showToast("微信报警测试失败!");
					}
				}
			}
		});
	}
	/**
	 * Shows its own wait dialog because it is also reached from onActivityResult and setCarNum; it
	 * checks the switch only on a "1" reply.
	 */
	private void openTelAlarm(){
		showWaitDialog();
		HashMap<String, String> app = new HashMap<String, String>();
		app.put("sn", car.getSn());
		app.put("name", "TELKQ");
		app.put("par", "TEL");
		app.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commUpCarID", app, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						TextView tvTel = (TextView) findViewById(R.id.tvTel);
						TextView tv7 = (TextView) findViewById(R.id.tv7);
						TextView dh_agreement = (TextView) findViewById(R.id.tv_tel_agreement);
						tv7.setVisibility(View.GONE);
						dh_agreement.setVisibility(View.VISIBLE);
						tvTel.setVisibility(View.VISIBLE);
						String telAlarm = getResources().getString(R.string.telAlarm);
						tvTel.setText(String.format(telAlarm, car.getComm()));
						tel_test.setVisibility(View.VISIBLE);
						// For ordinary cards the calls come from the device SIM, so the test is
						// disabled and the agreement link is hidden.
						if("0".equals(car.getSimvers())){
							TextView telTestTxt = (TextView) findViewById(R.id.tv_tel_test);
							telTestTxt.setTextColor(getResources().getColor(R.color.font_color));
							telTestTxt.setEnabled(false);
							TextView tel_txt = (TextView) findViewById(R.id.tel_txt);
							tel_txt.setText("通过设备内SIM卡拨打出电话\n报警通知");
							tel_txt.setTextColor(Color.parseColor("#D1D1D1"));
							dh_agreement.setVisibility(View.GONE);
						}
						dh_switch.setCheck(true);
						tel_img.setBackgroundResource(R.drawable.on_dh);
						showToast("开启电话报警通知");
					}
				}
			}
		});
	}
	/**
	 * Turns the phone alarm off with TELGB; it is also called during setup when the card has
	 * expired or the counters run high, and its callback always dismisses pd.
	 */
	public void closeTelAlarm(){
		HashMap<String, String> app = new HashMap<String, String>();
		app.put("sn", car.getSn());
		app.put("name", "TELGB");
		app.put("par", "TEL");
		app.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commUpCarID", app, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						TextView tvTel = (TextView) findViewById(R.id.tvTel);
						TextView tv7 = (TextView) findViewById(R.id.tv7);
						TextView dh_agreement = (TextView) findViewById(R.id.tv_tel_agreement);
						tv7.setVisibility(View.VISIBLE);
						if("0".equals(car.getSimvers())){
							tv7.setText(R.string.ordcard_tel_hint);
						}
						dh_agreement.setVisibility(View.GONE);
						tvTel.setVisibility(View.GONE);
						tel_test.setVisibility(View.GONE);
						tel_img.setBackgroundResource(R.drawable.off_dh);
						showToast("关闭电话报警通知");
						// The expiry text is written last so that it replaces the ordinary-card
						// hint set above.
						if(expired){
							tv7.setText("物联卡过期");
						}
					}
				}
			}
		});
	}
	/**
	 * Asks remindTestTEL to place a test alarm call to the stored number.
	 */
	public void telAlarmTest() {
		HashMap<String, String> wxTest = new HashMap<String, String>();
		final String sn = car.getSn();
		wxTest.put("sn", sn);
		wxTest.put("jm", WebService3.secretStr(new String[]{sn}));
		WebServiceUtils.callWebService("remindTestTEL", wxTest, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						showToast("电话报警测试成功!");
					}else{
						showToast("电话报警测试失败!");
					}
				}
			}
		});
	}

	/**
	 * SMS counterpart of openTelAlarm, using MSGKQ and par MSG.
	 */
	private void openMsgAlarm(){
		showWaitDialog();
		HashMap<String, String> app = new HashMap<String, String>();
		app.put("sn", car.getSn());
		app.put("name", "MSGKQ");
		app.put("par", "MSG");
		app.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commUpCarID", app, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						TextView msg_agreement = (TextView) findViewById(R.id.tv_msg_agreement);
						TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
						String telAlarm = getResources().getString(R.string.telAlarm);
						tvMsg.setText(String.format(telAlarm, car.getComm()));
						tvMsg.setVisibility(View.VISIBLE);
						TextView tv10 = (TextView) findViewById(R.id.tv10);
						tv10.setVisibility(View.GONE);
						msg_agreement.setVisibility(View.VISIBLE);
						msg_test.setVisibility(View.VISIBLE);
						if("0".equals(car.getSimvers())){
							TextView msgTestTxt = (TextView) findViewById(R.id.tv_msg_test);
							msgTestTxt.setTextColor(getResources().getColor(R.color.font_color));
							msgTestTxt.setEnabled(false);
							TextView msg_txt = (TextView) findViewById(R.id.msg_txt);
							msg_txt.setText("通过设备内SIM卡发送短信\n报警通知");
							msg_txt.setTextColor(Color.parseColor("#D1D1D1"));
							msg_agreement.setVisibility(View.GONE);
						}
						msg_switch.setCheck(true);
						msg_img.setBackgroundResource(R.drawable.on_dx);
						showToast("开启短信报警通知");
					}
				}
			}
		});
	}
	/**
	 * SMS counterpart of closeTelAlarm, using MSGGB.
	 */
	public void closeMsgAlarm(){
		HashMap<String, String> app = new HashMap<String, String>();
		app.put("sn", car.getSn());
		app.put("name", "MSGGB");
		app.put("par", "MSG");
		app.put("jm", WebService3.secretStr(new String[]{car.getSn()}));
		WebServiceUtils.callWebService("commUpCarID", app, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						TextView msg_agreement = (TextView) findViewById(R.id.tv_msg_agreement);
						TextView tv10 = (TextView) findViewById(R.id.tv10);
						tv10.setVisibility(View.VISIBLE);
						if("0".equals(car.getSimvers())){
							tv10.setText(R.string.ordcard_msg_hint);
						}
						TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
						tvMsg.setVisibility(View.GONE);
						msg_agreement.setVisibility(View.GONE);
						msg_test.setVisibility(View.GONE);
						msg_img.setBackgroundResource(R.drawable.off_dx);
						showToast("关闭短信报警通知");
						if(expired){
							tv10.setText("物联卡过期");
						}
					}
				}
			}
		});
	}
	/**
	 * Asks remindTestMSG to send a test alarm SMS to the stored number.
	 */
	public void msgAlarmTest() {
		HashMap<String, String> wxTest = new HashMap<String, String>();
		final String sn = car.getSn();
		wxTest.put("sn", sn);
		wxTest.put("jm", WebService3.secretStr(new String[]{sn}));
		WebServiceUtils.callWebService("remindTestMSG", wxTest, new WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				pd.dismiss();
				if(result != null){
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						showToast("短信报警测试成功!");
					}else{
						showToast("短信报警测试失败!");
					}
				}
			}
		});
	}
	/**
	 * Opens the fence editor with the car's ids, its current and previous coordinates, and its
	 * model as string extras.
	 */
	public void goFence() {
		Intent details = new Intent(AnotherOrderActivity.this, FenceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("t_id", car.getT_id());
		bundle.putString("sn", car.getSn());
		bundle.putString("vip_id", car.getVip_id());
		bundle.putString("tname", car.gettName());
		bundle.putString("lon", car.getLon());
		bundle.putString("lat", car.getLat());
		bundle.putString("latVar", car.getOldlat());
		bundle.putString("lonVar", car.getOldlon());
		bundle.putString("modelVar", car.getModel());
		details.putExtras(bundle);
		startActivity(details);
	}
	//   判断是03D设备的状态
	boolean get03DState() {
		boolean latent = false;
		boolean sleep = false;
		boolean leaved = false;
		String model = car.getModel();
		String carState = car.getCarstate();
		String nstate = car.getState();
		if ("GT03DS免装卡".equals(model) || "GT03D+".equals(model)
				|| "GT03DS".equals(model) || "ET02DPLUS".equals(model)
				|| "ET02D".equals(model) || "ET02D电动车".equals(model)
				|| "H1".equals(model)) {
			// Low battery alone does not count; for example low battery with state "1" returns
			// false, and with state "3" it returns true.
			if (carState.contains("低电")) {
				if ("2".equals(nstate) || "3".equals(nstate)) {
					latent = true;
				}
			} else if (carState.contains("潜伏")) {
				latent = true;
			} else if (carState.contains("休眠")) {
				sleep = true;
			} else if (carState.contains("离线")) {
				leaved = true;
			}
		}
		return latent || sleep || leaved;
	}
	/**
	 * 显示提示自定义对话框
	 * @param layoutID 对话框布局
	 */
	public Dialog myShowDialog(int layoutID) {
		View view = getLayoutInflater().inflate(
				layoutID, null);
		Dialog dialog = new Dialog(this,R.style.MyDialog);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts OrderService with the command label and feedback name plus the car's name, serial
	 * number and model; the outcome comes back as a "com.gps.refresh" broadcast.
	 */
	private void goFeedback(String order, String cname) {
		Intent _intent = new Intent(this,OrderService.class);
		_intent.putExtra("order", order);
		_intent.putExtra("cname", cname);
		_intent.putExtra("tname", car.gettName());
		_intent.putExtra("sn", car.getSn());
		_intent.putExtra("model", car.getModel());
		startService(_intent);
	}

	/**
	 * Reuses pd with the waiting text and makes it non-cancellable, so only a callback or
	 * MyReceiver can close it.
	 */
	private void showWaitDialog() {
		pd.setMessage(getResources().getString(R.string.waiting_order));
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}
	/**
	 * Handles command feedback and the WeChat binding refresh; it is registered only while this
	 * activity is alive.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.gps.refresh".equals(intent.getAction())){
				if(intent != null)
				{
					String res = intent.getStringExtra("result");
					String token = intent.getStringExtra("token");
					// A SUCCESS result for one of the three alarm-mode tokens records the matching
					// command name, with the result text as the toast; any other broadcast just
					// shows its result text.
					if (token.equals("警戒模式") && SUCCESS.equals(res)) {
						setCarId("JJKQ", res);
					} else if (token.equals("标准模式") && SUCCESS.equals(res)) {
						setCarId("BZKQ", res);
					} else if (token.equals("关闭模式") && SUCCESS.equals(res)) {
						setCarId("ZDGB", res);
					} else {
						Toast.makeText(getApplicationContext(),intent.getStringExtra("result"), Toast.LENGTH_LONG).show();
					}
				}
				// pd is dismissed here because orderResult and the mode methods leave it open on
				// the feedback path.
				pd.dismiss();
				// The track refresh runs on a new thread, since onReceive for a receiver
				// registered this way runs on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						WebService2.getTrackMessage(car.getSn(), 4);
					}
				}).start();
			}else{
				// Only "wx.refresh" reaches this branch, and it shows the WeChat alarm as on
				// without a server call.
				wx_test.setVisibility(View.VISIBLE);
				wx_img.setBackgroundResource(R.drawable.on_wx);
				TextView ivWx = (TextView) findViewById(R.id.tv5);
				ivWx.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the track screen named by the "previous" extra instead of going back in the stack,
	 * then finishes this one.
	 */
	@Override
	public void onBackPressed() {
		Intent _intent = new Intent();
		if("other".equals(getIntent().getStringExtra("previous"))){
			_intent.setClass(AnotherOrderActivity.this, OtherTrackActivity.class);
		}else{
			_intent.setClass(AnotherOrderActivity.this, TrackMapActivity.class);
		}
		startActivity(_intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initData, then releases each slip switch.
		unregisterReceiver(receiver);
		super.onDestroy();
		speed_switch.deInit();
		ele_switch.deInit();
		oil_switch.deInit();
		fence_switch.deInit();
		area_switch.deInit();
		app_switch.deInit();
		wx_switch.deInit();
		dh_switch.deInit();
		msg_switch.deInit();
	}
}
