/*
 * Registers a new child account under the logged-in user from a form of name, password, repeated
 * password and optional phone number. The button listener checks the fields in order and stops at
 * the first failure, shaking that field and showing a Toast. Valid input is sent to WebService2 on
 * a worker thread. The outcome is posted to AddUserHandler as 70300 or 70400, and the handler runs
 * on the main looper. Success and the back key both leave for TerminalTransferActivity when the
 * launching intent's "flag" is "TerminalTransfer", and otherwise for MainTabActivity.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.core.common.util.SystemUtils;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.net.WebService2;

import org.ksoap2.serialization.SoapObject;

/**
 * 添加新账户界面
 */
public class AddUserActivity extends Activity {
	/**
	 * Created in onCreate on the UI thread's looper, so the worker thread's result messages are
	 * handled on the UI thread, where Toasts and activity starts are made.
	 */
	private AddUserHandler AddUserHandler;
	/**
	 * Read when the activity is constructed; the parent ID is read from it again on each click.
	 */
	private MainApplication app = MainApplication.getInstance();
	private final String username = app.getUserName();
	private final String pwd = app.getMd5pwd();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_user);
		overridePendingTransition(R.anim.translucent_enter, R.anim.translucent_exit);
		AddUserHandler = new AddUserHandler(Looper.myLooper(), this);
		Button btn_ok = (Button) findViewById(R.id.bt_register);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(AddUserActivity.this, R.anim.shake);
				EditText vipName = (EditText) findViewById(R.id.vip_name);
				EditText vipPwd = (EditText) findViewById(R.id.vip_pwd);
				EditText vipRepwd = (EditText) findViewById(R.id.vip_repwd);
				EditText vipTel = (EditText) findViewById(R.id.vip_tel);

				final String vname = vipName.getText().toString();
				final String vpwd = vipPwd.getText().toString();
				String vrepwd = vipRepwd.getText().toString();
				final String vtel = vipTel.getText().toString();
				// The new account is attached to the currently logged-in user as its parent.
				final String parent = app.getUserID();// 父账户账户ID

				// Name rule: 2 to 16 characters, each a letter, digit, underscore or CJK ideograph
				// in the range 一 to 龥; for example "张三_01" passes and "a" fails on length.
				if ("".equals(vname)) {
					vipName.setAnimation(animation);
					Toast.makeText(AddUserActivity.this, "请输入用户名!", Toast.LENGTH_SHORT).show();
				} else if (vname.matches("^[a-zA-Z0-9_一-龥]+$") && vname.length() >= 2 && vname.length() <= 16) {

					// Password checks run in order: present, 5 to 10 ASCII letters or digits,
					// equal to the repeat field; then the phone, which may be empty but otherwise
					// must match the 11-digit 13/15/18-prefix pattern.
					if ("".equals(vpwd)) {
						vipPwd.setAnimation(animation);
						Toast.makeText(AddUserActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
					} else if (!vpwd.matches("[0-9a-zA-Z]+") || vpwd.length() < 05 || vpwd.length() > 10) {
						vipPwd.setAnimation(animation);
						Toast.makeText(AddUserActivity.this, "登入密码建议5~10个字母或数字组成.", Toast.LENGTH_SHORT).show();
					} else if (!vpwd.equals(vrepwd)) {
						vipRepwd.setAnimation(animation);
						Toast.makeText(AddUserActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
					} else if (!"".equals(vtel) && !vtel.matches("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) {
						vipTel.setAnimation(animation);
						Toast.makeText(AddUserActivity.this, "输入手机号码有误!", Toast.LENGTH_SHORT).show();
					} else {
						// Anything from '%' on is cut off, so an IPv6 address with a scope suffix
						// such as "fe80::1%wlan0" is sent as "fe80::1".
						String ip = SystemUtils.getLocalIpAddress();
						if (ip.contains("%")) {
							int index = ip.indexOf("%");
							ip = ip.substring(0, index);
						}
						final String lastIP = ip;
						// Only the upper-case MD5 hex digest of the password is sent, not the
						// plain text.
						final String md5pwd = SystemUtils.MD5(vpwd).toUpperCase();

						// The SOAP call blocks, so it runs off the UI thread and reports back only
						// through the handler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.println(vname + vtel + lastIP + parent);
								SoapObject so = WebService2.addChildVip(vname, md5pwd, "", vtel, "www.tracking.example", lastIP, parent);
								System.out.println(so);
								if (so != null) {
									// The success flag is the first property nested three levels
									// deep, and only the exact string "True" counts as success.
									SoapObject x = (SoapObject) so.getProperty(0);
									String flag = ((SoapObject) x.getProperty(0)).getProperty(0).toString();
									if ("True".equals(flag)) {
										String contents = "android用户" + vname + "注册";
										// The registration log call runs on its own thread, and
										// its result is ignored, so success is reported without
										// waiting for it.
										new Thread(new Runnable() {
											@Override
											public void run() {
												WebService2.addinfophone("0", contents, 17);
											}
										}).start();
										AddUserHandler.sendEmptyMessage(70300);// 添加新账户成功
									} else {
										AddUserHandler.sendEmptyMessage(70400);// 添加新账户失败
									}
								} else {
									AddUserHandler.sendEmptyMessage(70400);// 添加新账户失败
								}
							}
						}).start();
					}
				} else {
					vipName.setAnimation(animation);
					Toast.makeText(AddUserActivity.this, "用户名由字母、数字或者汉字、下划线组成,建议长度2~16.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 用户注册成功提示并转入操作界面 */
	public void addUserSuccess() {
		Toast.makeText(this, "新账户添加成功", Toast.LENGTH_SHORT).show();
		Intent _intent = null;
		// When launched from the transfer flow, the transfer context extras are carried back so
		// that screen can resume with the same terminal and account.
		if ("TerminalTransfer".equals(getIntent().getStringExtra("flag"))) {// 用于转账过程中添加新账户
			Intent it = getIntent();
			_intent = new Intent(AddUserActivity.this, TerminalTransferActivity.class);
			_intent.putExtra("currentId", it.getStringExtra("currentId"));
			_intent.putExtra("currentTerminal", it.getStringExtra("currentTerminal"));
			_intent.putExtra("vipId", it.getStringExtra("vipId"));
		} else {
			_intent = new Intent(AddUserActivity.this, MainTabActivity.class);
		}
		startActivity(_intent);
		finish();
	}

	/**
	 * Maps 70300 to addUserSuccess and 70400 to a failure Toast; other message codes are ignored.
	 */
	class AddUserHandler extends Handler {
		private AddUserActivity activity;

		public AddUserHandler(Looper looper, AddUserActivity activity) {
			super(looper);
			this.activity = activity;
		}

		public AddUserHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 70300:
				activity.addUserSuccess();
				break;
			case 70400:
				Toast.makeText(activity, "新账户添加失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		goFrontActivity();
	}

	/** 返回上一个Activity */
	private void goFrontActivity() {
		if ("TerminalTransfer".equals(getIntent().getStringExtra("flag"))) {// 用于转账过程中添加新账户
			Intent _intent = getIntent();
			Intent it = new Intent(AddUserActivity.this, TerminalTransferActivity.class);
			it.putExtra("currentId", _intent.getStringExtra("currentId"));
			it.putExtra("currentTerminal", _intent.getStringExtra("currentTerminal"));
			it.putExtra("vipId", _intent.getStringExtra("vipId"));
			// Unlike the success path, the back path also passes the current role ID to the
			// transfer screen.
			it.putExtra("roleId", app.getRoleId());
			startActivity(it);
		} else {
			startActivity(new Intent(AddUserActivity.this, MainTabActivity.class));
		}
		finish();
	}
}
