/*
 * Moves one terminal, given by the tid extra, to a user under the vipId account. onCreate fills
 * the labels and starts a worker thread that fetches that account's child users into two parallel
 * lists, then posts 70000 so MyHandler fills the spinner through bundleData. The OK button opens a
 * confirm dialog. Its positive choice runs the transfer on another thread with the vid at the
 * spinner's position, and MyHandler turns the outcome into transferSuccess or transferfail. Back
 * and the title's left button return to TrackMapActivity, or to OtherTrackActivity when previous
 * is othertrack.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.net.WebService2;
import com.prisafen.baidumap.ui.view.TitleView;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class TerminalTransferActivity extends Activity {

	private String tid;//车辆id
	private String userId = "";
	private MyHandler myHandler;// 接收子线程结果，更新界面
	/**
	 * childList and vipIdList are filled together from the same rows. Index i of the names shown
	 * in the spinner therefore matches index i of the ids used for the transfer.
	 */
	private ArrayList<String> childList;
	private ArrayList<String> vipIdList;
	/**
	 * Spinner position recorded in bundleData. It stays 0 until a selection event arrives, so the
	 * first child is the default target.
	 */
	private int myPosition;
	private String vipId;
	/**
	 * Field initializers run when the activity object is built, before onCreate, so username and
	 * pwd hold whatever MainApplication had at that moment.
	 */
	private MainApplication app = MainApplication.getInstance();
	private final String username = app.getUserName();
	private final String pwd = app.getMd5pwd();
	private String tsn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terminal_transfer);
		System.out.println("TerminalTransfer create");
		/**
		 * 设置activity和activity之间的切换
		 */
		overridePendingTransition(R.anim.translucent_enter,R.anim.translucent_exit); 
		childList = new ArrayList<String>();
		vipIdList = new ArrayList<String>();

		myHandler = new MyHandler(TerminalTransferActivity.this);
		TitleView titleView = (TitleView) findViewById(R.id.title_view10);
		titleView.removeRight();
		titleView.setCenterText("设备转移");
		titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
			
			@Override
			public void onClickListener(View view) {
				Intent _intent = new Intent(TerminalTransferActivity.this,TrackMapActivity.class);
				String previous = getIntent().getStringExtra("previous");
				if ("othertrack".equals(previous)) {
					_intent = new Intent(TerminalTransferActivity.this,OtherTrackActivity.class);
				}
				startActivity(_intent);
				finish();
			}
		});
		
		System.out.println((getTaskId()) + "----");

		TextView currentId = (TextView) findViewById(R.id.currentId);
		TextView currentTerminal = (TextView) findViewById(R.id.currentTerminal);
		Intent _intent = getIntent();
		userId = _intent.getStringExtra("currentId");
		userId = _intent.getStringExtra("parent");
		currentId.setText(userId);
		tsn = _intent.getStringExtra("currentTerminal");
		currentTerminal.setText(tsn);
		vipId = _intent.getStringExtra("vipId");
		// The fetch needs only vipId, so it can start before tid is read. If the response is null,
		// no message is sent, the spinner stays empty and the OK button does nothing.
		getChildId(vipId, 18);// 通过vipId获得下面子集下面所有用户的id
		tid = _intent.getStringExtra("tid");
		 

		Button transferOk = (Button) findViewById(R.id.transfer_ok);
		transferOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without any child ids there is no vid to pick, so the dialog is never opened.
				if (vipIdList.size() > 0) {
					isTransferTerminal();
				}
			}
		});
		
		Button addNewId = (Button) findViewById(R.id.addnewid);
		addNewId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(TerminalTransferActivity.this,AddUserActivity.class);
				_intent.putExtra("flag", "TerminalTransfer");
				_intent.putExtra("currentId", userId);
				_intent.putExtra("currentTerminal", tsn);
				_intent.putExtra("vipId", vipId);
				startActivity(_intent);
				finish();
			}
		});
		String roleId = _intent.getStringExtra("roleId");
		System.out.println(roleId);
		// Only role ids 1, 4, 5 and 7 show the add-user button; any other value, null included,
		// hides it.
		if ("1".equals(roleId)||"4".equals(roleId)||"5".equals(roleId)||"7".equals(roleId)) {
			addNewId.setVisibility(Button.VISIBLE);
		}else {
			addNewId.setVisibility(Button.GONE);
		}
	}

	/**
	 * 通过vipId获得下级用户的名称和id
	 * 
	 * @param vipId
	 * @param i
	 *            接口操作码
	 */
	private void getChildId(final String vipId, final int i) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on a worker thread. The lists are written here, and the spinner reads them
				// after the 70000 message arrives on the main thread.
				SoapObject so = WebService2.getChildId(vipId, i);
				if (so != null) {
					SoapObject so1 = (SoapObject) so.getProperty(0);
					SoapObject detail = (SoapObject) so1.getProperty(0);
					for (int i = 0; i < detail.getPropertyCount(); i++) {
						SoapObject tempSo = (SoapObject) detail.getProperty(i);
						String vname = tempSo.getProperty("vname").toString();
						String vid = tempSo.getProperty("vid").toString();
						childList.add(vname);
						vipIdList.add(vid);
					}
					myHandler.sendEmptyMessage(70000);
				}

			}
		}).start();
	}

	/**
	 * 向用户询问是否要转移设备
	 */
	public void isTransferTerminal() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("设备转移");
		ab.setMessage("你确认要转移设备吗?");
		ab.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				System.out.println(vipIdList.get(myPosition));

					new Thread(new Runnable() {

						@Override
						public void run() {
							// 设备转移
							System.out.println(tid + "--"
									+ vipIdList.get(myPosition));
							SoapObject so2 = WebService2.transferTerminal(tid,
									vipIdList.get(myPosition), 19);
							// Success needs a non-null response whose first property reads exactly
							// 1; a null response or any other code sends 70200.
							if (so2 != null && "1".equals(so2.getProperty(0).toString())) {
								myHandler
										.sendEmptyMessage(70100);
							} else {
								myHandler
										.sendEmptyMessage(70200);
							}
						}
					}).start();
			}
		}).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		AlertDialog ad = ab.create();
		ad.show();
		// With cancelling turned off, the back key and taps outside leave the dialog open, so only
		// Confirm or Cancel closes it.
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
	}

	/**
	 * 把接受到的用户数据显示到下拉列表框中,并设置监听
	 */
	public void bundleData() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				TerminalTransferActivity.this,
				android.R.layout.simple_spinner_item, childList);

		Spinner receiveId = (Spinner) findViewById(R.id.receiveId);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		receiveId.setAdapter(adapter);

		receiveId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view).setTextColor(Color.parseColor("#9c9c9c"));
				// Stores the index later used to pick from vipIdList; the selected row's text is
				// also recoloured grey.
				myPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 设备转移失败的时候，给出提示
	 */
	public void transferfail() {
		Toast.makeText(TerminalTransferActivity.this, "设备转移失败!",
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 转移成功后，跳转到主页面
	 */
	public void transferSuccess(){
		Intent it  = new Intent(this,MainTabActivity.class);
		startActivity(it);
		finish();
	}

	/**
	 * Built in onCreate on the main thread without a Looper argument, so it binds to the main
	 * looper and handleMessage runs there. That is why the worker threads post codes instead of
	 * touching views.
	 */
	class MyHandler extends Handler {

		TerminalTransferActivity activity;

		public MyHandler(Looper looper, TerminalTransferActivity activity) {
			super(looper);
		}

		public MyHandler(TerminalTransferActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 70000 fills the spinner, while 70100 and 70200 report the transfer outcome; other
			// codes are ignored.
			switch (msg.what) {
			case 70000:
				activity.bundleData();
				break;
			case 70100:
				activity.transferSuccess();
				break;
			case 70200:
				activity.transferfail();
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		System.out.println("TerminalTransfer destory");
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Does not call super, so back always starts the earlier track screen as a new activity
		// before finishing, the same as the title button.
		Intent _intent = new Intent(this,TrackMapActivity.class);
		String previous = getIntent().getStringExtra("previous");
		if ("othertrack".equals(previous)) {
			_intent = new Intent(this,OtherTrackActivity.class);
		}
		startActivity(_intent);
		finish();
	}
}
