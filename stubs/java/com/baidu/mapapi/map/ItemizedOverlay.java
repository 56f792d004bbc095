// Stand-in for the old Baidu map SDK's item overlay (the SDK is not served): the tap hooks its subclasses override.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    public ItemizedOverlay(Drawable marker, MapView mapView) {
    }

    protected boolean onTap(int index) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
