/*
 * Marker overlay for history tracks that shows, hides or redraws a point popup owned by either
 * HistoryActivity or Gt03dHistoryActivity, using flag to remember which index last drew the popup.
 */
package com.prisafen.baidumap.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.prisafen.baidumap.handler.HistoryHandler;
import com.prisafen.baidumap.main.Gt03dHistoryActivity;
import com.prisafen.baidumap.main.HistoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史轨迹自定义Overlay 类
 * 
 */
public class OverItemT extends ItemizedOverlay<OverlayItem> {

	private HistoryHandler handler;
	
	/**
	 * This flag is kept per instance, unlike CustomOverItem's static flag; -1 matches no tap
	 * index, so the first tap after a dotView exists redraws.
	 */
	private int flag = -1;

	private Activity activity = null;

	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();

	public OverItemT(Drawable marker, MapView mapView) {
		super(marker, mapView);
	}
	
	public OverItemT(Drawable marker, MapView mapView, Activity activity) {
		super(marker, mapView);
		this.activity = activity;
	}

	/**
	 * 重写com.baidu.mapapi.map.ItemizedOverlay类点击事件
	 */
	@Override
	protected boolean onTap(int index) {
		
			// Tapping 3 with no dotView draws popup 3 and sets flag to 3. Tapping 3 again hides
			// the shown dotView, and a further tap shows it. Tapping 5 then sets flag to 5, makes
			// dotView invisible and draws popup 5.
			if (activity instanceof HistoryActivity) {
				HistoryActivity hactivity = (HistoryActivity) activity;
				if (hactivity.dotView == null) {
					hactivity.drawPopup(index);
					flag = index;
				} else if (hactivity.dotView != null) {
					if (index == flag) {
						if(hactivity.dotView.isShown()){
							hactivity.dotView.setVisibility(View.GONE);
						} else {
							hactivity.dotView.setVisibility(View.VISIBLE);
						}
					} else {
						flag = index;
						hactivity.dotView.setVisibility(View.INVISIBLE);
						hactivity.drawPopup(index);
					}
				}
			} else {
				// Any activity other than HistoryActivity is cast here, so the three-argument
				// constructor must be given one of the two activities.
				Gt03dHistoryActivity hactivity = (Gt03dHistoryActivity) activity;
				if (hactivity.dotView == null) {
					hactivity.drawPopupWindow(index);
					flag = index;
				} else if (hactivity.dotView != null) {
					if (index == flag) {
						if(hactivity.dotView.isShown()){
							hactivity.dotView.setVisibility(View.GONE);
						} else {
							hactivity.dotView.setVisibility(View.VISIBLE);
						}
					} else {
						flag = index;
						hactivity.dotView.setVisibility(View.INVISIBLE);
						hactivity.drawPopupWindow(index);
					}
				}
			}
		return true;
	}
}
