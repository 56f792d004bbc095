/*
 * Robolectric tests for the street-view screen, each opened through open(), which builds a
 * terminal record from a JSON template and passes it as the "terData" extra. Only the serial,
 * model and two status fields vary. The other fields, including an old address and a position of
 * 22.5/114.0, are fixed, so later changes show the screen replaced them with fetched data. Every
 * test must call open(), because close() destroys the controller it stores.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapView;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.activity.StreetViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Street view of the terminal chosen on the home map (its marker's data as extra). */
@RunWith(RobolectricTestRunner.class)
public class StreetViewActivityTest {
    /**
     * Holds the activity opened by the current test so close() can destroy it; it stays null until
     * open() runs.
     */
    private ActivityController<StreetViewActivity> controller;

    @Before
    public void seed() {
        StandIn.reset();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private StreetViewActivity open(String sn, String model, String ctrl, String stat) {
        // The four arguments are spliced into the JSON unescaped, so they must not contain quotes.
        // "vol" keeps a trailing space ("4.02 ") that the voltage test expects to appear as
        // "4.02V", and "lbs" is "0" to match the satellite-positioning label.
        TerminalResultDatas terminal = JSON.parseObject("{\"sn\":\"" + sn + "\",\"tname\":\"电动车\",\"model\":\"" + model
                + "\",\"lat\":\"22.50000\",\"lon\":\"114.00000\",\"dir\":\"0\",\"carimggz\":\"101.png\",\"carstate\":\"运动\","
                + "\"ctrl\":\"" + ctrl + "\",\"stat\":\"" + stat + "\",\"vol\":\"4.02 \",\"dl\":\"50\",\"lbs\":\"0\","
                + "\"gpstime\":\"2024/01/01 08:00:00\",\"address\":\"旧地址\"}", TerminalResultDatas.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreetViewActivity.class).putExtra("terData", terminal);
        // setup() runs the activity through create, start and resume before the test looks at any
        // view.
        controller = Robolectric.buildActivity(StreetViewActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(StreetViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void streetViewMovesToTheTerminalsLatestPosition() throws Exception {
        StreetViewActivity activity = open("868120000000001", "GT03D", "0", "0");
        assertEquals("电动车", text(activity, R.id.info));
        // The address starts as 旧地址 from the extra, so waiting for this Shenzhen address confirms
        // that a newer position was fetched and shown.
        Await.until("latest position", 10, () -> text(activity, R.id.tv_car_addr).equals("广东省深圳市福田区深南大道1001号"));
        // The extra says 运动, so seeing 静止 shows that the fetched state replaced the one passed in.
        assertEquals("静止", text(activity, R.id.tv_car_state));
        assertEquals("电量 80", text(activity, R.id.tv_car_power));
        MapView map = activity.findViewById(R.id.mapView);
        // 22.5431/114.0639 differ from the extra's 22.5/114.0, so a map centred here followed the
        // fetched position rather than the passed one.
        assertEquals(22.5431, map.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(114.0639, map.getMap().getMapStatus().target.longitude, 1e-6);
    }

    @Test
    public void electricBikeShowsIgnitionVoltageAndArmingFromItsStatusBits() {
        // 0x20003 and 0x20023: ignition, anti-theft and armed bits; voltage connected (0x20)
        StreetViewActivity activity = open("868120000000099", "ET02D电动车", "131075", "131107");
        assertEquals("电门: 开", text(activity, R.id.tv_car_dianmen));
        assertEquals("电压: 4.02V", text(activity, R.id.tv_car_dianya));
        assertEquals("防盗: 设防", text(activity, R.id.tv_car_fangdao));
        assertTrue(text(activity, R.id.tv_car_time).endsWith("(卫星定位)"));
    }
}
