/*
 * Feeds each fix from an Android location provider into the track screen's Baidu map as its
 * my-location data, and the GPS subclass shares this path.
 */
package com.prisafen.baidumap.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.baidu.mapapi.map.MyLocationData;
import com.prisafen.baidumap.main.TrackMapActivity;

/**
 * Shows each position the phone reports as the track screen's "my location".
 */
public class NetworkLocationListener implements LocationListener {

	private final TrackMapActivity activity;

	public NetworkLocationListener(TrackMapActivity activity, LocationManager lm) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		// The layer is switched on at every fix, so the first fix both enables it and places the
		// marker.
		activity.mBaiduMap.setMyLocationEnabled(true);
		activity.mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getAccuracy())
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
	}
}
