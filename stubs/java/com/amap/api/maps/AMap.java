// Stand-in for the AMap SDK's map (the SDK's map is native and is not used): keeps the markers, lines, circles, tile layers, camera and listeners the code gives it; "my location" comes from the setting -Dstub.location=lat,lon.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final List<Object> overlays = new ArrayList<>();
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable infoWindowChanged;
    private CameraPosition camera = new CameraPosition(new LatLng(39.909187, 116.397451), 10);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(final MapView view) {
        this.view = view;
        infoWindowChanged = () -> view.showInfoWindow(shownInfoWindowMarker(), infoWindowAdapter);
    }

    private Marker shownInfoWindowMarker() {
        for (Object overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).isInfoWindowShown()) {
                return (Marker) overlay;
            }
        }
        return null;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(overlays, options, infoWindowChanged);
        overlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(overlays, options);
        overlays.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(overlays, options);
        overlays.add(circle);
        return circle;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay tileOverlay = new TileOverlay(overlays, options);
        overlays.add(tileOverlay);
        return tileOverlay;
    }

    public void clear() {
        overlays.clear();
        infoWindowChanged.run();
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /**
     * Unlike the SDK, which animates the camera toward the new position over time, this stub jumps
     * to it at once, just as moveCamera does.
     */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    private void changeCamera(CameraUpdate update) {
        final CameraPosition newCamera = update.apply(camera, view.getWidth(), view.getHeight());
        camera = newCamera;
        view.requestLayout();
        // The SDK reports onCameraChange while a move is under way and onCameraChangeFinish when
        // it ends; this stub posts one of each, back to back, after the camera has already
        // changed.
        handler.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(newCamera);
                cameraChangeListener.onCameraChangeFinish(newCamera);
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * Only stored here; unlike the SDK, this stub draws no traffic layer.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /**
     * Kept but never read; unlike the SDK, this stub draws no location marker.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Turning it on reports one position from the setting to the listener, on the main looper. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            handler.post(() -> {
                if (myLocationEnabled && myLocationChangeListener != null) {
                    String[] latLon = System.getProperty("stub.location", "39.9087,116.3975").split(",");
                    Location location = new Location("stub");
                    location.setLatitude(Double.parseDouble(latLon[0].trim()));
                    location.setLongitude(Double.parseDouble(latLon[1].trim()));
                    // Unlike the SDK's device fixes, accuracy here is always 10 metres, and no
                    // bearing, speed or time is set on the location.
                    location.setAccuracy(10f);
                    myLocationChangeListener.onMyLocationChange(location);
                }
            });
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** A tap on the map view: the topmost marker within the radius gets it (its info window shows if the listener leaves it), else the map. */
    void tap(float x, float y, float radius) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                Point point = projection.toScreenLocation(marker.getPosition());
                if (Math.hypot(point.x - x, point.y - y) <= radius) {
                    if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                        marker.showInfoWindow();
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }
}
