/*
 * Lets the user pick a province, then a city and a county or district, and saves that region as an
 * area alarm for the terminal passed in as "car". onCreate reads the car and starts a background
 * lookup of whether an area already exists; that lookup sets isExistArea and areaAco. A picked
 * province comes back through onActivityResult, and showArea fills two wheels from the maps in
 * AreaBaseActivity. Tapping confirm calls setArea, which posts 90500 or 90600 to OtherAreaHandler
 * on the UI thread; success opens AnotherOrderActivity with the chosen area.
 */
package com.prisafen.baidumap.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.net.WebService3;
import com.prisafen.baidumap.ui.activity.AnotherOrderActivity;
import com.prisafen.baidumap.ui.activity.AreaBaseActivity;
import com.prisafen.baidumap.ui.activity.ProvinceActivity;
import com.prisafen.baidumap.ui.view.TitleView;
import com.prisafen.baidumap.view.wheel.OnWheelChangedListener;
import com.prisafen.baidumap.view.wheel.WheelView;
import com.prisafen.baidumap.view.wheel.adapters.ArrayWheelAdapter;

import org.ksoap2.serialization.SoapObject;

/**
 * 区域选择界面
 */
public class ChooseAreaActivity extends AreaBaseActivity {
	public String sn = "";
	private TextView tv02;
	private TextView tv03;
	private TitleView titleView;
	private TerminalResultDatas car;
	private String tid;
	private String tname;
	private RelativeLayout rl;
	private WheelView mViewDistrict;
	private WheelView mViewCity;
	private TextView tv;
	private String result;

	/** 网络获取数据 */
	private SoapObject so;
	/**
	 * "1" when the server reports an existing area for this terminal; it is passed to setArea and
	 * set to "1" after a successful save.
	 */
	public String isExistArea;
	public String areaAco;
	public String vipId;	
	private OtherAreaHandler otherAreaHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_area);
		
		titleView = (TitleView) findViewById(R.id.title_view12);
		titleView.setCenterText("区域选择");
		titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
			@Override
			public void onClickListener(View ImageButton) {
				finish();
			}
		});
		titleView.removeRight();
		// 未保存就离开（返回键或标题返回）时，指令页关闭区域开关
		setResult(300);
		// Built in onCreate, so it binds to the UI thread's looper.
		otherAreaHandler = new OtherAreaHandler(this);
		
		// The launching intent must carry a serializable "car", since its serial number, terminal
		// ID, name and VIP ID are read at once.
		car = (TerminalResultDatas) getIntent().getSerializableExtra("car");
		System.out.println("car:" + car);
		sn = car.getSn();
		tid = car.getT_id();
		tname = car.getTname();
		vipId = car.getVip_id();
		
		//检测区域是否存在
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread, so isExistArea may still be null if the user saves
				// before this reply arrives.
				so = WebService3.selArea(sn, tid);
				if (so != null) {
					SoapObject temp = (SoapObject) so.getProperty(0);
					temp = (SoapObject) temp.getProperty(0);
					isExistArea = temp.getProperty(0).toString();
					// The stored area text is read from "plateaco" only when an area exists.
					if ("1".equals(isExistArea)) {
						temp = (SoapObject) temp.getProperty(1);
						areaAco = temp.getProperty("plateaco").toString();
					}
				}
			}
		}).start();
		
		ImageView img = (ImageView) findViewById(R.id.img01);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0; the chosen province comes back in onActivityResult as extra "a".
				Intent intent = new Intent(ChooseAreaActivity.this, ProvinceActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	}

	/** 显示市、县（区）选择区域 */
	private void showArea() {
		// Wiring happens only after a province is chosen, because updateCities reads that province
		// from result.
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		setUpViews();
		setUpListener();
		setUpData();
		TextView tv01 = (TextView) findViewById(R.id.tv4);
		tv01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setArea();
			}
		});
	}

	/** 设置区域 */
	public void setArea() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// types records the finest level chosen: 1 province, 2 city, 3 district, with the
				// names joined by "|"; for example province 广东, city 广州 and district 不限 give
				// "广东|广州" with types 2.
				String types = "1";
				StringBuffer zone = new StringBuffer(mCurrentProviceName);
				if (!"不限".equals(mCurrentCityName)) {
					types = "2";
					zone.append("|").append(mCurrentCityName);
				}
				if (!"不限".equals(mCurrentDistrictName)) {
					types = "3";
					zone.append("|").append(mCurrentDistrictName);
				}
				// When the city repeats the province name, its first three characters are dropped,
				// so "北京|北京|朝阳区" becomes "北京|朝阳区" and types depends only on the district.
				if (mCurrentProviceName.equals(mCurrentCityName)) {
					zone.delete(0, 3);
					if ("不限".equals(mCurrentDistrictName)) {
						types = "1";
					} else {
						types = "3";
					}
				}
				SoapObject so = WebService3.setArea(tid, vipId, sn, tname, isExistArea, "1", types, zone.toString());
				if (so != null) {
					SoapObject temp = (SoapObject) so.getProperty(0);
					temp = (SoapObject) temp.getProperty(0);
					String result = temp.getProperty(0).toString();
					if ("1".equals(result)) {
						Message msg = otherAreaHandler.obtainMessage();
						msg.what = 90500;
						msg.obj = zone;
						otherAreaHandler.sendMessage(msg);
						// Marks the area as existing so later saves from this screen send "1" as
						// the existence flag.
						isExistArea = "1";
					} else {
						otherAreaHandler.sendEmptyMessage(90600);
					}
				} else {
					otherAreaHandler.sendEmptyMessage(90600);
				}
			}
		}).start();
	}

	private void setUpViews() {
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
	}

	private void setUpListener() {
		mViewCity.addChangingListener(listener);
		mViewDistrict.addChangingListener(listener);
	}

	private void setUpData() {
		initProvinceDatas();
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Turning the city wheel rebuilds the district wheel and resets it to its first item.
			if (wheel == mViewCity) {
				updateAreas();
				tv02 = (TextView) findViewById(R.id.tv02);
				tv02.setText(mCurrentCityName);
			} else if (wheel == mViewDistrict) {
				mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
				tv03 = (TextView) findViewById(R.id.tv03);
				tv03.setText(mCurrentDistrictName);
			}
		}
	};

	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		// A city with no district list gets one empty entry, so the wheel has an item and areas[0]
		// is valid.
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		mCurrentDistrictName = areas[0];
	}

	private void updateCities() {
		mCurrentProviceName = result;
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent means the province screen returned nothing, and the screen stays
		// unchanged.
		if (data != null) {
			titleView.setCenterText("县（区）选择");
			tv = (TextView) findViewById(R.id.tv);
			result = data.getStringExtra("a");
			tv.setText(result);
			if (!"".equals(tv.getText().toString())) {
				showArea();
			}
		}
	}

	class OtherAreaHandler extends Handler {
		private ChooseAreaActivity activity;

		public OtherAreaHandler(ChooseAreaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 90500:
				String area = msg.obj.toString();
				Intent in = new Intent(ChooseAreaActivity.this, AnotherOrderActivity.class);
				// CLEAR_TOP makes an existing AnotherOrderActivity come back to the top instead of
				// a second copy being stacked.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putSerializable("car", car);
				in.putExtras(bundle);
				in.putExtra("Area", area);
				in.putExtra("carsn", sn);
				startActivity(in);
				activity.finish();
				Toast.makeText(activity, "区域报警设置成功!", Toast.LENGTH_LONG).show();
				break;
			case 90600:
				Toast.makeText(activity, "区域报警设置失败!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending result messages, so a reply arriving after destruction does not start an
		// activity or show a Toast.
		otherAreaHandler.removeCallbacksAndMessages(null);
	}
}
