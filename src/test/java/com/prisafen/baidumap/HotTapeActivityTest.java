/*
 * Drives HotTapeActivity for a terminal given by the sn extra and checks its list of collected
 * recordings against the recordings array from Await.server(). open() builds the screen and waits
 * until the list has the expected row count, or until any toast appears when no rows are expected.
 * The tests play a recording and wait for it to be reported as heard, uncollect one through the
 * confirm dialog, and delete one after a long press. Each time they check both the list and the
 * server's array.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.prisafen.baidumap.ui.activity.HotTapeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The collected recordings of a terminal (reached with extra sn). */
@RunWith(RobolectricTestRunner.class)
public class HotTapeActivityTest {
    private HotTapeActivity activity;
    private ListView list;

    @Before
    public void seed() {
        // Only the reset happens here. Each test opens the screen itself because the sn and
        // expected row count differ.
        StandIn.reset();
    }

    private void open(String sn, int rows) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotTapeActivity.class).putExtra("sn", sn);
        activity = Robolectric.buildActivity(HotTapeActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.listview);
        // rows 0 means no list is expected, so the wait switches to the first toast shown.
        Await.until("recordings listed", 10, () -> rows > 0 ? list.getCount() == rows : ShadowToast.getLatestToast() != null);
    }

    private View row(int position) {
        // Each call builds a new row view, so a later call reads state such as the play label from
        // the adapter's data, not from an earlier view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JSONArray recordings() throws Exception {
        return Await.server().getJSONArray("recordings");
    }

    @Test
    public void collectedRecordingsAreListedAndPlayingOneReportsItHeard() throws Exception {
        // The shadow media player is given a duration of 12000 ms for this source before the
        // screen loads. The second row shows it as 12 seconds, because 12000 / 1000 = 12.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.tracker.example/sound/8003.amr"),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        open("868120000000001", 2);
        assertTrue(text(row(0), R.id.tv_tape_time).endsWith("09:20:00"));
        assertEquals("12\"", text(row(1), R.id.tv_tape_duration));

        // Pressing play turns the label into the stop text. The heard report sets state 1 on the
        // server recording at index 2, which arrives later, so the check is repeated in a wait.
        row(1).findViewById(R.id.tv_tape_play).performClick();
        assertEquals("停止", text(row(1), R.id.tv_tape_play));
        Await.until("heard recording reported", 10, () -> {
            try {
                return "1".equals(recordings().getJSONObject(2).getString("state"));
            } catch (Exception e) {
                // The wait's condition cannot throw checked exceptions, so a failed server read is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void uncollectingAfterConfirmDropsItFromTheCollection() throws Exception {
        open("868120000000001", 2);
        // On a collected row the collect button asks for confirmation first. After confirming, the
        // row is dropped, and a refresh from the server must still give a single row: the 10:05
        // recording.
        row(0).findViewById(R.id.tv_tape_collect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(android.R.id.content), R.id.tv_content).startsWith("取消收藏录音("));
        dialog.findViewById(R.id.tv_sure).performClick();

        Await.until("uncollected", 10, () -> list.getCount() == 1);
        assertEquals("录音取消收藏成功", ShadowToast.getTextOfLatestToast());
        ((SmartRefreshLayout) activity.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        Await.until("refreshed", 10, () -> !((SmartRefreshLayout) activity.findViewById(R.id.smartRefreshLayout)).isRefreshing());
        assertEquals(1, list.getCount());
        assertTrue(text(row(0), R.id.tv_tape_time).endsWith("10:05:00"));
    }

    @Test
    public void longPressOffersDeleteAndDeletingRemovesTheRecording() throws Exception {
        open("868120000000001", 2);
        // A long press shows the delete button only on the pressed row.
        row(0).performLongClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_tape_delete).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_tape_delete).getVisibility());

        row(0).findViewById(R.id.tv_tape_delete).performClick();
        Await.until("deleted", 10, () -> list.getCount() == 1);
        // After the delete, the server holds 2 recordings, with 8003 at index 1.
        assertEquals("8003", recordings().getJSONObject(1).getString("id"));
        assertEquals(2, recordings().size());
    }

    @Test
    public void terminalWithoutCollectedRecordingsSaysSo() throws Exception {
        // This terminal has no collected recordings, so no rows load and the no-data toast ends
        // the wait.
        open("868120000000003", 0);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
