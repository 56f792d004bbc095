/*
 * Sends a request for the terminal named in the sn extra, then opens another installed app.
 * ButterKnife.bind links the agree_wx button to agreee, and the button is made visible when the
 * isHasBtn extra is true. Pressing it makes openWeixinAlarm send the commUpCarID request and
 * launches that app's launcher component. A reply of 1 is announced with a wx.refresh broadcast.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.net.WebService3;
import com.prisafen.baidumap.util.WebServiceUtils;
import com.prisafen.baidumap.view.TitleView;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class WxAgreement extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wx);
		ButterKnife.bind(this);
		boolean isHasBtn = getIntent().getBooleanExtra("isHasBtn", false);
		if (isHasBtn) {
			Button btn = ButterKnife.findById(this, R.id.agree_wx);
			btn.setVisibility(View.VISIBLE);
		}
		
		TitleView title_wx  = (TitleView) findViewById(R.id.title_wx);
		title_wx.removeRight();
		title_wx.setLeftbtnClickListener(new TitleView.OnLeftClickListener() {

			@Override
			public void onClickListener(View view) {
				finish();
			}
		});
		
	}
	@OnClick(R.id.agree_wx)
	public void agreee(Button btn){
		 //发送微信报警开启
		openWeixinAlarm();
		Intent intent = new Intent();  
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");  
        intent.setAction("android.intent.action.MAIN");  
        intent.addCategory("android.intent.category.LAUNCHER");  
        // The launch targets an explicit component in another package and starts it in a new task.
        // If that package is absent, startActivity throws ActivityNotFoundException after the
        // request has already gone out.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setComponent(cmp);  
        startActivity(intent);
        // Hiding the button after the launch stops a second press from sending the request again.
        btn.setVisibility(View.GONE);
	}
	
	public void openWeixinAlarm(){
		Intent it = getIntent();
		String sn = it.getStringExtra("sn");
		HashMap<String, String> app = new HashMap<String, String>();
		app.put("sn", sn);
		app.put("name", "WXKQ");
		app.put("par", "WX");
		// jm is computed by WebService3.secretStr from sn alone, alongside the fixed name and par
		// values.
		app.put("jm", WebService3.secretStr(new String[]{sn}));
		WebServiceUtils.callWebService("commUpCarID", app,new WebServiceUtils.WebServiceCallBack() {
			
			@Override
			public void callBack(SoapObject result) {
				// Only a non-null reply whose first property is exactly 1 triggers the wx.refresh
				// broadcast with extra wx set to true; any other reply is dropped silently.
				if (result != null) {
					String res = result.getPropertyAsString(0);
					if ("1".equals(res)) {
						Intent _intent = new Intent();
						_intent.setAction("wx.refresh");
			            _intent.putExtra("wx", true);
			            sendBroadcast(_intent);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

}
