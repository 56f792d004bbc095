/*
 * A fixed palette of 24 chart line colours, parsed from hex once when the class is loaded and read
 * by series index.
 */
package app.core.common.util;

import android.graphics.Color;

/**
 * Indexing colors with a series number of 24 or more throws ArrayIndexOutOfBoundsException, so a
 * chart with more series than colours has to wrap its index, e.g. series 25 with 25 %
 * colors.length gives colour 1.
 */
public class AppConstant {

    /** Line colours of the battery charts, one per series (battery pack or cell), in order. */
    public static final int[] colors = {
            Color.parseColor("#E53935"), Color.parseColor("#1E88E5"), Color.parseColor("#43A047"),
            Color.parseColor("#FB8C00"), Color.parseColor("#8E24AA"), Color.parseColor("#00ACC1"),
            Color.parseColor("#FDD835"), Color.parseColor("#6D4C41"), Color.parseColor("#D81B60"),
            Color.parseColor("#3949AB"), Color.parseColor("#7CB342"), Color.parseColor("#F4511E"),
            Color.parseColor("#5E35B1"), Color.parseColor("#00897B"), Color.parseColor("#C0CA33"),
            Color.parseColor("#546E7A"), Color.parseColor("#FF80AB"), Color.parseColor("#80D8FF"),
            Color.parseColor("#B9F6CA"), Color.parseColor("#FFD180"), Color.parseColor("#EA80FC"),
            Color.parseColor("#A1887F"), Color.parseColor("#212121"), Color.parseColor("#9E9E9E")
    };
}
