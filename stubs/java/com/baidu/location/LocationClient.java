// Stand-in for the Baidu location SDK's client (the SDK is not served): each start() reports one fix on the main looper, read from the setting -Dstub.location=lat,lon (and -Dstub.location.city=name when an address is asked).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                String[] latLon = System.getProperty("stub.location", "39.9087,116.3975").split(",");
                String city = option.needAddress ? System.getProperty("stub.location.city", "北京市") : null;
                BDLocation location = new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(latLon[0].trim()),
                        Double.parseDouble(latLon[1].trim()), 10f, city);
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
