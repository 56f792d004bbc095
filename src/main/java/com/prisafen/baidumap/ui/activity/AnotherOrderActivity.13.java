package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.NetworkUtils;
import app.core.common.util.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.MediaType;

public class AnotherOrderActivity extends BaseActivity {

	TerminalResultDatas terminalData;
	public ProgressDialog progressDialog;
	public String csFlag = "0";//是否有超速
	public String pendingAco;//超速开关
	public String speedLimit = "0", plateName, plateType, sosFlag;//速度限制
	public SlipButton msgSwitch, telSwitch;
	public StringBuffer alarmTypeBuffer = new StringBuffer("");
	private TextView msgAlarmTip, telAlarmTip;
	private ImageView msgIcon, telIcon;
	private TitleView titleView;
	private ImageView iconView, alarmIcon;
	private boolean fenceEnabled;
	private String alarmTypes = "", workMode2 = "1", updateInterval = "1";

	final void showNetError() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (!NetworkUtils.isNetAvailable(this)) {
			findViewById(R.id.include).setVisibility(View.VISIBLE);
			findViewById(R.id.include).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (NetworkUtils.isNetAvailable(AnotherOrderActivity.this)) {
								findViewById(R.id.include).setVisibility(View.GONE);
								populateViews();
							}
						}
					});
		}
	}

	private void enableAreaAlarm() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("t_id", terminalData.getT_id());
		jsonObject.put("vip_id", terminalData.getVip_id());
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("tname", terminalData.getTname());
		jsonObject.put("isqy", "1");
		jsonObject.put("plateaco", "1");//开启区域报警
		jsonObject.put("platetypes", plateType);
		jsonObject.put("platename", plateName);
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
		OkHttpUtils.postString()
				.url("http://api.tracker.example/Command/upOrAddQY")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response, int id) {
						showToast("区域报警开启");
						(findViewById(R.id.rl_area_item2)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.tvQY)).setText(String.format(getResources().getString(
								R.string.area), plateName));
					}

				});
	}

	private void enableFence() {
		RequestCall call;
		StringCallback stringCallback;
		if (fenceEnabled) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("t_id", terminalData.getT_id());
			jsonObject.put("aco", "1");
			jsonObject.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
			call = OkHttpUtils.postString().url("http://api.tracker.example/Command/upBtnWL").mediaType(MediaType
					.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build();
			stringCallback = new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					showNetError();
				}

				@Override
				public void onResponse(String response, int id) {
					String result = JSON.parseObject(response).getString("result");
					if ("1".equals(result)) {
						showToast("围栏开启成功!");
						((LinearLayout) findViewById(R.id.rl_fence_item2)).setVisibility(View.VISIBLE);
					} else {
						showToast("围栏开启失败!");
					}
				}
			};
		} else {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("t_id", terminalData.getT_id());
			jsonObject.put("type", "2");
			jsonObject.put("vip_id", terminalData.getVip_id());
			jsonObject.put("sn", terminalData.getSn());
			jsonObject.put("tname", terminalData.getTname());
			jsonObject.put("aco", "1");
			jsonObject.put("iswl", "0");
			jsonObject.put("rad", "300");
			jsonObject.put("lon", terminalData.getOldlon());
			jsonObject.put("lat", terminalData.getOldlat());
			jsonObject.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
			call = OkHttpUtils.postString().url("http://api.tracker.example/Command/upOrAddWL").mediaType(MediaType
					.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build();
			stringCallback = new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					showNetError();
				}

				@Override
				public void onResponse(String response, int id) {
					String result = JSON.parseObject(response).getString("result");
					if ("1".equals(result)) {
						showToast("围栏开启成功!");
						((LinearLayout) findViewById(R.id.rl_fence_item2)).setVisibility(View.VISIBLE);
						goFence();
					} else {
						showToast("围栏开启失败!");
					}
				}
			};
		}
		call.execute(stringCallback);
	}

	private void enableSmsAlarm() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("name", "MSGKQ");
		jsonObject.put("par", "MSG");
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
		OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpCarID").mediaType(MediaType
				.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build().execute(new
																												  StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						hideLoading();
						if (response != null) {
							String result = JSON.parseObject(response).getString("result");
							if ("1".equals(result)) {
								TextView tvAlarmAgreement = ((TextView) findViewById(R.id.tv_msg_agreement));
								TextView tvMsg = ((TextView) findViewById(R.id.tvMsg));
								tvMsg.setText(String.format(getResources().getString(R.string.telAlarm),
										terminalData.getSosnumber()));
								tvMsg.setVisibility(View.VISIBLE);
								(findViewById(R.id.tv10)).setVisibility(View.GONE);
								tvAlarmAgreement.setVisibility(View.VISIBLE);
								msgAlarmTip.setVisibility(View.VISIBLE);
								if ("0".equals(terminalData.getSimvers())) {
									TextView tv_msg_test = (TextView) findViewById(R.id.tv_msg_test);
									tv_msg_test.setTextColor(getResources().getColor(R.color.colorText));
									tv_msg_test.setEnabled(false);
									tvAlarmAgreement.setVisibility(View.GONE);
								}
								msgSwitch.setCheck(true);
								msgIcon.setBackgroundResource(R.drawable.on_dx);
								showToast("开启短信报警通知");
							}
						}
					}

				});
	}

	private void setSpeedAlarm() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("t_id", terminalData.getT_id());
		jsonObject.put("vip_id", terminalData.getVip_id());
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("tname", terminalData.getTname());
		System.out.println("isExist;" + csFlag);
		jsonObject.put("iscs", csFlag);
		jsonObject.put("aco", "1");
		jsonObject.put("spe", speedLimit);    // 报警速度
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getT_id()));
		OkHttpUtils.postString().url("http://api.tracker.example/Command/upOrAddCS").mediaType(MediaType
				.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build().execute(new
																												  StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						String result = JSON.parseObject(response).getString("result");
						if ("1".equals(result)) {
							showErrorMessage("超速报警设置成功!");
							pendingAco = "1";
							updateSpeedAlarmView(speedLimit);
						} else {
							showErrorMessage("超速报警设置失败!");
						}
					}
				});
	}

	private void enableTelAlarm() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("name", "TELKQ");
		jsonObject.put("par", "TEL");
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
		OkHttpUtils.postString().url("http://api.tracker.example/Command/commUpCarID").mediaType(MediaType
					.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString()).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
			}

			@Override
			public void onResponse(String response, int id) {
				hideLoading();
				if (response != null) {
					String result = JSON.parseObject(response).getString("result");
					if ("1".equals(result)) {
						TextView tvTel = (TextView) findViewById(R.id.tvTel);
						TextView tv7 = (TextView) findViewById(R.id.tv7);
						TextView tvTelAgree = (TextView) findViewById(R.id.tv_tel_agreement);
						tv7.setVisibility(View.GONE);
						tvTelAgree.setVisibility(View.VISIBLE);
						tvTel.setVisibility(View.VISIBLE);
						tvTel.setText(String.format(getResources().getString(R.string.telAlarm),
								terminalData.getSosnumber()));
						telAlarmTip.setVisibility(View.VISIBLE);
						if ("0".equals(terminalData.getSimvers())) {
							TextView tv_tel_test = (TextView) findViewById(R.id.tv_tel_test);
							tv_tel_test.setTextColor(getResources().getColor(R.color.colorText));
							tv_tel_test.setEnabled(false);
							tvTelAgree.setVisibility(View.GONE);
						}
						telSwitch.setCheck(true);
						telIcon.setBackgroundResource(R.drawable.on_dh);
						showToast("开启电话报警通知");
					}
				}
			}

		});
	}

	private void showShakeDialog() {
		final Dialog dialog = myShowDialog(R.layout.order_shake);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (SystemUtils.getScreenWidth(AnotherOrderActivity.this) * 0.8);
		dialog.getWindow().setAttributes(params);
		ImageButton cancel = (ImageButton) dialog.findViewById(R.id.shake_cancel);
		TextView ok = (TextView) dialog.findViewById(R.id.shake_ok);
		final CheckBox model01Box = (CheckBox) dialog.findViewById(R.id.shake_model01_box);
		final CheckBox model02Box = (CheckBox) dialog.findViewById(R.id.shake_model02_box);
		final ImageView msgImg = (ImageView) dialog.findViewById(R.id.msg_img);
		final ImageView telImg = (ImageView) dialog.findViewById(R.id.tel_img);
		if (alarmTypes.contains("MSG")) {
			model01Box.setChecked(true);
			msgImg.setBackgroundResource(R.drawable.on_dx);
		}
		if (alarmTypes.contains("TEL")) {
			model02Box.setChecked(true);
			telImg.setBackgroundResource(R.drawable.on_dh);
		}
		RelativeLayout model01 = (RelativeLayout) dialog.findViewById(R.id.shake_model01);
		model01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model01Box.isChecked()) {
					msgImg.setBackgroundResource(R.drawable.off_dx);
					model01Box.setChecked(false);
				} else {
					msgImg.setBackgroundResource(R.drawable.on_dx);
					model01Box.setChecked(true);
				}
			}
		});
		RelativeLayout model02 = (RelativeLayout) dialog.findViewById(R.id.shake_model02);
		model02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model02Box.isChecked()) {
					telImg.setBackgroundResource(R.drawable.off_dx);
					model02Box.setChecked(false);
				} else {
					telImg.setBackgroundResource(R.drawable.on_dx);
					model02Box.setChecked(true);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				TextView tv = (TextView) findViewById(R.id.alarm_type);
				String[] strings = new String[]{"", "", "", ""};
				if (alarmTypeBuffer.length() > 0) {
					alarmTypeBuffer.deleteCharAt(0);
				}
				if (model01Box.isChecked()) {
					strings[0] = "短信 ";
					alarmTypeBuffer.append("MSG;");
				}
				if (model02Box.isChecked()) {
					strings[1] = "电话 ";
					alarmTypeBuffer.append("TEL;");
				}
				String content = "";
				int j = 0;
				int length = strings.length;
				while (j < length) {
					content = content + strings[j];
					j++;
				}
				if (content.length() == 0) {
					alarmTypeBuffer.append("关闭");
					content = "关闭";
				}
				tv.setText(content);
				goSetShake();
			}
		});
	}

	private void setWorkMode() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("issend", "0");
		jsonObject.put("mode", workMode2); // 0=实时在线 1=智能休眠 2=远程关机
		jsonObject.put("time", updateInterval); // 更新间隔，单位小时
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));
		showWaitingDialog();
		System.out.println("param:" + jsonObject);
		OkHttpUtils.postString().url("http://api.tracker.example/Command/commGZ").mediaType(MediaType
					.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString()).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				showNetError();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response, int id) {
				String result = JSON.parseObject(response).getString("result");
				if ("1".equals(result)) {
					if (hasSpecialState()) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						if (!"0".equals(terminalData.getSimvers())) {
							if ("0".equals(terminalData.getCommstate())
									|| "1".equals(terminalData.getCommstate())
									|| "2".equals(terminalData.getCommstate())) {
								showErrorMessage("命令已下发！");
							} else {
								showErrorMessage("命令已保存，设备唤醒后执行!");
							}
						} else if ("0".equals(terminalData.getCommstate())) {
							showErrorMessage("命令已下发！");
						} else {
							showErrorMessage("命令已保存，设备唤醒后执行!");
						}
					} else {
						startCommandService("工作模式设置", "XM03D");
					}
					TextView tv_tm_txt = (TextView) findViewById(R.id.tm_txt);
					// the text is left unchanged when neither mode nor interval is known
					String stateTxt = null;
					if ("0".equals(workMode2)) {
						stateTxt = "实时在线";
					} else if ("1".equals(workMode2)) {
						stateTxt = "智能休眠";
					} else if ("2".equals(workMode2)) {
						stateTxt = "远程关机";
					} else if ("1".equals(updateInterval)) {
						stateTxt = "1小时更新一次";
					} else if ("3".equals(updateInterval)) {
						stateTxt = "3小时更新一次";
					} else if ("12".equals(updateInterval)) {
						stateTxt = "12小时更新一次";
					} else if ("24".equals(updateInterval)) {
						stateTxt = "24小时更新一次";
					} else if ("72".equals(updateInterval)) {
						stateTxt = "3天更新一次";
					} else if ("168".equals(updateInterval)) {
						stateTxt = "7天更新一次";
					}
					if (stateTxt != null) {
						tv_tm_txt.setText(stateTxt);
					}
					terminalData.setCommstate(workMode2);
				} else if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

		});
	}

}
