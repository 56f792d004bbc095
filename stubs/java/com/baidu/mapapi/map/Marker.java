// Stand-in for the Baidu map SDK's marker (the SDK is not served): keeps its position, icon, anchor, rotation and extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Marker state is only stored here; nothing draws the icon or rotation, unlike the SDK.
 */
public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f;
    float anchorY = 1f;
    float rotate;
    private Bundle extraInfo;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setToTop() {
        if (map != null) {
            map.overlays.remove(this);
            map.overlays.add(this);
        }
    }
}
