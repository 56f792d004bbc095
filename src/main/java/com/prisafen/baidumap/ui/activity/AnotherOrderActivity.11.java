package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.NetworkUtils;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResponse;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity {
	private TitleView titleView;
	private ImageView  areaImage,
					   alarmIcon,
					   appIcon,//app通知报警图标
					   telIcon,//电话 报警图标
					   wxIcon,//微信通知报警图标
		               msgIcon,//短信报警图标
		               alarmImage;
	
	private TextView  ownerLabel,//车主电话文本框
					 appAlarmTestView,
					 telAlarmTip,//电话设置文本框
					 msgAlarmTip;//短信设置提醒文本框
	public SlipButton commandSwitch,//指令开关
					  fenceSwitch,//电子围栏
					  areaSwitch,//区域报警
					  dialSwitch,//一键监听
					  displaySwitch,//运动通知 滑动开关按钮
					  speedSwitch,//超速报警
					  alarmSwitch,//断电报警
					  oilSwitch,//断油开关
					  appSwitch,//App通知开关
					  wxSwitch,//微信通知开关
					  telSwitch,//电话开关
					  msgSwitch;//短信通知开关
	private RelativeLayout
	 moveAlertLayout,//运动警报所在行布局
	 listenerLayout,//一键监听所在行布局
	 tapeLayout,//录音所在行布局
	 voiceLayout,//语音报警所在行布局
	 trackLayout,//轨迹所在行布局
	 ownerLayout,//车主电话所在行布局
	 extraLayout,//额外功能所在行布局
	 fenceLayout;
	
	/**
	 * 60分钟按照5分钟一个值
	 */
	public List<String> minuteOptions;
	public List<String> hourOptions;
	public List<String> durationList;
	
	
	public ProgressDialog progressDialog;
	private Handler handler;
	public String speedLimit="0";
	public String csFlag="0";
	TerminalResultDatas terminalData;
	public String plateName;
	public String plateType;
	//用于判断是否开启超速报警还是关闭超速
	public String pendingAco;
	private String limitValue;
	PreferenceHelper preferences;

	//用于设置超速报警的输入框的值的显示情况
	final void updateSpeedAlarmView(String value){
		RelativeLayout layout=(RelativeLayout) findViewById(R.id.rl_speed_item2);
		if("1".equals(pendingAco)){
			speedSwitch.setCheck(true);
			layout.setVisibility(View.VISIBLE);
			TextView csText=(TextView) findViewById(R.id.tvCS);
            csText.setText("当前设置的超速报警的速度为"+value+"km/h,");
		}else{
			speedSwitch.setCheck(false);
			layout.setVisibility(View.GONE);
		}
	}
	
	//关闭区域报警
	private void closeAreaAlarm(){
		JSONObject jo=new JSONObject();
		jo.put("t_id", terminalData.getT_id());
		jo.put("vip_id", terminalData.getVip_id());
		jo.put("sn", terminalData.getSn());
		jo.put("tname", terminalData.getTname());
		jo.put("isqy", "1");
		jo.put("plateaco", "0");//0 关闭
		jo.put("platetypes", plateType);
		jo.put("platename", plateName);
		jo.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
		OkHttpUtils.postString().url("http://backend.example/Command/upOrAddQY").mediaType(MediaType.parse("application/json; charset=utf-8")).content(jo.toString())
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				showToast("区域报警关闭");
				RelativeLayout rlAreaItem=(RelativeLayout) findViewById(R.id.rl_area_item2);
				rlAreaItem.setVisibility(View.GONE);
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
				e.printStackTrace();
			}
		});
	}
	
	
	//显示提示对话框，确定按钮和取消按钮都只关闭对话框
	private void showTipDialog(String tipMessage){
		Dialog dialog=myShowDialog(R.layout.dialog_base);
		TextView tvContent=(TextView) dialog.findViewById(R.id.tv_content);
		tvContent.setText(tipMessage);
		TextView tvTitle=(TextView) dialog.findViewById(R.id.tv_title);
		tvTitle.setText("温馨提示");
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		
		ImageButton btnCancel=(ImageButton) dialog.findViewById(R.id.tv_cancel);
		btnCancel.setOnClickListener(listener);
		TextView btnSure=(TextView) dialog.findViewById(R.id.tv_sure);
		btnSure.setOnClickListener(listener);
	
	}
	
	
	
	//关闭电子围栏
	private void closeFenceAlarm(){
		JSONObject jo=new JSONObject();
		jo.put("t_id", terminalData.getT_id());
		jo.put("aco", "0");
		jo.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
		OkHttpUtils.postString().url("http://backend.example/Command/upBtnWL").mediaType(MediaType.parse("application/json; charset=utf-8")).content(jo.toString())
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				JSONObject jo=JSON.parseObject(response);
				String result=jo.getString("result");
				if("1".equals(result)){
					LinearLayout rlFenceAlarm=(LinearLayout) findViewById(R.id.rl_fence_item2);
					rlFenceAlarm.setVisibility(View.GONE);
					showToast("围栏关闭成功!");
				}else{
					showToast("围栏关闭失败!");
				}
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
			}
		});
	}
	
	
	//提示对话框，点击确定后发送指令
	private void showConfirmDialog(String message){
		Dialog dialog=myShowDialog(R.layout.dialog_base);
		TextView tvContent=(TextView) dialog.findViewById(R.id.tv_content);
		tvContent.setText(message);
		TextView tvTitle=(TextView) dialog.findViewById(R.id.tv_title);
		tvTitle.setText("温馨提示");
		ImageButton canel=(ImageButton) dialog.findViewById(R.id.tv_cancel);
		canel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView sure=(TextView) dialog.findViewById(R.id.tv_sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				device("/Command/commYGGJ");
			}
		});
	}
	
	private void offPowerAlarm(){
		showWaitingDialog();
		String position=hasSpecialState()?"2":"0";
		JSONObject object=new JSONObject();
		object.put("sn", terminalData.getSn());
		object.put("type", "GB");
		object.put("issend", position);
		object.put("jm", SystemUtils.secretStr(terminalData.getSn()));
		OkHttpUtils.postString().url("http://backend.example/Command/commDD")
		.mediaType(MediaType.parse("application/json; charset=utf-8")).content(object.toString())
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				JSONObject object=JSON.parseObject(response);
				handleCommandResult(object, "断电报警关闭", "offAlarm");
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
			}
		});
	}
	//设置车主电话
	private void setCarPhone(final String tel){
		JSONObject object=new JSONObject();
		String sn=terminalData.getSn();
		object.put("sn",sn);
		object.put("tel",tel);
		String type="SZ";
		if("".equals(tel)){
			type="QC";
		}
		object.put("type",type);
		object.put("jm", SystemUtils.secretStr(sn));
		OkHttpUtils.postString().url("http://backend.example/Command/commUpTel").mediaType(MediaType.parse("application/json; charset=utf-8")).content(object.toString())
		.build().execute(new StringCallback() {
			@Override
			public void onResponse( String response, int id) {
				JSONObject object=JSON.parseObject(response);
				if("1".equals(object.getString("result"))){
					showErrorMessage("车主号码设置成功");
					TextView view=(TextView) findViewById(R.id.car_phone);
					view.setText(tel);
					terminalData.setSosnumber(tel);
				}else{
					showErrorMessage("车主号码设置失败");
				}
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
			}
		});
		
	}
	
	//关闭超速设置
	private void closeSpeedAlarm(){
		JSONObject jo=new JSONObject();
		jo.put("t_id", terminalData.getT_id());
		jo.put("vip_id", terminalData.getVip_id());
		jo.put("sn", terminalData.getSn());
		jo.put("tname", terminalData.getTname());
		jo.put("iscs", this.csFlag);
		jo.put("aco", "0");
		jo.put("spe", this.speedLimit);
		jo.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
		OkHttpUtils.postString().url("http://backend.example/Command/upOrAddCS").mediaType(MediaType.parse("application/json; charset=utf-8")).content(jo.toString())
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				JSONObject jo=JSON.parseObject(response);
				String result=jo.getString("result");
			 if("1".equals(result)){
				 showToast("关闭超速报警设置成功!");
				 System.out.println("speed:"+speedLimit);
				 pendingAco="0";
				 updateSpeedAlarmView(speedLimit);
			 }else{
				 showToast("关闭超速报警设置失败!");
			 }
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
			}
		});
	}
	
	//关闭微信推送通知
	private void closeWxAlarm() {
		JSONObject object = new JSONObject();
		object.put("sn", terminalData.getSn());
		object.put("name","WXGB");
		object.put("par", "WX");
		object.put("jm",SystemUtils.secretStr(terminalData.getSn()));
		OkHttpUtils.postString().url("http://backend.example/Command/commUpCarID").mediaType(MediaType.parse("application/json; charset=utf-8")).content(object.toString())
				.build().execute(new StringCallback() {

			@Override
			public void onResponse(String response, int id) {
				progressDialog.dismiss();
				JSONObject jo = JSON.parseObject(response);
				String result=jo.getString("result");
				if("1".equals(result)){
					findViewById(R.id.iv_wx_test).setVisibility(View.GONE);
					wxIcon.setBackgroundResource(R.drawable.off_wx);
					TextView tvR = (TextView)findViewById(R.id.tv5);
					tvR.setVisibility(View.VISIBLE);
					tvR.setText("通过微信消息推送报警通知");
					showToast("关闭微信报警通知");
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
			}
		});
	}
	private void dialPhone(){
		final String phone=terminalData.getSim();
		if(phone.matches("^1\\d{10}$")){
			final Dialog dialog=myShowDialog(R.layout.dialog_base);
			TextView tvContent=(TextView) dialog.findViewById(R.id.tv_content);
			tvContent.setText("拨打："+phone);
			TextView tvConfirm=(TextView) dialog.findViewById(R.id.tv_sure);
			tvConfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// 开启系统拨号器
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL); // 系统拨号器的开启跟其他的Activity开启方法一样,这里开启的是Action为Intent.ACTION_DIAL的Activity
					intent.setData(Uri.parse("tel:" + phone));
					startActivity(intent);
				}
			});
			ImageButton imageButton=(ImageButton) dialog.findViewById(R.id.tv_cancel);
			imageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else{
			showSimMissingDialog();
		}
	}
	private void initViews() {
		commandSwitch = (SlipButton) findViewById(R.id.switch_switch);
		speedSwitch = (SlipButton) findViewById(R.id.speed_switch);
		alarmSwitch = (SlipButton) findViewById(R.id.ele_switch);
		oilSwitch = (SlipButton) findViewById(R.id.oil_switch);
		fenceSwitch = (SlipButton) findViewById(R.id.fence_switch);
		areaSwitch = (SlipButton) findViewById(R.id.area_switch);
		dialSwitch = (SlipButton) findViewById(R.id.listener_switch);
		displaySwitch = (SlipButton) findViewById(R.id.run_notify_switch);
		appSwitch=(SlipButton) findViewById(R.id.app_switch);
		wxSwitch = (SlipButton) findViewById(R.id.wx_switch);
		telSwitch = (SlipButton) findViewById(R.id.dh_switch);
		msgSwitch = (SlipButton) findViewById(R.id.dx_switch);
		ownerLabel = (TextView) findViewById(R.id.tv_phone_text);
		appAlarmTestView=(TextView) findViewById(R.id.app_test);
		telAlarmTip = (TextView) findViewById(R.id.tv_tel_test);
		msgAlarmTip = (TextView) findViewById(R.id.tv_msg_test);

		appIcon = (ImageView) findViewById(R.id.app_img);
		wxIcon = (ImageView) findViewById(R.id.wx_img);
		telIcon = (ImageView) findViewById(R.id.tel_img);
		msgIcon = (ImageView) findViewById(R.id.msg_img);

		// 绑定各个功能的所在行的布局
		trackLayout=(RelativeLayout) findViewById(R.id.work_model);
		listenerLayout=(RelativeLayout) findViewById(R.id.rl_listener);
		moveAlertLayout=(RelativeLayout) findViewById(R.id.rl_run_notify);
		tapeLayout=(RelativeLayout) findViewById(R.id.rl_tape);
		voiceLayout=(RelativeLayout) findViewById(R.id.rl_voice);
		ownerLayout=(RelativeLayout) findViewById(R.id.rl_phone);
		extraLayout=(RelativeLayout) findViewById(R.id.rl_ordinary);
	}
	private void loadDeviceInfo() {
		hourOptions=new ArrayList<String>();
		for(int i=0;i<24;i++){
			hourOptions.add(i<10?"0"+String.valueOf(i):String.valueOf(i));
		}
		minuteOptions=new ArrayList<String>();
		for(int i=0;i<60;i+=5){
			minuteOptions.add(i<10?"0"+String.valueOf(i):String.valueOf(i));
		}
		durationList=new ArrayList<String>();
		durationList.add("1小时");
		durationList.add("3小时");
		durationList.add("12小时");
		durationList.add("24小时");

		progressDialog.setMessage(getResources().getString(R.string.loading));
		progressDialog.show();  
		String isvir = preferences.getString("isvar");
		final String carSn = getIntent().getStringExtra("carsn");
		String sign=SystemUtils.secretStr(carSn);
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("sn", carSn);
		params.put("isvir", isvir);
		params.put("jm",sign);
		OkHttpUtils.get().url("http://backend.example/Terminal/bcx_selTerGZ").params(params).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				System.out.println("======================"+response);
				progressDialog.dismiss();
				TerminalResponse terminalResponse=JSON.parseObject(response, TerminalResponse.class);
				if("1".equals(terminalResponse.getResult())){
					terminalData=terminalResponse.getDatas();
					populateViews();
					bindListeners();
					System.out.println("rigth"+limitValue+" "+String.valueOf(fenceLayout));
					if("1".equals(limitValue)){
						//禁用全部操作
						//1 屏蔽滑块
						speedSwitch.setEnableSlip(false);
						alarmSwitch.setEnableSlip(false);
						oilSwitch.setEnableSlip(false);
						fenceSwitch.setEnableSlip(false);
						areaSwitch.setEnableSlip(false);
						appSwitch.setEnableSlip(false);
						wxSwitch.setEnableSlip(false);
					    telSwitch.setEnableSlip(false);
					    msgSwitch.setEnableSlip(false);
					    //2 使布局行不可点击
					    ownerLayout.setClickable(false);
						displaySwitch.setEnableSlip(false);
						TextView view1=(TextView) findViewById(R.id.tvChangeTel);
						view1.setClickable(false);
						TextView view2=(TextView) findViewById(R.id.tvChangeMsg);
						view2.setClickable(false);
						tapeLayout.setClickable(false);
						voiceLayout.setClickable(false);
						trackLayout.setClickable(false);
						listenerLayout.setClickable(false);
						//3额外功能设置
						TextView view5=(TextView) findViewById(R.id.iv_set_area);
						view5.setClickable(false);
						TextView view6=(TextView) findViewById(R.id.iv_set_fence);
						view6.setClickable(false);
						TextView view7=(TextView) findViewById(R.id.ivShowSpeed);
						view7.setClickable(false);
						
					}
				}else {
					if("0".equals(terminalResponse.getResult())){
						showErrorMessage("无设备信息");	
					}else{
						showErrorMessage("设备信息获取失败");
					}
					finish();
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				progressDialog.dismiss();
				if(!NetworkUtils.isNetAvailable(AnotherOrderActivity.this)){
					showErrorMessage("无网络连接");
				}
			}
		});
	}
	private void bindRecordsClick(){
		tapeLayout.setVisibility(View.VISIBLE);
		tapeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AnotherOrderActivity.this,RecordsActivity.class);
				intent.putExtra("sn", terminalData.getSn());
				intent.putExtra("state", terminalData.getCarstate());
				intent.putExtra("commState",terminalData.getCommstate());
				intent.putExtra("model",terminalData.getModel());
				intent.putExtra("version",terminalData.getVersions());
				intent.putExtra("carid", terminalData.getCar_id());
				intent.putExtra("tname", terminalData.getTname());
				intent.putExtra("sim", terminalData.getSim());
				intent.putExtra("simver", terminalData.getSimvers());
				intent.putExtra("autoPrice", terminalData.getAudioPrice());
				intent.putExtra("hasSkRecharge", terminalData.getHasSkRecharge());
				intent.putExtra("freeCount", terminalData.getFreeCount());
				startActivity(intent);
			}
		});
	}
}
