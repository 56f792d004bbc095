/*
 * Connects CyclingStatisticsActivity to its layout. The constructor looks up each view by id,
 * casts it, stores it in the activity's fields, and attaches click listeners to the four month
 * labels that call the matching tab handlers. unbind undoes this: it clears the fields, detaches
 * the listeners and marks the binding as used, so it can run only once per binding.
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

public class CyclingStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is how a second unbind call is detected.
     */
    private CyclingStatisticsActivity target;

    /**
     * The four clickable labels are kept here as well, so unbind can still detach their listeners
     * after it has nulled the activity's fields.
     */
    private View monthLabelOneView;
    private View monthLabelTwoView;
    private View monthLabelThreeView;
    private View monthLabelFourView;

    public CyclingStatisticsActivity_ViewBinding(CyclingStatisticsActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public CyclingStatisticsActivity_ViewBinding(final CyclingStatisticsActivity target, View source) {
        this.target = target;

        // Each findRequired lookup throws when the id is absent or has the wrong type, and the
        // quoted description names the field in that error.
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.mLineChart, "field 'mLineChart'", LineChart.class);
        target.htyMile = Utils.findRequiredViewAsType(source, R.id.hty_mile, "field 'htyMile'", TextView.class);
        target.htyHour = Utils.findRequiredViewAsType(source, R.id.hty_hour, "field 'htyHour'", TextView.class);
        target.htySpeed = Utils.findRequiredViewAsType(source, R.id.hty_speed, "field 'htySpeed'", TextView.class);
        target.htyMaxSpe = Utils.findRequiredViewAsType(source, R.id.hty_max_spe, "field 'htyMaxSpe'", TextView.class);
        // One local is reused for each clickable label, because each needs both a field assignment
        // and a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.month_label_one, "field 'monthLabelOne' and method 'getCurrentMonth'");
        target.monthLabelOne = Utils.castView(view, R.id.month_label_one, "field 'monthLabelOne'", TextView.class);
        monthLabelOneView = view;
        // Debouncing suppresses rapid repeat clicks, so a double tap loads a month only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getCurrentMonth();
            }
        });
        view = Utils.findRequiredView(source, R.id.month_label_two, "field 'monthLabelTwo' and method 'getNexMonth'");
        target.monthLabelTwo = Utils.castView(view, R.id.month_label_two, "field 'monthLabelTwo'", TextView.class);
        monthLabelTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getNexMonth();
            }
        });
        view = Utils.findRequiredView(source, R.id.month_label_three, "field 'monthLabelThree' and method 'getAfterMonth'");
        target.monthLabelThree = Utils.castView(view, R.id.month_label_three, "field 'monthLabelThree'", TextView.class);
        monthLabelThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getAfterMonth();
            }
        });
        target.oneIndicator = Utils.findRequiredView(source, R.id.one_indicator, "field 'oneIndicator'");
        target.twoIndicator = Utils.findRequiredView(source, R.id.two_indicator, "field 'twoIndicator'");
        target.threeIndicator = Utils.findRequiredView(source, R.id.three_indicator, "field 'threeIndicator'");
        view = Utils.findRequiredView(source, R.id.month_label_four, "field 'monthLabelFour' and method 'getAfterNextMonth'");
        target.monthLabelFour = Utils.castView(view, R.id.month_label_four, "field 'monthLabelFour'", TextView.class);
        monthLabelFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getAfterNextMonth();
            }
        });
        target.fourIndicator = Utils.findRequiredView(source, R.id.four_indicator, "field 'fourIndicator'");
        target.titleStatistics = Utils.findRequiredViewAsType(source, R.id.title_statistics, "field 'titleStatistics'", TitleView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    }

    @Override
    public void unbind() {
        CyclingStatisticsActivity target = this.target;
        // A second unbind throws instead of failing later on the already-nulled label views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLineChart = null;
        target.htyMile = null;
        target.htyHour = null;
        target.htySpeed = null;
        target.htyMaxSpe = null;
        target.monthLabelOne = null;
        target.monthLabelTwo = null;
        target.monthLabelThree = null;
        target.oneIndicator = null;
        target.twoIndicator = null;
        target.threeIndicator = null;
        target.monthLabelFour = null;
        target.fourIndicator = null;
        target.titleStatistics = null;
        target.tvDate = null;

        // Removing each listener drops the anonymous listener's reference to the activity held by
        // the view.
        monthLabelOneView.setOnClickListener(null);
        monthLabelOneView = null;
        monthLabelTwoView.setOnClickListener(null);
        monthLabelTwoView = null;
        monthLabelThreeView.setOnClickListener(null);
        monthLabelThreeView = null;
        monthLabelFourView.setOnClickListener(null);
        monthLabelFourView = null;
    }
}
