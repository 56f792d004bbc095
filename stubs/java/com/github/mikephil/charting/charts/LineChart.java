// Replacement for MPAndroidChart's LineChart (library not served): a plain View that keeps its data, axes and legend,
// draws the lines, axis labels and the marker of the selected entry, scrolls a limited x window and selects on tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {
    private final Legend legend = new Legend();
    /**
     * Only held for callers to style; onDraw never draws it, while MPAndroidChart draws the
     * enabled description text in the lower right corner.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Configurable but never drawn, unlike MPAndroidChart's LineChart, which shows a right y axis
     * by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private String noDataText = "No chart data available.";
    private MarkerView marker;
    private Highlight highlight;
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float visibleXRangeMaximum = Float.NaN;
    private float visibleXRangeMinimum = Float.NaN;
    // the x value at the left edge of the window; the last drawn frame, for mapping touches
    private float windowStart = Float.NaN;
    private float frameLeft;
    private float frameWidth;
    private float frameStart;
    private float frameRange = 1f;
    private float downX;
    private float lastX;
    private boolean dragged;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        windowStart = Float.NaN;
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Kept for the caller; the chart here has no pinch zoom. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Kept for the caller; a drag here stops when the finger lifts. */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    /** Selects the entry of the data set nearest to x and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry entry = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size()) {
            entry = data.getDataSets().get(dataSetIndex).getEntryForXValue(x);
        }
        select(entry, dataSetIndex);
    }

    private void select(Entry entry, int dataSetIndex) {
        highlight = entry == null ? null : new Highlight(entry.getX(), entry.getY(), dataSetIndex);
        if (selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Any move past the touch slop slides the window, even when all data fits;
                // MPAndroidChart, when not zoomed or panned, moves the highlight with the finger
                // instead.
                if (dragEnabled && Math.abs(x - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    windowStart = frameStart - (x - lastX) / frameWidth * frameRange;
                    lastX = x;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    float value = frameStart + (x - frameLeft) / frameWidth * frameRange;
                    Entry nearest = null;
                    int nearestSet = -1;
                    List<LineDataSet> sets = data.getDataSets();
                    for (int i = 0; i < sets.size(); i++) {
                        Entry entry = sets.get(i).getEntryForXValue(value);
                        if (entry != null && (nearest == null
                                || Math.abs(entry.getX() - value) < Math.abs(nearest.getX() - value))) {
                            nearest = entry;
                            nearestSet = i;
                        }
                    }
                    // Keeps an entry selected when it is tapped again; MPAndroidChart clears the
                    // selection then.
                    select(nearest, nearestSet);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        float xFrom = Float.isNaN(xAxis.getAxisMinimum()) ? xMin : xAxis.getAxisMinimum();
        float yFrom = Float.isNaN(axisLeft.getAxisMinimum()) ? yMin : axisLeft.getAxisMinimum();
        // The y range stops at the data's extremes (or the set minimum); MPAndroidChart pads 10
        // percent above and below by default.
        float yTo = yMax > yFrom ? yMax : yFrom + 1;
        float range = Math.max(xMax - xFrom, 1f);
        if (!Float.isNaN(visibleXRangeMaximum) && range > visibleXRangeMaximum) {
            range = visibleXRangeMaximum;
        }
        if (!Float.isNaN(visibleXRangeMinimum) && range < visibleXRangeMinimum) {
            range = visibleXRangeMinimum;
        }
        float start = Float.isNaN(windowStart) ? xFrom : windowStart;
        start = Math.max(xFrom, Math.min(start, Math.max(xFrom, xMax - range)));
        windowStart = start;

        float labelSize = xAxis.getTextSize() * density;
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? axisLeft.getXOffset() * density + labelSize * 3 : 0);
        float right = getWidth() - getPaddingRight() - labelSize;
        float top = getPaddingTop() + labelSize * 2;
        float bottom = getHeight() - getPaddingBottom() - labelSize - xAxis.getYOffset() * density;
        boolean showLegend = legend.isEnabled() && legend.getForm() != Legend.LegendForm.NONE;
        if (showLegend) {
            bottom -= legend.getTextSize() * density * 2;
        }
        float width = Math.max(right - left, 1f);
        float height = Math.max(bottom - top, 1f);
        frameLeft = left;
        frameWidth = width;
        frameStart = start;
        frameRange = range;

        // axes, grid and labels
        paint.setTextSize(labelSize);
        paint.setColor(xAxis.getTextColor());
        for (float v = (float) Math.ceil(start / xAxis.getGranularity()) * xAxis.getGranularity();
             v <= start + range; v += xAxis.getGranularity()) {
            float px = left + (v - start) / range * width;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStrokeWidth(1);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                // Labels always go below the frame whatever xAxis.getPosition() says;
                // MPAndroidChart places them by that position, TOP by default.
                canvas.drawText(xAxis.getFormattedLabel(v), px, bottom + labelSize + xAxis.getYOffset() * density / 2, paint);
            }
        }
        paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
        canvas.drawLine(left, bottom, left + width, bottom, paint);
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(axisLeft.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Always five evenly split labels with one decimal; MPAndroidChart picks rounded
            // steps, about six labels by default.
            for (int i = 0; i <= 4; i++) {
                float value = yFrom + (yTo - yFrom) * i / 4;
                float py = bottom - height * i / 4;
                if (axisLeft.isDrawLabelsEnabled()) {
                    canvas.drawText(String.format("%.1f", value), left - axisLeft.getXOffset() * density, py, paint);
                }
                if (axisLeft.isDrawGridLinesEnabled() && i > 0) {
                    paint.setStrokeWidth(1);
                    canvas.drawLine(left, py, left + width, py, paint);
                }
            }
            paint.setStrokeWidth(axisLeft.getAxisLineWidth() * density);
            canvas.drawLine(left, top, left, bottom, paint);
        }

        // lines, circles and values inside the frame
        int save = canvas.save();
        canvas.clipRect(left - 10 * density, top - labelSize * 2, left + width + 10 * density, bottom);
        paint.setTextAlign(Paint.Align.CENTER);
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            float prevX = 0, prevY = 0;
            List<Entry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float px = left + (entries.get(i).getX() - start) / range * width;
                float py = bottom - (entries.get(i).getY() - yFrom) / (yTo - yFrom) * height;
                if (i == 0) {
                    path.moveTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (prevX + px) / 2;
                    // Control points sit at the horizontal midpoint; MPAndroidChart derives them
                    // from neighbouring points and the cubic intensity (0.2 by default).
                    path.cubicTo(midX, prevY, midX, py, px, py);
                } else {
                    path.lineTo(px, py);
                }
                prevX = px;
                prevY = py;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float px = left + (e.getX() - start) / range * width;
                float py = bottom - (e.getY() - yFrom) / (yTo - yFrom) * height;
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    // Radii are fixed at 4 and 2 dp; MPAndroidChart defaults to 8 and 4 dp,
                    // settable per data set.
                    canvas.drawCircle(px, py, 4 * density, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(px, py, 2 * density, paint);
                    }
                }
                if (data.isDrawValues()) {
                    paint.setColor(set.getColor());
                    paint.setTextSize(9 * density);
                    canvas.drawText(String.valueOf(e.getY()), px, py - 6 * density, paint);
                }
            }
        }
        canvas.restoreToCount(save);

        if (showLegend) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(legend.getTextSize() * density);
            float lx = left;
            float ly = getHeight() - getPaddingBottom() - legend.getTextSize() * density / 2;
            for (LineDataSet set : data.getDataSets()) {
                String label = set.getLabel() == null ? "" : set.getLabel();
                paint.setColor(set.getColor());
                paint.setStrokeWidth(2 * density);
                // A short line whatever the legend form; MPAndroidChart's default form is a
                // square.
                canvas.drawLine(lx, ly - labelSize / 3, lx + 12 * density, ly - labelSize / 3, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(label, lx + 16 * density, ly, paint);
                lx += 16 * density + paint.measureText(label) + legend.getXEntrySpace() * density;
            }
        }

        if (highlight != null && highlight.getDataSetIndex() < data.getDataSets().size()) {
            float px = left + (highlight.getX() - start) / range * width;
            float py = bottom - (highlight.getY() - yFrom) / (yTo - yFrom) * height;
            if (px >= left && px <= left + width) {
                LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
                if (set.isDrawHighlightIndicators()) {
                    paint.setColor(Color.rgb(255, 187, 115));
                    paint.setStrokeWidth(1 * density);
                    // Vertical only; MPAndroidChart by default also draws a horizontal highlight
                    // line.
                    canvas.drawLine(px, top, px, bottom, paint);
                }
                if (marker != null) {
                    // MPAndroidChart calls the marker's refreshContent with the entry and
                    // highlight first; this MarkerView has no such method, so its content is not
                    // updated.
                    marker.draw(canvas, px, py);
                }
            }
        }
    }
}
