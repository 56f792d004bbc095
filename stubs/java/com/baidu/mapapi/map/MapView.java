// Stand-in for the Baidu map SDK's map view (the SDK is not served): a plain FrameLayout holding one BaiduMap; views pinned to map positions are laid out there, and taps go to the markers or the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends FrameLayout {
    /** The old SDK's layout params of a view pinned to a point. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public GeoPoint point;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private final BaiduMap map = new BaiduMap(this);
    private View infoWindowView;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These two do nothing here, while the SDK shows its scale bar and zoom buttons.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The SDK frees the map here; this stub only clears overlays and the info window.
     */
    public void onDestroy() {
        map.clear();
    }

    void showInfoWindow(InfoWindow infoWindow) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
            infoWindowView = null;
        }
        if (infoWindow != null) {
            infoWindowView = infoWindow.view;
            addView(infoWindowView, new MapViewLayoutParams.Builder().layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                    .position(infoWindow.position).yOffset(infoWindow.yOffset).build());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Projection projection = map.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof MapViewLayoutParams) {
                MapViewLayoutParams params = (MapViewLayoutParams) child.getLayoutParams();
                if (params.position != null) {
                    Point point = projection.toScreenLocation(params.position);
                    int childLeft = point.x - child.getMeasuredWidth() / 2;
                    int childTop = point.y - child.getMeasuredHeight() + params.yOffset;
                    child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift becomes a tap; the SDK also pans and zooms on drags and pinches.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
        }
        super.onTouchEvent(event);
        return true;
    }
}
