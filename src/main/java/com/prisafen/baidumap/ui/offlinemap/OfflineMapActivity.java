/*
 * Drives the AMap offline map manager for one city. initData creates the manager with this
 * activity as its download listener, and a button starts the download by city name. Every
 * onDownload callback redraws the list of downloaded cities from the manager, and onDestroy
 * releases the manager.
 */
package com.prisafen.baidumap.ui.offlinemap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.prisafen.baidumap.R;

import java.util.ArrayList;

import app.core.common.base.BaseActivity;

/**
 * Offline maps of the AMap home screen: downloads the map of the city in extra "cityCode" (a city name)
 * and lists the cities downloaded.
 */
public class OfflineMapActivity extends BaseActivity implements OfflineMapManager.OfflineMapDownloadListener {

    private OfflineMapManager manager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_map;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        final String city = intent.getStringExtra("cityCode");
        ((TextView) findViewById(R.id.tv_offline_city)).setText("当前城市：" + city);
        // The manager must exist before showDownloaded runs at the end of initData, because that
        // method reads from it.
        manager = new OfflineMapManager(this, this);
        findViewById(R.id.bt_offline_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    manager.downloadByCityName(city);
                } catch (AMapException e) {
                    // A failed start only shows the exception's message; nothing is retried.
                    showToast(e.getMessage());
                }
            }
        });
        showDownloaded();
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // Every status redraws the list, so the percentages update as the download progresses; the
        // toast appears only on SUCCESS.
        if (status == OfflineMapStatus.SUCCESS) {
            showToast(downName + "离线地图下载完成");
        }
        showDownloaded();
    }

    @Override
    protected void onDestroy() {
        if (manager != null) {
            manager.destroy();
        }
        super.onDestroy();
    }

    private void showDownloaded() {
        ArrayList<String> rows = new ArrayList<>();
        for (OfflineMapCity city : manager.getDownloadOfflineMapCityList()) {
            // Each row is the city name, two spaces and its completion, so a city at completeCode
            // 45 shows as "name  45%".
            rows.add(city.getCity() + "  " + city.getcompleteCode() + "%");
        }
        ((ListView) findViewById(R.id.lv_offline)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
