// Stand-in for the AMap map SDK's offline map manager (the SDK is not served): fetches nothing; a city asked for
// is kept as downloaded for the life of the process and reported finished on the main looper.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);
    }

    private static final LinkedHashSet<String> DOWNLOADED = new LinkedHashSet<>();

    private OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public void downloadByCityName(final String cityName) throws AMapException {
        if (cityName == null || cityName.isEmpty()) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        DOWNLOADED.add(cityName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownload(OfflineMapStatus.SUCCESS, 100, cityName);
                }
            }
        });
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<>();
        for (String city : DOWNLOADED) {
            list.add(new OfflineMapCity(city, OfflineMapStatus.SUCCESS, 100));
        }
        return list;
    }

    public void destroy() {
        listener = null;
    }
}
