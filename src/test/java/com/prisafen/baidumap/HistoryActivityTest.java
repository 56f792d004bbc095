/*
 * Opens HistoryActivity for this morning's 08:00 to 11:20 window. It checks the track line and
 * markers drawn on the AMap, the playback that ends in a summary dialog, the window a marker shows
 * when tapped, an empty period, the satellite layer and sharing. Map content is read through
 * MapContent, by overlay type and by named field, since nothing is rendered. A test that changes
 * the track edits the live server data before open fetches it.
 */
package com.prisafen.baidumap;

import static com.prisafen.baidumap.HistorySelectActivityTest.TODAY;
import static com.prisafen.baidumap.MessageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.prisafen.baidumap.ui.activity.HistoryActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A period's track drawn, played back and summed up. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Before
    public void seed() {
        StandIn.reset();
    }

    /** The extras HistorySelectActivity sends for this morning's 08:00-11:20. */
    private static HistoryActivity open(String model) throws Exception {
        // setClass retargets the intent built by fromHome and keeps its extras; the two times with
        // section true ask for the morning window.
        Intent intent = HistorySelectActivityTest.fromHome().setClass(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                .putExtra("model", model).putExtra("stime", TODAY + " 08:00:00").putExtra("etime", TODAY + " 11:20:00")
                .putExtra("section", true);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        // The share button shows and a polyline exists only after the track reply is drawn, so
        // both together mark the end of loading.
        await(() -> activity.findViewById(R.id.route_share).getVisibility() == View.VISIBLE
                && !MapContent.of(map(activity), Polyline.class).isEmpty());
        return activity;
    }

    private static AMap map(HistoryActivity activity) {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void drawsTrackPlaysItAndSumsItUp() throws Exception {
        HistoryActivity activity = open("GT03D");
        List<Polyline> lines = MapContent.of(map(activity), Polyline.class);
        assertEquals(1, lines.size());
        // eight points after the repeated 10:30 one; the cell-tower point is not on the line
        assertEquals(7, ((PolylineOptions) MapContent.field(lines.get(0), "options")).getPoints().size());
        // start, car, end; then the stay (08:16-11:10), the cell-tower and the wifi point
        List<Marker> markers = MapContent.markers(map(activity));
        assertEquals(6, markers.size());
        assertEquals("0", markers.get(3).getTitle());

        // Five simulated seconds let playback run to its end, which opens the summary dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        assertEquals("最大速度：45km/h", text(summary.getWindow().getDecorView(), R.id.max_speed));
        assertEquals("行驶时间：0时26分", text(summary.getWindow().getDecorView(), R.id.tv_time_val));
        assertEquals("途经停止时间：2时54分", text(summary.getWindow().getDecorView(), R.id.tv_stoptime_val));
        // The screen's speed label starts with the same 45 km/h maximum the summary shows.
        assertEquals("45/38km/h", text(activity.getWindow().getDecorView(), R.id.tv_speed_val));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pointDueEastOfTheLastStaysOnTheLine() throws Exception {
        List<Map<String, Object>> track = (List<Map<String, Object>>) ((Map<String, Object>) Await.liveServer().get("tracks"))
                .get("868120000000001");
        // Gives the third point the second's latitude before open fetches the track, so the two
        // differ only in longitude; the line still keeps all seven points.
        track.get(2).put("lat", track.get(1).get("lat"));
        HistoryActivity activity = open("GT03D");
        List<Polyline> lines = MapContent.of(map(activity), Polyline.class);
        assertEquals(7, ((PolylineOptions) MapContent.field(lines.get(0), "options")).getPoints().size());
    }

    @Test
    public void stayMarkerShowsItsAddress() throws Exception {
        HistoryActivity activity = open("GT03D");
        Marker stay = MapContent.markers(map(activity)).get(3);
        ((AMap.OnMarkerClickListener) MapContent.field(map(activity), "markerClickListener")).onMarkerClick(stay);
        MapView mapView = activity.findViewById(R.id.map_view);
        // The address arrives from a lookup after the click, so the wait checks that the window
        // exists and that it shows the address.
        await(() -> mapView.findViewById(R.id.tv_stay_address) != null
                && text(mapView, R.id.tv_stay_address).equals("广东省深圳市福田区深南大道1001号"));
        assertEquals("停留点", text(mapView, R.id.tv_stay_type));
        // The stay from 08:16 to 11:10 is 174 minutes, shown as 2时54分.
        assertTrue(text(mapView, R.id.tv_stay_time).endsWith("停留2时54分"));
        // no address is fetched for a wifi point: its window says none is coming
        ((AMap.OnMarkerClickListener) MapContent.field(map(activity), "markerClickListener")).onMarkerClick(MapContent.markers(map(activity)).get(5));
        assertEquals("wifi定位", text(mapView, R.id.tv_stay_type));
        assertEquals("", text(mapView, R.id.tv_stay_address));
    }

    @Test
    public void emptyPeriodHidesThePlayer() throws Exception {
        HistoryActivity activity = open("GT03D");
        activity.findViewById(R.id.popu).performClick();
        // Yesterday has no track, so the toast shows, the player hides and the earlier line is
        // removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesterday_history).performClick();
        await(() -> "该时间段没有行驶轨迹".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.path_controller).getVisibility());
        assertEquals(0, MapContent.of(map(activity), Polyline.class).size());
    }

    @Test
    public void satelliteLayerTogglesAndShareTellsItFailed() throws Exception {
        HistoryActivity activity = open("GT03D");
        activity.findViewById(R.id.ib_map_change).performClick();
        // Satellite mode adds one tile overlay and switching back removes it, so two clicks leave
        // none.
        assertEquals(AMap.MAP_TYPE_SATELLITE, map(activity).getMapType());
        assertEquals(1, MapContent.of(map(activity), TileOverlay.class).size());
        activity.findViewById(R.id.ib_map_change).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map(activity).getMapType());
        assertEquals(0, MapContent.of(map(activity), TileOverlay.class).size());

        activity.findViewById(R.id.route_share).performClick();
        // Sharing for one hour fails in this setup, and the toast reports it.
        ShadowDialog.getLatestDialog().findViewById(R.id.one_hour).performClick();
        await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
