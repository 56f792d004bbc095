/*
 * Puts one marker per car of the application's new list on a Baidu MapView and centres the map on
 * each in turn, so the last car ends up in view. The MapView is driven by the activity's resume,
 * pause and destroy callbacks. The title's left button and the back key both go through
 * onBackPressed, which starts the list screen anew.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.ui.view.TitleView;

/**
 * Monitoring of the terminals ticked on the list (ToolbarFragment, flag 2): each at its last
 * position on one map. Back returns to the list.
 */
public class MonitoringActivity extends Activity {

    public MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be dropped before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.monitoring);
        TitleView titleView = (TitleView) findViewById(R.id.title_monitoring);
        titleView.removeRight();
        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View view) {
                onBackPressed();
            }
        });
        mMapView = (MapView) findViewById(R.id.map_view);
        // An empty list leaves the map at its default view; a lat or lon that is not a number
        // makes parseDouble throw, ending onCreate.
        for (Car car : MainApplication.getInstance().getNewList()) {
            LatLng point = new LatLng(Double.parseDouble(car.getLat()), Double.parseDouble(car.getLon()));
            mMapView.getMap().addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.sjc_run_zb)));
            // Recentring on every pass means only the last car decides the view.
            mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A fresh list screen is started rather than popping back, and this one is finished.
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }
}
