/*
 * Wires BatteryStatisActivity to its layout by id: each required view found under source is stored
 * in the activity's field, and four day tabs get click listeners that call the activity's
 * handlers. findRequiredView throws, naming the field, when an id is missing, so layout and field
 * changes must match. The binding keeps the target and the clicked views only so unbind can clear
 * them. unbind may run once; after it the activity's view fields are null.
 */
package com.prisafen.baidumap.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;

/**
 * Binds the view fields and the day-tab clicks of BatteryStatisActivity by id and clears them
 * again in unbind.
 */
public class BatteryStatisActivity_ViewBinding implements Unbinder {
    /**
     * This is non-null from construction until unbind, which uses its null state to refuse a
     * second call.
     */
    private BatteryStatisActivity target;

    /**
     * These are held only so unbind can remove the listeners set on these four views.
     */
    private View beforeDayView;
    private View currentView;
    private View todayView;
    private View yesterdayView;

    public BatteryStatisActivity_ViewBinding(BatteryStatisActivity target) {
        // Binding runs against the window's decor view, so it must happen after the activity's
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public BatteryStatisActivity_ViewBinding(final BatteryStatisActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.before_day, "field 'beforeDay' and method 'getBefore'");
        target.beforeDay = Utils.castView(view, R.id.before_day, "field 'beforeDay'", TextView.class);
        beforeDayView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // handled the first, so a double tap calls getBefore only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getBefore();
            }
        });
        view = Utils.findRequiredView(source, R.id.current, "field 'current' and method 'setCurrent'");
        target.current = Utils.castView(view, R.id.current, "field 'current'", TextView.class);
        currentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam hands the clicked view to setCurrent as a TextView and throws, naming
                // the method, if the view is of another type.
                target.setCurrent(Utils.castParam(v, "doClick", 0, "setCurrent", 0, TextView.class));
            }
        });
        // These views are only stored and get no listeners, so unbind merely nulls their fields.
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.mLineChart, "field 'mLineChart'", LineChart.class);
        target.oneIndicator = Utils.findRequiredView(source, R.id.one_indicator, "field 'oneIndicator'");
        target.threeIndicator = Utils.findRequiredView(source, R.id.three_indicator, "field 'threeIndicator'");
        target.titleStatistics = Utils.findRequiredViewAsType(source, R.id.title_statistics, "field 'titleStatistics'", TitleView.class);
        view = Utils.findRequiredView(source, R.id.today, "field 'today' and method 'getToday'");
        target.today = Utils.castView(view, R.id.today, "field 'today'", TextView.class);
        todayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getToday();
            }
        });
        target.twoIndicator = Utils.findRequiredView(source, R.id.two_indicator, "field 'twoIndicator'");
        view = Utils.findRequiredView(source, R.id.yesterday, "field 'yesterday' and method 'getYesterday'");
        target.yesterday = Utils.castView(view, R.id.yesterday, "field 'yesterday'", TextView.class);
        yesterdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getYesterday();
            }
        });
    }

    @Override
    public void unbind() {
        BatteryStatisActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.beforeDay = null;
        target.current = null;
        target.mLineChart = null;
        target.oneIndicator = null;
        target.threeIndicator = null;
        target.titleStatistics = null;
        target.today = null;
        target.twoIndicator = null;
        target.yesterday = null;

        // The listeners are removed because each one reaches the activity through target.
        beforeDayView.setOnClickListener(null);
        beforeDayView = null;
        currentView.setOnClickListener(null);
        currentView = null;
        todayView.setOnClickListener(null);
        todayView = null;
        yesterdayView.setOnClickListener(null);
        yesterdayView = null;
    }
}
