/*
 * Drives ChooseAreaActivity the way the command screen opens it, with the first server terminal as
 * extra "car". It waits for that terminal's saved area to be read. The province is chosen through
 * ProvinceActivity's result, and the city and district on two wheels whose labels show the current
 * row. The save is checked three ways: on the toast and the next screen started, on the area
 * stored in the server copy that Await.server returns, and by opening the screen again.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.main.ChooseAreaActivity;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.activity.AnotherOrderActivity;
import com.prisafen.baidumap.ui.activity.ProvinceActivity;
import com.prisafen.baidumap.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The area alarm's region, chosen on the wheels and saved over SOAP. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAreaActivityTest {

    @Before
    public void seed() {
        StandIn.reset();
    }

    /** Opened as the command screen opens it: its terminal record as extra "car". */
    private static ChooseAreaActivity open() throws Exception {
        // That first terminal is 868120000000001, the key savedArea reads and the carsn the save
        // passes on.
        JSONObject terminal = Await.server().getJSONArray("terminals").getJSONObject(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAreaActivity.class)
                .putExtra("car", terminal.toJavaObject(TerminalResultDatas.class));
        ChooseAreaActivity activity = Robolectric.buildActivity(ChooseAreaActivity.class, intent).setup().get();
        // isExistArea stays null until the area reply is handled, so once it is set, areaAco can
        // be asserted.
        Await.until("area read", 10, () -> activity.isExistArea != null);
        return activity;
    }

    /** Picks the province through the province screen, then turns each wheel to the named row. */
    private static void choose(ChooseAreaActivity activity, String province, String city, String district) {
        activity.findViewById(R.id.img01).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProvinceActivity.class.getName(), asked.getComponent().getClassName());
        // Hands the screen the province as extra "a" under request code 1, without running
        // ProvinceActivity itself.
        shadowOf(activity).receiveResult(asked, 1, new Intent().putExtra("a", province));
        turn(activity, R.id.id_city, R.id.tv02, city);
        turn(activity, R.id.id_district, R.id.tv03, district);
    }

    private static void turn(ChooseAreaActivity activity, int wheel, int label, String name) {
        WheelView view = activity.findViewById(wheel);
        // Checks the label before each turn, so a wheel already on the name is not moved; it then
        // steps rows 1 to 199 in order, and a name beyond them makes the assertion below fail.
        for (int i = 1; i < 200 && !name.equals(((TextView) activity.findViewById(label)).getText().toString()); i++) {
            view.setCurrentItem(i);
        }
        assertEquals(name, ((TextView) activity.findViewById(label)).getText().toString());
    }

    private static JSONObject savedArea() throws Exception {
        return Await.server().getJSONObject("areas").getJSONObject("868120000000001");
    }

    @Test
    public void chosenDistrictIsSavedAndReadWhenReopened() throws Exception {
        ChooseAreaActivity activity = open();
        assertEquals("0", activity.areaAco);
        choose(activity, "广东", "广州市", "天河区");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl).getVisibility());
        activity.findViewById(R.id.tv4).performClick();

        // The screen finishes only after a successful save reply, having started
        // AnotherOrderActivity with the terminal's sn.
        Await.until("saved", 10, activity::isFinishing);
        assertEquals("区域报警设置成功!", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnotherOrderActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("868120000000001", back.getStringExtra("carsn"));
        JSONObject area = savedArea();
        assertEquals("广东|广州市|天河区", area.getString("platename"));
        assertEquals("3", area.getString("platetypes"));
        assertEquals("1", area.getString("plateaco"));
        // A fresh open reads the stored area, so areaAco is now 1, the same as plateaco.
        assertEquals("1", open().areaAco);
    }

    @Test
    public void aMunicipalityIsSavedWithoutRepeatingItsName() throws Exception {
        ChooseAreaActivity activity = open();
        // For a municipality the city wheel repeats the province, and the saved name keeps it
        // once, 北京|海淀区; platetypes is still 3.
        choose(activity, "北京", "北京", "海淀区");
        activity.findViewById(R.id.tv4).performClick();
        Await.until("saved", 10, activity::isFinishing);
        assertEquals("北京|海淀区", savedArea().getString("platename"));
        assertEquals("3", savedArea().getString("platetypes"));
    }
}
