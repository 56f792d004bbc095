// Stand-in for the AMap search SDK's geocoder (the SDK has no server here): answers a reverse query on the main looper with the coordinates as the address and the city from the setting -Dstub.location.city.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int resultCode);

        void onGeocodeSearched(GeocodeResult result, int resultCode);
    }

    private static final int SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(
                String.format(Locale.US, "%.6f, %.6f", query.point.getLatitude(), query.point.getLongitude()),
                System.getProperty("stub.location.city", "北京市")));
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, SUCCESS);
            }
        });
    }
}
