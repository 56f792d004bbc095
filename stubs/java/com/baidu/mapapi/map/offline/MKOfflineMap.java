// Stand-in for the Baidu map SDK's offline map manager (the SDK is not served): fetches nothing; any city name
// searched for gets an id, and a city started is kept as downloaded (100 %) for the life of the process.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final ArrayList<String> CITIES = new ArrayList<>();
    private static final LinkedHashMap<Integer, MKOLUpdateElement> DOWNLOADED = new LinkedHashMap<>();

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        if (cityName == null || cityName.isEmpty()) {
            return null;
        }
        if (!CITIES.contains(cityName)) {
            CITIES.add(cityName);
        }
        MKOLSearchRecord record = new MKOLSearchRecord();
        record.cityID = CITIES.indexOf(cityName) + 1;
        record.cityName = cityName;
        ArrayList<MKOLSearchRecord> records = new ArrayList<>();
        records.add(record);
        return records;
    }

    public boolean start(final int cityID) {
        if (cityID < 1 || cityID > CITIES.size()) {
            return false;
        }
        MKOLUpdateElement element = new MKOLUpdateElement();
        element.cityID = cityID;
        element.cityName = CITIES.get(cityID - 1);
        element.ratio = 100;
        element.status = MKOLUpdateElement.FINISHED;
        DOWNLOADED.put(cityID, element);
        // The listener gets a single TYPE_DOWNLOAD_UPDATE, on the main looper, with the city id as
        // the state. The Baidu SDK sends such updates over and over as the download makes
        // progress.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
                }
            }
        });
        return true;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return DOWNLOADED.isEmpty() ? null : new ArrayList<>(DOWNLOADED.values());
    }

    public void destroy() {
        listener = null;
    }
}
