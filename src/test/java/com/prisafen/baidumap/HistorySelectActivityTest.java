/*
 * Drives HistorySelectActivity, started with the extras that fromHome() builds, and checks the
 * track intents it starts. The section list is awaited until it shows two rows. Then a section
 * click, the today button and the custom-period dialog each start HistoryActivity, and the test
 * checks that activity's stime, etime and section extras. next() takes the latest started intent
 * from the activity shadow, so each check reads the start caused by the click just made. A pull-up
 * on the refresh layout is simulated as well, to show that loading more adds no rows.
 */
package com.prisafen.baidumap;

import static com.prisafen.baidumap.MessageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.prisafen.baidumap.ui.activity.CyclingStatisticsActivity;
import com.prisafen.baidumap.ui.activity.HistoryActivity;
import com.prisafen.baidumap.ui.activity.HistorySelectActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Driving sections of a terminal, today's and a chosen period's track. */
@RunWith(RobolectricTestRunner.class)
public class HistorySelectActivityTest {
    /**
     * Today's date as yyyy/MM/dd, computed once when the class loads. Every expected stime and
     * etime is built by appending a clock time to it.
     */
    static final String TODAY = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    private HistorySelectActivity activity;

    /** The extras the home screen's history button sends for the first seeded terminal. */
    static Intent fromHome() {
        // nowtime is today at 11:25:00. sn is the seeded terminal whose sections the tests expect
        // to see listed.
        return new Intent(RuntimeEnvironment.getApplication(), HistorySelectActivity.class)
                .putExtra("sn", "868120000000001").putExtra("nowtime", TODAY + " 11:25:00")
                .putExtra("lat", "22.54310").putExtra("lon", "114.06390")
                .putExtra("tname", "电动车").putExtra("model", "GT03D");
    }

    @Before
    public void open() throws Exception {
        StandIn.reset();
        activity = Robolectric.buildActivity(HistorySelectActivity.class, fromHome()).setup().get();
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns. Each call therefore yields the
        // next start not yet seen, or null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sectionOpensItsTrack() throws Exception {
        ListView list = activity.findViewById(R.id.history_list);
        // The adapter may still be unset when setup returns, so both null and count are checked.
        // Row 1 is the section running from 11:10 to 11:20.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A freshly built row view, position 1 and id 1 are enough to run the list's item click
        // listener.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent track = next();
        assertEquals(HistoryActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(TODAY + " 11:10:00", track.getStringExtra("stime"));
        assertEquals(TODAY + " 11:20:00", track.getStringExtra("etime"));
        assertEquals("868120000000001", track.getStringExtra("sn"));
        // A track opened from a list entry carries section true. The today check below reads the
        // extra with a default of true, so only an explicit false passes.
        assertTrue(track.getBooleanExtra("section", false));

        activity.findViewById(R.id.rl_today).performClick();
        track = next();
        // The today track starts at midnight of TODAY.
        assertEquals(TODAY + " 00:00:00", track.getStringExtra("stime"));
        assertFalse(track.getBooleanExtra("section", true));

        activity.findViewById(R.id.rl_statistics).performClick();
        assertEquals(CyclingStatisticsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loadingMoreRepeatsNothingAndSaysThereIsNoMore() throws Exception {
        ListView list = activity.findViewById(R.id.history_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // a finger scrolls to the end of the list and pulls it up
        list.scrollListBy(1000);
        SmartRefreshLayout layout = activity.findViewById(R.id.smartRefreshLayout);
        // Three synthetic events with the same timestamp go straight into the layout's
        // onTouchEvent: a press at y 1000, a move to y 0 and a release. After the scroll, this
        // upward drag past the list end asks for more rows.
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 0, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        String noMore = activity.getString(R.string.no_more_data);
        // The no-more toast shows the load-more request finished. A count still at 2 shows that no
        // row already listed was added again.
        await(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void chosenPeriodMustNotEndBeforeItStarts() {
        // rl_diy opens the period dialog, whose end time defaults to today at 23:59.
        activity.findViewById(R.id.rl_diy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(TODAY + " 23:59", ((TextView) dialog.findViewById(R.id.tv_etime)).getText().toString());
        ((TextView) dialog.findViewById(R.id.tv_etime)).setText(TODAY + " 07:30");
        ((TextView) dialog.findViewById(R.id.tv_stime)).setText(TODAY + " 08:00");
        // Start 08:00 after end 07:30 is refused with a toast and nothing is started. The dialog
        // stays open, so the same views are edited for the second try.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("开始时间不能大于结束时间,请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());

        ((TextView) dialog.findViewById(R.id.tv_etime)).setText(TODAY + " 09:15");
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent track = next();
        assertEquals(TODAY + " 08:00:00", track.getStringExtra("stime"));
        // The minute-precision inputs gain seconds, :00 on the start and :59 on the end, so 09:15
        // covers the whole last minute. A valid confirm also dismisses the dialog.
        assertEquals(TODAY + " 09:15:59", track.getStringExtra("etime"));
        assertFalse(dialog.isShowing());
    }
}
