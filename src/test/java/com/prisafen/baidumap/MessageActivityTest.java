/*
 * Drives the alarm list in MessageActivity, the type filter in ShaiXuanActivity and the alarm map
 * in AddressActivity with Robolectric. open builds a list screen and waits for its first load.
 * Tests then click rows, buttons and the latest dialog, and check the adapter, toasts or a newly
 * opened list to see what a change left behind. Replies come in off the main thread, so await
 * keeps idling the main looper until a condition holds.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisafen.baidumap.model.MessageResultDatas;
import com.prisafen.baidumap.ui.activity.AddressActivity;
import com.prisafen.baidumap.ui.activity.MessageActivity;
import com.prisafen.baidumap.ui.activity.ShaiXuanActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Alarm message centre, message-type filter, alarm location map. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * commit writes synchronously, so vid "1001" is stored before any activity in the test is
     * created.
     */
    @Before
    public void login() {
        StandIn.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", Context.MODE_PRIVATE)
                .edit().putString("vid", "1001").commit();
    }

    /**
     * Tries up to 250 rounds of idling the main looper and sleeping 20 ms, roughly 5 s. Because of
     * the idle and check after the loop, a condition met during the final round still passes;
     * otherwise the test fails with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static MessageActivity open() throws InterruptedException {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Stops on rows or on any toast, so an empty list, which shows a toast, also ends the
        // wait. A toast left from earlier ends it at once, which is why tests call
        // ShadowToast.reset before reopening.
        await(() -> list(activity).getAdapter().getCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listview);
    }

    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        // Builds a new view for the row through the adapter, with nothing to recycle.
        return list.getAdapter().getView(position, null, list);
    }

    private static void confirm() {
        // Only valid after a click that opened a confirm dialog; it presses tv_sure on whichever
        // dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void listsAlarmsNewestFirstAndDeletesOne() throws Exception {
        MessageActivity activity = open();
        assertEquals(4, list(activity).getAdapter().getCount());
        assertEquals("超速报警", ((TextView) row(activity, 0).findViewById(R.id.tv_message_title)).getText().toString());

        row(activity, 0).findViewById(R.id.tv_message_delete).performClick();
        confirm();
        await(() -> toast("删除成功"));
        // A new screen reloads the list, so 3 rows show that the delete outlived this screen's
        // adapter.
        assertEquals(3, list(open()).getAdapter().getCount());
    }

    @Test
    public void deletesTheTickedAlarmsInEditMode() throws Exception {
        MessageActivity activity = open();
        row(activity, 0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_delete_clean).getVisibility());
        activity.findViewById(R.id.tv_delete).performClick();
        confirm();
        // Deleting with nothing ticked is refused at once with a toast, so no await is needed.
        assertEquals("请选择要删除的消息", ShadowToast.getTextOfLatestToast());

        // In edit mode a plain click ticks a row; ticking positions 1 and 3 of 4 leaves former
        // positions 0 and 2, the 超速报警 and 低电报警 rows.
        row(activity, 1).performClick();
        row(activity, 3).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        confirm();
        await(() -> toast("删除成功"));
        // Clears the 删除成功 toast so that open waits for the reloaded rows instead of ending on that
        // toast.
        ShadowToast.reset();
        ListView list = list(open());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("超速报警", ((MessageResultDatas) list.getAdapter().getItem(0)).getTitle());
        assertEquals("低电报警", ((MessageResultDatas) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void clearsAllAlarms() throws Exception {
        MessageActivity activity = open();
        row(activity, 0).performLongClick();
        activity.findViewById(R.id.tv_clear).performClick();
        confirm();
        await(() -> toast("消息已清空"));
        assertEquals(0, list(activity).getAdapter().getCount());
        ShadowToast.reset();
        open();
        // With nothing left, the reopened list shows the 暂无数据 toast instead of rows.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchesByTerminalName() throws Exception {
        MessageActivity activity = open();
        EditText key = activity.findViewById(R.id.et_key);
        key.setText("货车");
        // Fires the search action on the field itself, as the keyboard's search key would; the
        // single match is the 低电报警 alarm.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list(activity).getAdapter().getCount() == 1);
        assertEquals("低电报警", ((MessageResultDatas) list(activity).getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void filterChosenInShaiXuanReloadsOnlyThoseTypes() throws Exception {
        MessageActivity activity = open();
        activity.findViewById(R.id.img_shaixuan).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShaiXuanActivity.class.getName(), sent.getComponent().getClassName());

        ShaiXuanActivity filter = Robolectric.buildActivity(ShaiXuanActivity.class, sent).setup().get();
        // Each click toggles a box that starts ticked; unticking 3 of the 13 boxes leaves the 10
        // type codes in the result.
        for (int id : new int[] {R.id.cb_zhendong, R.id.cb_chaosu, R.id.cb_daoqi}) {
            filter.findViewById(id).performClick();
        }
        filter.findViewById(R.id.submit).performClick();
        assertEquals(1, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("9,14,2,5,6,8,11,12,99,16", result.getStringExtra("types"));

        // Hands the result to MessageActivity under the request intent it sent, and the list then
        // reloads with only those types.
        shadowOf(activity).receiveResult(sent, 1, result);
        await(() -> list(activity).getAdapter().getCount() == 1);
        assertEquals("低电报警", ((MessageResultDatas) list(activity).getAdapter().getItem(0)).getTitle());
        // The saved preference keeps a trailing comma, unlike the result extra.
        assertEquals("9,14,2,5,6,8,11,12,99,16,", activity.getSharedPreferences("CarGps", 0).getString("messageType", null));
        // A ShaiXuanActivity built without an intent restores its ticks from the saved
        // messageType.
        ShaiXuanActivity again = Robolectric.buildActivity(ShaiXuanActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_didian)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_zhendong)).isChecked());
    }

    @Test
    public void filterWithNothingTickedReturnsNoTypes() {
        ShaiXuanActivity filter = Robolectric.buildActivity(ShaiXuanActivity.class).setup().get();
        // All 13 boxes start ticked, so one click on each leaves none.
        for (int id : new int[] {R.id.cb_sos, R.id.cb_zhendong, R.id.cb_duandian, R.id.cb_didian, R.id.cb_daoqi,
                R.id.cb_yue, R.id.cb_weilan, R.id.cb_fangchai, R.id.cb_chongdian, R.id.cb_chaosu, R.id.cb_quyu,
                R.id.cb_drive, R.id.cb_guanggao}) {
            filter.findViewById(id).performClick();
        }
        filter.findViewById(R.id.submit).performClick();
        assertTrue(filter.isFinishing());
        // With no type chosen the screen finishes with RESULT_CANCELED and stores an empty
        // messageType.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        assertEquals("", filter.getSharedPreferences("CarGps", 0).getString("messageType", null));
    }

    @Test
    public void tapOnAlarmShowsItsPlaceOnTheMap() throws Exception {
        MessageActivity activity = open();
        // getNextStartedActivity removes the intent it returns, so after the null check for row 3
        // the next call sees only what row 1's click started.
        row(activity, 3).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        row(activity, 1).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), sent.getComponent().getClassName());

        AddressActivity map = Robolectric.buildActivity(AddressActivity.class, sent).setup().get();
        String address = ((TextView) map.findViewById(R.id.address_txt)).getText().toString();
        // Only the start (alarm type) and the end (time and address) are checked, so the text
        // between them may vary.
        assertTrue(address, address.startsWith("震动报警 ") && address.endsWith(" 09:10:00 广东省深圳市福田区深南大道1001号"));
        com.amap.api.maps.AMap aMap = ((com.amap.api.maps.MapView) map.findViewById(R.id.mapView)).getMap();
        assertEquals(22.5431, aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(1, MapContent.markers(aMap).size());
        assertEquals(114.0639, MapContent.markers(aMap).get(0).getPosition().longitude, 1e-6);
    }
}
