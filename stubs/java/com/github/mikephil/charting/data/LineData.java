// Replacement for MPAndroidChart's LineData (library not served): the data sets a LineChart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();
    private boolean drawValues = true;

    public LineData(LineDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    /**
     * One chart-wide flag here; MPAndroidChart sets it on every data set instead.
     */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) {
            count += set.getEntries().size();
        }
        return count;
    }
}
