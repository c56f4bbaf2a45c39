// Stand-in for MPAndroidChart 2.x: turns a value into the text drawn on the chart. Not the real library.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
