/*
 * Walks the app's first screens: the start screen's privacy dialog and its delay, the guidance
 * screen's two buttons, and logging in with the server's seeded accounts. next follows a screen to
 * the one it started: it waits for the started intent, checks the target and builds that screen.
 * logIn fills in and submits LoginActivity, then returns the intent it started, or null when the
 * login only showed a toast. Results are read from the "CarGps" preferences, which keep their
 * values between calls within a test.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.prisafen.baidumap.ui.activity.GuidanceActivity;
import com.prisafen.baidumap.ui.activity.HellogpsActivity;
import com.prisafen.baidumap.ui.activity.LoginActivity;
import com.prisafen.baidumap.ui.activity.MainActivity;
import com.prisafen.baidumap.ui.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and privacy consent, log in, guidance. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    @Before
    public void seed() {
        StandIn.reset();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The screens under test write this file, as the assertions on
     * it show.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", 0);
    }

    /** Waits for the screen `from` starts, checks its class and starts it with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        // The array keeps the intent once found. getNextStartedActivity removes it from the queue,
        // so the short-circuit stops the condition from polling again and losing it.
        Intent[] started = new Intent[1];
        Await.until("a screen started from " + from.getClass().getSimpleName(), 10,
                () -> started[0] != null || (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails here if the screen started a class other than the expected one.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    static Intent logIn(String account, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Cleared first, so a toast left by an earlier logIn call cannot end the wait below at
        // once.
        ShadowToast.reset();
        login.findViewById(R.id.bt_login).performClick();
        // Finishing means the login went through, and a toast means it was refused. In the refused
        // case the started intent is null.
        Await.until("login answered", 10, () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void firstRunAsksPrivacyConsent() throws Exception {
        HellogpsActivity refused = Robolectric.buildActivity(HellogpsActivity.class).setup().get();
        // Refusing consent must close the start screen without starting anything and without
        // storing verCode.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_no_agree).performClick();
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertEquals("", prefs().getString("verCode", ""));

        HellogpsActivity hello = Robolectric.buildActivity(HellogpsActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Agreeing stores verCode "1" and surePrivacy, and then the login screen is started.
        dialog.findViewById(R.id.bt_agree).performClick();
        assertEquals("1", prefs().getString("verCode", ""));
        assertTrue(prefs().getBoolean("surePrivacy", false));
        next(hello, LoginActivity.class);
        assertTrue(hello.isFinishing());
    }

    @Test
    public void laterRunOpensLoginAfterThreeSeconds() throws Exception {
        // A stored verCode counts as consent already given, so no dialog appears.
        prefs().edit().putString("verCode", "1").commit();
        HellogpsActivity hello = Robolectric.buildActivity(HellogpsActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // 2.5 s of real time must not yet start a screen. next then waits past the three-second
        // mark the test name states.
        Thread.sleep(2500);
        assertNull(shadowOf(hello).getNextStartedActivity());
        next(hello, LoginActivity.class);
    }

    @Test
    public void guidanceOpensLoginOrRegistration() throws Exception {
        GuidanceActivity guidance = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        guidance.findViewById(R.id.enter_guidance).performClick();
        // The registration screen gets "guidance" in its "previous" extra. zhezhao must be stored
        // as false: the default of true in getBoolean means a stored value is required.
        assertEquals("guidance", next(guidance, RegisterActivity.class).getIntent().getStringExtra("previous"));
        assertFalse(prefs().getBoolean("zhezhao", true));

        guidance = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        guidance.findViewById(R.id.enter_login).performClick();
        next(guidance, LoginActivity.class);
        // The login button stores both guidance and zhezhao as true. The false defaults again make
        // stored values necessary.
        assertTrue(prefs().getBoolean("guidance", false) && prefs().getBoolean("zhezhao", false));
    }

    @Test
    public void seedAccountOpensTheHomeMapWithItsTerminals() throws Exception {
        // The seeded account with three terminals opens MainActivity with type "1". It leaves its
        // vid, account, password, terminal count, map type and monitor flag in the preferences.
        Intent home = logIn("demo", "123456");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("type"));
        assertEquals("1001", prefs().getString("vid", ""));
        assertEquals("demo", prefs().getString("Scarid", ""));
        assertEquals("123456", prefs().getString("Password", ""));
        assertEquals(3, prefs().getInt("ternumber", -1));
        assertEquals("AMap", prefs().getString("maptype", ""));
        assertEquals("1", prefs().getString("monitor", ""));

        // With the map type switched to Baidu, the account with no terminals opens
        // MainBaiDuActivity with type "2" and a terminal count of 0.
        prefs().edit().putString("maptype", "Baidu").commit();
        Intent empty = logIn("empty", "888888");
        assertEquals("com.prisafen.baidumap.ui.activity.MainBaiDuActivity", empty.getComponent().getClassName());
        assertEquals("2", empty.getStringExtra("type"));
        assertEquals(0, prefs().getInt("ternumber", -1));
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() throws Exception {
        assertNull(logIn("demo", ""));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(logIn("demo", "654321"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Neither refused login may store a vid.
        assertFalse(prefs().contains("vid"));
    }
}
