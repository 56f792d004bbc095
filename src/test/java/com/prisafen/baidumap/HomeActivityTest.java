/*
 * Drives the two home map screens, MainActivity on AMap and MainBaiDuActivity on Baidu, through
 * the drawer, the guide overlay, the drawer entries, the engine switch, the map controls, log out,
 * account deletion, the back key and the renewal reminder. seed() resets StandIn, writes the
 * account into the CarGps preferences, then fills the home screens' file through login(). open()
 * builds a screen with a type extra and makes one pass through Await.until. click() presses a
 * view, drains the main looper and returns the intent that was started, which is how most tests
 * learn where a button leads. Several tests loop over both screen classes, so one body checks both
 * engines.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.activity.AboutActivity;
import com.prisafen.baidumap.ui.activity.AddTerActivity;
import com.prisafen.baidumap.ui.activity.HistoryRechangeActivity;
import com.prisafen.baidumap.ui.activity.LoginActivity;
import com.prisafen.baidumap.ui.activity.MainActivity;
import com.prisafen.baidumap.ui.activity.MainBaiDuActivity;
import com.prisafen.baidumap.ui.activity.MessageActivity;
import com.prisafen.baidumap.ui.activity.ModifyPasswordActivity;
import com.prisafen.baidumap.ui.activity.PayPlatformActivity;
import com.prisafen.baidumap.ui.activity.PrivacyActivity;
import com.prisafen.baidumap.ui.activity.TerList2Activity;
import com.prisafen.baidumap.ui.activity.UpdateActivity;
import com.prisafen.baidumap.ui.activity.WelfareActivity;
import com.prisafen.baidumap.ui.offlinemap.OfflineMapActivity;
import com.prisafen.baidumap.ui.offlinemapbaidu.BaiduOfflineMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home map screens (AMap and Baidu). Their preference file, account key and the
 * list and device URLs are scrubbed (""), so the terminal lists end in onError and the map stays empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class HomeActivityTest {
    @Before
    public void seed() throws Exception {
        StandIn.reset();
        // CarGps gets vid 1001, while login("1002") below puts 1002 into the home screens' file.
        // Tests that need the account with devices call login("1001") again, and the deletion test
        // shows that this account owns devices.
        RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", 0).edit()
                .putString("vid", "1001").putString("Scarid", "demo").putInt("ternumber", 3).commit();
        login("1002");
    }

    /** The home screens read the preference file whose name is scrubbed (""), the account id under key "". */
    private static void login(String vid) {
        // Writes the account id together with vid, Scarid and ternumber into one file. The drawer
        // shows Scarid as the nickname, as the first test checks. A later call overwrites the
        // earlier account.
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
                .putString("", vid).putString("vid", vid).putString("Scarid", "demo").putInt("ternumber", 3).commit();
    }

    private static <T extends Activity> T open(Class<T> screen, String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The condition is already true, so this wait asks for no state and ends at its first
        // check before the screen is handed to the test.
        Await.until("settled", 1, () -> true);
        return activity;
    }

    /**
     * Depth-first search from root for the first TextView whose text equals the given text
     * exactly, visiting children in index order. It returns null when nothing matches, which the
     * guide checks use to show that a tip is gone.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the started intent is read.
        // A null result means the click started nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void amapHomeOpensWithDrawerMapAndGuide() throws Exception {
        // Every test opens the screens with type 1.
        MainActivity activity = open(MainActivity.class, "1");
        AMap map = ((MapView) activity.findViewById(R.id.aMap)).getMap();
        // MapContent.markers reads what is drawn on the AMap instance. An empty result means the
        // seeded account put no markers on the map.
        assertTrue(MapContent.markers(map).isEmpty());
        assertEquals("demo", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // Opening the AMap screen records maptype AMap in the home screens' preferences.
        assertEquals("AMap", activity.getSharedPreferences("", 0).getString("maptype", null));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(withText(content, "个人中心：账号、离线地图、关于等都在这里"));
        // The guide shows one tip at a time. The first press removes the first tip's text, nine
        // more presses step through the rest, and then no dismiss button remains, so the guide has
        // ten steps.
        withText(content, "我知道了").performClick();
        assertNull(withText(content, "个人中心：账号、离线地图、关于等都在这里"));
        for (int i = 0; i < 9; i++) {
            withText(content, "我知道了").performClick();
        }
        assertNull(withText(content, "我知道了"));
        // back opens the drawer by animation. The loop advances the main looper 16 ms at a time,
        // 100 times, 1.6 s in all, and calls computeScroll so the drawer's scroller moves without
        // a real frame loop.
        activity.findViewById(R.id.back).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.LEFT));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        // Both screens are checked against the same drawer entries. Only the offline map target
        // differs by engine.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity.class, MainBaiDuActivity.class)) {
            Activity activity = open(screen, "1");
            Intent offline = click(activity, R.id.rel_offline_map);
            assertEquals(screen == MainActivity.class ? OfflineMapActivity.class.getName() : BaiduOfflineMapActivity.class.getName(),
                    offline.getComponent().getClassName());
            // The offline map screen receives the city name in cityCode.
            assertEquals("北京市", offline.getStringExtra("cityCode"));
            assertEquals(HistoryRechangeActivity.class.getName(), click(activity, R.id.rel_history_order).getComponent().getClassName());
            assertEquals(WelfareActivity.class.getName(), click(activity, R.id.rel_welfare_center).getComponent().getClassName());
            assertEquals(ModifyPasswordActivity.class.getName(), click(activity, R.id.rel_change_pwd).getComponent().getClassName());
            assertEquals(UpdateActivity.class.getName(), click(activity, R.id.rel_update).getComponent().getClassName());
            assertEquals(PrivacyActivity.class.getName(), click(activity, R.id.rel_privacy).getComponent().getClassName());
            assertEquals(AboutActivity.class.getName(), click(activity, R.id.rel_about).getComponent().getClassName());
            assertEquals(MessageActivity.class.getName(), click(activity, R.id.ib_message).getComponent().getClassName());
            assertEquals(TerList2Activity.class.getName(), click(activity, R.id.ib_chos_car).getComponent().getClassName());
            assertEquals(AddTerActivity.class.getName(), click(activity, R.id.popu).getComponent().getClassName());
            // rl_share starts nothing and only makes ll_share_item visible.
            assertNull(click(activity, R.id.rl_share));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_share_item).getVisibility());
            // The two shop entries start intents whose data carries the address to open, so they
            // are checked by data string and not by component.
            assertEquals("http://store.example/", click(activity, R.id.rel_tmall).getDataString());
            assertTrue(click(activity, R.id.rel_GD).getDataString().startsWith("https://shop.m.jd.com/"));
        }
    }

    @Test
    public void switchesEngineAndBack() throws Exception {
        MainActivity amap = open(MainActivity.class, "1");
        // Switching engine starts the other screen with the same type and startTag true, and
        // finishes the current one. The returned intent then builds the new screen, so the switch
        // is checked in both directions.
        Intent toBaidu = click(amap, R.id.ib_baidu);
        assertEquals(MainBaiDuActivity.class.getName(), toBaidu.getComponent().getClassName());
        assertEquals("1", toBaidu.getStringExtra("type"));
        assertTrue(toBaidu.getBooleanExtra("startTag", false));
        assertTrue(amap.isFinishing());
        MainBaiDuActivity baidu = Robolectric.buildActivity(MainBaiDuActivity.class, toBaidu).setup().get();
        assertNotNull(baidu.findViewById(R.id.baiduMap));
        Intent toAmap = click(baidu, R.id.ib_amap);
        assertEquals(MainActivity.class.getName(), toAmap.getComponent().getClassName());
        assertTrue(toAmap.getBooleanExtra("startTag", false));
        assertTrue(baidu.isFinishing());
        assertNotNull(Robolectric.buildActivity(MainActivity.class, toAmap).setup().get().findViewById(R.id.aMap));
    }

    @Test
    public void mapControls() throws Exception {
        MainActivity activity = open(MainActivity.class, "1");
        AMap map = ((MapView) activity.findViewById(R.id.aMap)).getMap();
        // ib_map_change toggles the AMap between satellite and normal. full_screen hides titleView
        // and shows wlzx, and a second press brings the title back.
        activity.findViewById(R.id.ib_map_change).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        activity.findViewById(R.id.ib_map_change).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
        activity.findViewById(R.id.full_screen).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.titleView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wlzx).getVisibility());
        activity.findViewById(R.id.full_screen).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleView).getVisibility());
        MainBaiDuActivity baidu = open(MainBaiDuActivity.class, "1");
        // On Baidu one press of the same button switches to satellite as well.
        com.baidu.mapapi.map.BaiduMap baiduMap = ((com.baidu.mapapi.map.MapView) baidu.findViewById(R.id.baiduMap)).getMap();
        baidu.findViewById(R.id.ib_map_change).performClick();
        assertEquals(com.baidu.mapapi.map.BaiduMap.MAP_TYPE_SATELLITE, baiduMap.getMapType());
        // The location, route display and marker-name buttons are only pressed, with the looper
        // idled after each, so their handlers must run on both screens without throwing.
        // ib_phone_location is pressed twice in a row.
        for (Activity screen : java.util.Arrays.asList(activity, baidu)) {
            for (int id : new int[] {R.id.ib_phone_location, R.id.ib_phone_location, R.id.rounter_display, R.id.ib_markerName}) {
                screen.findViewById(id).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void historyWithNoDeviceSelectedOpensNothing() throws Exception {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity.class, MainBaiDuActivity.class)) {
            // With no device selected, ib_history starts nothing on either screen.
            assertNull(click(open(screen, "1"), R.id.ib_history));
        }
    }

    @Test
    public void logOutOpensLoginWithoutThePassword() throws Exception {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity.class, MainBaiDuActivity.class)) {
            // The intent from StartLoginTest.logIn is retargeted with setClass to the screen under
            // test, keeping its extras, and that screen is built from it.
            Intent home = StartLoginTest.logIn("demo", "123456").setClass(RuntimeEnvironment.getApplication(), screen);
            Activity activity = Robolectric.buildActivity(screen, home).setup().get();
            Intent login = click(activity, R.id.lin_logout);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            // The login screen built from the started intent shows the account filled in and an
            // empty password field.
            LoginActivity shown = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
            assertEquals("demo", ((TextView) shown.findViewById(R.id.et_account)).getText().toString());
            assertEquals("", ((TextView) shown.findViewById(R.id.et_password)).getText().toString());
        }
    }

    /**
     * Presses lin_delUser, checks the confirm dialog's question, confirms, and waits until the
     * latest toast equals answer. The expected answer also serves as the wait's name.
     */
    private static void deleteAccount(Activity activity, String answer) throws InterruptedException {
        activity.findViewById(R.id.lin_delUser).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("注销帐号将删除个人信息，确定要删除吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        Await.until(answer, 5, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletesAccountOnTheStandIn() throws Exception {
        // The preferences that login() wrote are cleared, so this screen starts from the logIn
        // intent alone.
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().clear().commit();
        Intent home = StartLoginTest.logIn("empty", "888888");
        deleteAccount(Robolectric.buildActivity(MainActivity.class, home).setup().get(), "帐号注销成功!");
        // After the first deletion, id 1002 is gone from the server's users. Account 1001 owns
        // devices, so its deletion is refused and it stays listed.
        assertFalse(Await.server().getJSONArray("users").toJSONString().contains("\"1002\""));
        login("1001");
        deleteAccount(open(MainBaiDuActivity.class, "1"), "帐号下存在设备，暂不能注销!");
        assertTrue(Await.server().getJSONArray("users").toJSONString().contains("\"1001\""));
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity amap = open(MainActivity.class, "1");
        // A single back press only shows the exit toast. On the Baidu screen a second press
        // finishes it, so exiting takes two presses.
        amap.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出软件", ShadowToast.getTextOfLatestToast());
        assertFalse(amap.isFinishing());
        MainBaiDuActivity baidu = open(MainBaiDuActivity.class, "1");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        baidu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(baidu.isFinishing());
        baidu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(baidu.isFinishing());
    }

    @Test
    public void renewalReminderOpensPaymentWithTheStandInsTerminal() throws Exception {
        login("1001");
        MainBaiDuActivity activity = open(MainBaiDuActivity.class, "1");
        TerminalResultDatas data = new TerminalResultDatas();
        data.setSn("868120000000001");
        data.setTname("电动车");
        data.setSimcon("物联卡即将到期");
        // messageHandler is private and is reached by reflection. A message with what 2 and a
        // TerminalResultDatas object raises the renewal dialog, whose content is that data's
        // simcon.
        java.lang.reflect.Field field = MainBaiDuActivity.class.getDeclaredField("messageHandler");
        field.setAccessible(true);
        Message.obtain((Handler) field.get(activity), 2, data).sendToTarget();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("物联卡即将到期", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        // The payment screen starts after a delay, so the wait peeks without consuming.
        // getNextStartedActivity then takes the intent, which carries the sn and a sim_info
        // serializable.
        Await.until("payment opened", 5, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayPlatformActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("868120000000001", pay.getStringExtra("sn"));
        assertNotNull(pay.getSerializableExtra("sim_info"));
    }
}
