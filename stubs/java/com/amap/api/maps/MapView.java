// Stand-in for the AMap SDK's map view (the SDK's map is native and is not used): a plain FrameLayout holding one AMap; the shown info window is laid out above its marker, and taps go to the markers or the map.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private View infoWindowView;
    private Marker infoWindowMarker;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * onCreate, onResume, onPause and onSaveInstanceState do nothing here, whereas the SDK needs
     * them to create, resume, pause and save its native map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.clear();
    }

    void showInfoWindow(Marker marker, AMap.InfoWindowAdapter adapter) {
        View newView = null;
        if (marker != null && adapter != null) {
            newView = adapter.getInfoWindow(marker);
            if (newView == null) {
                newView = adapter.getInfoContents(marker);
            }
        }
        if (infoWindowView != null && infoWindowView != newView) {
            removeView(infoWindowView);
        }
        if (newView != null && newView.getParent() == null) {
            addView(newView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        infoWindowView = newView;
        infoWindowMarker = newView != null ? marker : null;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindowView != null) {
            Point point = map.getProjection().toScreenLocation(infoWindowMarker.getPosition());
            int childLeft = point.x - infoWindowView.getMeasuredWidth() / 2 + infoWindowMarker.getOptions().getInfoWindowOffsetX();
            int childTop = point.y - infoWindowView.getMeasuredHeight() + infoWindowMarker.getOptions().getInfoWindowOffsetY();
            infoWindowView.layout(childLeft, childTop, childLeft + infoWindowView.getMeasuredWidth(), childTop + infoWindowView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every ACTION_UP, even one that ends a drag, is taken as a tap with a 24 dp radius;
        // unlike the SDK, no drag, pinch or rotate gesture moves the camera.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
        }
        super.onTouchEvent(event);
        return true;
    }
}
