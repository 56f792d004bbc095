/*
 * Marker overlay for history playback. Each instance carries one point index and uses it to toggle
 * or redraw the activity's popup through the IHistory interface.
 */
package com.prisafen.baidumap.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.prisafen.baidumap.main.HistoryActivity;
import com.prisafen.baidumap.main.IHistory;

public class CustomOverItem extends ItemizedOverlay {
	/**
	 * This field is static, so every instance shares the last index that drew a popup, and a
	 * second tap on the same point toggles the popup instead of redrawing it.
	 */
	private static int flag = -1;
	
	public int index = -1;
	
	private IHistory activity = null;
	
	public CustomOverItem(Drawable drawable, MapView mapView) {
		super(drawable, mapView);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param drawable
	 */
	public CustomOverItem(Drawable drawable, MapView mapView, IHistory activity, int index) {
		super(drawable, mapView);
		this.activity = activity;
		this.index = index;
	}
	
	/**
	 * Only instances built with the four-argument constructor can handle taps, because activity is
	 * dereferenced here; the SDK's position is only printed, and this.index is what drives the
	 * popup.
	 */
	@Override
	protected boolean onTap(int position) {
			System.out.println("index:" + this.index + "," + position + "," + flag);
			int index = this.index;
			if (activity instanceof HistoryActivity) {
				if (!activity.isDotViewExist()) {
					activity.getDotView().setVisibility(View.GONE);
				}
				activity.noneDotView();
			}
			if(activity.isDotViewExist()){
				activity.drawPopupWindow(this.index);
				flag = this.index;
			} else if(!activity.isDotViewExist()) {
				if (this.index == flag) {
					if(activity.getDotView().isShown()){
						activity.getDotView().setVisibility(View.GONE);
					} else {
						activity.getDotView().setVisibility(View.VISIBLE);
					}
				} else {
					flag = this.index;
					activity.getDotView().setVisibility(View.INVISIBLE);
					activity.drawPopupWindow(this.index);
				}
			}
			return true;
	}
}
