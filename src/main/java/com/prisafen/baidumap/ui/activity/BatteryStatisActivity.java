/*
 * Charts one device's battery history for a single day. The day comes from a tab (today,
 * yesterday, two days back) or from a date picker, and every choice is counted from the "nowtime"
 * intent extra rather than the device clock. init reads the extras and loads today. Each day
 * choice becomes a yyyyMMdd string and calls getBatData when chartType is "0", or getVolData
 * otherwise. The matching callback parses the JSON into ChartSeries lists and sets isVoltageMode,
 * then calls drawLineChart, which reads that flag through setupAxes to pick the Y axis minimum.
 * Battery mode labels its lines with the chart's own legend, while cell voltage mode uses a
 * GridView of coloured labels.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.ui.adapter.LabelAdapter;
import app.core.common.util.AppConstant;
import app.core.common.util.SystemUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.BatData;
import com.prisafen.baidumap.model.BatDataResponse;
import com.prisafen.baidumap.model.CellData;
import com.prisafen.baidumap.model.ChartPoint;
import com.prisafen.baidumap.model.ChartSeries;
import com.prisafen.baidumap.model.LegendItem;
import com.prisafen.baidumap.model.VolDataResponse;
import com.prisafen.baidumap.ui.view.TitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class BatteryStatisActivity extends BaseActivity {
    @BindView(R.id.before_day)
    TextView beforeDay;
    @BindView(R.id.current)
    TextView current;
    @BindView(R.id.mLineChart)
    LineChart mLineChart;
    @BindView(R.id.one_indicator)
    View oneIndicator;
    private String serialNumber;
    /**
     * "0" selects the battery history request and any other value selects the per-cell voltage
     * request; readIntentExtras overwrites this default with the intent extra.
     */
    private String chartType = "0";
    /**
     * Set by the data callbacks before drawing, and true only for the per-cell chart, where
     * setupAxes lifts the Y axis minimum off zero.
     */
    private boolean isVoltageMode;
    /**
     * Reference moment from the intent, in the pattern yyyy/MM/dd HH:mm:ss. The day tabs, the
     * picker range and the date label are all computed from it, so it must be set before any of
     * them runs.
     */
    private String nowTime;
    @BindView(R.id.three_indicator)
    View threeIndicator;
    @BindView(R.id.title_statistics)
    TitleView titleStatistics;
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.two_indicator)
    View twoIndicator;
    @BindView(R.id.yesterday)
    TextView yesterday;

    /**
     * Receives the date chosen in the picker opened by setCurrent and reloads the chart for that
     * day.
     */
    class DateSelectListener implements TimePickerView.OnTimeSelectListener {
        final TextView dateView;

        DateSelectListener(TextView dateView) {
            this.dateView = dateView;
        }

        @Override
        public void onTimeSelect(Date date, View view) {
            LocalDate localDate = LocalDate.fromDateFields(date);
            // Writes the chosen date into the label that was tapped, so the label shows the picked
            // day even when it is not one of the three tabs.
            dateView.setText(localDate.toString(DateTimeFormat.forPattern("yyyy年MM月dd日")));
            // Highlights the tab whose day matches, or no tab when the day is older than two days
            // back.
            setDateIndicator(localDate);
            String timeStr = localDate.toString("yyyyMMdd");
            if ("0".equals(BatteryStatisActivity.this.chartType)) {
                BatteryStatisActivity.this.getBatData(timeStr);
            } else {
                BatteryStatisActivity.this.getVolData(timeStr);
            }
        }
    }

    class BackClickListener implements TitleView.LeftClickListener {
        BackClickListener() {
        }

        @Override
        public void onClickListener(View view) {
            BatteryStatisActivity.this.finish();
        }
    }

    /**
     * Handles the battery history reply and builds up to three series, in this order: capacity,
     * voltage and temperature.
     */
    class BatDataCallback extends StringCallback {
        BatDataCallback() {
        }

        /**
         * Network or HTTP failure: shows the no-data message and replaces the chart with its
         * no-data text.
         */
        @Override
        public void onError(Call call, Exception exception, int code) {
            BatteryStatisActivity.this.showErrorMessage("没有数据!");
            BatteryStatisActivity.this.mLineChart.clear();
            BatteryStatisActivity.this.mLineChart.setNoDataText("没有数据喔~~");
            BatteryStatisActivity.this.mLineChart.invalidate();
        }

        @Override
        public void onResponse(String response, int code) {
            BatDataResponse batDataResponse = JSON.parseObject(response, BatDataResponse.class);
            // A result other than "1" falls through to the no-data path below.
            if ("1".equals(batDataResponse.getResult())) {
                BatData batData = batDataResponse.getBatData();
                ArrayList<ChartSeries> chartData = new ArrayList();
                ChartSeries batSeries = new ChartSeries();
                // Empty lists are skipped, so the chart shows only the quantities the server
                // returned; the first series added also supplies the X axis labels.
                if (batData.getPowerChanges().size() > 0) {
                    batSeries.setData(batData.getPowerChanges());
                    batSeries.setLabel("电池容量(%)");
                    batSeries.setColor(Color.parseColor("#70be76"));
                    chartData.add(batSeries);
                }
                if (batData.getVolChanges().size() > 0) {
                    // A fresh ChartSeries is needed here because the previous instance is already
                    // in chartData.
                    batSeries = new ChartSeries();
                    batSeries.setData(batData.getVolChanges());
                    batSeries.setLabel("电压(V)");
                    batSeries.setColor(Color.parseColor("#49a5fe"));
                    chartData.add(batSeries);
                }
                if (batData.getTempChanges().size() > 0) {
                    batSeries = new ChartSeries();
                    batSeries.setData(batData.getTempChanges());
                    batSeries.setLabel("电池温度(°)");
                    batSeries.setColor(Color.parseColor("#3F51B5"));
                    chartData.add(batSeries);
                }
                // Must be false before drawLineChart so the Y axis starts at zero for percentages
                // and temperatures.
                BatteryStatisActivity.this.isVoltageMode = false;
                if (chartData.size() > 0) {
                    BatteryStatisActivity.this.drawLineChart(chartData);
                    BatteryStatisActivity.this.showLegendOrLabels(null, true);
                } else {
                    // All three lists are empty: the chart is cleared without an error message.
                    BatteryStatisActivity.this.mLineChart.clear();
                }
                return;
            }
            BatteryStatisActivity.this.showErrorMessage("没有数据!");
            BatteryStatisActivity.this.mLineChart.clear();
            BatteryStatisActivity.this.mLineChart.setNoDataText("没有数据喔~~");
            BatteryStatisActivity.this.mLineChart.invalidate();
        }
    }

    /**
     * Handles the per-cell voltage reply, drawing one line per cell with colours that match the
     * label grid.
     */
    class VolDataCallback extends StringCallback {
        VolDataCallback() {
        }

        @Override
        public void onError(Call call, Exception exception, int code) {
            BatteryStatisActivity.this.showErrorMessage("没有数据!");
            BatteryStatisActivity.this.mLineChart.clear();
            BatteryStatisActivity.this.mLineChart.setNoDataText("没有数据喔~~");
            BatteryStatisActivity.this.mLineChart.invalidate();
            // The grid is only used in voltage mode, so it is hidden together with the cleared
            // chart.
            BatteryStatisActivity.this.findViewById(R.id.label_grid).setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int code) {
            VolDataResponse volDataResponse = JSON.parseObject(response, VolDataResponse.class);
            // The reply is accepted only when result is "1" and the data list is non-empty;
            // otherwise the no-data path below runs.
            if ("1".equals(volDataResponse.getResult()) && !volDataResponse.getData().isEmpty()) {
                List<CellData> data = volDataResponse.getData();
                // Sorting by battery makes line i and label i refer to the same cell, in a stable
                // order between loads.
                Collections.sort(data, new Comparator<CellData>() {
                    @Override
                    public int compare(CellData cellData, CellData t1) {
                        return cellData.getBattery().compareTo(t1.getBattery());
                    }
                });
                ArrayList<ChartSeries> chartData = new ArrayList();
                ArrayList<LegendItem> labels = new ArrayList();
                Random random = new Random();
                for (int i = 0; i < data.size(); i++) {
                    ChartSeries series = new ChartSeries();
                    series.setData(data.get(i).getDatas());
                    // The series and its label get the same colour index, so each grid entry
                    // matches its line.
                    series.setColor(AppConstant.colors[i]);
                    chartData.add(series);
                    LegendItem legend = new LegendItem();
                    legend.setColor(AppConstant.colors[i]);
                    // Pads the cell number to two digits: index 0 gives bat01, index 8 gives bat09
                    // and index 9 gives bat10.
                    legend.setText(i < 9 ? "bat0" + (i + 1) : "bat" + (i + 1));
                    labels.add(legend);
                }
                // Set before drawLineChart so setupAxes uses the data-derived minimum instead of
                // zero.
                BatteryStatisActivity.this.isVoltageMode = true;
                BatteryStatisActivity.this.drawLineChart(chartData);
                BatteryStatisActivity.this.showLegendOrLabels(labels, false);
                return;
            }
            BatteryStatisActivity.this.showErrorMessage("没有数据!");
            BatteryStatisActivity.this.mLineChart.clear();
            BatteryStatisActivity.this.mLineChart.setNoDataText("没有数据喔~~");
            BatteryStatisActivity.this.mLineChart.invalidate();
            BatteryStatisActivity.this.findViewById(R.id.label_grid).setVisibility(View.GONE);
        }
    }

    /**
     * Tab for two days before nowTime: highlights the third indicator, updates the date label and
     * loads that day.
     */
    @OnClick({R.id.before_day})
    public void getBefore() {
        this.oneIndicator.setVisibility(View.GONE);
        this.twoIndicator.setVisibility(View.GONE);
        this.threeIndicator.setVisibility(View.VISIBLE);
        this.today.setTextColor(getResources().getColor(R.color.colorText));
        this.yesterday.setTextColor(getResources().getColor(R.color.colorText));
        this.beforeDay.setTextColor(getResources().getColor(R.color.text_blue));
        showDay(2);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = sdf1.parse(this.nowTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar field 5 is DATE, so this steps back two days and rolls over month and year
            // ends as needed.
            cal.add(5, -2);
            String timeStr = sdf2.format(cal.getTime());
            if ("0".equals(this.chartType)) {
                getBatData(timeStr);
            } else {
                getVolData(timeStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab for nowTime's own day; readIntentExtras also calls it for the first load.
     */
    @OnClick({R.id.today})
    public void getToday() {
        this.oneIndicator.setVisibility(View.VISIBLE);
        this.twoIndicator.setVisibility(View.GONE);
        this.threeIndicator.setVisibility(View.GONE);
        this.today.setTextColor(getResources().getColor(R.color.text_blue));
        this.yesterday.setTextColor(getResources().getColor(R.color.colorText));
        this.beforeDay.setTextColor(getResources().getColor(R.color.colorText));
        showDay(0);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        try {
            // Reformats nowTime to yyyyMMdd, dropping the time of day.
            String timeStr = sdf2.format(sdf1.parse(this.nowTime));
            if ("0".equals(this.chartType)) {
                getBatData(timeStr);
            } else {
                getVolData(timeStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab for the day before nowTime, following the same flow as getBefore with a one-day step.
     */
    @OnClick({R.id.yesterday})
    public void getYesterday() {
        this.oneIndicator.setVisibility(View.GONE);
        this.twoIndicator.setVisibility(View.VISIBLE);
        this.threeIndicator.setVisibility(View.GONE);
        this.today.setTextColor(getResources().getColor(R.color.colorText));
        this.yesterday.setTextColor(getResources().getColor(R.color.text_blue));
        this.beforeDay.setTextColor(getResources().getColor(R.color.colorText));
        showDay(1);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = sdf1.parse(this.nowTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(5, -1);
            String timeStr = sdf2.format(cal.getTime());
            if ("0".equals(this.chartType)) {
                getBatData(timeStr);
            } else {
                getVolData(timeStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers; the tab methods touch those views, so
        // they need this binding first.
        ButterKnife.bind(this);
    }

    /**
     * Opens a date picker dialog and hands the tapped TextView to DateSelectListener, which writes
     * the chosen date back into it.
     */
    @OnClick({R.id.current})
    public void setCurrent(TextView textView) {
        LocalDate nowDate = LocalDate.parse(this.nowTime, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
        Calendar begin = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Selectable range: the last ten years up to the current date
        begin.set(nowDate.getYear() - 10, nowDate.getMonthOfYear() - 1, nowDate.getDayOfMonth());
        // Joda months run 1 to 12 while Calendar months start at 0, hence the minus one in both
        // calls.
        end.set(nowDate.getYear(), nowDate.getMonthOfYear() - 1, nowDate.getDayOfMonth());
        new TimePickerView.Builder(this, new DateSelectListener(textView)).setType(new boolean[]{true, true, true, false, false, false}).setSubmitColor(getResources().getColor(R.color.text_blue)).setCancelColor(getResources().getColor(R.color.text_blue)).setRangDate(begin, end).setDate(end).setLabel("", null, null, null, null, null).isDialog(true).build().show();
    }

    /**
     * Keeps the tab highlight in step with a day picked in the dialog, by comparing that day with
     * nowTime's date.
     */
    public void setDateIndicator(LocalDate localDate) {
        LocalDate nowDate = LocalDate.parse(this.nowTime, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss"));
        if (localDate.isEqual(nowDate)) {
            this.oneIndicator.setVisibility(View.VISIBLE);
            this.twoIndicator.setVisibility(View.GONE);
            this.threeIndicator.setVisibility(View.GONE);
            this.today.setTextColor(getResources().getColor(R.color.text_blue));
            this.yesterday.setTextColor(getResources().getColor(R.color.colorText));
            this.beforeDay.setTextColor(getResources().getColor(R.color.colorText));
        } else if (localDate.isEqual(nowDate.minusDays(1))) {
            this.oneIndicator.setVisibility(View.GONE);
            this.twoIndicator.setVisibility(View.VISIBLE);
            this.threeIndicator.setVisibility(View.GONE);
            this.today.setTextColor(getResources().getColor(R.color.colorText));
            this.yesterday.setTextColor(getResources().getColor(R.color.text_blue));
            this.beforeDay.setTextColor(getResources().getColor(R.color.colorText));
        } else if (localDate.isEqual(nowDate.minusDays(2))) {
            this.oneIndicator.setVisibility(View.GONE);
            this.twoIndicator.setVisibility(View.GONE);
            this.threeIndicator.setVisibility(View.VISIBLE);
            this.today.setTextColor(getResources().getColor(R.color.colorText));
            this.yesterday.setTextColor(getResources().getColor(R.color.colorText));
            this.beforeDay.setTextColor(getResources().getColor(R.color.text_blue));
        } else {
            // INVISIBLE rather than GONE keeps the indicators' space, so the tab row does not
            // shift when no tab matches.
            this.oneIndicator.setVisibility(View.INVISIBLE);
            this.twoIndicator.setVisibility(View.INVISIBLE);
            this.threeIndicator.setVisibility(View.INVISIBLE);
            this.today.setTextColor(getResources().getColor(R.color.colorText));
            this.yesterday.setTextColor(getResources().getColor(R.color.colorText));
            this.beforeDay.setTextColor(getResources().getColor(R.color.colorText));
        }
    }

    /**
     * Shows nowTime's date minus count days in the current label; for example, count 2 shows the
     * day two days before nowTime.
     */
    public void showDay(int count) {
        this.current.setText(LocalDate.parse(this.nowTime, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss")).minusDays(count).toString(DateTimeFormat.forPattern("yyyy年MM月dd日")));
    }

    @Override
    protected void init(Bundle savedInstanceState, Intent intent) {
        // readIntentExtras must run first, because it sets nowTime and chartType, which
        // setupTitle's showDay and the first load both read.
        super.init(savedInstanceState, intent);
        readIntentExtras();
        setupTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_batttery_statis;
    }

    /**
     * Turns each series into a smooth line whose X value is the point's index, so all series share
     * index-based positions and the labels of the first series.
     */
    private void drawLineChart(ArrayList<ChartSeries> chartData) {
        this.mLineChart.clear();
        LineData lineData = new LineData();
        int dataSize = 0;
        // Starts high so the first smaller value replaces it, then tracks the lowest value across
        // every series.
        float minValue = 1000f;
        Iterator it = chartData.iterator();
        while (it.hasNext()) {
            ChartSeries series = (ChartSeries) it.next();
            List<ChartPoint> points = series.getData();
            if (points.size() > dataSize) {
                dataSize = points.size();
            }
            List<Entry> entries = new ArrayList();
            for (int i = 0; i < points.size(); i++) {
                float dataValue = points.get(i).getData();
                entries.add(new Entry((float) i, dataValue));
                if (dataValue < minValue) {
                    minValue = dataValue;
                }
            }
            LineDataSet lineDataSet = new LineDataSet(entries, series.getLabel());
            lineDataSet.setColor(series.getColor());
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setCircleColor(Color.parseColor("#7d7d7d"));
            lineDataSet.setLineWidth(2.0f);
            lineDataSet.setFillColor(Color.argb(120, 0, 255, 255));
            lineDataSet.disableDashedLine();
            lineDataSet.setDrawHighlightIndicators(false);
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineData.addDataSet(lineDataSet);
        }
        lineData.setDrawValues(false);
        this.mLineChart.setData(lineData);
        // Start the Y axis just below the smallest value, but never below zero
        float minimumVoltage = 0.0f;
        // For example, a lowest value of 3.25 gives a minimum of about 3.15, while 0.05 gives 0.
        if (((double) minValue) - 0.1d > 0.0d) {
            minimumVoltage = minValue - 0.1f;
        }
        // Needs chartData to be non-empty; both callbacks only call here with at least one series.
        setupAxes(((ChartSeries) chartData.get(0)).getData(), minimumVoltage);
        Legend legend = this.mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        // The legend gets form NONE here; showLegendOrLabels restyles it in battery mode.
        legend.setTextColor(-1);
        this.mLineChart.getDescription().setEnabled(false);
        this.mLineChart.setTouchEnabled(true);
        this.mLineChart.setDragDecelerationFrictionCoef(0.9f);
        this.mLineChart.setDragEnabled(true);
        this.mLineChart.setScaleEnabled(false);
        // With more than 50 points the view is fixed to 50 at a time and the rest is reached by
        // dragging, since scaling is turned off above.
        if (dataSize > 50) {
            this.mLineChart.setVisibleXRangeMaximum(50.0f);
            this.mLineChart.setVisibleXRangeMinimum(50.0f);
        }
        this.mLineChart.invalidate();
    }

    /**
     * Battery mode restyles the chart legend built from the series labels, while voltage mode
     * shows legendItems in the label grid instead.
     */
    private void showLegendOrLabels(ArrayList<LegendItem> legendItems, boolean showLegend) {
        if (showLegend) {
            Legend legend = this.mLineChart.getLegend();
            legend.setEnabled(true);
            legend.setForm(Legend.LegendForm.LINE);
            legend.setTextColor(-7829368);
            legend.setTextSize(13.0f);
            legend.setXEntrySpace(30.0f);
            this.mLineChart.invalidate();
            return;
        }
        GridView gridView = (GridView) findViewById(R.id.label_grid);
        gridView.setVisibility(View.VISIBLE);
        gridView.setAdapter(new LabelAdapter(this, legendItems));
    }

    /**
     * Styles both axes and maps X indexes to the labels of dataPoints through
     * IndexAxisValueFormatter, so index 0 shows the first point's label.
     */
    private void setupAxes(List<ChartPoint> dataPoints, float minValue) {
        XAxis xAxis = this.mLineChart.getXAxis();
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setTextSize(11.0f);
        xAxis.setAxisMinimum(0.0f);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1.0f);
        xAxis.setAxisLineWidth(2.0f);
        this.mLineChart.getAxisRight().setEnabled(false);
        YAxis leftAxis = this.mLineChart.getAxisLeft();
        leftAxis.setXOffset(16.0f);
        // Only voltage mode uses minValue; battery mode pins the axis at zero.
        leftAxis.setAxisMinimum(this.isVoltageMode ? minValue : 0.0f);
        leftAxis.setAxisLineWidth(2.0f);
        List<String> labels = new ArrayList();
        for (int i = 0; i < dataPoints.size(); i++) {
            labels.add(dataPoints.get(i).getLabel());
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
    }

    /**
     * Stores the extras, then loads today's data; getToday parses nowTime, so nowTime must be set
     * before that call.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        this.chartType = intent.getStringExtra("chartType");
        this.serialNumber = intent.getStringExtra("sn");
        this.nowTime = intent.getStringExtra("nowtime");
        getToday();
    }

    /**
     * Sets the title from the tname extra, makes the back button finish the activity and shows
     * nowTime's date.
     */
    private void setupTitle() {
        this.titleStatistics.setCenterText(getIntent().getStringExtra("tname"));
        this.titleStatistics.setLeftbtnClickListener(new BackClickListener());
        showDay(0);
    }

    /**
     * Requests one day of battery history: sn and day name the device and the date, and jm is
     * computed from the serial number by SystemUtils.secretStr.
     */
    public void getBatData(String time) {
        Map<String, String> param = new HashMap();
        param.put("sn", this.serialNumber);
        param.put("day", time);
        param.put("jm", SystemUtils.secretStr(this.serialNumber));
        ((GetBuilder) OkHttpUtils.get().url("https://api.tracking.example/Terminal/selBatParameterHistory")).params(param).build().execute(new BatDataCallback());
    }

    /**
     * Same parameters as getBatData, but requests the per-cell history that VolDataCallback
     * handles.
     */
    public void getVolData(String time) {
        Map<String, String> param = new HashMap();
        param.put("sn", this.serialNumber);
        param.put("day", time);
        param.put("jm", SystemUtils.secretStr(this.serialNumber));
        ((GetBuilder) OkHttpUtils.get().url("https://api.tracking.example/Terminal/selCellChangeHistory")).params(param).build().execute(new VolDataCallback());
    }
}
