/*
 * Shows the dh layout with a title whose left button closes the screen. When the isHasBtn extra is
 * true, the OK button adds two contacts, an alarm call number from TEL and an alarm text number
 * from TEL2, through ContactsUtils. It then returns result code 200 and finishes. Otherwise the OK
 * button is hidden.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.util.ContactsUtils;
import com.prisafen.baidumap.view.TitleView;

public class TelAgreement extends Activity {


	public final String TEL = "075512345678";
	public final String TEL2 = "10690000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dh);
		
		boolean isHasBtn = getIntent().getBooleanExtra("isHasBtn", false);
		Button btn_ok  = (Button) findViewById(R.id.btn_ok);
		if (isHasBtn) {
			btn_ok.setVisibility(View.VISIBLE);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 ContactsUtils.init(TelAgreement.this); 
					 // An exception from either add is printed and skipped, and result 200 is set
					 // either way.
					 try {
						ContactsUtils.AddContact("GPS报警电话", TEL);
						ContactsUtils.AddContact("GPS报警短信", TEL2);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent mIntent = new Intent();
			        setResult(200, mIntent);
			        finish();
				}
			});
		}else{
			btn_ok.setVisibility(View.GONE);
		}
		
		TitleView title_tel  = (TitleView) findViewById(R.id.title_tel);
		title_tel.removeRight();
		title_tel.setLeftbtnClickListener(new TitleView.OnLeftClickListener() {

			@Override
			public void onClickListener(View view) {
				finish();
			}
		});
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
