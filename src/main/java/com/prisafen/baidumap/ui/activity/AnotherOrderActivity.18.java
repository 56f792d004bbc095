package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.core.common.base.BaseActivity;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.prisafen.baidumap.ui.view.TitleView;
import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 指令设置
 */
public class AnotherOrderActivity extends BaseActivity {
	public ProgressDialog progressDialog;

	PreferenceHelper preferences;

	TerminalResultDatas terminalData;

	// 限速
	public SlipButton speedSwitch;
	public String speedLimit = "0";

	private ImageView alarmIcon, appIcon, wxIcon, wxTestIcon;
	private TextView appAlarmTestView;

	public SlipButton wxSwitch;

	private TitleView titleView;

	// 设置手机号码的提示前缀
	private String phoneSetSuccessPrefix = "\u8bbe\u7f6e\u624b\u673a\u53f7\u7801\u6210\u529f!";

	public StringBuffer alarmTypeBuffer = new StringBuffer("");


	//保存到本地的目录
	private String saveDirectory = null;

	/**
	 * 提交电话/短信报警号码，需要时附带验证码
	 */
	public void setTelCheckCode(final String phone, final String type, final boolean enCodePhone, final String code) {

		showWaitingDialog();

		JSONObject jsonObject = new JSONObject();
		
		String sn = terminalData.getSn();
		jsonObject.put("sn", sn);
		jsonObject.put("tel", phone);//手机号
		if (enCodePhone) {
			jsonObject.put("code", code);//短信验证码
		}
		if ("tel".equals(type)) {//拨号设置
			jsonObject.put("name", "TELKQ");
			jsonObject.put("par", "TEL");
		}
		if ("msg".equals(type)) {//短信设置
			jsonObject.put("name", "MSGKQ");
			jsonObject.put("par", "MSG");
		}
		
		jsonObject.put("jm", SystemUtils.secretStr(sn));
		
		OkHttpUtils.postString().url("http://gateway.example/Login/checkCode")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						progressDialog.dismiss();
						String result = JSON.parseObject(response).getString("result");
						if ("1".equals(result) || "0".equals(result)) {
							progressDialog.dismiss();
							showToast(phoneSetSuccessPrefix + "\u6210\u529f!");

							TextView tvTel = (TextView) findViewById(R.id.tvTel);
							TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
							//向电话和短信填充值
							String inputTxt = String.format(getResources().getString(R.string.telAlarm), phone);
							tvTel.setText(inputTxt);
							tvMsg.setText(inputTxt);

							terminalData.setSosnumber(phone);

							if ("tel".equals(type)) {
								if (!"0".equals(terminalData.getSimvers())) {
									goTelAgreement(true);
								}
							}
							if ("msg".equals(type)) {
								if (!"0".equals(terminalData.getSimvers())) {
									goMsgAgreement(true);
								}
							}
						}
						//13001 验证码错误
						else if ("13001".equals(result)) {
							showToast("\u9a8c\u8bc1\u7801\u9519\u8bef!");
						}
						//13004 验证码过期
						else if ("13004".equals(result)) {
							showToast("\u9a8c\u8bc1\u7801\u8fc7\u671f!");
						}
						else {
							showToast(phoneSetSuccessPrefix + "\u5931\u8d25!");
						}
					}
				});
	}


	/**
	 * 超速设置对话框
	 */
	public void showSpeed() {

		final Dialog dia = new Dialog(this, R.style.MyDialog);

		LayoutInflater inflater = getLayoutInflater();
		View orderTelView = inflater.inflate(R.layout.order_tel, null);
		dia.setContentView(orderTelView);
		dia.setCancelable(false);
		dia.setCanceledOnTouchOutside(true);


		// 设置标题
		TextView orderTitle = (TextView) orderTelView.findViewById(R.id.order_owner_txt);
		orderTitle.setText("\u8d85\u901f\u8bbe\u7f6e");
		TextView speedUnit = (TextView) orderTelView.findViewById(R.id.speed_unit);
		speedUnit.setVisibility(View.VISIBLE);


		ImageButton tel_cancel = (ImageButton) orderTelView.findViewById(R.id.ownertel_cancel);

		TextView ownertel_ok = (TextView) orderTelView.findViewById(R.id.ownertel_ok);
		final EditText owner_tel = (EditText) orderTelView.findViewById(R.id.owner_tel);
		owner_tel.setHint("\u62a5\u8b66\u503c\u4e0d\u80fd\u8bbe\u7f6e\u4f4e\u4e8e20km/h");
		owner_tel.setText(speedLimit);

		// 取消
		tel_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				speedSwitch.setCheck(false);
			}
		});


		// 确认
		ownertel_ok.setOnClickListener(new SpeedConfirmListener(this, owner_tel, dia));


		dia.show();

	}


	/**
	 * 公共展示toast
	 * @param info
	 */
	public void showToast(final String info) {
		Toast toast = Toast.makeText(AnotherOrderActivity.this, info, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		//得到该Toast view 的linearlayout
		LinearLayout toastLayout = (LinearLayout) toast.getView();
		//得到linearlayout的child，也就是一个textview
		TextView toastTV = (TextView) toastLayout.getChildAt(0);
		// 设置toast字体大小
		toastTV.setTextSize(16);
		toast.show();

	}


	/**
	 * 微信绑定对话框
	 */
	public void showWxDialog() {
		final Dialog dialog = myShowDialog(R.layout.wx_bind);
		dialog.setCanceledOnTouchOutside(true);

		Button wxBind = (Button) dialog.findViewById(R.id.wx_bind);

		wxBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//跳转到微信
				Intent intent = new Intent();
				ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				startActivity(intent);
				//保存二维码
				Bitmap gzhBm = BitmapFactory.decodeResource(AnotherOrderActivity.this.getResources(),
						R.drawable.wlzx_gzh);
				Bitmap bitmap = gzhBm;

				saveFile(bitmap, "wlzx_code.jpg");
				showErrorMessage("\u4fdd\u5b58\u6210\u529f");

				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(new File(saveDirectory + "/wlzx_code.jpg"));
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			}
		});
	}

	/**
	 * 开启APP报警
	 */
	public void startAppAlarm() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("name", "APPKQ");
		jsonObject.put("par", "APP");
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));

		OkHttpUtils.postString().url("http://gateway.example/Command/commUpCarID")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						progressDialog.dismiss();
						if ("1".equals(JSON.parseObject(response).getString("result"))) {
							appAlarmTestView.setVisibility(View.VISIBLE);
							appIcon.setBackgroundResource(R.drawable.on_app);
							showToast("\u5f00\u542fapp\u62a5\u8b66\u901a\u77e5");
						}
					}
				});
	}


	/**
	 * 开启微信预警
	 */
	public void startWeixinAlarm() {
		String wxbd = preferences.getString("wxbd");//1为已经绑定
		if ("1".equals(wxbd)) {
			showWaitingDialog();
			openWeixinAlarm();
		} else {
			//未绑定微信时弹出绑定对话框
			showWxDialog();
			wxSwitch.setCheck(false);
		}
	}


	/**
	 * 电话报警测试
	 */
	public void telAlarmTest() {
		JSONObject jsonObject = new JSONObject();
		
		String sn = terminalData.getSn();
		jsonObject.put("sn", sn);
		jsonObject.put("jm", SystemUtils.secretStr(sn));
		
		OkHttpUtils.postString().url("http://gateway.example/Remind/remindTestTEL")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						progressDialog.dismiss();
						if (null != response) {
							if ("1".equals(JSON.parseObject(response).getString("result"))) {
								showAlarmResultDialog();
							} else {
								showToast("\u7535\u8bdd\u62a5\u8b66\u6d4b\u8bd5\u5931\u8d25!");
							}
						}
					}
				});
	}


	/**
	 * 更新终端报警模式
	 */
	public void updateCarId() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sn", terminalData.getSn());
		jsonObject.put("name", "ZDKQ");
		jsonObject.put("par", "\u5173\u95ed".equals(alarmTypeBuffer.toString()) ? "" : alarmTypeBuffer.toString());
		jsonObject.put("jm", SystemUtils.secretStr(terminalData.getSn()));

		OkHttpUtils.postString().url("http://gateway.example/Command/commUpCarID")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(JSON.toJSONString(jsonObject))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
					}
				});
	}


	/**
	 * 微信报警测试
	 */
	public void wxAlarmTest() {
		JSONObject jsonObject = new JSONObject();
		
		String sn = terminalData.getSn();
		jsonObject.put("sn", sn );
		jsonObject.put("vip_id", terminalData.getVip_id());
		jsonObject.put("types", "WLZX");
		jsonObject.put("jm", SystemUtils.secretStr(sn));

		OkHttpUtils.postString().url("http://gateway.example/Remind/remindTestWX")
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showNetError();
					}

					@Override
					public void onResponse(String response, int id) {
						progressDialog.dismiss();
						if (null != response) {
							if ("1".equals(JSON.parseObject(response).getString("result"))) {
								showAlarmResultDialog();
							} else {
								showToast("\u5fae\u4fe1\u62a5\u8b66\u6d4b\u8bd5\u5931\u8d25!");
							}
						}
					}
				});
	}


	/**
	 * 指令执行结果及微信报警开启的广播接收
	 */
	public class CommandResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.gps.refresh".equals(intent.getAction())) {// 每次指令执行后的结果

				if (intent != null) {
					String result = intent.getStringExtra("result");
					String token = intent.getStringExtra("token");// 判断是哪个指令的操作

					if (token.equals("\u8b66\u6212\u6a21\u5f0f") && "\u547d\u4ee4\u8bbe\u7f6e\u6210\u529f!".equals(result)) {
						sendCommand("JJKQ", result);
					} else if (token.equals("\u6807\u51c6\u6a21\u5f0f") && "\u547d\u4ee4\u8bbe\u7f6e\u6210\u529f!".equals(result)) {
						sendCommand("BZKQ", result);
					} else if (token.equals("\u5173\u95ed\u6a21\u5f0f") && "\u547d\u4ee4\u8bbe\u7f6e\u6210\u529f!".equals(result)) {
						sendCommand("ZDGB", result);
					} else if (token.equals("\u52ff\u6270\u6a21\u5f0f") && "\u547d\u4ee4\u8bbe\u7f6e\u6210\u529f!".equals(result)) {
						sendCommand("WRKQ", result);
					} else {
						showToast(intent.getStringExtra("result"));
					}
				}
				progressDialog.dismiss();
			} else {
				findViewById(R.id.iv_wx_test).setVisibility(View.VISIBLE);
				wxIcon.setBackgroundResource(R.drawable.on_wx);
				TextView tv5 = (TextView) findViewById(R.id.tv5);
				tv5.setText("\u901a\u8fc7\u5fae\u4fe1\u6d88\u606f\u63a8\u9001\u62a5\u8b66\u901a\u77e5");
			}

		}
	}

	private BroadcastReceiver commandReceiver;

	class RealTimeAdapter extends BaseAdapter {

		private AnotherOrderActivity activity;

		private String[] items;

		private int selectedIndex;

		public RealTimeAdapter(AnotherOrderActivity activity, String[] items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View timeView = LayoutInflater.from(activity).inflate(R.layout.time_item, null);
			RadioButton timeButton = (RadioButton) timeView
					.findViewById(R.id.time_text);
			timeButton.setText(items[position]);
			// 设置默认选中
			if (position == selectedIndex) {
				timeButton.setChecked(true);
			}

			timeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.setRealTime(RealTimeAdapter.this, position);
				}
			});
			return timeView;
		}

		public void showSelectIndex(int index) {
			this.selectedIndex = index;
			notifyDataSetChanged();
		}
	}

	class LatentTimeAdapter extends BaseAdapter {

		private AnotherOrderActivity activity;

		private int selectedIndex;

		private String[] items;

		public LatentTimeAdapter(AnotherOrderActivity activity, String[] items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View timeView = LayoutInflater.from(activity).inflate(R.layout.time_item, null);
			RadioButton timeButton = (RadioButton) timeView
					.findViewById(R.id.time_text);
			timeButton.setText(items[position]);
			if (position == selectedIndex) {
				timeButton.setChecked(true);
			}

			timeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.setLatentTime(LatentTimeAdapter.this, position);
				}
			});
			return timeView;
		}

		public void showSelectIndex(int index) {
			this.selectedIndex = index;
			notifyDataSetChanged();
		}
	}
}
