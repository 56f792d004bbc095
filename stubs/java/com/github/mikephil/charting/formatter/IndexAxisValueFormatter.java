// Replacement for MPAndroidChart's IndexAxisValueFormatter (library not served): axis value i is labelled with text i.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.List;

public class IndexAxisValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(List<String> values) {
        this.values = values == null ? new ArrayList<String>() : values;
    }

    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < values.size() ? values.get(index) : "";
    }
}
