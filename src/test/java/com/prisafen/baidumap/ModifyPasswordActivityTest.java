/*
 * Runs ModifyPasswordActivity against the logged-in account demo, whose password 123456 is stored
 * in the CarGps preferences. submit builds a fresh screen for each attempt and presses submit;
 * toast then waits for whichever toast answers it. Attempts in the first test build on each other,
 * because a successful change updates the password that later attempts are checked against.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.prisafen.baidumap.ui.activity.ModifyPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The drawer's change-password screen, for the account the login stored. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Before
    public void logInAsDemo() {
        StandIn.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", Context.MODE_PRIVATE).edit()
                .putString("Scarid", "demo").putString("Password", "123456").commit();
    }

    private static Activity submit(String oldPwd, String newPwd, String check) {
        Activity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.et_check)).setText(check);
        // Clears toasts only after setup, so neither a toast shown while the screen was created
        // nor one from an earlier attempt can pass for this attempt's answer.
        ShadowToast.reset();
        screen.findViewById(R.id.lin_submit).performClick();
        return screen;
    }

    /** Lets the main looper run until a toast shows (the server's reply arrives on another thread). */
    private static String toast() throws InterruptedException {
        // At most 250 rounds of 20 ms; on timeout it returns null, which the caller's assertEquals
        // then reports.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void wrongOldPasswordIsRejectedAndTheRightOneChangesIt() throws Exception {
        Activity wrong = submit("654321", "abc.12", "abc.12");
        assertEquals("原密码错误", toast());
        // A rejected attempt keeps the screen open; a successful one finishes it.
        assertFalse(wrong.isFinishing());

        Activity right = submit("123456", "abc.12", "abc.12");
        assertEquals("修改成功", toast());
        assertTrue(right.isFinishing());

        // The stand-in now holds the new password: the old one no longer passes, the new one does.
        submit("123456", "xyz.34", "xyz.34");
        assertEquals("原密码错误", toast());
        submit("abc.12", "123456", "123456");
        assertEquals("修改成功", toast());
    }

    @Test
    public void badNewPasswordsAreRejectedBeforeAnyRequest() throws Exception {
        // Each case is caught before any request: a new password of 2 characters, two new
        // passwords that differ, and an empty old password with otherwise valid input.
        submit("123456", "ab", "ab");
        assertEquals("密码格式有误，请重新输入", toast());
        submit("123456", "abc.12", "abc.13");
        assertEquals("两次密码输入不一致", toast());
        submit("", "abc.12", "abc.12");
        assertEquals("请输入旧密码", toast());
    }
}
