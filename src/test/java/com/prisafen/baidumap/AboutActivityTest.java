/*
 * Robolectric checks for saving the QR code from the About page. open builds the activity with a
 * nowtime extra and makes it visible. saveDialog clicks the QR row, long-presses the picture in
 * the dialog that opens, and returns the newest dialog, which the tests expect to be the save
 * prompt. One test confirms the save and checks the saved file and the scan broadcast; the other
 * cancels and checks that nothing was broadcast.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.ui.activity.AboutActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's About page; a long press on the official-account QR code saves it. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static Activity open() {
        Intent intent = new Intent().putExtra("nowtime", "2024/05/01 10:00:00");
        // visible() attaches the window, which lets isShown return true for the QR row.
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().visible().get();
    }

    private static Dialog saveDialog(Activity screen) {
        screen.findViewById(R.id.rl_wx_code).performClick();
        // Two dialogs are involved, the QR picture dialog and then the save prompt opened by the
        // long press, so getLatestDialog is read again after the press.
        ShadowDialog.getLatestDialog().findViewById(R.id.picture).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void longPressOnTheQrCodeSavesItAndAsksForAMediaScan() {
        Activity screen = open();
        assertTrue(screen.getApplication() instanceof MainApplication);
        assertTrue(screen.findViewById(R.id.rl_wx_code).isShown());

        Dialog save = saveDialog(screen);
        assertEquals("保存二维码", ((TextView) save.findViewById(R.id.tv_title)).getText().toString());
        save.findViewById(R.id.tv_sure).performClick();
        assertFalse(save.isShowing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so any earlier broadcasts from the page do not
        // affect the test.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        // The path is compared from its "/wlzx/" part onward, so the check does not depend on the
        // storage root Robolectric uses.
        assertEquals("/wlzx/savePic/wlzx_code.jpg", saved.getPath().substring(saved.getPath().indexOf("/wlzx/")));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void closingTheSaveDialogSavesNothing() {
        Activity screen = open();
        Dialog save = saveDialog(screen);
        save.findViewById(R.id.tv_cancel).performClick();
        assertFalse(save.isShowing());
        // After cancelling, no broadcast at all may have been sent, which shows that no media scan
        // was requested.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
