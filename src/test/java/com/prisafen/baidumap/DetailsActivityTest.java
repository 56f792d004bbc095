/*
 * Covers DetailsActivity, the terminal detail screen. It is opened with a terminal fetched from
 * the platform over HTTP, so it starts with the same record the home screen holds. The tests cover
 * saving the name, SIM number and note, the validation that runs before any request, the prompt on
 * leaving with changes, the platform renewal and the blocked renewal of an expired card. Each test
 * starts from the restored server data with vid 1001 in the CarGps preferences. A save is checked
 * on the result the screen returns and again on a fresh open.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prisafen.baidumap.model.TerInfo;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.activity.DetailsActivity;
import com.prisafen.baidumap.ui.activity.PayPlatformActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Before
    public void seed() {
        StandIn.reset();
        // Mode 0 is MODE_PRIVATE; commit writes before returning, so the vid is stored before any
        // screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", 0).edit().putString("vid", "1001").commit();
    }

    /**
     * Pumps the main looper at most 250 times with 20 ms sleeps, about five seconds, and then
     * returns without failing; the caller's next assertion reports a timeout.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The terminal as the home screen holds it (the platform's row for this sn). */
    static TerminalResultDatas terminal(String sn) throws InterruptedException {
        // await yields the reply body, and its datas object is mapped to TerminalResultDatas, the
        // type the screen reads from terData.
        StandInTest.Answer answer = new StandInTest.Answer();
        OkHttpUtils.get().url("http://api.tracker.example/Terminal/bcx_selTerGZ").addParams("sn", sn).build().execute(answer);
        return JSON.parseObject(answer.await()).getJSONObject("datas").toJavaObject(TerminalResultDatas.class);
    }

    private static DetailsActivity open(String sn) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("terData", terminal(sn));
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Waits for both the sn and a non-empty expire date, so the test never reads a half-filled
        // screen.
        until(() -> sn.equals(text(activity, R.id.sn_no)) && !text(activity, R.id.expire_date).isEmpty());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void showsTerminalAndSavesNewName() throws Exception {
        DetailsActivity activity = open("868120000000001");
        assertEquals("电动车", text(activity, R.id.device_name));
        assertEquals("GT03D", text(activity, R.id.device_model));
        assertEquals("终身", text(activity, R.id.endtime));
        ((EditText) activity.findViewById(R.id.device_name)).setText("电动车2");
        activity.findViewById(R.id.lin_save).performClick();
        until(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Success sets result code 1 with the new name in newName; reopening from a fresh fetch
        // shows that the server kept it.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("电动车2", shadowOf(activity).getResultIntent().getStringExtra("newName"));
        assertEquals("电动车2", text(open("868120000000001"), R.id.device_name));
    }

    @Test
    public void renewingPlatformOpensPaymentWithTerminal() throws Exception {
        DetailsActivity activity = open("868120000000002");
        assertEquals("2029/06/30", text(activity, R.id.endtime));
        activity.findViewById(R.id.platform_fee).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayPlatformActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("868120000000002", pay.getStringExtra("sn"));
        // sim_info is a serialized TerInfo; its Ptoneyear of 50 comes from the server's record for
        // this terminal.
        assertEquals("50", ((TerInfo) pay.getSerializableExtra("sim_info")).getPtoneyear());
    }

    @Test
    public void duplicateNameIsRefusedAndScreenStays() throws Exception {
        DetailsActivity activity = open("868120000000001");
        ((EditText) activity.findViewById(R.id.device_name)).setText("小车");
        activity.findViewById(R.id.lin_save).performClick();
        // The refusal arrives only after a request, so this waits for the toast, and the screen
        // stays open.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("设备名称重复，请重新输入。", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void malformedNameOrSimIsRejectedBeforeSending() throws Exception {
        DetailsActivity activity = open("868120000000001");
        ((EditText) activity.findViewById(R.id.device_name)).setText("车#");
        // Both checks run on the click itself, since the toasts are read without pumping the
        // looper. The name is fixed before the five-digit SIM is tried, because a bad name is
        // reported first.
        activity.findViewById(R.id.lin_save).performClick();
        assertEquals("您输入的名称格式有误，请重新输入!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.device_name)).setText("电动车");
        ((EditText) activity.findViewById(R.id.sim_no)).setText("12345");
        activity.findViewById(R.id.lin_save).performClick();
        assertEquals("您输入的sim卡号有误!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithChangesAsksToSaveAndDiscardLeavesData() throws Exception {
        DetailsActivity activity = open("868120000000001");
        ((EditText) activity.findViewById(R.id.bz)).setText("粤B12345");
        // With an unsaved change, back shows a prompt instead of finishing; cancel leaves without
        // saving, so a fresh open still shows 暂无 in the note.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("是否保存已变更数据!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.call_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("暂无", text(open("868120000000001"), R.id.bz));
    }

    @Test
    public void cardOverdueBeyondItsGraceDaysCannotBeRenewed() throws Exception {
        DetailsActivity activity = open("868120000000002");
        // The card's click listener is attached only once its data has loaded, so an earlier click
        // would do nothing.
        until(() -> shadowOf((View) activity.findViewById(R.id.wlkexpire)).getOnClickListener() != null);
        activity.findViewById(R.id.wlkexpire).performClick();
        // Past the 55 days the dialog only explains and starts no payment screen, and the SMS
        // recharge is refused with a toast.
        assertTrue(dialogText().contains("已经过期超过55天"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.recharge).performClick();
        assertEquals("您的物联卡已过期，无法充值短信", ShadowToast.getTextOfLatestToast());
    }
}
