/*
 * Robolectric tests open AnotherOrderActivity with the extra carsn, as the home screen does, and
 * then use its switches, rows and dialogs. Each test checks the commands that Await.server()
 * records, the toasts and labels, and the intents the screen starts. Most tests then reopen the
 * screen to show that the setting was kept. shown() waits until the terminal info is filled, no
 * OkHttp call is running and the main looper is idle, so that later replies cannot overwrite what
 * a test checks. sent() and awaitSent() filter the recorded commands by name. slide() moves
 * SlipButton switches with touch events rather than clicks.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.main.ChooseAreaActivity;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.activity.AddTerActivity;
import com.prisafen.baidumap.ui.activity.AnotherOrderActivity;
import com.prisafen.baidumap.ui.activity.DetailsActivity;
import com.prisafen.baidumap.ui.activity.FenceActivity;
import com.prisafen.baidumap.ui.activity.MsgAgreement;
import com.prisafen.baidumap.ui.activity.PayActivity;
import com.prisafen.baidumap.ui.activity.RecordsActivity;
import com.prisafen.baidumap.ui.activity.TelAgreement;
import com.prisafen.baidumap.ui.activity.WxAgreement;
import com.prisafen.baidumap.ui.service.OrderService;
import com.prisafen.baidumap.ui.view.SlipButton;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The command screen, opened as the home screen opens it, sends commands and shows what is saved. */
@RunWith(RobolectricTestRunner.class)
public class AnotherOrderActivityTest {
    /**
     * Terminal SNs named after their models; the tests rely on GT320 having tid 5002, H7 having
     * tid 5003 and no SMS left, and GT03D having a 60 km/h speed alarm.
     */
    private static final String GT03D = "868120000000001";
    private static final String GT320 = "868120000000002";
    private static final String H7 = "868120000000003";

    @Before
    public void seed() {
        // Runs before the preference write, so the prefs below are in place when a screen is
        // opened; "123456" is the password typed into the oil-cut dialog.
        StandIn.reset();
        // what LoginActivity keeps
        RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", 0).edit().putString("vid", "1001")
                .putString("Password_Setting", "123456").commit();
    }

    /** As the home screen opens it: extra carsn, for a result. */
    private static AnotherOrderActivity open(String sn) throws InterruptedException {
        // Builds, sets up and then waits, so every caller gets a screen whose opening requests are
        // done.
        return shown(controller(sn).setup().get());
    }

    private static ActivityController<AnotherOrderActivity> controller(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnotherOrderActivity.class).putExtra("carsn", sn);
        return Robolectric.buildActivity(AnotherOrderActivity.class, intent);
    }

    private static AnotherOrderActivity shown(AnotherOrderActivity activity) throws InterruptedException {
        // A non-empty info label alone is not enough: a second request may still be running or
        // queued on the looper, and its reply could change labels after the test has read them.
        Await.until("terminal shown", 10, () -> !text(activity, R.id.info).isEmpty()
                && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SlipButton slip(Activity activity, int id) {
        return (SlipButton) activity.findViewById(id);
    }

    /** Slides a switch as a finger does: on to its right end, off to its left. */
    private static void slide(SlipButton button, boolean on) {
        // Down and up share one timestamp; down lands at x 1, and up lands at x width-1 to switch
        // on (x 99 for a 100-pixel switch) or at x 1 to switch off. The measured width exists
        // because setup() has laid the screen out.
        long t = SystemClock.uptimeMillis();
        button.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, on ? button.getMeasuredWidth() - 1 : 1, 1, 0));
    }

    /** Clicks a control the user can see. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails with the view's resource name when the control is hidden, so a click never reaches
        // a row the user could not see.
        assertTrue(activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
    }

    private static void type(Dialog dialog, int field, String value, int ok) {
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(ok).performClick();
    }

    /** The commands of this name the stand-in received, oldest first. */
    private static JSONArray sent(String command) throws Exception {
        // Keeps the server's order, so index 0 is the first command of that name.
        JSONArray found = new JSONArray();
        for (Object c : Await.server().getJSONArray("commands")) {
            if (command.equals(((JSONObject) c).getString("command"))) {
                found.add(c);
            }
        }
        return found;
    }

    private static void awaitSent(String command, int count) throws Exception {
        // The lambda cannot throw checked exceptions, so errors from sent() are wrapped. The wait
        // succeeds only on an exact count, so extra commands also keep it waiting.
        Await.until(command + " sent", 10, () -> {
            try {
                return sent(command).size() == count;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Passes 30 instead of the 10 used for other waits, since toasts here come after a server
        // round trip.
        Await.until("toast " + text, 30, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void workModeOfSleepingTerminalIsSavedAndShownOnReopen() throws Exception {
        AnotherOrderActivity activity = open(GT320);
        activity.findViewById(R.id.work_model).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // jinji with model_3 is what the recorded command shows as mode "2" with time "3600".
        dialog.findViewById(R.id.jinji).performClick();
        dialog.findViewById(R.id.model_3).performClick();
        dialog.findViewById(R.id.set_ok).performClick();
        awaitSent("commGZ", 1);
        JSONObject gz = sent("commGZ").getJSONObject(0);
        assertEquals("2", gz.getString("mode"));
        assertEquals("3600", gz.getString("time"));
        // GT320 is asleep, so the command is only saved until it wakes, and the toast says so.
        awaitToast("命令已保存，设备唤醒后执行!");
        assertEquals("定时定位", text(activity, R.id.tm_txt));
        // On reopening, the label also shows the interval after a comma, which the first visit did
        // not show.
        assertTrue(text(open(GT320), R.id.tm_txt).startsWith("定时定位,3600"));
    }

    @Test
    public void wifiPositioningEveryTwentyFourHoursSendsItsInterval() throws Exception {
        AnotherOrderActivity activity = open(GT320);
        activity.findViewById(R.id.work_model).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.wifi_pos).performClick();
        dialog.findViewById(R.id.wmodel_6).performClick();
        dialog.findViewById(R.id.set_ok).performClick();
        awaitSent("commGZ", 1);
        // wifi_pos with wmodel_6 sends mode "1" and time "86400", which is 24 × 3600 seconds.
        assertEquals("1", sent("commGZ").getJSONObject(0).getString("mode"));
        assertEquals("86400", sent("commGZ").getJSONObject(0).getString("time"));
    }

    @Test
    public void backFromATerminalTheServerDoesNotKnowHandsBackItsResult() throws Exception {
        // The server does not know this SN, so this waits only for calls and the looper; shown()
        // would also wait for the info text.
        AnotherOrderActivity activity = controller("868120000000099").setup().get();
        Await.until("answer handled", 10, () -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        // Back is sent as a key event to onKeyDown, and the result code is then read from the
        // shadow.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void longStandbyIntervalAndStartTimeOfOnesChoiceAreSentAndShownOnReopen() throws Exception {
        AnotherOrderActivity activity = open(GT320);
        activity.findViewById(R.id.work_model).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioButton threeHours = dialog.findViewById(R.id.qmodel_1);
        // Clicking this option opens a second dialog, the start-time picker, which getLatestDialog
        // returns below.
        threeHours.performClick();
        // the start-time picker: its bar (cancel, title, confirm) over the hour and minute columns
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 of the picker is its button bar and child 1 holds the hour and minute columns.
        ViewGroup columns = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) columns.getChildAt(0)).setValue(7);
        ((NumberPicker) columns.getChildAt(1)).setValue(6);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(threeHours.isChecked());
        // Hour value 7 and minute value 6 come out in the label as 07:30.
        assertEquals(" 3小时（07:30）", threeHours.getText().toString());
        dialog.findViewById(R.id.set_ok).performClick();
        awaitSent("commGZ", 1);
        // The time field carries the interval in hours, then the start hour and minute: "3,07,30".
        assertEquals("3,07,30", sent("commGZ").getJSONObject(0).getString("time"));
        AnotherOrderActivity reopened = open(GT320);
        assertEquals("省电定位,3小时更新一次\n(生效时间:07:30)", text(reopened, R.id.tm_txt));
    }

    @Test
    public void cutOilOnWaitsForFeedbackAndOffRestores() throws Exception {
        AnotherOrderActivity activity = open(GT03D);
        // Switching on asks for the password seeded in seed().
        slide(slip(activity, R.id.oil_switch), true);
        type(ShadowDialog.getLatestDialog(), R.id.validate_secret, "123456", R.id.confirm_btn);
        awaitSent("commYL", 1);
        // Switching on sends type "DY"; switching off below sends "HF".
        assertEquals("DY", sent("commYL").getJSONObject(0).getString("type"));
        // After the command, the screen starts OrderService with the SN so that it can fetch
        // feedback.
        Intent poll = shadowOf(activity).getNextStartedService();
        assertEquals(OrderService.class.getName(), poll.getComponent().getClassName());
        assertEquals(GT03D, poll.getStringExtra("sn"));
        // Robolectric records the service start but does not run it, so the test creates the
        // service and calls startCommand itself.
        Robolectric.buildService(OrderService.class, poll).create().startCommand(0, 1);
        awaitToast("命令设置成功!");

        AnotherOrderActivity reopened = open(GT03D);
        // The reopened screen shows the switch as on, so its state comes from what was saved and
        // not from the earlier visit.
        assertTrue(slip(reopened, R.id.oil_switch).getCheck());
        slide(slip(reopened, R.id.oil_switch), false);
        // Switching off shows a dialog with confirm_btn; the test clicks it without typing a
        // password.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        awaitSent("commYL", 2);
        assertEquals("HF", sent("commYL").getJSONObject(1).getString("type"));
        assertFalse(slip(open(GT03D), R.id.oil_switch).getCheck());
    }

    @Test
    public void speedAlarmIsSavedAndLowSpeedRefused() throws Exception {
        AnotherOrderActivity activity = open(GT03D);
        // The label starts from the speed the server has for GT03D.
        assertEquals("当前设置的超速报警的速度为60km/h,", text(activity, R.id.tvCS));
        activity.findViewById(R.id.ivShowSpeed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.owner_tel, "15", R.id.ownertel_ok);
        // Values under 20 are refused on the click itself, so the toast is checked with no wait.
        assertEquals("报警值不能设置低于20km/h", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.owner_tel, "80", R.id.ownertel_ok);
        Await.until("speed saved", 10, () -> text(activity, R.id.tvCS).contains("80km/h"));
        // The server keeps speeds keyed by SN, with the value in "spe" and an "aco" field of "1".
        JSONObject speed = Await.server().getJSONObject("speeds").getJSONObject(GT03D);
        assertEquals("80", speed.getString("spe"));
        assertEquals("1", speed.getString("aco"));
        assertEquals("当前设置的超速报警的速度为80km/h,", text(open(GT03D), R.id.tvCS));
    }

    @Test
    public void sosNumberIsSetAndEmptyNumberRefused() throws Exception {
        AnotherOrderActivity activity = open(GT03D);
        activity.findViewById(R.id.rl_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.owner_tel, "", R.id.ownertel_ok);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // An empty number sends no commSOS at all.
        assertEquals(0, sent("commSOS").size());
        type(dialog, R.id.owner_tel, "13800000000", R.id.ownertel_ok);
        awaitToast("车主号码设置成功");
        // One valid number sends two commands: commSOS with the number and commUpTel with type
        // "SZ".
        assertEquals("13800000000", sent("commSOS").getJSONObject(0).getString("tel"));
        assertEquals("SZ", sent("commUpTel").getJSONObject(0).getString("type"));
        assertEquals("13800000000", text(activity, R.id.car_phone));
        assertEquals("13800000000", text(open(GT03D), R.id.car_phone));
    }

    @Test
    public void fenceIsMadeThenItsRadiusComesBackFromFenceScreen() throws Exception {
        AnotherOrderActivity activity = open(GT320);
        assertFalse(slip(activity, R.id.fence_switch).getCheck());
        // Switching the fence on for a terminal with no fence makes one on the server, keyed by
        // tid 5002 with radius 300.
        slide(slip(activity, R.id.fence_switch), true);
        Await.until("fence made", 10, () -> {
            try {
                return Await.server().getJSONObject("fences").containsKey("5002");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("300", Await.server().getJSONObject("fences").getJSONObject("5002").getString("rad"));
        // It then opens FenceActivity with the tid, the SN and the terminal's latitude as oldlat.
        Intent fence = shadowOf(activity).getNextStartedActivity();
        assertEquals(FenceActivity.class.getName(), fence.getComponent().getClassName());
        assertEquals("5002", fence.getStringExtra("tid"));
        assertEquals(GT320, fence.getStringExtra("sn"));
        assertEquals("22.55420", fence.getStringExtra("oldlat"));
        // Result code 1 with extra rad "500" is what moves the radius label to 500 m.
        shadowOf(activity).receiveResult(fence, 1, new Intent().putExtra("rad", "500"));
        assertEquals("当前你设置的围栏为500m,", text(activity, R.id.tvWL));
        assertTrue(slip(open(GT320), R.id.fence_switch).getCheck());
    }

    @Test
    public void areaSwitchWithoutAreaOpensTheAreaScreenAndGoesOffWhenLeftWithoutSaving() throws Exception {
        AnotherOrderActivity activity = open(GT03D);
        // GT03D has no area yet, so switching on opens ChooseAreaActivity with the terminal as the
        // serializable extra "car".
        slide(slip(activity, R.id.area_switch), true);
        Intent area = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseAreaActivity.class.getName(), area.getComponent().getClassName());
        assertEquals(GT03D, ((TerminalResultDatas) area.getSerializableExtra("car")).getSn());
        ChooseAreaActivity chooser = Robolectric.buildActivity(ChooseAreaActivity.class, area).setup().get();
        // Leaving with back saves nothing, and the result handed back below turns the switch off
        // again.
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(area, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertFalse(slip(activity, R.id.area_switch).getCheck());
    }

    @Test
    public void agreementsOpenWithTheirExtrasAndAgreeingTurnsTheAlarmOn() throws Exception {
        AnotherOrderActivity activity = open(GT320);
        activity.findViewById(R.id.tv_tel_agreement).performClick();
        Intent tel = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelAgreement.class.getName(), tel.getComponent().getClassName());
        // The phone agreement is opened with isHasBtn false.
        assertFalse(tel.getBooleanExtra("isHasBtn", true));
        // Result codes 200 and 201 stand for agreeing to the phone and the SMS agreement; both
        // lead to a commUpCarID command.
        shadowOf(activity).receiveResult(tel, 200, new Intent());
        activity.findViewById(R.id.tv_msg_agreement).performClick();
        Intent msg = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgAgreement.class.getName(), msg.getComponent().getClassName());
        shadowOf(activity).receiveResult(msg, 201, new Intent());
        // Runs main-looper tasks due within the next second, since the two commands are sent after
        // a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitSent("commUpCarID", 2);
        // The two names are joined because their order is not fixed; the check only needs both
        // TELKQ and MSGKQ to be present.
        String names = sent("commUpCarID").getJSONObject(0).getString("name") + sent("commUpCarID").getJSONObject(1).getString("name");
        assertTrue(names, names.contains("TELKQ") && names.contains("MSGKQ"));
        activity.findViewById(R.id.tv_wx_agreement).performClick();
        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertEquals(WxAgreement.class.getName(), wx.getComponent().getClassName());
        assertEquals(GT320, wx.getStringExtra("sn"));
    }

    @Test
    public void recordingsRowOpensRecordsWithTheTerminalWhichListsItsRecordings() throws Exception {
        AnotherOrderActivity activity = open(GT320);
        // tap() also checks that the recordings row is visible for GT320.
        tap(activity, R.id.rl_tape);
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordsActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(GT320, records.getStringExtra("sn"));
        // The model and terminal name go along with the SN, so RecordsActivity can show them
        // without another lookup.
        assertEquals("GT320", records.getStringExtra("model"));
        assertEquals("小车", records.getStringExtra("tname"));
        ListView list = Robolectric.buildActivity(RecordsActivity.class, records).setup().get().findViewById(R.id.lv_tape);
        // Waits for the list to be filled from the server with the one recording kept for GT320.
        Await.until("recordings listed", 10, () -> list.getCount() == 1);
    }

    @Test
    public void alarmModeDialogSavesTheChosenWayAndReopeningShowsIt() throws Exception {
        AnotherOrderActivity activity = open(GT03D);
        // Both ways start selected; trim() drops padding around the label.
        assertEquals("短信 电话", text(activity, R.id.alarm_type).trim());
        tap(activity, R.id.rl_ordinary);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking shake_model02 leaves SMS as the only way, so par is "MSG;".
        dialog.findViewById(R.id.shake_model02).performClick();
        dialog.findViewById(R.id.shake_ok).performClick();
        awaitSent("commZD", 1);
        assertEquals("MSG;", sent("commZD").getJSONObject(0).getString("par"));
        // Opening a fresh screen shows that only SMS was saved.
        assertEquals("短信", text(open(GT03D), R.id.alarm_type).trim());
        // a second choice in the same visit sends that choice alone
        tap(activity, R.id.rl_ordinary);
        dialog = ShadowDialog.getLatestDialog();
        android.widget.CheckBox sms = dialog.findViewById(R.id.shake_model01_box);
        android.widget.CheckBox tel = dialog.findViewById(R.id.shake_model02_box);
        // Builds the expected par from the boxes as they are now, SMS first: both checked gives
        // "MSG;TEL;" and none gives "".
        String expected = (sms.isChecked() ? "MSG;" : "") + (tel.isChecked() ? "TEL;" : "");
        dialog.findViewById(R.id.shake_ok).performClick();
        awaitSent("commZD", 2);
        assertEquals(expected, sent("commZD").getJSONObject(1).getString("par"));
    }

    @Test
    public void smsTestWithNoSmsLeftOpensRechargeWithTheTerminal() throws Exception {
        AnotherOrderActivity activity = open(H7);
        tap(activity, R.id.tv_msg_test);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // H7 has no SMS left, so the SMS test shows a recharge prompt instead of sending anything.
        assertEquals("当前短信条数为0，请充值", ((TextView) dialog.findViewById(R.id.hint_content)).getText().toString());
        dialog.findViewById(R.id.test_ok).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // PayActivity gets the tid 5003 and the flag true.
        assertEquals("5003", pay.getStringExtra("tid"));
        assertTrue(pay.getBooleanExtra("flag", false));
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // The pay text contains the terminal's description and ends with the SMS count, 0.
        assertTrue(text(payScreen, R.id.tv_pay_info).contains("货车电池") && text(payScreen, R.id.tv_pay_info).endsWith("剩余短信：0"));
        payScreen.findViewById(R.id.bt_pay).performClick();
        // Pressing pay gives only the toast, with no further screen.
        assertEquals("支付不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newTerminalWithoutSimSendsToDetailsAndTheSavedSimIsDialledOnReturn() throws Exception {
        // A new terminal is added first through AddTerActivity, so it has no SIM number stored.
        String sn = "868120000000010";
        AddTerActivity add = Robolectric.buildActivity(AddTerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddTerActivity.class).putExtra("loadType", "1")).setup().get();
        ((EditText) add.findViewById(R.id.et_sn)).setText(sn);
        ((EditText) add.findViewById(R.id.et_name)).setText("新表");
        add.findViewById(R.id.bt_submit).performClick();
        Await.until("added", 10, () -> {
            try {
                // Waits until the new name shows up anywhere in the server's JSON.
                return Await.server().toString().contains("新表");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Keeps the controller, so the same screen can be paused and resumed later instead of
        // built again.
        ActivityController<AnotherOrderActivity> controller = controller(sn).setup();
        AnotherOrderActivity activity = shown(controller.get());
        tap(activity, R.id.tv_dial);
        // With no SIM, the dial dialog's confirm opens DetailsActivity with the terminal as
        // "terData".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(sn, ((TerminalResultDatas) details.getSerializableExtra("terData")).getSn());
        DetailsActivity detailsScreen = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        // Waits until the details screen has loaded the terminal before the SIM is typed.
        Await.until("details shown", 10, () -> text(detailsScreen, R.id.sn_no).equals(sn));
        ((EditText) detailsScreen.findViewById(R.id.sim_no)).setText("14400000010");
        detailsScreen.findViewById(R.id.lin_save).performClick();
        // Finishing shows that the save reply has come back.
        Await.until("saved", 10, detailsScreen::isFinishing);
        // Resuming the screen makes it load the terminal again; shown() then waits for that load,
        // so the next dial dialog offers the saved SIM.
        controller.pause().resume();
        shown(activity);
        tap(activity, R.id.tv_dial);
        assertEquals("拨打：14400000010", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
