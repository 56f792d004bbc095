// Stand-in for the AMap SDK's camera change (the SDK's map is native and is not used): a value the stand-in map applies to its camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this change, on a map view of the given size; a part the change leaves open stays. */
    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            newZoom = Projection.zoomToFit(bounds, viewWidth - 2 * padding, viewHeight - 2 * padding);
        }
        newZoom += zoomBy;
        if (Float.isNaN(newZoom)) {
            newZoom = current.zoom;
        }
        return new CameraPosition(newTarget, Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, newZoom)));
    }
}
