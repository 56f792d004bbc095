/*
 * Robolectric tests for the older transfer screen. It is opened with the extras the track screen
 * passes, waits until its spinner lists the account's sub-accounts, and confirms a transfer
 * through the alert dialog. holder() reads the vip_id of the server's first terminal. A successful
 * transfer changes it to "1003", finishes the screen and opens MainTabActivity. A second transfer
 * of the same terminal is refused with a toast, and the holder stays the same. StandIn.reset()
 * runs before each test, so the second test starts with the terminal at its first holder.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.main.MainTabActivity;
import com.prisafen.baidumap.main.TerminalTransferActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older transfer screen lists the account's sub-accounts and moves a terminal to one. */
@RunWith(RobolectricTestRunner.class)
public class TerminalTransferActivityTest {

    @Before
    public void seed() {
        StandIn.reset();
        // The screen reads user details from the MainApplication singleton as well as from its
        // extras, so both are set to account "demo" with id "1001".
        MainApplication app = MainApplication.getInstance();
        app.setUserName("demo");
        app.setUserID("1001");
        app.setRoleId("1");
    }

    /** As the track screen opens it for its terminal. */
    static TerminalTransferActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerminalTransferActivity.class)
                .putExtra("currentId", "demo").putExtra("currentTerminal", "电动车").putExtra("tid", "5001")
                .putExtra("vipId", "1001").putExtra("roleId", "1").putExtra("parent", "demo");
        return Robolectric.buildActivity(TerminalTransferActivity.class, intent).setup().get();
    }

    static Spinner listed(TerminalTransferActivity activity) throws InterruptedException {
        Spinner receive = activity.findViewById(R.id.receiveId);
        // The spinner has no adapter until the sub-account reply arrives, so a non-null adapter
        // marks that the list has loaded.
        Await.until("sub-accounts listed", 10, () -> receive.getAdapter() != null);
        return receive;
    }

    private static void transfer(TerminalTransferActivity activity) throws InterruptedException {
        listed(activity);
        // The OK button only shows a confirmation dialog; the transfer starts when that dialog's
        // positive button is clicked.
        activity.findViewById(R.id.transfer_ok).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String holder() throws ReflectiveOperationException {
        return Await.server().getJSONArray("terminals").getJSONObject(0).getString("vip_id");
    }

    @Test
    public void transfersTerminalToSubAccount() throws Exception {
        TerminalTransferActivity activity = open();
        Spinner receive = listed(activity);
        // The account "demo" has exactly one sub-account, "sub", and it is selected by default.
        assertEquals(1, receive.getCount());
        assertEquals("sub", receive.getSelectedItem());
        transfer(activity);
        Await.until("transferred", 10, activity::isFinishing);
        assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Terminal 0 now belongs to vip 1003, the id of "sub".
        assertEquals("1003", holder());
    }

    @Test
    public void terminalAlreadyMovedIsRefused() throws Exception {
        TerminalTransferActivity first = open();
        transfer(first);
        Await.until("transferred", 10, first::isFinishing);
        // A fresh screen for the same terminal and holder; the server now refuses because the
        // terminal already belongs to 1003.
        TerminalTransferActivity again = open();
        transfer(again);
        Await.until("refused", 10, () -> "设备转移失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals("1003", holder());
    }
}
