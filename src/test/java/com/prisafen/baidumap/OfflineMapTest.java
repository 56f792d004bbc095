/*
 * Runs the same checks against OfflineMapActivity and BaiduOfflineMapActivity, which share view
 * ids and both take the city from the cityCode extra. downloaded turns the lv_offline list into
 * one string, each item's toString followed by ";", so a whole list can be compared in one assert.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prisafen.baidumap.ui.offlinemap.OfflineMapActivity;
import com.prisafen.baidumap.ui.offlinemapbaidu.BaiduOfflineMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The drawer's offline maps, opened for the phone's city; a downloaded city stays downloaded. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {
    private static Activity open(Class<? extends Activity> screen, String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cityCode", city);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String downloaded(Activity activity) {
        ListView list = activity.findViewById(R.id.lv_offline);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row prints as the city name, two spaces and the percentage, e.g. "深圳市  100%;"
            // for one finished download.
            rows.append(list.getAdapter().getItem(i)).append(';');
        }
        return rows.toString();
    }

    @Test
    public void downloadsTheCityAndKeepsIt() {
        for (Class<? extends Activity> screen : Arrays.asList(OfflineMapActivity.class, BaiduOfflineMapActivity.class)) {
            Activity activity = open(screen, "深圳市");
            assertEquals("当前城市：深圳市", ((TextView) activity.findViewById(R.id.tv_offline_city)).getText().toString());
            activity.findViewById(R.id.bt_offline_download).performClick();
            // Runs what the click queued on the main looper before the list is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("深圳市  100%;", downloaded(activity));
            // A screen opened for another city still lists 深圳市 at 100%, so the download outlives
            // the screen that made it.
            assertEquals("深圳市  100%;", downloaded(open(screen, "北京市")));
        }
    }

    @Test
    public void noCityNoDownload() {
        for (Class<? extends Activity> screen : Arrays.asList(OfflineMapActivity.class, BaiduOfflineMapActivity.class)) {
            // With an empty city the two screens show different toasts, and neither adds a row.
            Activity activity = open(screen, "");
            String before = downloaded(activity);
            activity.findViewById(R.id.bt_offline_download).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen == OfflineMapActivity.class ? "无效的参数 - IllegalArgumentException" : "未找到该城市的离线地图",
                    ShadowToast.getTextOfLatestToast());
            assertEquals(before, downloaded(activity));
        }
    }
}
