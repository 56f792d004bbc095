/*
 * Tests the older login, list and track screens end to end. login runs SplashActivity with user
 * and password extras and returns the intent it starts next, which tests then build with open.
 * Tests change server data either through the screens or through report, which reaches into
 * stubserver.StubServer by reflection. They check results through views, map overlays read with
 * MapContent, toasts and Await.server(). Waits go through Await.until with a label and a limit,
 * and follow builds each screen that a click starts from the intent the click recorded.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.main.MainTabActivity;
import com.prisafen.baidumap.main.MileageInstructionActivity;
import com.prisafen.baidumap.main.MonitoringActivity;
import com.prisafen.baidumap.main.OtherTrackActivity;
import com.prisafen.baidumap.main.SplashActivity;
import com.prisafen.baidumap.main.TrackMapActivity;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.ui.activity.AddTerActivity;
import com.prisafen.baidumap.ui.activity.AnotherOrderActivity;
import com.prisafen.baidumap.ui.activity.DetailsActivity;
import com.prisafen.baidumap.ui.activity.HistoryActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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

/** The older version (SOAP, Baidu overlays): auto-login, the terminal list and the two track screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionTest {
    /**
     * Sent as the PwdData extra, the md5pwd argument of login; the wrong-password test sends
     * "WRONG" there instead.
     */
    private static final String MD5_123456 = "E10ADC3949BA59ABBE56E057F20F883E";

    @Before
    public void seed() {
        // Tests here change terminals and bindings, so each one starts after StandIn.reset().
        StandIn.reset();
    }

    /** SplashActivity as the older login screen starts it; the screen it opens next. */
    private static Intent login(String user, String md5pwd) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("UserData", user).putExtra("PwdData", md5pwd);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Splash finishes once login is decided either way, so this wait covers success and
        // failure alike; the intent read next is null if it finished without starting anything.
        Await.until("splash moves on", 10, splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item must be a Car, otherwise the cast fails.
            names.add(((Car) list.getAdapter().getItem(i)).gettName());
        }
        return names;
    }

    /** Changes a terminal on the stand-in, as the terminal reporting a new position would. */
    @SuppressWarnings("unchecked")
    private static void report(String sn, String... keysAndValues) throws Exception {
        Class<?> stub = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
        // Follows StubServer's static running instance to its platform, then reads the db map;
        // each lookup uses the field declared on that exact class.
        Object platform = field(stub, "platform").get(field(stub, "running").get(null));
        // Edits happen while holding the platform object's monitor, so they do not interleave with
        // code that synchronizes on it too.
        synchronized (platform) {
            Map<String, Object> db = (Map<String, Object>) field(platform.getClass(), "db").get(platform);
            for (Map<String, Object> terminal : (List<Map<String, Object>>) db.get("terminals")) {
                // The sn test sits in the loop condition, so other terminals are left unchanged.
                // Arguments go in key, value pairs: "lat", "22.55000", "lon", "114.07000" sets
                // lat, then lon. An odd count ends in ArrayIndexOutOfBoundsException on the last
                // key.
                for (int i = 0; sn.equals(terminal.get("sn")) && i < keysAndValues.length; i += 2) {
                    terminal.put(keysAndValues[i], keysAndValues[i + 1]);
                }
            }
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Marker marker(BaiduMap map) {
        // Returns the first Marker among the BaiduMap's private overlays, or null when none has
        // been added yet.
        for (Object overlay : (List<?>) MapContent.field(map, "overlays")) {
            if (overlay instanceof Marker) {
                return (Marker) overlay;
            }
        }
        return null;
    }

    @Test
    public void splashLogsInOverSoapAndOpensTheTerminalList() throws Exception {
        Intent next = login("demo", MD5_123456);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        MainApplication app = MainApplication.getInstance();
        // The account id 1001 is kept both in MainApplication and as user_id in CarGps, and its 3
        // terminals are already loaded when the list opens.
        assertEquals("1001", app.getUserID());
        assertEquals(3, app.getCarList().size());
        assertEquals("1001", app.getSharedPreferences("CarGps", 0).getString("user_id", ""));
    }

    @Test
    public void wrongPasswordGoesBackToLogin() throws Exception {
        Intent next = login("demo", "WRONG");
        // LoginActivity is named by string rather than by class; the splash int extra defaults to
        // 0 in this read, so 123456 proves the splash set it.
        assertEquals("com.prisafen.baidumap.ui.activity.LoginActivity", next.getComponent().getClassName());
        assertEquals(123456, next.getIntExtra("splash", 0));
    }

    private static MainTabActivity terminalList() throws InterruptedException {
        MainTabActivity tab = open(MainTabActivity.class, login("demo", MD5_123456));
        ListView list = tab.findViewById(R.id.track_list);
        // demo owns 3 terminals, so the wait ends once all of them are listed.
        Await.until("terminals listed", 10, () -> list.getAdapter().getCount() == 3);
        return tab;
    }

    private static void sort(MainTabActivity tab, int item) {
        tab.findViewById(R.id.popu).performClick();
        // popu opens a popup; the sort item is clicked inside the newest popup window's content
        // view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void terminalListShowsTheAccountsTerminalsAndSortsThem() throws Exception {
        MainTabActivity tab = terminalList();
        ListView list = tab.findViewById(R.id.track_list);
        // The same ListView is read again after each sort, so the new order shows without
        // rebuilding the screen.
        assertEquals(List.of("小车", "电动车", "货车电池"), names(list));
        sort(tab, R.id.track_details);
        assertEquals(List.of("电动车", "小车", "货车电池"), names(list));
        sort(tab, R.id.terminal_transfer);
        assertEquals(List.of("电动车", "货车电池", "小车"), names(list));
    }

    @Test
    public void monitoringShowsTheTickedTerminalsOnOneMap() throws Exception {
        MainTabActivity tab = terminalList();
        ListView list = tab.findViewById(R.id.track_list);
        // The toolbar button switches the list into monitoring mode, where item clicks tick
        // terminals instead of opening a track screen; here positions 0 and 2 of 3 are ticked.
        tab.findViewById(R.id.toolbar_car_monitoring).performClick();
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        tab.findViewById(R.id.set_fence).performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(MonitoringActivity.class.getName(), next.getComponent().getClassName());
        MonitoringActivity monitor = open(MonitoringActivity.class, next);
        List<Double> latitudes = new ArrayList<>();
        // Every overlay is cast to Marker, so the map must hold only the markers of the two ticked
        // terminals, in list order.
        for (Object overlay : (List<?>) MapContent.field(monitor.mMapView.getMap(), "overlays")) {
            latitudes.add(((Marker) overlay).getPosition().latitude);
        }
        assertEquals(List.of(22.5512, 22.5201), latitudes);
    }

    @Test
    public void trackMapShowsTheTerminalAndRefreshesIt() throws Exception {
        MainTabActivity tab = terminalList();
        ListView list = tab.findViewById(R.id.track_list);
        // Position 1 is 电动车, the terminal with sn 868120000000001 that report changes below.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(TrackMapActivity.class.getName(), next.getComponent().getClassName());
        TrackMapActivity track = open(TrackMapActivity.class, next);
        // popView has a parent only once the screen has placed it, which marks the terminal as
        // shown.
        Await.until("terminal shown", 10, () -> track.popView.getParent() != null);
        assertEquals("电动车", ((TextView) track.popView.findViewById(R.id.ecar_name_value)).getText().toString());
        assertEquals("广东省深圳市福田区深南大道1001号", ((TextView) track.popView.findViewById(R.id.ecar_tv_address_values)).getText().toString());
        assertEquals(22.5431, marker(track.mBaiduMap).getPosition().latitude, 1e-6);

        report("868120000000001", "lat", "22.55000", "lon", "114.07000", "address", "深圳市福田区华强北", "carstate", "行驶");
        // No user action follows report: the screen's own refresh must pick up the new status,
        // position and address within the wait of 20.
        Await.until("position refreshed", 20, () -> "行驶".equals(((TextView) track.popView.findViewById(R.id.ecar_status_value)).getText().toString()));
        assertEquals(22.55, marker(track.mBaiduMap).getPosition().latitude, 1e-6);
        assertEquals(114.07, track.carPoint.longitude, 1e-6);
        track.onBackPressed();
    }

    @Test
    public void accountWithOneBikeOpensItsTrackScreenWhichRefreshes() throws Exception {
        Intent next = login("sub", MD5_123456);
        // The sub account has one terminal, sn 868120000000004, so the splash skips the list and
        // opens that terminal's track screen.
        assertEquals(OtherTrackActivity.class.getName(), next.getComponent().getClassName());
        OtherTrackActivity bike = open(OtherTrackActivity.class, next);
        Await.until("bike shown", 10, () -> text(bike, R.id.other_addr).equals("广东省深圳市南山区深南大道4004号"));
        assertEquals("速度: 25km/h", text(bike, R.id.speed_state));
        assertEquals("电门: 开", text(bike, R.id.ele_state));
        assertEquals("防盗已开启", text(bike, R.id.other_fh));
        assertEquals(22.5356, bike.marker.getPosition().latitude, 1e-6);

        report("868120000000004", "lat", "22.54000", "spe", "0", "carstate", "静止", "address", "深圳市南山区科技园");
        Await.until("position refreshed", 20, () -> text(bike, R.id.other_addr).equals("深圳市南山区科技园"));
        // A speed of 0 shows 停止 instead of a km/h figure.
        assertEquals("停止", text(bike, R.id.speed_state));
        assertEquals(22.54, bike.marker.getPosition().latitude, 1e-6);
        bike.onBackPressed();
    }

    @Test
    public void mileageInstructionShowsItsPageAndReturnsToTheBike() throws Exception {
        MileageInstructionActivity page = open(MileageInstructionActivity.class, new Intent());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/mileage_instructions.html", shadowOf(web).getLastLoadedUrl());
        // Reads the asset itself to check that the page loaded above really holds the mileage
        // text.
        try (InputStream in = page.getAssets().open("mileage_instructions.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("里程说明") && html.contains("已行驶") && html.contains("续航里程约"));
        }
        page.findViewById(R.id.know).performClick();
        // know goes on to OtherTrackActivity and closes this page.
        assertEquals(OtherTrackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** The screen that a click on the view opens, started from the intent the click sent. */
    private static <T extends Activity> T follow(Activity from, View clicked, Class<T> type) {
        // The click must start an activity; its intent is taken off the queue and used to build
        // the next screen.
        clicked.performClick();
        return open(type, shadowOf(from).getNextStartedActivity());
    }

    private static void detailsShow(DetailsActivity details, String sn, String name) throws InterruptedException {
        // The sn can show before the rest of the details, so the wait also needs expire_date
        // filled; addtime is then compared with a fixed value.
        Await.until("details shown", 10, () -> text(details, R.id.sn_no).equals(sn) && !text(details, R.id.expire_date).isEmpty());
        assertEquals(name, text(details, R.id.device_name));
        assertEquals("2024/01/01", text(details, R.id.addtime));
    }

    private static void historyShows(HistoryActivity history, String name) throws InterruptedException {
        // Both signs are awaited together: the toast for a period without a track, and
        // path_controller hidden.
        Await.until("track asked for", 10, () -> "该时间段没有行驶轨迹".equals(ShadowToast.getTextOfLatestToast())
                && history.findViewById(R.id.path_controller).getVisibility() == View.GONE);
        assertEquals(name, text(history, R.id.tv_carName));
    }

    /**
     * Following a link leaves the track screen behind, so tests build a fresh TrackMapActivity
     * from the same intent for every path they follow.
     */
    private static TrackMapActivity track(Intent intent) throws InterruptedException {
        TrackMapActivity track = open(TrackMapActivity.class, intent);
        Await.until("terminal shown", 10, () -> track.popView.getParent() != null);
        return track;
    }

    @Test
    public void trackMapOpensDetailsCommandsAndTodaysHistoryOfItsTerminal() throws Exception {
        report("868120000000002", "carstate", "静止");  // awake: the screen sends a sleeping GT320 no command
        MainTabActivity tab = terminalList();
        ListView list = tab.findViewById(R.id.track_list);
        // Position 0 is 小车, sn 868120000000002; toTrack is reused for each fresh track screen
        // below.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent toTrack = shadowOf(tab).getNextStartedActivity();

        TrackMapActivity track = track(toTrack);
        detailsShow(follow(track, track.popView.findViewById(R.id.ecar_address), DetailsActivity.class), "868120000000002", "小车");
        TrackMapActivity track2 = track(toTrack);
        AnotherOrderActivity order = follow(track2, track2.popView.findViewById(R.id.another_order), AnotherOrderActivity.class);
        Await.until("commands shown", 10, () -> text(order, R.id.info).equals("小车"));
        TrackMapActivity track3 = track(toTrack);
        // another_history opens a dialog whose today_history choice starts HistoryActivity.
        track3.popView.findViewById(R.id.another_history).performClick();
        historyShows(follow(track3, ShadowDialog.getLatestDialog().findViewById(R.id.today_history), HistoryActivity.class), "小车");
        // 自定义: the period dialog opens on the stand-in's stop time (in seconds, as this screen reads it)
        TrackMapActivity track4 = track(toTrack);
        track4.popView.findViewById(R.id.another_history).performClick();
        // yoi_history opens a period dialog; custom_ok accepts the period it opens with.
        ShadowDialog.getLatestDialog().findViewById(R.id.yoi_history).performClick();
        historyShows(follow(track4, ShadowDialog.getLatestDialog().findViewById(R.id.custom_ok), HistoryActivity.class), "小车");
    }

    @Test
    public void bikeScreenOpensReplaySettingsAndDetailsOfTheBike() throws Exception {
        // The same three paths as the track-map test, each from a new OtherTrackActivity built
        // with the splash's intent.
        Intent toBike = login("sub", MD5_123456);
        OtherTrackActivity bike = open(OtherTrackActivity.class, toBike);
        Await.until("bike shown", 10, () -> !text(bike, R.id.other_addr).isEmpty());
        historyShows(follow(bike, bike.findViewById(R.id.other_replay), HistoryActivity.class), "电摩");
        OtherTrackActivity bike2 = open(OtherTrackActivity.class, toBike);
        AnotherOrderActivity order = follow(bike2, bike2.findViewById(R.id.other_setting), AnotherOrderActivity.class);
        Await.until("commands shown", 10, () -> text(order, R.id.info).equals("电摩"));
        OtherTrackActivity bike3 = open(OtherTrackActivity.class, toBike);
        detailsShow(follow(bike3, bike3.findViewById(R.id.other_device), DetailsActivity.class), "868120000000004", "电摩");
    }

    @Test
    public void toolbarAddBindsTheTerminalUnderTheLoggedInAccount() throws Exception {
        MainTabActivity tab = terminalList();
        AddTerActivity add = follow(tab, tab.findViewById(R.id.toolbar_car_order), AddTerActivity.class);
        ((EditText) add.findViewById(R.id.et_sn)).setText("868120000000009");
        ((EditText) add.findViewById(R.id.et_name)).setText("新车");
        add.findViewById(R.id.bt_submit).performClick();
        // 1001 is demo's id, so the new sn must end up bound to the logged-in account.
        Await.until("bound to demo", 10, () -> "1001".equals(terminalOnServer("868120000000009")));
    }

    private static String terminalOnServer(String sn) {
        try {
            // Each terminal in the server data is read as a map; the vip_id of the first one with
            // a matching sn is returned, or null if none matches.
            for (Object terminal : Await.server().getJSONArray("terminals")) {
                if (sn.equals(((Map<?, ?>) terminal).get("sn"))) {
                    return (String) ((Map<?, ?>) terminal).get("vip_id");
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The older list's add dialog, filled in and confirmed. */
    private static void addFromDialog(MainTabActivity tab, String sn, String name) {
        // The dialog is taken as the latest one shown, so it must be the one this call opened.
        tab.showAddTerminalDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mysn)).setText(sn);
        ((EditText) dialog.findViewById(R.id.tname)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addDialogListsTheBoundTerminalAndSaysWhyAnSnIsRefused() throws Exception {
        MainTabActivity tab = terminalList();
        addFromDialog(tab, "868120000000010", "迷你");
        // A successful bind finishes the list and starts it again; the new list is built from that
        // intent.
        Await.until("list restarted", 10, tab::isFinishing);
        MainTabActivity relisted = open(MainTabActivity.class, shadowOf(tab).getNextStartedActivity());
        ListView list = relisted.findViewById(R.id.track_list);
        // 3 terminals plus the new one make 4.
        Await.until("bound terminal listed", 10, () -> list.getAdapter().getCount() == 4);
        // Looks the row up by name because its position depends on the list's order.
        list.performItemClick(null, names(list).indexOf("迷你"), 0);  // not reported yet: no map, its state said
        assertEquals("待机未上线", ShadowToast.getTextOfLatestToast());
        addFromDialog(relisted, "868120000000010", "迷你二");
        // The same sn again is refused as already in use, and a different, unknown sn is refused
        // with its own toast.
        Await.until("in use", 10, () -> "此设备已被使用，请勿重复添加".equals(ShadowToast.getTextOfLatestToast()));
        addFromDialog(relisted, "868120000000099", "别的");
        Await.until("not in stock", 10, () -> "您输入的IMEI(SN)号不属于本平台，无法添加".equals(ShadowToast.getTextOfLatestToast()));
    }
}
