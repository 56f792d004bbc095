/*
 * Robolectric tests for the update screen. Each test opens the screen, waits for the new-version
 * dialog and then drives it. idleUntil() pumps the main looper in 20 ms steps while replies arrive
 * on other threads. One test checks that the package is downloaded into the files directory and
 * handed to the installer through the file provider. Another checks that, without install
 * permission, the unknown-sources settings open and a cancelled result shows a closable tip. A
 * third checks that a version marked as ignored is not offered again.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prisafen.baidumap.ui.activity.UpdateActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The drawer's update screen checks the version file, downloads the package and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Before
    public void setUp() {
        StandIn.reset();
        // External storage is reported as mounted before each test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Lets the main looper run until the condition holds (replies arrive on other threads). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds. On timeout it returns quietly, so the next
        // assertion reports the failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the screen as the drawer does; returns it once the "new version" dialog shows. */
    private static Activity openWithNewVersionDialog() throws InterruptedException {
        // Clears any dialog from an earlier screen, so the wait below only ends on a dialog this
        // screen shows.
        ShadowDialog.reset();
        Activity screen = Robolectric.buildActivity(UpdateActivity.class, new Intent()).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return screen;
    }

    private static TextView text(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    @Test
    public void newVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // With install permission granted, pressing update leads straight to the installer intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Activity screen = openWithNewVersionDialog();
        assertEquals("V1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("\n新增电子围栏提醒\n修复已知问题\n", text(offer, R.id.update_content).getText().toString());

        offer.findViewById(R.id.update_ok).performClick();
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.prisafen.baidumap.fileprovider", install.getData().getAuthority());
        // The downloaded bytes are read back from the files directory to show the full package was
        // written under the name gpscar.apk.
        File apk = new File(screen.getFilesDir(), "gpscar.apk");
        assertEquals("stand-in installation package, version 2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void withoutInstallPermissionTheSettingsOpenAndARefusalShowsAClosableTip() throws Exception {
        // Without install permission the screen asks for the unknown-sources setting, started for
        // a result, instead of installing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        Activity screen = openWithNewVersionDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_ok).performClick();
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());

        // A cancelled result stands for the user declining the setting, and it brings up the 温馨提示
        // tip.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(tip, R.id.tv_title).getText().toString());
        tip.findViewById(R.id.tv_cancel).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void anIgnoredVersionIsNotOfferedAgain() throws Exception {
        openWithNewVersionDialog();
        Dialog offer = ShadowDialog.getLatestDialog();
        ((CheckBox) offer.findViewById(R.id.update_ignore)).setChecked(true);
        offer.findViewById(R.id.update_cancel).performClick();
        assertFalse(offer.isShowing());

        // A second screen is built after clearing dialogs, so any dialog seen now must come from
        // it. The ignore choice has to outlast the first activity.
        ShadowDialog.reset();
        Robolectric.buildActivity(UpdateActivity.class, new Intent()).setup();
        // A fixed wait followed by one idle is used because the check is for a dialog that must
        // not appear, so there is no condition for idleUntil to wait on.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
