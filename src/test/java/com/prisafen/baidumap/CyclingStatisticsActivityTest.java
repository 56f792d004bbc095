/*
 * Opens CyclingStatisticsActivity with the current time as nowtime, then checks the four month
 * tabs, the daily mileage chart for the month, the summary of its latest day and the wording that
 * depends on the model. NOW is read once for the class, so every test works in the same month. The
 * server data restored before each test has three days in the current month and none in the month
 * before.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.prisafen.baidumap.ui.activity.CyclingStatisticsActivity;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Mileage per day of a month, opened from the history period screen. */
@RunWith(RobolectricTestRunner.class)
public class CyclingStatisticsActivityTest {
    private static final DateTime NOW = DateTime.now();
    private CyclingStatisticsActivity activity;
    private LineChart chart;

    @Before
    public void seed() {
        StandIn.reset();
    }

    private void open(String model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CyclingStatisticsActivity.class)
                .putExtra("sn", "868120000000001").putExtra("nowtime", NOW.toString("yyyy/MM/dd HH:mm:ss"))
                .putExtra("model", model).putExtra("tname", "电动车");
        activity = Robolectric.buildActivity(CyclingStatisticsActivity.class, intent).setup().get();
        chart = activity.findViewById(R.id.mLineChart);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void monthChartShowsTheDaysAndSummarisesTheLatest() throws Exception {
        open("GT03D");
        // The first tab is the current month and the fourth is three months back; Joda's
        // minusMonths crosses the year, so in February the fourth tab reads 11月.
        assertEquals(NOW.getMonthOfYear() + "月", text(R.id.month_label_one));
        assertEquals(NOW.minusMonths(3).getMonthOfYear() + "月", text(R.id.month_label_four));
        assertEquals(" 移动里程", text(R.id.mile_text));
        Await.until("mileage chart", 10, () -> chart.getData() != null);
        assertEquals(3, chart.getData().getDataSets().get(0).getEntries().size());
        // The summary describes the last of the three entries, the 3rd of the current month, and
        // the four figures below are that day's.
        assertEquals(NOW.toString("yyyy年MM月") + "03日", text(R.id.tv_date));
        assertEquals("20.7km", text(R.id.hty_mile));
        assertEquals("1.2h", text(R.id.hty_hour));
        assertEquals("17.3km/h", text(R.id.hty_speed));
        assertEquals("45km/h", text(R.id.hty_max_spe));
    }

    @Test
    public void monthWithoutRecordsSaysSoAndClearsTheChart() throws Exception {
        open("GT03D");
        Await.until("mileage chart", 10, () -> chart.getData() != null);
        // The second tab is the previous month; the indicator moves on the click itself, while the
        // toast and the emptied chart wait for the reply.
        activity.findViewById(R.id.month_label_two).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.two_indicator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.one_indicator).getVisibility());
        Await.until("no-data message", 10, () -> ShadowToast.getLatestToast() != null);
        assertEquals("当月没有行驶数据!", ShadowToast.getTextOfLatestToast());
        assertNull(chart.getData());
    }

    @Test
    public void electricBikeModelsCountRidingMileage() {
        // A model containing 电动车 turns both labels to riding wording, while GT03D keeps the
        // moving-mileage wording checked above.
        open("ET02D电动车");
        assertEquals(" 骑行里程", text(R.id.mile_text));
        assertEquals(" 骑行时间", text(R.id.time_text));
    }
}
