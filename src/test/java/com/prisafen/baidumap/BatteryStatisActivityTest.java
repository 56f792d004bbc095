/*
 * Opens BatteryStatisActivity with the extras the device panel sends. It checks that the chart's
 * lines, the day label, the tabs and the legend follow the chart type, date and terminal, against
 * the server data that StandIn.reset restores before each test. setup starts the activity's first
 * request. Each test then pumps the main looper through Await.until until the chart has data or a
 * toast shows, so Await.until fails the test once its ten seconds pass. The two fields hold only
 * the current test's screen.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.prisafen.baidumap.ui.activity.BatteryStatisActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Battery charts of a day, opened from the device status panel (chartType 0 pack, 1 cells). */
@RunWith(RobolectricTestRunner.class)
public class BatteryStatisActivityTest {
    private BatteryStatisActivity activity;
    private LineChart chart;

    @Before
    public void seed() {
        StandIn.reset();
    }

    /**
     * nowtime pins the day to 2024/05/20, so the expected dates do not depend on the clock.
     */
    private void open(String chartType, String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatteryStatisActivity.class)
                .putExtra("chartType", chartType).putExtra("sn", sn)
                .putExtra("nowtime", "2024/05/20 10:00:00").putExtra("tname", "货车电池");
        activity = Robolectric.buildActivity(BatteryStatisActivity.class, intent).setup().get();
        chart = activity.findViewById(R.id.mLineChart);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns each data set's label in chart order; getData must not be null, so call this only
     * after the chart has loaded.
     */
    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (LineDataSet set : chart.getData().getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    @Test
    public void packChartShowsCapacityVoltageAndTemperatureOfToday() throws Exception {
        open("0", "868120000000003");
        Await.until("pack chart", 10, () -> chart.getData() != null);
        assertEquals("[电池容量(%), 电压(V), 电池温度(°)]", labels().toString());
        // The first line, battery capacity, holds three points for this terminal on that day.
        assertEquals(3, chart.getData().getDataSets().get(0).getEntries().size());
        assertEquals("2024年05月20日", text(R.id.current));
        assertEquals("货车电池", text(R.id.info));
    }

    @Test
    public void cellChartDrawsOneLineAndOneLegendPerCell() throws Exception {
        open("1", "868120000000003");
        Await.until("cell chart", 10, () -> chart.getData() != null);
        assertEquals(2, chart.getData().getDataSets().size());
        GridView legend = activity.findViewById(R.id.label_grid);
        assertEquals(View.VISIBLE, legend.getVisibility());
        // Asks the legend's adapter for its second cell directly; bat02 is the name of the second
        // cell line.
        View second = legend.getAdapter().getView(1, null, legend);
        assertEquals("bat02", ((TextView) second.findViewById(R.id.tv_label_text)).getText().toString());
    }

    @Test
    public void dayTabsAndPickerMoveTheDateAndItsIndicator() throws Exception {
        open("0", "868120000000003");
        activity.findViewById(R.id.yesterday).performClick();
        assertEquals("2024年05月19日", text(R.id.current));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.two_indicator).getVisibility());

        // Runs the main-thread work left by the tab click before the date picker opens.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.current).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ArrayList<View> confirm = new ArrayList<>();
        // Finds the confirm button by its text in the dialog's decor view. Confirming without
        // turning the picker sets the date back to the 20th and moves the indicator to the first
        // tab.
        picker.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        assertEquals("2024年05月20日", text(R.id.current));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.one_indicator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.two_indicator).getVisibility());
    }

    @Test
    public void terminalWithoutBatteryRecordsSaysNoData() throws Exception {
        // Terminal 868120000000001 has no battery records, so a toast is the only sign that the
        // reply came, and the chart gets no data.
        open("0", "868120000000001");
        Await.until("no-data message", 10, () -> ShadowToast.getLatestToast() != null);
        assertEquals("没有数据!", ShadowToast.getTextOfLatestToast());
        assertNull(chart.getData());
    }
}
