/*
 * Opens FenceActivity with the extras of the command screen's fence button. It checks the circle
 * drawn on the AMap, the radius text as the bar and buttons change it, and what a save returns.
 * circle reads the options of the first Circle that MapContent.of finds on the map, so the centre
 * and radius can be checked without a rendered map. A terminal with a stored fence starts from
 * that fence. One without a fence starts at the lat and lon extras with 300米, and its save fails.
 */
package com.prisafen.baidumap;

import static com.prisafen.baidumap.MessageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.prisafen.baidumap.ui.activity.FenceActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The electronic fence around a terminal, read, resized and saved. */
@RunWith(RobolectricTestRunner.class)
public class FenceActivityTest {

    @Before
    public void seed() {
        StandIn.reset();
    }

    /** The extras the command screen's fence button sends (display and raw device coordinates). */
    private static FenceActivity open(String tid, String sn) throws Exception {
        // lat and lon are the position shown on the map, oldlat and oldlon the device's raw one;
        // the second open below shows which of them is saved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FenceActivity.class)
                .putExtra("tid", tid).putExtra("sn", sn).putExtra("lat", "22.55120").putExtra("lon", "114.10020")
                .putExtra("oldlat", "22.55420").putExtra("oldlon", "114.09500");
        FenceActivity activity = Robolectric.buildActivity(FenceActivity.class, intent).setup().get();
        // A circle exists only after the fence reply is handled, so this wait marks the end of
        // loading.
        await(() -> circle(activity) != null);
        return activity;
    }

    private static Object circle(FenceActivity activity) {
        List<Circle> circles = MapContent.of(((MapView) activity.findViewById(R.id.map)).getMap(), Circle.class);
        return circles.isEmpty() ? null : MapContent.field(circles.get(0), "options");
    }

    private static String radius(FenceActivity activity) {
        return ((TextView) activity.findViewById(R.id.fence_radius)).getText().toString();
    }

    @Test
    public void resizesAndSavesTheFence() throws Exception {
        FenceActivity activity = open("5001", "868120000000001");
        assertEquals("300米", radius(activity));
        // 22.5431 is the centre of the fence already stored for this terminal, neither of the two
        // latitude extras.
        assertEquals(22.5431, ((LatLng) MapContent.field(circle(activity), "center")).latitude, 1e-6);

        ((SeekBar) activity.findViewById(R.id.radius_controller)).setProgress(700);
        // Moving the bar to 700 shows 1000米, and the minus button then takes off one metre, giving
        // 999米.
        assertEquals("1000米", radius(activity));
        activity.findViewById(R.id.ibtn_min).performClick();
        assertEquals("999米", radius(activity));
        activity.findViewById(R.id.fence_ok).performClick();
        await(activity::isFinishing);
        assertEquals("围栏设置成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(activity).getResultCode());
        // The saved radius comes back as the text 999 in extra rad, with result code 1.
        assertEquals("999", shadowOf(activity).getResultIntent().getStringExtra("rad"));

        FenceActivity again = open("5001", "868120000000001");
        assertEquals("999米", radius(again));
        assertEquals(999.0, (double) MapContent.field(circle(again), "radius"), 0);
        // the saved centre is the device's raw position, as the screen sends it
        assertEquals(22.5542, ((LatLng) MapContent.field(circle(again), "center")).latitude, 1e-6);
    }

    @Test
    public void terminalWithoutFenceStartsAtTheCarAndCannotBeUpdated() throws Exception {
        FenceActivity activity = open("5002", "868120000000002");
        assertEquals("300米", radius(activity));
        // With no stored fence the circle centres on the lon extra, 114.1002, not on oldlon.
        assertEquals(114.1002, ((LatLng) MapContent.field(circle(activity), "center")).longitude, 1e-6);
        activity.findViewById(R.id.fence_ok).performClick();
        // With no fence to update the reply fails, the toast says so and the screen stays open.
        await(() -> "围栏更新失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
