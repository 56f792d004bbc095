/*
 * Toolbar fragment hosted by MainTabActivity with three buttons: monitoring toggles between
 * starting and cancelling monitoring on the host and swaps the button's icon; add-device opens
 * AddTerActivity; more opens MoreActivity. The last two finish the host after starting the new
 * screen. startMon checks the application's current car list through isAvailable before opening
 * MonitoringActivity. Views are bound in onCreateView, so click handling exists only once the view
 * has been created.
 */
package com.prisafen.baidumap.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.main.MainTabActivity;
import com.prisafen.baidumap.main.MonitoringActivity;
import com.prisafen.baidumap.main.MoreActivity;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.ui.activity.AddTerActivity;
import com.prisafen.baidumap.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ToolbarFragment extends Fragment {
	// Views
	private RelativeLayout monView;
	private RelativeLayout settingView;
	private RelativeLayout moreView;
	private RelativeLayout historyView;
	private RelativeLayout homeView;

	private Car selectedCar = null;
	private MainTabActivity mta;
	private MainApplication mainApp;
	protected static final String TAG = "ToolbarFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局文件
		View view = inflater.inflate(R.layout.toolbar_main, container, false);
		// The cast requires the host to be a MainTabActivity; any other host throws
		// ClassCastException here.
		mta = (MainTabActivity) getActivity();

		initMainView(view);
		// Must run after initMainView, because it attaches the listener to the fields that method
		// fills.
		setOnClickListener();

		return view;
	}

	private void initMainView(View view) {
		mainApp = (MainApplication) getActivity().getApplication();

		monView = (RelativeLayout) view.findViewById(R.id.toolbar_car_monitoring);
		// The order button is what opens the add-device screen in the listener below.
		settingView = (RelativeLayout) view.findViewById(R.id.toolbar_car_order);
		moreView = (RelativeLayout) view.findViewById(R.id.toolbar_car_more);
	}

	private void setOnClickListener() {
		monView.setOnClickListener(listener);
		settingView.setOnClickListener(listener);
		moreView.setOnClickListener(listener);
	}



	private View.OnClickListener listener = new View.OnClickListener() {
		// odd values start monitoring, even values cancel it
		int toggle = 1;

		@Override
		public void onClick(View v) {
			List<Car> carList = mainApp.getNewList();
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			switch (v.getId()) {
			// 监控
			case R.id.toolbar_car_monitoring:
				if (toggle % 2 != 0) {
					((RelativeLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.toolbar_monitoring_pressed);
					mta.startMonitor();
				} else {
					mta.cancelMonitor();
					((RelativeLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.toolbar_monitoring);
				}
				// The counter lives in this listener and persists across clicks: click one sees 1
				// and starts, click two sees 2 and cancels, click three sees 3 and starts again.
				toggle++;
				break;

			case R.id.toolbar_car_order:
				// Accounts with role id "9" are refused with a toast, and nothing is started.
				if ("9".equals(mainApp.getRoleId())) {
					Toast.makeText(getActivity(), "体验账户不能添加设备!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				Intent intent = new Intent(mta, AddTerActivity.class);
				intent.putExtra("listPrevious",true);
				startActivity(intent);
				// The host is finished after the new activity starts, so it is not left behind it.
				mta.finish();
				break;

			case R.id.toolbar_car_more:
				Intent mMore = new Intent(mta, MoreActivity.class);
				mMore.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 将ChildActivity的上面所有的Activity全部结束
				Bundle bundle = new Bundle();
				// MoreActivity receives flag 3, while startMon sends flag 2 to MonitoringActivity.
				bundle.putInt("flag", 3);
				mMore.putExtras(bundle);
				startActivity(mMore);
				mta.finish();
				break;
			}
		}
	};

	/**
	 * Scans in list order and returns false at the first car whose state matches one of the six
	 * listed states, after showing a toast. The three "not located" states also open an info
	 * dialog. Any other state, including null, passes, and an empty list returns true. Example:
	 * for cars with states [normal, expired], the first passes and the second shows the expired
	 * toast and returns false. A null list throws at size().
	 */
	public boolean isAvailable(List<Car> carList) {
		if (carList.size() != 0) {
			Iterator<Car> iter = carList.iterator();
			while (iter.hasNext()) {
				Car car = iter.next();
				String carState = car.getCarstate();
				if ("设备已过期".equals(carState)) {
					Toast.makeText(getActivity(), "设备已过期", Toast.LENGTH_SHORT).show();
					return false;
				}
				else if ("待机未上线".equals(carState)) {
					Toast.makeText(getActivity(), "设备待机未上线", Toast.LENGTH_SHORT).show();
					return false;
				}
				else if ("电压不符".equals(carState)) {
					Toast.makeText(getActivity(), "设备电压不符", Toast.LENGTH_SHORT).show();
					return false;
				}
				else if ("上线未定位".equals(carState)) {
					Toast.makeText(getActivity(), "设备上线未定位", Toast.LENGTH_SHORT).show();
					SystemUtil.showInfoDialog(getActivity(), 0);
					return false;
				}
				else if ("潜伏未定位".equals(carState)) {
					Toast.makeText(getActivity(), "设备潜伏未定位", Toast.LENGTH_SHORT).show();
					SystemUtil.showInfoDialog(getActivity(), 0);
					return false;
				}
				else if ("离线未定位".equals(carState)) {
					Toast.makeText(getActivity(), "设备离线未定位", Toast.LENGTH_SHORT).show();
					SystemUtil.showInfoDialog(getActivity(), 0);
					return false;
				}
			}
			return true;
		}
		return true;
	}

	public void startMon() {
		List<Car> carList = mainApp.getNewList();
		// A null or empty list only shows the choose-a-car message, so no activity starts.
		if (carList == null || carList.size() == 0) {
			SystemUtil.showMessage(mta, R.string.toast_monitoring_choose);
		} else {
			boolean isAvail = isAvailable(carList);
			if (isAvail) {
				Intent monInent = new Intent(mta, MonitoringActivity.class);
				monInent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 将ChildActivity的上面所有的Activity全部结束

				Bundle bundle = new Bundle();
				bundle.putInt("flag", 2);
				monInent.putExtras(bundle);
				startActivity(monInent);
				// The host is finished only when every car passed isAvailable and monitoring was
				// opened.
				mta.finish();
			}
		}
	}

}
