/*
 * Shows a line chart of per-record mileage for one device over a chosen month, picked from four
 * tabs covering the reference month and the three before it, plus a summary of the selected point.
 * initData reads the device name, reference time, model and serial from the launching Intent. It
 * then labels the tabs, chooses the wording of the mileage and time captions by model, and loads
 * the reference month. loadMonthData fetches that month's records over HTTP; on success it
 * reverses them and hands them to drawChart, and on any other outcome it clears the chart. Tapping
 * a point shows its value in a marker and fills the summary views through showSummary. currentDate
 * is the state shared between initData and the four tab handlers, which reload data when clicked.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.MileageRecord;
import com.prisafen.baidumap.model.MileageResponse;
import com.prisafen.baidumap.ui.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.joda.time.DateTime;
import org.joda.time.MonthDay;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CyclingStatisticsActivity extends BaseActivity {

    @BindView(R.id.mLineChart)
    LineChart mLineChart;
    @BindView(R.id.hty_mile)
    TextView htyMile;
    @BindView(R.id.hty_hour)
    TextView htyHour;
    @BindView(R.id.hty_speed)
    TextView htySpeed;
    @BindView(R.id.hty_max_spe)
    TextView htyMaxSpe;
    @BindView(R.id.month_label_one)
    TextView monthLabelOne;
    @BindView(R.id.month_label_two)
    TextView monthLabelTwo;
    @BindView(R.id.month_label_three)
    TextView monthLabelThree;
    @BindView(R.id.one_indicator)
    View oneIndicator;
    @BindView(R.id.two_indicator)
    View twoIndicator;
    @BindView(R.id.three_indicator)
    View threeIndicator;
    @BindView(R.id.month_label_four)
    TextView monthLabelFour;
    @BindView(R.id.four_indicator)
    View fourIndicator;
    @BindView(R.id.title_statistics)
    TitleView titleStatistics;
    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * Reference date parsed once in initData; every tab derives its month from it, so it must be
     * set before any tab handler runs.
     */
    private DateTime currentDate;

    @Override
    protected void initData(Bundle savedInstanceState, Intent data) {
        String carTName = getIntent().getStringExtra("tname");
        titleStatistics.setCenterText(carTName);
        String nowtime = getIntent().getStringExtra("nowtime");

        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
        // Joda's parse throws IllegalArgumentException when the "nowtime" extra does not match the
        // pattern, so the extra must carry both date and time in this exact layout.
        currentDate = DateTime.parse(nowtime, dateTimeFormatter);

        int monthOfYear = currentDate.getMonthOfYear();
        monthLabelOne.setText(monthOfYear + "月");
        // minusMonths rolls across year boundaries, so a reference month of 1 gives tab labels 1,
        // 12, 11 and 10.
        monthLabelTwo.setText(currentDate.minusMonths(1).getMonthOfYear() + "月");
        monthLabelThree.setText(currentDate.minusMonths(2).getMonthOfYear() + "月");
        monthLabelFour.setText(currentDate.minusMonths(3).getMonthOfYear() + "月");

        //设置里程,自行车轨迹里程显示骑行里程
        String model = getIntent().getStringExtra("model");
        TextView mile_text = (TextView) findViewById(R.id.mile_text);
        TextView time_text = (TextView) findViewById(R.id.time_text);
        // The first check matches any model that merely contains its code, while the others need
        // exact equality; the first matching branch wins, and unknown models fall through to the
        // last wording.
        if (model.contains("GT03D") || "GT03A".equals(model) || "H1".equals(model)) {
            mile_text.setText(" 移动里程");
            time_text.setText(" 移动时间");
        } else if (("智能锂电").equals(model) || "GT02D电动车".equals(model) || "ET02D电动车".equals(model) || "ET02DPLUS".equals(model)) {
            mile_text.setText(" 骑行里程");
            time_text.setText(" 骑行时间");
        } else {
            mile_text.setText(" 行驶里程");
            time_text.setText(" 行驶时间");
        }

        // The first load uses the reference month, the same month getCurrentMonth loads.
        loadMonthData(monthOfYear);
        titleStatistics.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View view) {
                finish();
            }
        });
    }

    /**
     * Sends only the month number (1 to 12), not the year, together with the serial from the
     * Intent and a value computed from that serial by SystemUtils.secretStr; each tab click calls
     * this again.
     */
    private void loadMonthData(int month) {
        final String sn = getIntent().getStringExtra("sn");
        System.out.println("milsn：" + sn);
        System.out.println("milmonth:" + month);
        OkHttpUtils
                .get()
                .url("http://apiv7.tracking.example/informationapi/MilbySNDate")
                .addParams("sn", sn)
                .addParams("month", String.valueOf(month))
                .addParams("jm", SystemUtils.secretStr(sn))
                .build()
                .execute(new StringCallback() {
                    // A failed request clears the chart and reports the error.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showMessage("网络异常,请稍后重试");
                        mLineChart.clear();
                        mLineChart.setNoDataText("没有数据喔~~");
                        mLineChart.invalidate();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        System.out.println("info:" + s);
                        // A result of "1" means records came back; any other result is treated as
                        // an empty month and clears the chart.
                        MileageResponse mileageResponse = JSON.parseObject(s, MileageResponse.class);
                        String result = mileageResponse.getResult();
                        if ("1".equals(result)) {

                            final ArrayList<MileageRecord> milList = mileageResponse.getMilList();
                            // Reversed in place before drawing; drawChart and its selection
                            // listener both index this same reversed list, so chart index i and
                            // record i stay aligned.
                            Collections.reverse(milList);
                            drawChart(milList);
                        } else {
                            showMessage("当月没有行驶数据!");
                            mLineChart.clear();
                            mLineChart.setNoDataText("没有数据喔~~");
                            mLineChart.invalidate();
                        }
                    }
                });
    }

    /**
     * Builds one entry per record with x equal to the record index and y equal to its mileage
     * parsed as a float, so a non-numeric mileage throws NumberFormatException here.
     */
    private void drawChart(final ArrayList<MileageRecord> records) {
        mLineChart.clear();
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            entries.add(new Entry(i, Float.parseFloat(records.get(i).getMil())));
        } // turn your data into Entry objects
        LineDataSet dataSet = new LineDataSet(entries, "Label");
        dataSet.setColor(Color.parseColor("#7d7d7d"));  // 线的颜色
        dataSet.setCircleColor(Color.parseColor("#7d7d7d")); // 小圆点颜色
        dataSet.setLineWidth(1f);// 线宽
        dataSet.setFillColor(Color.argb(120, 0, 255, 255)); // 填充颜色
        dataSet.disableDashedLine();

        dataSet.setDrawHighlightIndicators(false);
        // Cubic Bezier mode draws a smoothed curve through the points instead of straight
        // segments.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        LineData lineData = new LineData(dataSet);
        // Per-point values are hidden because the selected value appears in the marker instead.
        lineData.setDrawValues(false);
        mLineChart.setData(lineData);
        mLineChart.invalidate(); // refresh

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setTextSize(11f);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 with a minimum of 0 keeps x labels on whole indices, which is what
        // IndexAxisValueFormatter needs to map index i to dateStrs[i].
        xAxis.setGranularity(1f);
        xAxis.setYOffset(10f);
        xAxis.setAxisLineWidth(2f);
        mLineChart.getAxisRight().setEnabled(false);


        YAxis axisLeft = mLineChart.getAxisLeft();
        axisLeft.setXOffset(16f);
        // The y axis always starts at zero, so a month whose records are all small still shows a
        // baseline.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setAxisLineWidth(2f);

        List<String> dateStrs = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy/MM/dd");
            // The year is dropped on parsing, so only month and day reach the label; month 3, day
            // 7 becomes "03-07".
            MonthDay monthDay = MonthDay.parse(records.get(i).getAddtime(), dateTimeFormatter);
            dateStrs.add(monthDay.toString("MM-dd"));
        }

        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateStrs));
        Legend legend = mLineChart.getLegend();
        // With no legend form and white text, the single "Label" legend is effectively hidden
        // against a light background.
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(Color.WHITE);

        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A fresh marker is built on each selection and offset by half its width and its
                // full height, so it sits centred above the point.
                MarkerView markerView = new MarkerView(CyclingStatisticsActivity.this, R.layout.marker_mile);
                TextView milVal = (TextView) markerView.findViewById(R.id.mile_val);
                milVal.setText("" + e.getY());
                markerView.setOffset(-markerView.getWidth() / 2, -markerView.getHeight());
                mLineChart.setMarker(markerView);
                // 更新概括
                MileageRecord summary = records.get((int) e.getX());
                showSummary(summary);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        mLineChart.getDescription().setEnabled(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragDecelerationFrictionCoef(0.9f);
        // enable scaling and dragging
        mLineChart.setDragEnabled(true);
        // Dragging stays on but pinch scaling is off, so the visible window can only scroll, never
        // zoom.
        mLineChart.setScaleEnabled(false);
        entries.size();
        // Setting both the maximum and the minimum to 6 fixes the view at six x units; a month
        // with more records is reached by dragging.
        mLineChart.setVisibleXRangeMaximum(6f);
        mLineChart.setVisibleXRangeMinimum(6f);
//show marker on the first item in dataset
        MarkerView markerView = new MarkerView(CyclingStatisticsActivity.this, R.layout.marker_mile);
        TextView milVal = (TextView) markerView.findViewById(R.id.mile_val);
        milVal.setText("" + entries.get(0).getY());
        markerView.setChartView(mLineChart);
        mLineChart.setMarker(markerView);
        // Highlights x index 0 of dataset 0, so the chart opens with the first record selected.
        mLineChart.highlightValue(0, 0);
        mLineChart.invalidate();
    }

    /**
     * Fills the summary views from one record and appends the units km, h and km/h to the raw
     * strings.
     */
    private void showSummary(MileageRecord summary) {
        String addtime = summary.getAddtime();
        // A null or empty addtime hides the date view instead of formatting it.
        if (null == addtime || "".equals(addtime)) {
            tvDate.setVisibility(View.GONE);
        } else {
            // Expects year/month/day separated by "/", and joins the three parts with the year,
            // month and day characters.
            String[] split = addtime.split("/");
            tvDate.setText(split[0] + "年" + split[1] + "月" + split[2] + "日");
        }
        htyMile.setText(summary.getMil() + "km");
        htyHour.setText(summary.getDt() + "h");
        htySpeed.setText(summary.getAvg() + "km/h");
        htyMaxSpe.setText(summary.getSpe() + "km/h");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cycling_static;
    }

    /**
     * Each of the four tab handlers shows only its own indicator, colours its own label text_blue
     * and the rest colorText, then loads a month 0, 1, 2 or 3 before currentDate.
     */
    @OnClick(R.id.month_label_one)
    public void getCurrentMonth() {
        oneIndicator.setVisibility(View.VISIBLE);
        twoIndicator.setVisibility(View.GONE);
        threeIndicator.setVisibility(View.GONE);
        fourIndicator.setVisibility(View.GONE);

        monthLabelOne.setTextColor(getResources().getColor(R.color.text_blue));
        monthLabelTwo.setTextColor(getResources().getColor(R.color.colorText));
        monthLabelThree.setTextColor(getResources().getColor(R.color.colorText));
        monthLabelFour.setTextColor(getResources().getColor(R.color.colorText));

        int monthOfYear = currentDate.getMonthOfYear();
        loadMonthData(monthOfYear);
    }

    @OnClick(R.id.month_label_two)
    public void getNexMonth() {
        oneIndicator.setVisibility(View.GONE);
        twoIndicator.setVisibility(View.VISIBLE);
        threeIndicator.setVisibility(View.GONE);
        fourIndicator.setVisibility(View.GONE);

        monthLabelOne.setTextColor(getResources().getColor(R.color.colorText));
        monthLabelTwo.setTextColor(getResources().getColor(R.color.text_blue));
        monthLabelThree.setTextColor(getResources().getColor(R.color.colorText));
        monthLabelFour.setTextColor(getResources().getColor(R.color.colorText));
        DateTime nextMonth = currentDate.minusMonths(1);
        loadMonthData(nextMonth.getMonthOfYear());
    }

    @OnClick(R.id.month_label_three)
    public void getAfterMonth() {
        oneIndicator.setVisibility(View.GONE);
        twoIndicator.setVisibility(View.GONE);
        threeIndicator.setVisibility(View.VISIBLE);
        fourIndicator.setVisibility(View.GONE);

        monthLabelOne.setTextColor(getResources().getColor(R.color.colorText));
        monthLabelTwo.setTextColor(getResources().getColor(R.color.colorText));
        monthLabelThree.setTextColor(getResources().getColor(R.color.text_blue));
        monthLabelFour.setTextColor(getResources().getColor(R.color.colorText));
        DateTime nextMonth = currentDate.minusMonths(2);
        loadMonthData(nextMonth.getMonthOfYear());
    }

    @OnClick(R.id.month_label_four)
    public void getAfterNextMonth() {
        oneIndicator.setVisibility(View.GONE);
        twoIndicator.setVisibility(View.GONE);
        threeIndicator.setVisibility(View.GONE);
        fourIndicator.setVisibility(View.VISIBLE);

        monthLabelOne.setTextColor(getResources().getColor(R.color.colorText));
        monthLabelTwo.setTextColor(getResources().getColor(R.color.colorText));
        monthLabelThree.setTextColor(getResources().getColor(R.color.colorText));
        monthLabelFour.setTextColor(getResources().getColor(R.color.text_blue));
        DateTime nextMonth = currentDate.minusMonths(3);
        loadMonthData(nextMonth.getMonthOfYear());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds after super.onCreate, which assigns the @BindView fields and attaches the @OnClick
        // tab handlers.
        ButterKnife.bind(this);
    }

}
