/*
 * Registers Android location listeners for the track map and offers static helpers for reverse
 * geocoding and Wi-Fi checks. startLocationService must run first, because it fetches the
 * LocationManager that stopLocationService later uses to remove whichever listeners were
 * registered.
 */
package com.prisafen.baidumap.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.prisafen.baidumap.main.TrackMapActivity;
import com.prisafen.baidumap.model.Constant;
import com.prisafen.baidumap.util.SystemUtil;
import com.prisafen.baidumap.util.Telephony;

import java.io.IOException;
import java.util.List;

/**
 * 手机定位服务类
 * 
 */
public class LocationService {
	
	private static final String TAG = "LocationService";
	
	/**
	 * Static, so checkAddress reads the one context shared by every instance.
	 */
	static Context context = null;

	LocationManager lm = null;
	
	GpsLocationListener gpsListner = null;
	
	NetworkLocationListener networkListener = null;
	
	TrackMapActivity activity = null;
	
	public LocationService(TrackMapActivity activity) {
		this.activity = activity;
	}
	
	
	/**
	 * 启动服务
	 */
	public void startLocationService(){
		// 取得系统LocationManager服务的引用
		lm = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
		
		if (lm != null) {
			// 判断是否为模拟器
			if (Telephony.isEmulator(activity)) {
				// On an emulator only a message is shown and no listener is registered.
				SystemUtil.showMessage("定位模块跳过模拟器");
			} else {
				// 判断GPS是否可用
				if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					SystemUtil.showMessage("\u8bf7\u6253\ufffd?ps\u5b9a\u4f4d\u8bbe\u7f6e");
				} 
				
				// 判断Network是否可用
				if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					setupNetworkListner(lm);
				} else {
					SystemUtil.showMessage("请打开手机无线网络设置");
				}
			}
		}
	}
	
	// 注册GPS定位信息监听
	/**
	 * 
	 * @param lm :LocationManager
	 */
	private void setupGpsListener(LocationManager lm) {

		// getBestProvider with true considers only enabled providers; updates use a 1000 ms
		// minimum interval and a 1 metre minimum distance.
		Criteria criteria = getCriteriaByType(0);
		String bestProvider = lm.getBestProvider(criteria, true);
		gpsListner = new GpsLocationListener(activity, lm);
		lm.requestLocationUpdates(bestProvider, 
				  1000, 
				  1, 
				  gpsListner);
	}

	/**
	 * 建立Criteria 对象
	 * @param type: 地图准确度类别
	 * @return criteria 
	 */
	private Criteria getCriteriaByType(int type) {
		Criteria criteria = new Criteria();

		// Type 0 gives fine accuracy at high power and type 1 coarse accuracy at low power; any
		// other type returns a Criteria with default settings.
		switch (type) {
		case 0:
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria
					.setPowerRequirement(android.location.Criteria.POWER_HIGH);
			break;

		case 1:
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setPowerRequirement(android.location.Criteria.POWER_LOW);
			break;
		}
		return criteria;
	}
	
	/**
	 * 注册NETWORK 定位信息监听
	 * @param lm
	 */
	private void setupNetworkListner(LocationManager lm){

		Criteria criteria = getCriteriaByType(1);
		String bestProvider = lm.getBestProvider(criteria, true);
		
		networkListener = new NetworkLocationListener(activity, lm);
		lm.requestLocationUpdates(bestProvider, 
								  1000, 
								  1, 
								  networkListener);
	}
	
	/**
	 * 注销定位监听
	 */
	public void stopLocationService() {
		// The null checks let this be called before startLocationService; removeUpdates detaches
		// each listener that was registered.
		if (lm != null) {
			if (networkListener != null) {
				lm.removeUpdates(networkListener);
			}
			if (gpsListner != null) {
				lm.removeUpdates(gpsListner);
			}
		}

	}
	
	/**
	 * 定位经纬度-->反地址
	 * @param location 经纬度
	 * @return rtnAddr: 地址字符串, 当前恒为空
	 */
	public static String checkAddress(Location location) {

		String rtnAddr = "";

		// 在全球地图上定位对应的位置
		Geocoder coder = new Geocoder(context);
		List<Address> addrList = null;

		try {

			// Asks for up to 5 addresses. On IOException addrList stays null, and the size check
			// below then skips it.
			addrList = coder.getFromLocation(location.getLatitude(), location
					.getLongitude(), 5);

		} catch (IOException e) {
			if (Constant.isDebug) {
				Log.e(TAG, "IOException");
			}
		}

		if (addrList != null && addrList.size() > 0) {
			Address address = addrList.get(0);
		}
		
		return rtnAddr;
	}
	
	/**
	 * 判断WiFi是否连接
	 * @param context
	 * @return
	 */
	public static boolean checkWifi(Context context){
		
		boolean result = false;
		
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 
        //wifi 
		 NetworkInfo.State wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		 
		 // Only the CONNECTED and CONNECTING states count as Wi-Fi; every other state returns
		 // false.
		 if (wifi==NetworkInfo.State.CONNECTED || wifi==NetworkInfo.State.CONNECTING) {
			 result = true;
		}
		 
		return result;
	}
}
