/*
 * Holds the start and end point of one route segment. The two point constructors also build a red,
 * anti-aliased, fill-and-stroke Paint with a stroke width of 4.
 */
package com.prisafen.baidumap.adapter;

import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * 地图上的路线线段覆盖物
 */
public class LineOverlay extends Overlay {

	List<GeoPoint> geoList;

	GeoPoint startPoint;
	GeoPoint endPoint;
	Paint paint;
	/**
	 * Defaults to -1 and is set only by the three-argument constructor.
	 */
	int flag = -1;

	/**
	 * This constructor leaves both points and the paint null, and only the points can be set
	 * afterwards through setters.
	 */
	public LineOverlay() {

		super();
	}

	public LineOverlay(GeoPoint startPoint, GeoPoint endPoint) {
		super();
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
	}
	
	public LineOverlay(GeoPoint startPoint, GeoPoint endPoint, int flag) {
		super();
		this.flag = flag;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
	}

	public GeoPoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(GeoPoint startPoint) {
		this.startPoint = startPoint;
	}

	public GeoPoint getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(GeoPoint endPoint) {
		this.endPoint = endPoint;
	}
}
