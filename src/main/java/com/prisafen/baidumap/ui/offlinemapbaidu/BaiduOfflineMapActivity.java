/*
 * Drives the Baidu offline map for one city. initData creates and initialises MKOfflineMap with
 * this activity as its listener. The button searches the city name and starts that city's
 * download, and update events redraw the list of cities the SDK holds. onDestroy releases the map.
 */
package com.prisafen.baidumap.ui.offlinemapbaidu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.prisafen.baidumap.R;

import java.util.ArrayList;

import app.core.common.base.BaseActivity;

/**
 * Offline maps of the Baidu home screen: downloads the map of the city in extra "cityCode" (a city name)
 * and lists the cities downloaded.
 */
public class BaiduOfflineMapActivity extends BaseActivity implements MKOfflineMapListener {

    private MKOfflineMap offlineMap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_map;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        final String city = intent.getStringExtra("cityCode");
        ((TextView) findViewById(R.id.tv_offline_city)).setText("当前城市：" + city);
        offlineMap = new MKOfflineMap();
        // init registers this activity for onGetOfflineMapState and must run before searchCity,
        // start or getAllUpdateInfo are used.
        offlineMap.init(this);
        findViewById(R.id.bt_offline_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MKOLSearchRecord> records = offlineMap.searchCity(city);
                // The download starts only when the search returns exactly one record. No match,
                // more than one match, or start returning false all show the same toast.
                if (records == null || records.size() != 1 || !offlineMap.start(records.get(0).cityID)) {
                    showToast("未找到该城市的离线地图");
                }
            }
        });
        showDownloaded();
    }

    @Override
    protected void onDestroy() {
        if (offlineMap != null) {
            offlineMap.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // Only download-update events redraw the list; all other event types are ignored.
        if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
            showDownloaded();
        }
    }

    private void showDownloaded() {
        ArrayList<String> rows = new ArrayList<>();
        ArrayList<MKOLUpdateElement> list = offlineMap.getAllUpdateInfo();
        // A null result is treated as no rows, so the list is still replaced, just with an empty
        // one.
        if (list != null) {
            for (MKOLUpdateElement e : list) {
                rows.add(e.cityName + "  " + e.ratio + "%");
            }
        }
        ((ListView) findViewById(R.id.lv_offline)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
