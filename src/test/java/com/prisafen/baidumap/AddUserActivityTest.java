/*
 * Robolectric tests reach AddUserActivity the way a user does, by clicking addnewid on
 * TerminalTransferActivity, and then submit the new-account form. seed() resets StandIn and sets
 * the signed-in user on the MainApplication singleton. On success the screen finishes and starts a
 * transfer screen, and the test builds that screen to check that the receiving spinner lists the
 * new name. A name that is already taken leaves the screen open.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.main.AddUserActivity;
import com.prisafen.baidumap.main.TerminalTransferActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The transfer screen's "add account" creates a sub-account, which the transfer screen then lists. */
@RunWith(RobolectricTestRunner.class)
public class AddUserActivityTest {

    @Before
    public void seed() {
        StandIn.reset();
        // The transfer and add screens read the signed-in user from this singleton, so name, user
        // ID and role are set before either is built.
        MainApplication app = MainApplication.getInstance();
        app.setUserName("demo");
        app.setUserID("1001");
        app.setRoleId("1");
    }

    private static AddUserActivity openFromTransfer() {
        // Builds the transfer screen through TerminalTransferActivityTest and clicks addnewid, so
        // AddUserActivity gets exactly the intent and extras that the transfer screen puts on it.
        TerminalTransferActivity transfer = TerminalTransferActivityTest.open();
        transfer.findViewById(R.id.addnewid).performClick();
        Intent intent = shadowOf(transfer).getNextStartedActivity();
        return Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
    }

    /**
     * Password and repeat are the same, so the form's own checks pass and the outcome depends on
     * the name alone.
     */
    private static void add(AddUserActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.vip_name)).setText(name);
        ((EditText) activity.findViewById(R.id.vip_pwd)).setText("abc123");
        ((EditText) activity.findViewById(R.id.vip_repwd)).setText("abc123");
        ((EditText) activity.findViewById(R.id.vip_tel)).setText("13800000009");
        activity.findViewById(R.id.bt_register).performClick();
    }

    @Test
    public void newSubAccountIsListedForTransfer() throws Exception {
        AddUserActivity activity = openFromTransfer();
        add(activity, "driver2");
        // Finishing is the sign that the server accepted the account; the success toast is read
        // only after that.
        Await.until("added", 10, activity::isFinishing);
        assertEquals("新账户添加成功", ShadowToast.getTextOfLatestToast());
        // The intent the add screen starts on success is used to build the transfer screen again.
        Intent back = shadowOf(activity).getNextStartedActivity();
        TerminalTransferActivity transfer = Robolectric.buildActivity(TerminalTransferActivity.class, back).setup().get();
        Spinner receive = TerminalTransferActivityTest.listed(transfer);
        // Two entries: "driver2" at position 1 and one other entry at position 0.
        assertEquals(2, receive.getCount());
        assertEquals("driver2", receive.getItemAtPosition(1));
    }

    @Test
    public void takenNameIsRefused() throws Exception {
        AddUserActivity activity = openFromTransfer();
        // "sub" is refused by name, so the failure toast appears and the form stays open.
        add(activity, "sub");
        Await.until("refused", 10, () -> "新账户添加失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
