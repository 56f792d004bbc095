/*
 * Robolectric tests for the screen that moves one terminal to another account by account name.
 * Each test seeds the "CarGps" preferences with vid 1001, account "demo" and a terminal count of
 * 3. It then opens the screen for terminal …001, built by DetailsActivityTest.terminal, types an
 * account name and presses submit. A success must lower the stored count to 2, return result 1
 * with isChanged and list the terminal under vid 1003. A failure must leave the screen open and
 * the count at 3.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.prisafen.baidumap.ui.activity.TerTransformActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TerTransformActivityTest {
    private SharedPreferences prefs;

    @Before
    public void seed() {
        StandIn.reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", 0);
        // ternumber starts at 3 so that a success can be seen as a decrement to 2.
        prefs.edit().putString("vid", "1001").putString("Scarid", "demo").putInt("ternumber", 3).commit();
    }

    private static TerTransformActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerTransformActivity.class)
                .putExtra("terdata", DetailsActivityTest.terminal("868120000000001"));
        return Robolectric.buildActivity(TerTransformActivity.class, intent).setup().get();
    }

    private static void submit(TerTransformActivity activity, String account) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        activity.findViewById(R.id.bt_submit).performClick();
    }

    @Test
    public void transfersTerminalToAnotherAccount() throws Exception {
        TerTransformActivity activity = open();
        assertEquals("demo", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("电动车", ((TextView) activity.findViewById(R.id.tv_terName)).getText().toString());
        // "sub" is the receiving account; after the transfer the terminal is expected under vid
        // 1003, as checked at the end of this test.
        submit(activity, "sub");
        DetailsActivityTest.until(activity::isFinishing);
        assertEquals("设备转移成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs.getInt("ternumber", 0));
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isChanged", false));
        StandInTest.Answer list = new StandInTest.Answer();
        // Queries the terminal list for vid 1003 directly over HTTP instead of through a screen,
        // to confirm the server moved the terminal.
        OkHttpUtils.get().url("http://api.tracking-service.example/Terminal/bcx_selTerList").addParams("vid", "1003").build().execute(list);
        assertTrue(list.await().contains("868120000000001"));
    }

    @Test
    public void unknownOrEmptyAccountIsRefused() throws Exception {
        TerTransformActivity activity = open();
        // An empty name is refused without a server call, so the toast is checked at once; the
        // unknown name below has to wait for the reply.
        submit(activity, "");
        assertEquals("请填写接收账户", ShadowToast.getTextOfLatestToast());
        submit(activity, "nobody");
        DetailsActivityTest.until(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(3, prefs.getInt("ternumber", 0));
    }
}
