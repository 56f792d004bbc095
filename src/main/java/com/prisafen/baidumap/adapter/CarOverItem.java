/*
 * Fills and shows a details popup when a vehicle marker on the monitoring map is tapped.
 * onTap(int) uses the tapped index to read the marker position from geoList, the Car from the
 * application's new list, and the address and direction strings from the activity's results and
 * dirResults, so all four lists must share one order. The popup view belongs to the activity; this
 * overlay only moves it, fills its text fields and wires its button to hide it.
 */
package com.prisafen.baidumap.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.main.MainApplication;
import com.prisafen.baidumap.main.MonitoringActivity;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.util.SystemUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CarOverItem extends ItemizedOverlay<OverlayItem> {
	
	private MainApplication mainApp = null;
	private MonitoringActivity activity;
	private List<OverlayItem> geoList;

	public CarOverItem(Drawable drawable, MapView mapView,
			MonitoringActivity actvitiy) {
		super(drawable, mapView);
		activity = actvitiy;
		mainApp = (MainApplication)activity.getApplication();
		geoList = new ArrayList<OverlayItem>();
	}
	
	public List<OverlayItem> getGeoList() {
		return geoList;
	}

	public void setGeoList(List<OverlayItem> geoList) {
		this.geoList = geoList;
	}


	public void addOverlayItem(OverlayItem overlayItem) {  
        geoList.add(overlayItem);  
        Log.v("==========", "length:"+geoList.size());  
    }  

	@Override  
    protected boolean onTap(int index) {  
        System.out.println(activity);  
          
        // The popup's layout point is moved to the tapped marker before it is shown, and
        // updateViewLayout applies the changed point so the popup is anchored there.
        MapView.LayoutParams geoLP = (MapView.LayoutParams) activity.popView  
                .getLayoutParams();  
        geoLP.point = geoList.get(index).getPoint();  
        activity.mMapView.updateViewLayout(activity.popView, geoLP);
        // set visibility  
        activity.popView.setVisibility(View.VISIBLE);  
        
        Car car = (Car) mainApp.getNewList().get(index);
        
        TextView bubbleTitle = (TextView)activity.popView.findViewById(R.id.ecar_name_value);
        bubbleTitle.setText(car.gettName());
        TextView speed_tv = (TextView)activity.popView.findViewById(R.id.ecar_speed_value);
        TextView stauts_tv = (TextView)activity.popView.findViewById(R.id.ecar_status_value);
        TextView stoptime_tv = (TextView)activity.popView.findViewById(R.id.ecar_stoptime_value);
        try {
        	long min = SystemUtil.showTime(car.getNowTime(), car.getGpstime());
        	// A gap above 15 * 60 = 900, as returned by SystemUtil.showTime for the car's now time
        	// and GPS time, selects the first status, and the same value is formatted by SecToDay
        	// for the stop-time field.
        	if (min > 15 * 60) {
        		stauts_tv.setText("离线");
        		// Ctrl and stat are parsed as decimal and both must have bit 0x40 set: ctrl "96"
        		// gives 96 & 64 = 64 and passes, while "32" gives 0 and keeps the earlier status.
        		if((Integer.parseInt(car.getCtrl())&0x40) == 0x40 && (Integer.parseInt(car.getStat())&0x40)==0x40)
        		{
        			stauts_tv.setText("休眠");
        		}
        		String value = SystemUtil.SecToDay(min);
    			stoptime_tv.setText(value);
        	} else {
        		// A stop time of 0 shows a moving status with this index's direction and the
        		// speed; 1 to 120 shows a pause with an empty time; above 120 shows a stop with
        		// its formatted duration; a negative value sets neither field.
        		if (Integer.parseInt(car.getStoptime()) == 0) {
        			if ("GT03C".equals(car.getModel()) || "GT03A".equals(car.getModel())) {
        				stauts_tv.setText("运动(" + activity.dirResults.get(index) + ")");
        			} else {
        				stauts_tv.setText("行驶(" + activity.dirResults.get(index) + ")");
        			}
	    			stoptime_tv.setText(car.getSpe()+"km/h");
		    	} else if(Integer.parseInt(car.getStoptime()) > 0 && Integer.parseInt(car.getStoptime()) <= 120) {
		    		stauts_tv.setText("暂停");
		    		stoptime_tv.setText("");
		    	} else if(Integer.parseInt(car.getStoptime()) > 120) {
		    		stauts_tv.setText("停止");
		    		String stoptime = SystemUtil.SecToDay(Integer.parseInt(car.getStoptime()));
		    		stoptime_tv.setText(stoptime);
		    	}
        	}
        } catch (ParseException e) {
        	e.printStackTrace();
        }
        
		speed_tv.setText(car.getSpe()+"km/h");
		
		// 地址信息
		TextView address_tv = (TextView)activity.popView.findViewById(R.id.ecar_tv_address_values);
		
		String address = activity.results.get(index);
		
		address_tv.setText(address);
        
       
        Button closeBtn = (Button)activity.popView.findViewById(R.id.ecar_detail);
        // Each tap installs a new listener in place of the previous one, and a click only hides
        // the popup.
        closeBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				activity.popView.setVisibility(View.GONE);
			}
		});
        
        return true;  
    }

	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		return super.onTap(arg0, arg1);
	} 
}
