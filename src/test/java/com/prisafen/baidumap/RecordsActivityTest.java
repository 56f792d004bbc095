/*
 * Opens RecordsActivity for one seeded terminal and waits until its list shows two recordings. It
 * then checks the rows against the server's "recordings" array. Playing a row must set that
 * record's state to "1". A long press must reveal the row's delete control and turn the title-bar
 * text to the cancel label, and deleting then removes the record on both sides. The server holds
 * three recordings while the list shows two, so list positions and array indexes differ.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.prisafen.baidumap.ui.activity.RecordsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A terminal's recordings, opened from the command screen's recordings row. */
@RunWith(RobolectricTestRunner.class)
public class RecordsActivityTest {
    private RecordsActivity activity;
    private ListView list;

    /**
     * Reset first, so the server again holds its seeded recordings, including any that an earlier
     * test deleted or marked.
     */
    @Before
    public void open() throws InterruptedException {
        StandIn.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordsActivity.class)
                .putExtra("sn", "868120000000001").putExtra("state", "静止").putExtra("model", "GT03D").putExtra("tname", "电动车");
        activity = Robolectric.buildActivity(RecordsActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.lv_tape);
        Await.until("recordings listed", 10, () -> list.getCount() == 2);
    }

    /**
     * Inflates a fresh row view from the adapter. Calling it twice for one position gives two
     * separate views, so a test that acts on a row must keep the view it used.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static JSONArray recordings() throws Exception {
        return Await.server().getJSONArray("recordings");
    }

    @Test
    public void listsTheRecordingsAndPlayingOneMarksItRead() throws Exception {
        // Registers a 12000 ms duration and no preparation delay for the recording's address.
        // Robolectric's media player can then prepare and play it instead of treating it as an
        // unknown source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.tracker.example/sound/8003.amr"),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        assertTrue(((TextView) row(0).findViewById(R.id.tape_time)).getText().toString().endsWith("09:20:00"));
        row(1).findViewById(R.id.play_tape).performClick();
        Await.until("played recording marked read", 10, () -> {
            try {
                // List row 1 corresponds to index 2 of the server's array.
                return "1".equals(recordings().getJSONObject(2).getString("state"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void longPressOffersDeleteAndDeletingRemovesIt() throws Exception {
        View row = row(0);
        row.findViewById(R.id.play_tape).performLongClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tape_del).getVisibility());
        assertEquals("取消", ((TextView) activity.findViewById(R.id.set_fence)).getText().toString());

        row.findViewById(R.id.tape_del).performClick();
        Await.until("deleted", 10, () -> list.getCount() == 1);
        assertEquals(2, recordings().size());
        // The record with id 8003 moving to index 1 shows that the deleted record stood before it.
        assertEquals("8003", recordings().getJSONObject(1).getString("id"));
    }
}
