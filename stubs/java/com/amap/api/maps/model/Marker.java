// Stand-in for the AMap SDK's marker (the SDK's map is native and is not used): keeps its options, object, rotation and info-window state on the stand-in map.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.List;

public final class Marker {
    private final List<Object> overlays;
    private final MarkerOptions options;
    private final Runnable infoWindowChanged;
    private Object object;
    private float rotateAngle;
    private Animation animation;
    private boolean infoWindowShown;

    /** Made by the stand-in map: overlays is its list, infoWindowChanged tells it to redraw the info window. */
    public Marker(List<Object> overlays, MarkerOptions options, Runnable infoWindowChanged) {
        this.overlays = overlays;
        this.options = options;
        this.infoWindowChanged = infoWindowChanged;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
        if (infoWindowShown) {
            infoWindowChanged.run();
        }
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public void setAnchor(float anchorU, float anchorV) {
        options.anchor(anchorU, anchorV);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** The stand-in plays no frames: a move ends at once at its target. */
    public boolean startAnimation() {
        if (animation instanceof TranslateAnimation) {
            setPosition(((TranslateAnimation) animation).getTarget());
        }
        return true;
    }

    public void setToTop() {
        if (overlays.remove(this)) {
            overlays.add(this);
        }
    }

    public void showInfoWindow() {
        for (Object overlay : overlays) {
            if (overlay instanceof Marker) {
                ((Marker) overlay).infoWindowShown = false;
            }
        }
        infoWindowShown = overlays.contains(this);
        infoWindowChanged.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindowChanged.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        overlays.remove(this);
        if (infoWindowShown) {
            hideInfoWindow();
        }
    }
}
