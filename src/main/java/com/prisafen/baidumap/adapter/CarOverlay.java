/*
 * Marker overlay for the track map. Tapping a marker at any index shows the activity's popup and
 * sets its isOpen flag, and the tapped index is not used.
 */
package com.prisafen.baidumap.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prisafen.baidumap.main.TrackMapActivity;

/**
 * 自定义Overlay 电动车图标覆盖类
 */
public class CarOverlay extends ItemizedOverlay<OverlayItem> {
	
	private TrackMapActivity trackMapActivity;

	/**
	 * 
	 * @param marker Drawable 对象, 必须为包围状态。不能为空
	 * @param mapView MapView 对象。
	 */
	public CarOverlay(Drawable marker, MapView mapView, TrackMapActivity activity) {
		super(marker, mapView);
			trackMapActivity = activity;
	}

	
	/**
	 * 重写com.baidu.mapapi.map.ItemizedOverlay类点击事件
	 */
	@Override
	protected boolean onTap(int i) {

		trackMapActivity.popView.setVisibility(View.VISIBLE);
		trackMapActivity.isOpen = true;

		return true;
	}

	/**
	 * Taps on the map that do not hit a marker are reported as unhandled by returning false.
	 */
	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		return false;
	}
}
