/*
 * Robolectric tests drive AddTerActivity through its submit button, its dialogs and its scan icon,
 * then check the intents it starts, the "CarGps" preferences it writes and the terminal rows that
 * Await.server() reports. seed() runs before each test: it calls StandIn.reset() and then writes
 * the account preferences. open() builds the screen with the extra loadType "1". submit() fills
 * the SN and name fields and clicks submit. The replies arrive later, so dialogWith() and
 * Await.until wait for the views those replies produce. The add test finishes by reading the list
 * screen through TerListTest helpers, so it also depends on that class.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.ui.activity.AddTerActivity;
import com.prisafen.baidumap.ui.activity.CaptureActivity;
import com.prisafen.baidumap.ui.activity.MainActivity;
import com.prisafen.baidumap.ui.fragment.AllListFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a terminal to the account: name check, add, vehicle icon, scanning the IMEI. */
@RunWith(RobolectricTestRunner.class)
public class AddTerActivityTest {
    /**
     * Same preference file (name "CarGps", mode 0) that the screen reads and writes; the add test
     * reads it afterwards to check the terminal count and the centre-car key.
     */
    private SharedPreferences prefs;

    @Before
    public void seed() {
        StandIn.reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", 0);
        // Seeds vid 1001 and ternumber 3; the add test expects ternumber to reach 4 and the key
        // "centercar1001", which is "centercar" followed by this vid.
        prefs.edit().putString("vid", "1001").putString("isvar", "0").putString("maptype", "AMap").putInt("ternumber", 3).commit();
    }

    private static AddTerActivity open() {
        // setup() takes the activity through create, start and resume, so findViewById works on
        // the returned instance straight away.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTerActivity.class).putExtra("loadType", "1");
        return Robolectric.buildActivity(AddTerActivity.class, intent).setup().get();
    }

    /**
     * EditText extends TextView, so this helper reads input fields as well as labels.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void submit(AddTerActivity activity, String sn, String name) {
        ((EditText) activity.findViewById(R.id.et_sn)).setText(sn);
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        // The click runs the listener at once, but any answer to a request it sends comes later,
        // which is why callers wait before asserting on dialogs.
        activity.findViewById(R.id.bt_submit).performClick();
    }

    private static Dialog dialogWith(int id) throws InterruptedException {
        // Waits for a dialog that holds this view id, not just for any dialog, because
        // getLatestDialog can still return an earlier one. In the add test the icon dialog with
        // ele_ver comes before the one with bind_ok.
        Await.until("dialog", 10, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addsTerminalWithIconThenOpensHomeAndList() throws Exception {
        AddTerActivity activity = open();
        submit(activity, "868120000000011", "新车");
        // Picking the ele_ver icon is what the server row later shows as carimg "103.png".
        dialogWith(R.id.ele_ver).findViewById(R.id.ele_ver).performClick();
        Dialog done = dialogWith(R.id.bind_ok);
        assertEquals("添加成功", ((TextView) done.findViewById(R.id.hint_content)).getText().toString());
        done.findViewById(R.id.bind_ok).performClick();
        // getNextStartedActivity returns the next recorded intent, here the one started by the
        // bind_ok click.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("868120000000011", home.getStringExtra("sn"));
        // A fresh add yields tertag 2; the already-bound case below yields 1.
        assertEquals(2, home.getIntExtra("tertag", 0));
        assertTrue(home.getBooleanExtra("startTag", false));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Rises by one from the seeded 3.
        assertEquals(4, prefs.getInt("ternumber", 0));
        assertEquals("868120000000011", prefs.getString("centercar1001", ""));
        JSONObject added = null;
        // Scans every terminal row for the new SN; if several match, the last one is kept.
        for (Object row : Await.server().getJSONArray("terminals")) {
            if ("868120000000011".equals(((JSONObject) row).getString("sn"))) {
                added = (JSONObject) row;
            }
        }
        assertEquals("103.png", added.getString("carimg"));
        // Opens the list through TerListTest with the arguments 4 and 1 and reads the names shown
        // in AllListFragment.
        assertTrue(TerListTest.names(TerListTest.list(TerListTest.open(4, 1), AllListFragment.class)).contains("新车"));
    }

    @Test
    public void takenNameIsRefusedWithSuggestions() throws Exception {
        AddTerActivity activity = open();
        submit(activity, "868120000000009", "小车");
        // The name suggestions appear only after the server has refused the name, so this waits
        // for the layout to become visible.
        Await.until("suggestions", 10, () -> activity.findViewById(R.id.ll_recommend_name).getVisibility() == View.VISIBLE);
        // Each suggestion is shown with its number prefix, but clicking one puts only the bare
        // name into et_name, as the next two lines check.
        assertEquals("1. 小车1", text(activity, R.id.name1));
        activity.findViewById(R.id.name2).performClick();
        assertEquals("小车2", text(activity, R.id.et_name));
        // The terminal count stays at 5, so the refused name added no row.
        assertEquals(5, Await.server().getJSONArray("terminals").size());
        // A malformed SN is checked right after the click with no wait, so the refusal toast comes
        // from the click itself.
        submit(activity, "86812x", "小车2");
        assertEquals("输入sn号码有误,请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alreadyBoundTerminalOffersToShowIt() throws Exception {
        AddTerActivity activity = open();
        // This SN is already bound to the seeded account, so the screen offers to show it instead
        // of adding it.
        submit(activity, "868120000000001", "电动车新");
        Dialog dialog = dialogWith(R.id.tv_sure);
        assertEquals("设备已被绑定在当前账户下，可直接查看设备信息", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("868120000000001", home.getStringExtra("sn"));
        // tertag is 1 for an existing terminal, against 2 after a new add.
        assertEquals(1, home.getIntExtra("tertag", 0));
    }

    @Test
    public void scanFillsCodeFromCaptureResult() throws Exception {
        AddTerActivity activity = open();
        // The scan icon starts CaptureActivity; the intent it records is reused to build that
        // screen and to route its result back.
        activity.findViewById(R.id.scan_img).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        ((EditText) capture.get().findViewById(R.id.et_code)).setText("IMEI:868120000000010");
        capture.get().findViewById(R.id.bt_confirm).performClick();
        assertTrue(capture.get().isFinishing());
        // Delivers CaptureActivity's result code and intent to AddTerActivity as the answer to the
        // scan request.
        shadowOf(activity).receiveResult(scan, shadowOf(capture.get()).getResultCode(), shadowOf(capture.get()).getResultIntent());
        Await.until("filled", 10, () -> "868120000000010".equals(text(activity, R.id.et_sn)));
        // The filled name matches "A" followed by the last eight digits of 868120000000010.
        assertEquals("A00000010", text(activity, R.id.et_name));
        // Taking in the scan result leaves the add screen open.
        assertFalse(activity.isFinishing());
    }
}
