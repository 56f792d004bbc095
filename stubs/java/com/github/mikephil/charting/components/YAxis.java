// Replacement for MPAndroidChart's YAxis (library not served): the left or right value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
