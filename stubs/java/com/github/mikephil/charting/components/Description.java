// Replacement for MPAndroidChart's chart description (library not served); the chart here draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
