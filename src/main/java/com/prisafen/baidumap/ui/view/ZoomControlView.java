/*
 * Plus and minus buttons for an AMap MapView. setMapView must be called first: it stores the map
 * and its zoom limits, and onClick throws NullPointerException without it. A click animates the
 * camera one step in or out, then updateZoomButtons reads the camera zoom truncated to an int and
 * enables or disables the buttons, swapping their backgrounds. refresh does the same from a zoom
 * value supplied by the caller, using fixed levels 20 and 3 instead.
 */
package com.prisafen.baidumap.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.prisafen.baidumap.R;

/**
 * 地图缩放
 */

public class ZoomControlView extends RelativeLayout implements View.OnClickListener {

    private Button zoomInButton, zoomOutButton;
    private MapView mapView;
    /**
     * Limits copied in setMapView; used only by the middle-range check in updateZoomButtons.
     */
    private float minZoom;
    private float maxZoom;

    public ZoomControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * UI初始化并设置监听器
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.zoom_controls_layout, null);
        zoomInButton = (Button) view.findViewById(R.id.zoomin);
        zoomOutButton = (Button) view.findViewById(R.id.zoomout);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        addView(view);
    }

    /**
     * 根据zoom大小更新缩放控件
     */
    private void updateZoomButtons(int zoomLevel, int clickId) {
        if (mapView == null)
            throw new NullPointerException("you can call setMapView(MapView mapView) at first");

        // 判断缩放是否达到最大，控件按钮设置不同的样式
        if (zoomLevel == 19 && clickId == R.id.zoomin) {
            zoomInButton.setEnabled(false);
            zoomInButton.setBackgroundResource(R.drawable.zoom_control_add_pressed);
        } else if (zoomLevel == 20 && clickId == R.id.zoomout) {
            zoomInButton.setEnabled(true);
            zoomInButton.setBackgroundResource(R.drawable.zoom_control_btn);
        }

        // 判断缩放是否达到最小，控件按钮设置不同的样式
        if (zoomLevel == 4 && clickId == R.id.zoomout) {
            zoomOutButton.setEnabled(false);
            zoomOutButton.setBackgroundResource(R.drawable.zoom_control_reduce_pressed);
        } else if (zoomLevel == 3 && clickId == R.id.zoomin) {
            zoomOutButton.setEnabled(true);
            zoomOutButton.setBackgroundResource(R.drawable.zoom_control_in);
        }

        // 非最大，最小缩放级别时，显示原始样式
        if (zoomLevel > minZoom + 1 && zoomLevel < maxZoom - 1) {
            if (!zoomOutButton.isEnabled()) {
                zoomOutButton.setEnabled(true);
                zoomOutButton.setBackgroundResource(R.drawable.zoom_control_in);
            }
            if (!zoomInButton.isEnabled()) {
                zoomInButton.setEnabled(true);
                zoomInButton.setBackgroundResource(R.drawable.zoom_control_btn);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mapView == null)
            throw new NullPointerException("you can call setMapView(MapView mapView) at first");

        switch (v.getId()) {
            case R.id.zoomin:
                // zoomIn moves the camera one level; the view refresh follows.
                mapView.getMap().animateCamera(CameraUpdateFactory.zoomIn());
                mapView.refreshDrawableState();
                break;

            case R.id.zoomout:
                mapView.getMap().animateCamera(CameraUpdateFactory.zoomOut());
                mapView.refreshDrawableState();
                break;

            default:
                break;
        }
        // The cast truncates, so a zoom of 18.7 is handled as 18.
        updateZoomButtons((int) mapView.getMap().getCameraPosition().zoom, v.getId());

    }

    /**
     * 根据zoom大小更新缩放控件
     */
    public void refresh(float zoom) {
        // Exact float comparison: only 20.0 disables zoom-in. A value like 19.5 falls through to
        // the else branch and re-enables both buttons.
        if (zoom == 20) {
            zoomInButton.setEnabled(false);
            zoomInButton.setBackgroundResource(R.drawable.zoom_control_add_pressed);
        } else if (zoom == 3) {
            zoomOutButton.setEnabled(false);
            zoomOutButton.setBackgroundResource(R.drawable.zoom_control_reduce_pressed);
        } else {
            // 非最大，最小缩放级别时，显示原始样式
            if (!zoomInButton.isEnabled()) {
                zoomInButton.setEnabled(true);
                zoomInButton.setBackgroundResource(R.drawable.zoom_control_btn);
            }
            if (!zoomOutButton.isEnabled()) {
                zoomOutButton.setEnabled(true);
                zoomOutButton.setBackgroundResource(R.drawable.zoom_control_in);
            }
        }
    }

    /**
     * 设置MapView，调用地图放大缩小方法
     */
    public void setMapView(MapView mapView) {
        // The limits are read once here, so later changes to the map's limits are not picked up.
        this.mapView = mapView;
        maxZoom = mapView.getMap().getMaxZoomLevel();
        minZoom = mapView.getMap().getMinZoomLevel();
    }

}
