package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 警报设置页面
 */
public class AnotherOrderActivity extends BaseActivity {
	private String phoneSetSuccessPrefix = "设置手机号码成功!";

	private TitleView titleView;
	private TextView fenceText;
	public String extraInfo;

	TerminalResultDatas terminalData;
	private String saveDirectory = null;
	private BroadcastReceiver commandReceiver = null;
	private ImageView iv_tel;
	private ImageView iv_msg;
	public ProgressDialog progressDialog;

	private ImageView wxIcon;

	/**
	 * 自定义通用对话框
	 */
	@Override
	public Dialog myShowDialog(int layoutId) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(layoutId, null);
		Dialog builder = new Dialog(this, R.style.MyDialog);
		builder.setContentView(layout);
		builder.setCancelable(false);
		builder.setCanceledOnTouchOutside(true);
		builder.show();
		return builder;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == 200 && resultCode == 199) {
			if (intent != null) {
				boolean flag = intent.getBooleanExtra("flag", false);
				if (flag) {
					telSwitch.setCheck(false);
				}
			}
		}
		if (requestCode == 201 && resultCode == 199) {
			if (intent != null) {
				boolean flag = intent.getBooleanExtra("flag", false);
				if (flag) {
					msgSwitch.setCheck(false);
				}
			}
		}
		if (resultCode == 200) {
			String str = "正在下发命令，请稍后";
			showCommandTip(str);
			handler.sendEmptyMessageDelayed(1, 1000);

		}
		if (resultCode == 201) {
			showCommandTip("正在下发命令，请稍后");
			handler.sendEmptyMessageDelayed(2, 1000);
		}
		if (requestCode == 100 && resultCode == 300) {
			areaSwitch.setCheck(false);
		}

		if (requestCode == 1 && resultCode == 1) {
			String number = intent.getStringExtra("rad");
			fenceText.setText("当前你设置的围栏为" + number + "m,");
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(commandReceiver);
		super.onDestroy();
		speedSwitch.deInit();
		alarmSwitch.deInit();
		oilSwitch.deInit();
		fenceSwitch.deInit();
		areaSwitch.deInit();
		appSwitch.deInit();
		wxSwitch.deInit();
		telSwitch.deInit();
		msgSwitch.deInit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 当监听到回退键的时候
		Intent intent = new Intent();
		intent.putExtra("sosNumber", terminalData.getSosnumber());
		setResult(1, intent);
		return super.onKeyDown(keyCode, event);
	}

	public SlipButton speedSwitch;
	public SlipButton alarmSwitch;
	public SlipButton oilSwitch;
	public SlipButton areaSwitch;
	public SlipButton msgSwitch;
	public SlipButton telSwitch;
	public SlipButton fenceSwitch;
	public SlipButton wxSwitch;
	public SlipButton appSwitch;

	@Override
	protected void onResume() {
		super.onResume();
		loadDeviceInfo();
	}

	// 开启微信报警通知
	public void openWeixinAlarm() {
		JSONObject jsonReq = new JSONObject();
		jsonReq.put("sn", terminalData.getSn());
		jsonReq.put("name", "WXKQ");
		jsonReq.put("par", "WX");



		jsonReq.put("jm", SystemUtils.secretStr(terminalData.getSn()));
		OkHttpUtils.postString()
				.url("http://apiv7.tracking.example/Command/commUpCarID")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonReq.toString()).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int arg1) {
						progressDialog.dismiss();
						if (response != null) {
							JSONObject object = JSON.parseObject(response);
							String result = object.getString("result");
							if ("1".equals(result)) {
								findViewById(R.id.iv_wx_test).setVisibility(View.VISIBLE);
								wxIcon.setBackgroundResource(R.drawable.on_wx);
								((TextView) findViewById(R.id.tv5)).setText("已授权微信接收报警通知");
								showToast("开启微信报警通知");

							}
						}
					}
				});
	}

	private String cutMode = "2";

	/**
	 * 恢复油路 执行
	 */
	public void recoverOil() {
		final Dialog dialog = myShowDialog(R.layout.custom_dialog);
		dialog.setCanceledOnTouchOutside(false);
		TextView title = (TextView) dialog.findViewById(R.id.hint_info);
		//这里判断一下是哪个型号，来判断断电的类型
		if ("ET02DPLUS".equals(terminalData.getModel())) {
			title.setText("您确认要恢复供电吗?");
			cutMode = "3";
		} else {
			title.setText("您确认要恢复油路吗?");
			cutMode = "4";
		}

		if (terminalData.getModel().startsWith("ET02D") ||
				"GT02D通用版".equals(terminalData.getModel())) {
			if ("ET02DPLUS".equals(terminalData.getModel()) ||
					"ET02D电动车".equals(terminalData.getModel())) {
				title.setText("您确认要恢复供电吗?");
				cutMode = "3";
			} else if ("ET02D通用".equals(terminalData.getModel()) ||
					"ET02D专用".equals(terminalData.getModel())) {
				title.setText("您确认要恢复油路或者供电吗?");
				cutMode = "4";
			} else {
				title.setText("您确认要恢复油路吗?");
				cutMode = "4";
			}
		}

		if (("GT02D+".equals(terminalData.getModel()) ||
				"GT02D4G".equals(terminalData.getModel()) || "GT02DE".equals(terminalData.getModel()))) {
			title.setText("您确认要恢复油路或者供电吗?");
			cutMode = "4";
		}

		((RelativeLayout) dialog.findViewById(R.id.secret_modules))
				.setVisibility(View.GONE);
		ImageButton cancelBtn = (ImageButton) dialog
				.findViewById(R.id.cancel_btn);
		TextView confirmBtn = (TextView) dialog
				.findViewById(R.id.confirm_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				oilSwitch.setCheck(true);
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showWaitingDialog();
				String issend = "0";
				// 带复位状态的设备发 2
				if (hasSpecialState()) {
					issend = "2";
				}

				JSONObject jsonReq = new JSONObject();
				jsonReq.put("sn", terminalData.getSn());
				jsonReq.put("type", "HF");
				jsonReq.put("issend", issend);
				jsonReq.put("jm", SystemUtils.secretStr(terminalData.getSn()));
				OkHttpUtils.postString()
						.url("http://apiv7.tracking.example/Command/commYL")
						.mediaType(
								MediaType
										.parse("application/json; charset=utf-8"))
						.content(jsonReq.toString())
						.build()
						.execute(new StringCallback() {

							@Override
							public void onError(Call arg0, Exception arg1,
									int arg2) {
								showNetError();
							}

							@Override
							public void onResponse(String response, int arg1) {
								JSONObject object = JSON.parseObject(response);
								String model = terminalData.getModel();
								String mode = "oilgt07";
								if ("GT06".equals(model) || "GT06B".equals(model)
										|| "GT06N".equals(model)
										|| "GT06A".equals(model)
										|| "GT02CP".equals(model)) {
									mode = "oilgt06";
								} else if ("GT05".equals(model)
										|| "GT07".equals(model)) {
									mode = "oilgt07";
								} else if ("LH203".equals(model)) {
									mode = "LH203";
								} else if (model.startsWith("ET02D")
										|| "智能锂电".equals(model)
										|| "GT02D+".equals(model) ||
										"GT02D4G".equals(model) ||
										"GT02DE".equals(model)
										) {
									mode = "PRELAY";
								} else {
									mode = "oilgt06";
								}
								handleCommandResult(object, "恢复油路", mode);
								sendTypeChange(cutMode);
							}
						});
			}
		});
	}

	/**
	 * 保存图片
	 */
	public void saveFile(Bitmap bm, String picName) {
		String path = saveDirectory;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		try {
			file = new File(path, picName);
			if (!file.exists()) {
				file.createNewFile();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置报警手机号码
	 */
	public void setCarNum(final String tel, final String Type,
			final String... position) {
		showWaitingDialog();
		JSONObject jsonReq = new JSONObject();
		String sn = terminalData.getSn();
		jsonReq.put("sn", sn);
		jsonReq.put("tel", tel);
		jsonReq.put("type", "SZ");
		jsonReq.put("jm", SystemUtils.secretStr(sn));
		OkHttpUtils
				.postString()
				.url("http://apiv7.tracking.example/Command/commUpTel")
				.mediaType(
						MediaType.parse("application/json; charset=utf-8"))
				.content(jsonReq.toString()).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int arg1) {
						progressDialog.dismiss();
						JSONObject object = JSON.parseObject(response);
						String result = object.getString("result");
						if ("1".equals(result)) {
							progressDialog.dismiss();
							showToast(phoneSetSuccessPrefix + "成功!");
							TextView tvCell = (TextView) findViewById(R.id.tvTel);
							TextView tv1 = (TextView) findViewById(R.id.tvMsg);

                            String msg = String.format(getResources().getString(R.string.telAlarm), tel);
							tvCell.setText(msg);
							tv1.setText(msg);
                            terminalData.setSosnumber(tel);
							if ("tel".equals(Type)) {
								if ("0".equals(terminalData.getSimvers())) {
									enableTelAlarm();
								} else {
									goTelAgreement(true);
								}
							} else if ("msg".equals(Type)) {
								if ("0".equals(terminalData.getSimvers())) {
									enableSmsAlarm();
								} else {
									goMsgAgreement(true);
								}
							}
						} else {
							showToast(phoneSetSuccessPrefix + "失败!");
						}
					}
				});
	}

	/**
	 * 短信报警测试
	 */
	public void msgAlarmTest() {
		JSONObject jsonReq = new JSONObject();
		String s = terminalData.getSn();

		jsonReq.put("sn", s);
		jsonReq.put("jm", SystemUtils.secretStr(s));
		OkHttpUtils
				.postString()
				.url("http://apiv7.tracking.example/Remind/remindTestMSG")
				.mediaType(
						MediaType.parse("application/json; charset=utf-8"))
				.content(jsonReq.toString()).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						showNetError();
					}

					@Override
					public void onResponse(String result, int f) {
						progressDialog.dismiss();
						if (result != null) {
							JSONObject object = JSON.parseObject(result);
							String r = object.getString("result");
							if ("1".equals(r)) {
								showAlarmResultDialog();
							} else {
								showToast("短信报警测试失败!");
							}
						}
					}
				});
	}

}
